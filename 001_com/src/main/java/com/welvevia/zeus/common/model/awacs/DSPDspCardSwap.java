package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

/**
 * Message 11: a failed DSP card of the DSP rack was replaced (hot-swap) or a spare took over.
 * Words 0 and 1 are the 0-based slots of the failed and the working card.
 */
class DSPDspCardSwap extends AwacsMessage {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public DSPDspCardSwap(int id, boolean clearflag, int sourceID, Calendar time, short[] data) {
        super(id, clearflag, sourceID, time, data);
        messageCategory = Category.WARNING_MESSAGE;
    }

    public String getMessageDescription() {
        StringBuffer description = new StringBuffer(res.getString("DSP_CARD_SWAP_STD_1"));
        // Both slots are 0-based on the wire and shown 1-based.
        int oldCard = messageData[0] + 1;
        int newCard = messageData[1] + 1;
        description.append(oldCard);
        description.append(res.getString("DSP_RACK_FAIL"));
        // The same slot means the failed card itself was replaced; different slots mean the card
        // named second took over, and the text names it.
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
