package com.welvevia.zeus.common.model.awacs;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

/**
 * Message 8: a DSP card in the DSP rack has failed. Word 0 is the 0-based slot; words 1 and 2 hold
 * a 32-bit mask (high word first) of the audio functions lost, words 3 and 4 one of the functions
 * that may be affected; bit n stands for function n of AwacsUtility.getDSPFailInfo.
 */
class DSPDspCardFail extends AwacsMessage {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public DSPDspCardFail(int id, boolean clearflag, int sourceID, Calendar time, short[] data) {
        super(id, clearflag, sourceID, time, data);
        messageCategory = Category.ERROR_MESSAGE;
    }

    public String getMessageDescription() {
        StringBuffer description = new StringBuffer(res.getString("DSP_CARD_FAIL_1"));
        // The slot is 0-based on the wire and shown 1-based: word 0 = 0 is shown as card 1.
        description.append(messageData[0] + 1);
        description.append(MessageFormat.format(res.getString("DSP_CARD_FAIL_2"), new Object[]{res.getString("DSP_Rack")}));
        // Both lists are always built; only when both masks are zero is the no-functions line
        // added.
        boolean lost = appendFunctions(description, "DSP_CARD_FAIL_FUNC_ARELOST", 1);
        boolean mayBeLost = appendFunctions(description, "DSP_CARD_FAIL_FUNC_MAYBELOST", 3);
        if (!lost && !mayBeLost) {
            description.append(res.getString("DSP_CARD_FAIL_NO_FUNC_AFFECTED"));
        }
        return description.toString();
    }

    /**
     * Appends the heading and one line per function set in the mask held at words pos and pos+1.
     * @return false, appending nothing, if no bit is set
     */
    private boolean appendFunctions(StringBuffer description, String headingKey, int pos) {
        // Masking each word with 0xFFFF stops a short's sign from spreading into the high half.
        // For example, words 0x0001 and 0x8000 give mask 0x00018000, which is bits 15 (pfl) and 16
        // (mixMinus).
        int mask = ((messageData[pos] & 0xFFFF) << 16) | (messageData[pos + 1] & 0xFFFF);
        if (mask != 0) {
            description.append(res.getString(headingKey));
            // All 32 bits are tested, one for each of the 32 FUNCTION_KEYS entries.
            for (int function = 0; function < 32; function++) {
                if ((mask & (1 << function)) != 0) {
                    description.append(AwacsUtility.getDSPFailInfo(new Integer(function)));
                }
            }
        }
        return mask != 0;
    }
}
