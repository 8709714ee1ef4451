/*
 * Warning-category AWACS message explaining what an isolate stopped from being recalled or kept.
 * Data word 0 is a sub-ID from 0 to 8 that decides how the following words are read and which
 * texts are joined. Any other sub-ID gives a default text ending with that ID. Sub-IDs 4 and 7
 * turn a port number into a label through AudioSystem and LabelFactory. Sub-ID 8 is built by
 * delayError. Some sub-IDs use bundle texts and others fixed English, and trapEnabled keeps all of
 * them from raising SNMP traps.
 */
package com.welvevia.zeus.common.model.awacs;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.LabelFactory;

import java.util.Calendar;
import java.util.ResourceBundle;

class IsolateWarning extends AwacsMessage {

    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");
    
    public IsolateWarning(int id,boolean clearflag,int sourceID,Calendar time,short[] data) {
        super(id,clearflag,sourceID,time,data);
        messageCategory = Category.WARNING_MESSAGE;
    }

    public String getMessageDescription() {
        StringBuffer description = new StringBuffer();

        short subID = messageData[0];

        switch (subID) {
            case 0:
                // Layout: [1] memory, [2] and [4] old and new fader indices from zero (shown plus
                // one), [3] and [5] layers where 0 means A and any other value means B.
                short memoryNumber = messageData[1];
                short oldFaderNumber = (short) (messageData[2] + 1);
                String oldFaderLayer = (messageData[3] == 0) ? res.getString("A") : res.getString("B");
                short newFaderNumber = (short) (messageData[4] + 1);
                String newFaderLayer = (messageData[5] == 0) ? res.getString("A") : res.getString("B");
                description.append(res.getString("ISOLATE_WARNING_SUBID_0_1"));
                description.append(oldFaderNumber);
                description.append(oldFaderLayer);
                description.append(res.getString("ISOLATE_WARNING_SUBID_0_2"));
                description.append(memoryNumber);
                description.append(res.getString("ISOLATE_WARNING_SUBID_0_3"));
                description.append(res.getString("ISOLATE_WARNING_SUBID_0_4"));
                description.append(newFaderNumber);
                description.append(newFaderLayer);
                description.append(".");
                break;
            case 1:
                // Here [4] is read raw. A value below 254, such as 5, is printed as fader 6 with
                // the layer from [5]. A value of 254 or more prints the surround spill text
                // instead.
                int memoryNumber2 = messageData[1];
                int oldFader = messageData[2] + 1;
                int newFader = messageData[4];
                description.append(res.getString("ISOLATE_WARNING_SUBID_1_1"));
                description.append(oldFader);
                description.append(res.getString("ISOLATE_WARNING_SUBID_0_2"));
                description.append(memoryNumber2);
                description.append(res.getString("ISOLATE_WARNING_SUBID_1_2"));
                if (newFader < 254) {
                    description.append(res.getString("ISOLATE_WARNING_SUBID_0_4"));
                    description.append(newFader + 1);
                    // Reuses newFaderLayer from case 0. All cases share one switch block, so the
                    // variable is in scope here and is assigned before use even when case 0 did
                    // not run.
                    newFaderLayer = (messageData[5] == 0) ? res.getString("A") : res.getString("B");
                    description.append(newFaderLayer);
                } else {
                    description.append(" as it is currently isolated on a surround spill fader");
                }
                description.append(".");
                break;

            case 2:
                short memoryNumber3 = messageData[1];
                short buss3 = messageData[2];

                // Bus numbers from 361 pair into direct outputs with integer division: 361 gives
                // 1R, 362 gives 1L, 363 gives 2R and 364 gives 2L. Even buses are left and odd
                // buses are right.
                int dirOpNumber = (buss3 - 361) / 2 + 1;
                String dirOpText = "" + String.valueOf(dirOpNumber) + ((buss3 % 2 == 0) ? res.getString("L") : res.getString("R"));
                description.append(res.getString("ISOLATE_WARNING_SUBID_2_1"));
                description.append(memoryNumber3);
                description.append(res.getString("ISOLATE_WARNING_SUBID_2_2"));
                description.append(dirOpText);
                description.append(res.getString("ISOLATE_WARNING_SUBID_2_3"));

                break;
            case 3:
                // Either member of a pair gives the same text: raw 2 (aux 3) and raw 12 (aux 13)
                // both print 3/13. A nonzero [5] means stereo.
                short aux = (short) (messageData[4] + 1);
                boolean stereo = messageData[5] != 0;
                // auxes are paired as n/n+10
                String auxNumberText = null;
                if (aux > 10) {
                    auxNumberText = String.valueOf(aux - 10) + "/" + String.valueOf(aux);
                } else {
                    auxNumberText = String.valueOf(aux) + "/" + String.valueOf(aux + 10);
                }
                description.append(res.getString("ISOLATE_WARNING_SUBID_3_1"));
                description.append(auxNumberText);
                description.append(res.getString("ISOLATE_WARNING_SUBID_3_2"));
                description.append(stereo ? res.getString("STEREO") : res.getString("MONO"));
                break;

            case 4:
                short memoryNumber4 = messageData[1];
                // The port in [3] is always looked up on the local desk node; [2] is not read by
                // this sub-ID.
                short outputPort = messageData[3];
                String portLabel = LabelFactory.getShortLeftHandLabel(
                        AudioSystem.getAudioSystem().getOutputPort(
                                new PortKey(outputPort, AudioSystem.LOCAL_DESK_NODE)));
                description.append(res.getString("ISOLATE_WARNING_SUBID_4_1"));
                description.append(portLabel);
                description.append(res.getString("ISOLATE_WARNING_SUBID_0_2"));
                description.append(memoryNumber4);
                description.append(". ");
                description.append(res.getString("ISOLATE_WARNING_SUBID_4_2"));
                break;
            case 5:
                // Tracking; auto-fade num; fader num; fader on which isolate found
                short memNum = messageData[1];
                // Unlike the other sub-IDs, all four values are printed exactly as received, with
                // no plus-one adjustment.
                short autoFadeNum = messageData[2];
                short faderNum = messageData[3];
                short isolatedFader = messageData[4];

                description.append(res.getString("ISOLATE_WARNING_5_0"));
                description.append(memNum);
                description.append(res.getString("ISOLATE_WARNING_5_1"));
                description.append(autoFadeNum);
                description.append(res.getString("ISOLATE_WARNING_5_2"));
                description.append(faderNum);
                description.append(res.getString("ISOLATE_WARNING_5_3"));
                description.append(isolatedFader);
                break;
            case 6:
                short memoryNumber6 = messageData[1];
                short buss6 = messageData[2];

                // Same bus pairing as sub-ID 2, so 362 gives 1L, but with a fixed English sentence
                // saying the output was cleared.
                int dirOpNumber6 = (buss6 - 361) / 2 + 1;
                String dirOpText6 = "" + String.valueOf(dirOpNumber6) + ((buss6 % 2 == 0) ? res.getString("L") : res.getString("R"));
                description.append("The Direct Output ");
                description.append(dirOpText6);
                description.append(" in memory ");
                description.append(memoryNumber6);
                description.append(" has been cleared due to isolation.");

                break;
            case 7:
                // 0 - subID
                // 1 - memory
                // 2 - node
                // 3 - output port
                // 4 - buss requested
                short memoryNumber7 = messageData[1];
                short node = messageData[2];
                short dest = messageData[3];
                short bussID = messageData[4];

                // Sub-ID 7 looks the port up on the node given in [2], whereas sub-ID 4 always
                // uses the local desk node.
                portLabel = LabelFactory.getShortLeftHandLabel(
                        AudioSystem.getAudioSystem().getOutputPort(
                                new PortKey(dest, new Integer(node))));

                description.append("A Hydra output connection had been patched to port  ");
                description.append(portLabel);
                description.append(" in memory ");
                description.append(memoryNumber7);
                description.append(" However, this output is currently isolated, so the patch has not been recalled.");

                break;
case 8:
                // The whole data array is passed on, and delayError reads words 1 to 4 from it.
                delayError(description, messageData);
                break;
            default:
                // Unknown sub-IDs still produce a readable line that carries the raw sub-ID for
                // diagnosis.
                description.append(res.getString("ISOLATE_WARNING_DEFAULT"));
                description.append(res.getString("_Sub_ID_") + subID + "]");
        }
        return description.toString();
    }

