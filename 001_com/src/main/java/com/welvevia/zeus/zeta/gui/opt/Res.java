/*
 * Supplies the display strings that the panels look up by key through ResourceBundle.getBundle
 * with this class's name. Most values repeat their key, while some add spaces or punctuation, for
 * example MS gives M/S and PFL_LIST gives PFL / LIST.
 */
package com.welvevia.zeus.zeta.gui.opt;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    /**
     * Each row pairs a key with its text; if res.getString asks for a key that is absent here, it
     * throws MissingResourceException.
     */
    static final Object[][] contents = {
		{ "MONITOR", "MONITOR"},
		{ "ANCILLARY_1", "ANCILLARY 1"},
		{ "ANCILLARY_2", "ANCILLARY 2"},
		{ "METER_SEL", "METER SEL"},
		{ "ANCILLARY", "ANCILLARY"},
		{ "TONE", "TONE"},
		{ "SEL", "SEL"},
		{ "1", "1"},
		{ "MS", "M/S"},
		{ "CR", "CR"},
		{ "LS", "LS"},
		{ "2", "2"},
		{ "to_L", "to L"},
		{ "LR", "L+R"},
		{ "0R", "0R"},
		{ "_STEREO_", "(STEREO)"},
		{ "Lto", "L to"},
		{ "Rto", "R to"},
		{ "STEREO", "STEREO"},
		{ "MONO", "MONO"},
		{ "ALT_LISTEN_MODES", "ALT LISTEN MODES"},
		{ "LEFT", "LEFT"},
		{ "CENTER", "CENTER"},
		{ "RIGHT", "RIGHT"},
		{ "LF", "LF"},
		{ "RS", "RS"},
		{ "ALT_O_P_MODES", "ALT O/P MODES"},
		{ "SOLO", "SOLO"},
		{ "DECODER", "DECODER"},
		{ "CR_LS_SELECTOR", "CR LS SELECTOR"},
		{ "OVER", "OVER"},
		{ "CHANGE", "CHANGE"},
		{ "SMALL_LS", "SMALL LS"},
		{ "DESK_H_PHONES", "DESK H / PHONES"},
		{ "BALANCE", "BALANCE"},
		{ "DIM", "DIM"},
		{ "CR_LS_MONITOR", "CR LS MONITOR"},
		{ "LEVEL", "LEVEL"},
		{ "CUT", "CUT"},
		{ "LISTEN", "LISTEN"},
		{ "AFL", "AFL"},
		{ "PFL_LIST", "PFL / LIST"},
		{ "PFL", "PFL"},
		{ "DIR_I_P", "DIR I/P"},
		{ "APFL", "APFL"},
		{ "CLEAR", "CLEAR"},
		{ "MAIN", "MAIN"},
		{ "SELECTOR_1", "SELECTOR 1"},
		{ "SELECTOR_2", "SELECTOR 2"},
		{ "Dialog", "Dialog"},
        { "STUDIO", "STUDIO"},
        { "TB", "TB"}
	    };

    @Override
    public Object[][] getContents() {
	// Returns the shared static array itself; ListResourceBundle reads it to build its key lookup.
	return contents;
    }
}
