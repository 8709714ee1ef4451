/*
 * Warning-category AWACS message reporting a DSP control swap, with the description picked by the
 * first data word.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class DSPControlSwap extends AwacsMessage {

    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public DSPControlSwap(int id,boolean clearflag,int sourceID,Calendar time,short[] data) {
        super(id,clearflag,sourceID,time,data);
        messageCategory = Category.WARNING_MESSAGE;
    }

    @Override
    public String getMessageDescription() {

        StringBuffer description = new StringBuffer();
        // Only an exact 0 selects the first text; any other value, including a negative one from a
        // wrapped unsigned word, selects DSP_CONTROL_SWAP_2.
        if (messageData[0] == 0) {
            description.append(res.getString("DSP_CONTROL_SWAP_1"));
        } else {
            description.append(res.getString("DSP_CONTROL_SWAP_2"));
        }
        return description.toString();
    }
}
