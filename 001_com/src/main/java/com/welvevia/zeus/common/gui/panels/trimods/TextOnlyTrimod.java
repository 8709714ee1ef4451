/*
 * A trimod with only constructors; the short form starts at value 0 on a range of 0 to 100.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

public class TextOnlyTrimod extends BaseTrimod {

    public TextOnlyTrimod(BaseTrimodUI baseTrimodUI) {
        this(0, 0, 100, baseTrimodUI);
    }

    public TextOnlyTrimod(int value, int min, int max, BaseTrimodUI baseTrimodUI) {
        super(value, min, max, baseTrimodUI);
    }

}
