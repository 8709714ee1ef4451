/*
 * Represents the analogue-failure AWACS message (ID 7). It always reports the ERROR_MESSAGE
 * category, and its description comes from the UNDEF_ERROR_DESCRIPTION key of the shared Res
 * bundle.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class AnalogueFail extends AwacsMessage {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public AnalogueFail(int id, boolean clearflag, int sourceID, Calendar time,
            short[] data) {
        super(id, clearflag, sourceID, time, data);
        messageCategory = Category.ERROR_MESSAGE;
    }

    public String getMessageDescription() {
        return res.getString("UNDEF_ERROR_DESCRIPTION");
    }

}
