package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;

/**
 * Message 25: the DSP configuration does not match the console; word 0 is the core's error code.
 */
class DspConfig extends AwacsMessage {

    public DspConfig(int id, boolean clearflag, int sourceID, Calendar time, short[] data) {
        super(id, clearflag, sourceID, time, data);
        messageCategory = Category.ERROR_MESSAGE;
    }

    public String getMessageDescription() {
        // The code is printed as a signed short, so a value above 0x7FFF shows as negative.
        return "The DSP configuration does not match the console configuration (code " + messageData[0] + ").";
    }
}
