package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;

/**
 * Mono divergence trimod: positions 0..100 run from 0 dB down to -40 dB (the zero button's
 * "-40dB" at 100).
 */
public class DivergenceTrimod extends EditableTrimod {
    /**
     * Each position is 0.4 dB, so 100 positions span 40 dB.
     */
    private static final int DB_TENTHS_PER_STEP = 4;

    public DivergenceTrimod(int value, int min, int max, DivergenceTrimodUI ui) {
        super(value, min, max, ui);
    }

    /**
     * Display string in dB, e.g. 25 gives "-10.0" and 100 gives "-40.0".
     */
    public static String generateDivString(int div) {
        // The sum stays in whole tenths so the string has one decimal. For example, 3 gives -12
        // tenths, shown as "-1.2".
        int tenths = -div * DB_TENTHS_PER_STEP;
        return String.valueOf(tenths / 10.0);
    }
}
