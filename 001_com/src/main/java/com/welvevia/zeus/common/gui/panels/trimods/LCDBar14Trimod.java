/*
 * Editable trimod subtype that adds only constructors, defaulting to value 0 on a 0..100 range.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

public class LCDBar14Trimod extends EditableTrimod {
    public LCDBar14Trimod(BaseTrimodUI baseTrimodUI) {
        this(0, 0, 100, baseTrimodUI);
    }

    public LCDBar14Trimod(int value, int min, int max, BaseTrimodUI baseTrimodUI) {
        super(value, min, max, baseTrimodUI);

    }
}
