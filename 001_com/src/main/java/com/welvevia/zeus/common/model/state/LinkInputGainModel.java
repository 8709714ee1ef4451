/*
 * Passes the desk state model's link-input-gain edit flag on to this object's own listeners.
 * setActive(true) registers an inner listener on the DeskStateModel held by ConsoleState and then
 * activates that model. After that, each LINK_INPUT_GAIN_EDIT event is re-fired as
 * LINK_INPUT_EDIT_UPDATE with the same Boolean value. getLinkInputGainEditOption does not cache
 * the flag; it reads it from the desk model on every call.
 */
package com.welvevia.zeus.common.model.state;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

public class LinkInputGainModel extends EventNotifier {
    public static EventType LINK_INPUT_EDIT_UPDATE = new DefaultEventType();
    
    
    /**
     * The desk model's closure is cast to Boolean, and every other desk event type is ignored.
     */
    private EventListener deskStateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == DeskStateModel.LINK_INPUT_GAIN_EDIT) {
                linkInputGainUpdated((Boolean) closure);
            }
        }
    };
        
    public void setActive(boolean active) {
        if (active) {
            ConsoleState.getConsoleState().getDeskStateModel().addStateListener(deskStateListener);
        } else {
            ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(deskStateListener);
        }
        // Activation is passed on in both branches: after the listener is added when activating,
        // and after it is removed when deactivating.
        ConsoleState.getConsoleState().deskStateModelActivate(active);
    }
    

    public boolean getLinkInputGainEditOption() {
        return ConsoleState.getConsoleState()
                .getDeskStateModel()
                .getLinkInputGainEdit();
    }
    
    
    private void linkInputGainUpdated(Boolean enabled) {
        fireEventChanged(LINK_INPUT_EDIT_UPDATE,
                            enabled,
                            this);
    }
    
    
}
