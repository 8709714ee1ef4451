/*
 * Resource bundle of display labels for monitor, loudspeaker, headphone, talkback and oscillator
 * outputs, looked up by key.
 */
package com.welvevia.zeus.common.model.io;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

    /**
     * Each pair is key then shown text; most differ only in spaces or slashes, but LS_MON shows as
     * "LS Mon Ins".
     */
    static final Object[][] contents = {
            {"PFL", "PFL"},
            {"APFL", "APFL"},
            {"Main_LS", "Main LS"},
            {"Small_LS", "Small LS"},
            {"PFL_LS_NA_", "PFL LS (NA)"},
            {"AFL_LS", "AFL LS"},
            {"Desk_H_P", "Desk H/P"},
            {"Studio_LS_1", "Studio LS 1"},
            {"Studio_LS_2", "Studio LS 2"},
            {"Studio_H_P", "Studio H/P"},
            {"LS_PRE", "LS PRE"},
            {"Tb_Mic", "Tb Mic"},
            {"LS_MON", "LS Mon Ins"},
            {"OSC", "OSC"}
    };

    public Object[][] getContents() {
        return contents;
    }
}
