/*
 * Error-category AWACS message whose description is always the bundle's UNDEF_ERROR_DESCRIPTION
 * text, whatever its source, clear flag or data words hold. It relies on the inherited
 * trapEnabled, so trapping follows AwacsMessage.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class BulkFail extends AwacsMessage {

    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public BulkFail(int id,boolean clearflag,int sourceID,Calendar time,short[] data) {
        super(id,clearflag,sourceID,time,data);
        messageCategory = Category.ERROR_MESSAGE;
    }

    @Override
    public String getMessageDescription() {
        StringBuffer description = new StringBuffer(res.getString("UNDEF_ERROR_DESCRIPTION"));
        return description.toString();
    }
}
