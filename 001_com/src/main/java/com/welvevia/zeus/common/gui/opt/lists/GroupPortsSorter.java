/*
 * Sorts the rows of a PortSortTableModel so that ports in the same set stay together in set order,
 * while each set as a whole sorts by the value in its first row.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.table.TableSorter;
import com.welvevia.zeus.common.model.opt.lists.EditPort;

public class GroupPortsSorter extends TableSorter {
    private PortSortTableModel data;

    public GroupPortsSorter(PortSortTableModel model) {
        super(model);
        data = model;
    }

    /**
     * Nulls sort before any value. Two ports in the same set compare by set position whatever the
     * column holds, e.g. positions 1 and 2 in set 4 give -1. When the ports are in different sets,
     * or only one is in a set, each set member is stood for by the column value of its set's first
     * row, so a whole set moves as one block. Non-null values are cast to String.
     */
    public int compareRowsByColumn(int row1, int row2, int column) {
        Object o1 = data.getValueAt(row1, column);
        Object o2 = data.getValueAt(row2, column);
        int result;

        // nulls sort first
        if (o1 == null && o2 == null) {
            result = 0;
        } else if (o1 == null) {
            result = -1;
        } else if (o2 == null) {
            result = 1;
        } else {
            // ports in the same set keep their set order, otherwise a set
            // is compared using the value from its first row
            EditPort port1 = data.getLeftPort(row1);
            EditPort port2 = data.getLeftPort(row2);
                if (port1.getSetValue() != -1 && port2.getSetValue() != -1 && port1.getSetValue() == port2.getSetValue()) {
                    result = compareInts(port1.getSetPos(), port2.getSetPos());
                } else if (port1.getSetValue() != -1 && port2.getSetValue()
                        != -1) {
                    int firstRow1 = data.getFirstRowOfGroup(port1.getSetValue());
                    int firstRow2 = data.getFirstRowOfGroup(port2.getSetValue());
                    String value1 = (String) data.getValueAt(firstRow1, column);
                    String value2 = (String) data.getValueAt(firstRow2, column);
                    result = getResultOfCompStrings(value1, value2);
                } else if (port1.getSetValue() != -1) {
                    int firstRow1 = data.getFirstRowOfGroup(port1.getSetValue());
                    String value1 = (String) data.getValueAt(firstRow1, column);
                    String value2 = (String) data.getValueAt(row2, column);
                    result = getResultOfCompStrings(value1, value2);
                } else if (port2.getSetValue() != -1) {
                    String value1 = (String) data.getValueAt(row1, column);
                    int firstRow2 = data.getFirstRowOfGroup(port2.getSetValue());
                    String value2 = (String) data.getValueAt(firstRow2, column);
                    result = getResultOfCompStrings(value1, value2);
                } else {
                    String value1 = (String) data.getValueAt(row1, column);
                    String value2 = (String) data.getValueAt(row2, column);
                    result = getResultOfCompStrings(value1, value2);
                }
        }

        // standardise return value
        if (result < 0) {
            result = -1;
        } else if (result > 0) {
            result = 1;
        }

        return result;
    }

    private int compareInts(int value1, int value2) {
        return (value1 < value2 ? -1 : (value1 == value2 ? 0 : 1));
    }
}
