package com.welvevia.gui.table;

import javax.swing.DefaultListSelectionModel;

/**
 * A selection of at most maxSelectable rows: a range selection is cut short at the limit, and an
 * addition that would pass it is ignored.
 */
public class WelveviaTableListSelectionModel extends DefaultListSelectionModel {

    private final int maxSelectable;

    public WelveviaTableListSelectionModel(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public void setSelectionInterval(int index0, int index1) {
        if (Math.abs(index1 - index0) >= maxSelectable) {
            index1 = index0 + (index1 > index0 ? maxSelectable - 1 : 1 - maxSelectable);
        }
        super.setSelectionInterval(index0, index1);
    }

    public void addSelectionInterval(int index0, int index1) {
        int selected = 0;
        for (int i = Math.min(getMinSelectionIndex(), Math.min(index0, index1));
             i <= Math.max(getMaxSelectionIndex(), Math.max(index0, index1)); i++) {
            if (i >= 0 && (isSelectedIndex(i) || (i - index0) * (i - index1) <= 0)) {
                selected++;
            }
        }
        if (selected <= maxSelectable) {
            super.addSelectionInterval(index0, index1);
        }
    }
}
