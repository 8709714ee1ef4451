package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;

/**
 * Message 24: the link between two Hydra interface boxes (ids in words 0 and 1) has failed.
 */
class HydraError extends AwacsMessage {

    public HydraError(int id, boolean clearflag, int sourceID, Calendar time, short[] data) {
        super(id, clearflag, sourceID, time, data);
        messageCategory = Category.ERROR_MESSAGE;
    }

    public String getMessageDescription() {
        // The box ids are printed as sent, without the 1-based shift used for card slots.
        return "Link failure between Hydra Interface box " + messageData[0] + " and Hydra Interface box "
                + messageData[1];
    }
}
