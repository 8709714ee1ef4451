/*
 * Informational AWACS message that always describes itself with a fixed reset text. It is marked
 * log-only, so AwacsModel writes it to the log without firing a raised event.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class AwacsResetMessage extends AwacsMessage {

    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public AwacsResetMessage(int id,boolean clearflag,int sourceID,Calendar time,short[] data) {
        super(id,clearflag,sourceID,time,data);
        messageCategory = Category.INFO_MESSAGE;
        this.setLogOnly(true);
    }

    public String getMessageDescription() {
        return "AWACS reset";
}
}
