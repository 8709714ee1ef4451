/*
 * Holds the relay function tables and turns them into RelaysFunction objects; subclasses inherit
 * the list building. Each table row is an {Integer ID, String label} pair whose label is read from
 * the OptRes resource bundle when the table is built. getRelayFunctions returns a fresh list on
 * every call, so callers may change it without affecting later calls.
 */
package com.welvevia.zeus.common.model.opt.relay;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public abstract class RelaysFunctionData {
    /**
     * Loaded once at class initialisation; a missing key throws MissingResourceException when the
     * table holding it is built, at class initialisation for the static tables and at construction
     * for FIXED_RELAY_FUNCS.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.OptRes");

    /**
     * Column indexes into each table row: ID picks the Integer, LABEL the String.
     */
    public static final int ID = 0;
    public static final int LABEL = 1;

    /**
     * Appends the tables in a fixed order, fixed functions, group faders, then decoder modes,
     * giving 30 + 8 + 6 = 44 entries; the list keeps that order rather than sorting by ID, so 53
     * comes before 39.
     */
    public List getRelayFunctions() {
        List functionMap = new ArrayList();
        for (int i = 0; i < FIXED_RELAY_FUNCS.length; i++) {
            RelaysFunction func = new RelaysFunction((Integer)FIXED_RELAY_FUNCS[i][ID],
                    (String)FIXED_RELAY_FUNCS[i][LABEL]);
            functionMap.add(func);
        }
        // Reads exactly eight rows, one per entry now in VAR_RELAY_FUNCS, rather than using the
        // array length.
        for (int i = 0; i < 8; i++) {
            RelaysFunction func = new RelaysFunction((Integer)VAR_RELAY_FUNCS[i][ID],
                    (String)VAR_RELAY_FUNCS[i][LABEL]);
            functionMap.add(func);
        }
        for (int i = 0; i < DECODER_FUNCS.length; i++) {
            RelaysFunction func = new RelaysFunction((Integer)DECODER_FUNCS[i][ID],
                    (String)DECODER_FUNCS[i][LABEL]);
            functionMap.add(func);
        }

        return functionMap;
    }

    /**
     * An instance field, so its labels are looked up each time a data object is created; IDs are
     * not contiguous, e.g. 21 to 23 and 32 to 34 do not appear.
     */
    protected final Object[][] FIXED_RELAY_FUNCS = {
            {new Integer(2), res.getString("On_air_LED")},
            {new Integer(3), res.getString("Reh_LED")},
            {new Integer(4), res.getString("PSU_fail_LED")},
            {new Integer(5), res.getString("APFL_On_")},
            {new Integer(6), res.getString("On_air_Tx_")},
            {new Integer(7), res.getString("Reh_")},
            {new Integer(8), res.getString("Red_light")},
            {new Integer(9), res.getString("Fire_alarm_mute")},
            {new Integer(10), res.getString("PSU_fail_alarm")},
            {new Integer(11), res.getString("AFL_ON_")},
            {new Integer(12), res.getString("PFL_ON_")},
            {new Integer(13), res.getString("Mic_open_1_ON_")},
            {new Integer(14), res.getString("Mic_open_2_ON_")},
            {new Integer(15), res.getString("Mic_open_3_ON_")},
            {new Integer(16), res.getString("Mic_open_4_ON_")},
            {new Integer(17), res.getString("Mic_open_5_ON_")},
            {new Integer(18), res.getString("DP570_surround")},
            {new Integer(19), res.getString("DP570_stereo")},
            {new Integer(20), res.getString("DP570_mono")},
            {new Integer(24), res.getString("SDU_4_surround")},
            {new Integer(25), res.getString("SDU_4_stereo")},
            {new Integer(26), res.getString("SDU_4_mono")},
            {new Integer(27), res.getString("External_TB_1")},
            {new Integer(28), res.getString("External_TB_2")},
            {new Integer(29), res.getString("External_TB_3")},
            {new Integer(30), res.getString("External_TB_4")},
            {new Integer(31), res.getString("External_TB_5")},
            {new Integer(35), res.getString("Main_1_fader_open")},
            {new Integer(36), res.getString("Main_2_fader_open")},
            {new Integer(53), res.getString("PSU_Awacs_Warn")},
    };
    public static final Object[][] DECODER_FUNCS = {
            {new Integer(47), res.getString("DP570_phantom_centre")},
            {new Integer(48), res.getString("DP570_3_stereo")},
            {new Integer(49), res.getString("DP570_Prologic")},
            {new Integer(50), res.getString("DP570_custom")},
            {new Integer(51), res.getString("DP570_line")},
            {new Integer(52), res.getString("DP570_RF")}
    };
    public static final Object[][] VAR_RELAY_FUNCS = {
            {new Integer(39), res.getString("Group_1_fader_open")},
            {new Integer(40), res.getString("Group_2_fader_open")},
            {new Integer(41), res.getString("Group_3_fader_open")},
            {new Integer(42), res.getString("Group_4_fader_open")},
            {new Integer(43), res.getString("Group_5_fader_open")},
            {new Integer(44), res.getString("Group_6_fader_open")},
            {new Integer(45), res.getString("Group_7_fader_open")},
            {new Integer(46), res.getString("Group_8_fader_open")}
    };

}
