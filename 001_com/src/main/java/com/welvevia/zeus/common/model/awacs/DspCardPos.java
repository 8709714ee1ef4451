package com.welvevia.zeus.common.model.awacs;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

/**
 * Message 21: delay is enabled but the DSP slot in word 1 (0-based) holds no delay card.
 */
class DspCardPos extends AwacsMessage {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public DspCardPos(int id, boolean clearflag, int sourceID, Calendar time, short[] data) {
        super(id, clearflag, sourceID, time, data);
        messageCategory = Category.ERROR_MESSAGE;
    }

    public String getMessageDescription() {
        // Word 1 holds the slot, not word 0. It is shown 1-based and passed as a String so
        // MessageFormat prints it without locale number formatting.
        return MessageFormat.format(res.getString("NO_UD5225"), new Object[]{String.valueOf(messageData[1] + 1)});
    }
}