    /**
     * Path type [1] 0 to 3 selects input, direct output, insert send or insert return. Any other
     * type leaves the text empty, giving a doubled space after "The". Example: type 2, fader 4,
     * layer 1, memory 7 reads "The insert send delay for the path on fader 5 layer B has been
     * removed when loading memory 7."
     */
    private void delayError(StringBuffer desc, short[] messageData) {
        String typeDesc = "";
        short type = messageData[1];
        short fdrNum = messageData[2];
        short layer = messageData[3];
        short memNum = messageData[4];
        switch (type) {
            case 0 : typeDesc = "input";
                break;
            case 1 : typeDesc = "direct output";
                break;
            case 2 : typeDesc = "insert send";
                break;
            case 3 : typeDesc = "insert return";
                break;
        }

        desc.append("The ");
        desc.append(typeDesc);
        desc.append(" delay for the path on fader ");
        desc.append(fdrNum + 1);
        desc.append(" layer ");
        String layerStr = layer == 0 ? "A" : "B";
        desc.append(layerStr);
        desc.append(" has been removed when loading memory ");
        desc.append(memNum);
        desc.append(". Not enough delay resources are available. ");
    }

    /**
     * Always false, so AwacsModel sends no SNMP trap for any isolate warning sub-ID.
     */
    public boolean trapEnabled() {
        return false;
    }
}
