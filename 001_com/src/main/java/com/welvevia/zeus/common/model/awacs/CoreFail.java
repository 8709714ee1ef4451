/*
 * Builds the AWACS entry for a failed core processor, always filed under the error category.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;

/**
 * Message 3: the core processor has failed; always an error.
 */
class CoreFail extends AwacsMessage {

    public CoreFail(int id, boolean clearflag, int sourceID, Calendar time, short[] data) {
        super(id, clearflag, sourceID, time, data);
        messageCategory = Category.ERROR_MESSAGE;
    }

    public String getMessageDescription() {
        // The part number comes from AwacsUtility, so it follows the desk type.
        return "The Core processor [" + AwacsUtility.getCoreProcessorID() + "] has failed.";
    }
}
