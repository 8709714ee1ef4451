/*
 * AWACS message whose description is a caller-supplied string rather than bundle text. Its
 * category defaults to error unless one is passed in.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

public class GenericAwacs extends AwacsMessage {

    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");
    
    /**
     * Public and non-final, so getMessageDescription returns whatever value it holds when called.
     */
    public String msg;
    
    
    public GenericAwacs(int id,boolean clearflag,int sourceID,Calendar time,short[] data,String msg, Category msgCat) {
        super(id,clearflag,sourceID,time,data);
        this.msg = msg;
        messageCategory = msgCat;
    }
    
    public GenericAwacs(int id,boolean clearflag,int sourceID,Calendar time,short[] data, String msg) {
        this(id, clearflag, sourceID, time, data, msg, Category.ERROR_MESSAGE);
    }

    @Override
    public String getMessageDescription() {
        return msg;
    }
    
    /**
     * Always false, so AwacsModel never sends an SNMP trap for these messages.
     */
    public boolean trapEnabled() {
        return false;
    }
}
