/*
 * Informational AWACS message whose description is always the FRONT_END_START bundle text. It is
 * marked log-only, so AwacsModel logs it but never fires a raised event for it.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class FrontEndStart extends AwacsMessage {

    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");
    
    public FrontEndStart(int id,boolean clearflag,int sourceID,Calendar time,short[] data) {
        super(id,clearflag,sourceID,time,data);
        messageCategory = Category.INFO_MESSAGE;
        this.setLogOnly(true);
    }
    
    public String getMessageDescription() {
        StringBuffer description = new StringBuffer(res.getString("FRONT_END_START"));
        return description.toString();
    }
}
