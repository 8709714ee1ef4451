/*
 * Editable trimod whose setValue passes values through display_convert_cB_dac only when the range
 * is exactly 0..251. LCD14ZeroTriangleTrimodUI.calcPositionZero applies the same test when it
 * places its zero marker.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

public class LCD14ZeroTriangleTrimod extends EditableTrimod {


    public LCD14ZeroTriangleTrimod(BaseTrimodUI baseTrimodUI) {
        this(0, 0, 100, baseTrimodUI);
    }

    public LCD14ZeroTriangleTrimod(int value, int min, int max, BaseTrimodUI baseTrimodUI) {
        super(value, min, max, baseTrimodUI);
    }

    public void setValue(int v) {

        // values on a 0..251 range are converted for display first
        if (getMaximum() == 251 && getMinimum() == 0) {
            super.setValue(display_convert_cB_dac(v));
        } else {
            super.setValue(v);
        }

    }
}
