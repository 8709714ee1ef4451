/*
 * Error-category AWACS message whose description is always the DSP_LINK_DISCONNECT bundle text,
 * independent of its data words and clear flag.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class DSPLinkDisconnect extends AwacsMessage {

    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");
    
    public DSPLinkDisconnect(int id,boolean clearflag,int sourceID,Calendar time,short[] data) {
        super(id,clearflag,sourceID,time,data);
        messageCategory = Category.ERROR_MESSAGE;
    }

    public String getMessageDescription() {
        return res.getString("DSP_LINK_DISCONNECT");
    }

}
