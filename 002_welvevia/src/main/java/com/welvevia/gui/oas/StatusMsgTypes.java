package com.welvevia.gui.oas;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;

/**
 * <p>StatusMsgTypes class.</p>
 */
public class StatusMsgTypes {

    private StatusMsgTypes() {

    }


    //messages sent round the system via the status message notifier
    /**
     * Constant <code>STATUS_MSG</code>
     */
    public static final EventType STATUS_MSG = new DefaultEventType();
}
