/*
 * Warning-category AWACS message describing a DSP card swap, built from two zero-based card
 * indices in data words 0 and 1.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class IODspCardSwap extends AwacsMessage {
    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public IODspCardSwap(int id,boolean clearflag,int sourceID,Calendar time,short[] data) {
        super(id,clearflag,sourceID,time,data);
        messageCategory = Category.WARNING_MESSAGE;
    }

    @Override
    public String getMessageDescription() {
        StringBuffer description = new StringBuffer(res.getString("DSP_CARD_SWAP_STD_1"));

        // Both indices are shown one-based, so data words 2 and 5 print as cards 3 and 6.
        short oldCard = (short) (messageData[0] + 1);
        short newCard = (short) (messageData[1] + 1);

        description.append(oldCard);
        description.append(res.getString("DSP_CARD_SWAP_STD_2"));

        // Equal cards append DSP_CARD_SWAP_STD_3. Otherwise STD_4, the new card and STD_5 are
        // appended, so the new card number appears only when it differs.
        if (oldCard == newCard) {
            description.append(res.getString("DSP_CARD_SWAP_STD_3"));
        } else {
            description.append(res.getString("DSP_CARD_SWAP_STD_4"));
            description.append(newCard);
            description.append(res.getString("DSP_CARD_SWAP_STD_5"));
        }
        return description.toString();
    }
}
