/*
 * Builds the desk's list of tx/reh option functions, each with an id, a label and an initial tx,
 * reh and neither state. getTxRehFunctions adds the fixed functions, then the aux talkback-inhibit
 * and aux dims functions, whose count depends on the number of aux pairs, and sorts them all by
 * id. Some labels come from the OptRes resource bundle, and others are built from the track count,
 * the aux count or the monitor options read from AudioSystem. The sort leaves the list in the
 * ascending id order that OptTxRehModel's binary search needs.
 */
package com.welvevia.zeus.common.model.opt.txreh;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.MonitorOptions;
import com.welvevia.system.audio.common.SelData;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

public abstract class TxRehOptions {
    /**
     * All subclasses share this one bundle; a missing key makes getString throw
     * MissingResourceException while the list is built.
     */
    protected static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.OptRes");


    public List getTxRehFunctions() {
        List funcs = new LinkedList();

        addTxFuncs(funcs);
        addAuxFuncs(funcs);
        addAux2Funcs(funcs);

        // The functions are added out of id order, so this sort by compareTo (by id) is what makes
        // the list searchable.
        Collections.sort(funcs);

        return funcs;
    }


    private void addTxFuncs(List list) {

        int numTracks = AudioSystem.getAudioSystem().getNumberOfTracks();
        // With 8 tracks the first label is "Tracks 2-8 TB inhibit".
        String tb = "Tracks 2-" + numTracks;

        // The three booleans are the initial tx, reh and neither states, in that order.
        list.add(new OptTxRehFunction(5, tb + " TB inhibit", true, true, true));
        list.add(new OptTxRehFunction(33, tb + " tone inhibit", true, true, true));

        list.add(new OptTxRehFunction(39, tb + " TB dims CR LS", true, true, true));

        list.add(new OptTxRehFunction(0, res.getString("Opto_On_Air_overrides"), true, true, true));
        list.add(new OptTxRehFunction(1, res.getString("Opto_Reh_overrides"), true, true, true));
        list.add(new OptTxRehFunction(4, res.getString("Track_1_TB_inhibit"), true, false, false));
        list.add(new OptTxRehFunction(6, res.getString("Studio_TB_inhibit"), true, false, false));
        list.add(new OptTxRehFunction(7, res.getString("Ext_1_TB_inhibit"), false, false, false));
        list.add(new OptTxRehFunction(8, res.getString("Ext_2_TB_inhibit"), false, false, false));
        list.add(new OptTxRehFunction(9, res.getString("Ext_3_TB_inhibit"), false, false, false));
        list.add(new OptTxRehFunction(10, res.getString("Ext_4_TB_inhibit"), false, false, false));
        list.add(new OptTxRehFunction(11, res.getString("Ext_5_TB_inhibit"), false, false, false));
        list.add(new OptTxRehFunction(15, res.getString("Main_1_TB_inhibit"), true, false, false));
        list.add(new OptTxRehFunction(16, res.getString("Main_2_TB_inhibit"), true, false, false));
        list.add(new OptTxRehFunction(19, res.getString("Groups_direct_o_p_TB"), false, false, false));
        list.add(new OptTxRehFunction(20, res.getString("Channels_direct_o_p"), false, false, false));
        list.add(new OptTxRehFunction(21, res.getString("Main_1_tone_inhibit"), true, false, false));
        list.add(new OptTxRehFunction(22, res.getString("Main_2_tone_inhibit"), true, false, false));
        list.add(new OptTxRehFunction(25, res.getString("Groups_tone_inhibit"), true, false, false));
        list.add(new OptTxRehFunction(26, res.getString("Groups_direct_o_p"), false, false, false));
        list.add(new OptTxRehFunction(27, res.getString("Chan_1A_tone_inhibit"), true, false, false));
        list.add(new OptTxRehFunction(28, res.getString("All_channels_except"), true, false, false));
        list.add(new OptTxRehFunction(29, res.getString("Turn_chan_tone_off"), true, false, false));
        list.add(new OptTxRehFunction(30, res.getString("Turn_group_tone_off"), true, false, false));
        list.add(new OptTxRehFunction(31, res.getString("Channel_direct_o_p"), false, false, false));
        list.add(new OptTxRehFunction(32, res.getString("Track_1_tone_inhibit"), true, false, false));
        list.add(new OptTxRehFunction(38, res.getString("Track_1_TB_dims_CR_LS"), true, true, true));
        list.add(new OptTxRehFunction(40, res.getString("TB_to_studio_LS"), true, false, false));
        list.add(new OptTxRehFunction(41, res.getString("TB_to_studio_LS1"), false, true, true));

        // With LS monitor type 77, the mic-open functions are built from the monitor options;
        // otherwise two fixed ones from the bundle are used.
        if (AudioSystem.getAudioSystem().getConsoleInfo()
                .getLSMonitorType() == 77) {
            int id = 42;
            MonitorOptions monOptions = AudioSystem.getAudioSystem().getMonitorOptions();

            // Ids 42 to 46 belong to mic-open slots 1 to 5.
            for (int moIndex = 1; moIndex <= 5; moIndex++) {
                SelData micOpen = monOptions.getMicOpen(moIndex);
                if (micOpen != null) {
                    list.add(new OptTxRehFunction(id, "Mic. open " + moIndex +
                            " cuts " + micOpen.getName(), true, false, false));
                }
                // The id advances even when a slot has no selection, so slot 3 always keeps id 44
                // and gaps are left for empty slots.
                id++;
            }


        } else {
            // Only ids 42 and 43 are used in this case.
            list.add(new OptTxRehFunction(42, res.getString("Mic_open_1_cuts_SLS_1"), true, false, false));
            list.add(new OptTxRehFunction(43, res.getString("Mic_open_2_cuts_SLS_2"), true, false, false));
        }

        list.add(new OptTxRehFunction(55, res.getString("Ext_1_TB_dims_CR_LS"), true, true, true));
        list.add(new OptTxRehFunction(56, res.getString("Ext_2_TB_dims_CR_LS"), true, true, true));
        list.add(new OptTxRehFunction(57, res.getString("Ext_3_TB_dims_CR_LS"), true, true, true));
        list.add(new OptTxRehFunction(58, res.getString("Ext_4_TB_dims_CR_LS"), true, true, true));
        list.add(new OptTxRehFunction(59, res.getString("Ext_5_TB_dims_CR_LS"), true, true, true));
        list.add(new OptTxRehFunction(63, res.getString("Main_1_TB_dims_CR_LS"), true, true, true));
        list.add(new OptTxRehFunction(64, res.getString("Main_2_TB_dims_CR_LS"), true, true, true));
        list.add(new OptTxRehFunction(67, res.getString("Groups_dir_o_p_TB"), true, true, true));
        list.add(new OptTxRehFunction(68, res.getString("Channels_dir_o_p_TB"), false, false, false));
        list.add(new OptTxRehFunction(69, res.getString("Red_light_relay_ON_"), true, false, false));
        list.add(new OptTxRehFunction(70, res.getString("Fire_alarm_mute_relay"), true, false, false));
    }


    private static void addAuxFuncs(List list) {
        // Each aux pair gives two functions, so 4 pairs give Aux 1 to Aux 8 with ids 71 to 78.
        int index = 71;

        for (int auxIndex = 1; auxIndex <= (AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2); auxIndex++) {
            list.add(new OptTxRehFunction(index++, "Aux " + auxIndex + " TB inhibit", false, false, false));
        }
    }


    private static void addAux2Funcs(List list) {
        // Same count as addAuxFuncs, but ids start at 99, so 4 pairs give ids 99 to 106.
        int index = 99;

        for (int auxIndex = 1; auxIndex <= (AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2); auxIndex++) {
            list.add(new OptTxRehFunction(index++, "Aux " + auxIndex + " TB dims CR LS", true, true, true));
        }
    }
}
