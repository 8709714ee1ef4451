package com.welvevia.zeus.common.model.awacs;

import com.welvevia.system.audio.common.AudioSystem;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

/**
 * Raised while a memory loads and part of it cannot be applied. It is always a warning, and it
 * never raises a trap.
 */
public class PartialMemoryWarning extends AwacsMessage {

    /**
     * Looks up the Res bundle in this package. Every key read below must exist there, or getString
     * throws MissingResourceException.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public PartialMemoryWarning(int messageId, boolean clearFlag, int messageSourceId, Calendar s, short data[]) {
        super(messageId, clearFlag, messageSourceId, s, data);
        messageCategory = Category.WARNING_MESSAGE;
    }

    @Override
    public String getMessageDescription() {
        StringBuffer message = new StringBuffer();

        // first message element is the message sub-id which identifies the warning
        short subID = messageData[0];
        // An unknown sub-id gives an empty description.
        switch (subID) {
            case 2: {
                // the memory number we are currently loading
                short memoryNo = messageData[1];
                // the buss which is causing the problem
                short buss = messageData[2];
                // calc the dir output number
                int dirOpNumber = (buss - 361) / 2 + 1;
                // Two consecutive buss numbers form one direct output: an even buss is left and an
                // odd buss is right. For example, buss 361 gives 1R, 362 gives 1L, and 363 gives
                // 2R.
                String dirOpText = dirOpNumber + ((buss % 2 == 0) ? res.getString("L") : res.getString("R"));

                Object args[] = {Integer.toString(memoryNo), dirOpText};
                message.append(MessageFormat.format(res.getString("PART_MEM_WARN"), args));
                break;
            }
            case 3: {
                // the memory number we are currently loading
                short memoryNo = messageData[1];
                // the aux which is causing the problem
                short buss = (short)(messageData[4]+1);
                // are we in stereo buss mode or not
                boolean isStereo = messageData[5] != 0;

                String auxNoText = "";
                // Above 10, the pair is shown as (n-10)/n, so aux 12 shows "2/12". For 10 or
                // below, the partner is offset by the system's aux pair count: with 8 pairs, aux 3
                // shows "3/11".
                if (buss > 10) {
                    auxNoText = String.valueOf(buss - 10) + "/" + String.valueOf(buss);
                } else {
                    int auxInc = AudioSystem.getAudioSystem().getNumberOfAuxPairs();
                    auxNoText = buss + "/" + (buss + auxInc);
                }
                String typeText = "";
                if (isStereo) {
                    typeText = res.getString("STEREO");
                } else {
                    typeText = res.getString("MONO");
                }

                // The order of these arguments must match {0}, {1} and {2} in PART_MEM_AUX.
                Object args[] = {auxNoText, typeText, Integer.toString(memoryNo)};
                message.append(MessageFormat.format(res.getString("PART_MEM_AUX"), args));
                break;
            }
            default:
                // unknown message!
                break;
        }

        return message.toString();
    }

    /**
     * Traps are not raised for this message.
     */
    @Override
    public boolean trapEnabled() {
        return false;
    }
}
