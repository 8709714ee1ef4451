/*
 * Orders EditPorts by label using AlphanumComparator, keeping members of a set together in
 * set-position order and placing each set by the label of its position-0 member. Set heads are
 * found by row in the base list given to the constructor, so that list must contain the head of
 * every set being compared. Unlike IOListSorter, equal labels are not separated by association,
 * and null entries are accepted.
 */
package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.util.AlphanumComparator;

import java.util.Comparator;
import java.util.List;

/**
 * Sorts ports by label, keeping the members of a set together in set order.
 */
public class ListPortComparator implements Comparator {
    private static final AlphanumComparator ALPHA_NUM = new AlphanumComparator();
    private List baseList;

    public ListPortComparator(List baseList) {
        this.baseList = baseList;
    }


    public int compare(final Object object1, final Object object2) {
        int result;
        // Nulls sort before any port, and two nulls compare equal.
        if (object1 == null && object2 == null) {
            result = 0;
        } else if (object1 == null) {
            result = -1;
        } else if (object2 == null) {
            result = 1;
        } else {
            EditPort port1 = (EditPort)object1;
            EditPort port2 = (EditPort)object2;
            // Example: port1 labelled "X" in set 2 at position 1 against port2 labelled "B" in no
            // set takes the fourth branch; if set 2's position-0 row is labelled "A", then "A" is
            // compared with "B" and port1 sorts first.
            if (port1.getSetValue() == EditPort.NO_SET && port2.getSetValue() == EditPort.NO_SET) {
                String value1 = port1.getLabel();
                String value2 = port2.getLabel();
                result = getResultOfCompStrings(value1, value2);
            } else if (port1.getSetValue() != EditPort.NO_SET && port2.getSetValue() != EditPort.NO_SET &&
                    port1.getSetValue() == port2.getSetValue()) {
                result = compareInts(port1.getSetPos(), port2.getSetPos());
            } else if (port1.getSetValue() != EditPort.NO_SET && port2.getSetValue() != EditPort.NO_SET) {
                int firstRow1 = getFirstRowOfGroup(port1.getSetValue());
                String value1 = ((EditPort)baseList.get(firstRow1)).getLabel();
                int firstRow2 = getFirstRowOfGroup(port2.getSetValue());
                String value2 = ((EditPort)baseList.get(firstRow2)).getLabel();
                result = getResultOfCompStrings(value1, value2);
            } else if (port1.getSetValue() != EditPort.NO_SET) {
                int firstRow1 = getFirstRowOfGroup(port1.getSetValue());
                String value1 = ((EditPort)baseList.get(firstRow1)).getLabel();
                String value2 = port2.getLabel();
                result = getResultOfCompStrings(value1, value2);
            } else if (port2.getSetValue() != EditPort.NO_SET) {
                String value1 = port1.getLabel();
                int firstRow2 = getFirstRowOfGroup(port2.getSetValue());
                String value2 = ((EditPort)baseList.get(firstRow2)).getLabel();
                result = getResultOfCompStrings(value1, value2);
            } else {
                String value1 = port1.getLabel();
                String value2 = port2.getLabel();
                result = getResultOfCompStrings(value1, value2);
            }
        }
        // Any magnitude from the string comparator is reduced to its sign here.
        if (result < 0) {
            result = -1;
        } else if (result > 0) {
            result = 1;
        }
        return result;
    }

    private int getResultOfCompStrings(String value1, String value2) {
        return ALPHA_NUM.compare(value1, value2);
    }

    private int compareInts(int value1, int value2) {
        return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1);
    }


    /**
     * Returns the row of the first entry in the group at position 0, or -1 if no such entry
     * exists.
     */
    private int getFirstRowOfGroup(final int group) {
        int row = -1;
        for (int index = 0; index < baseList.size(); index++) {
            EditPort port = (EditPort)baseList.get(index);
            if (port.getSetValue() == group) {
                if (port.getSetPos() == 0) {
                    row = index;
                    break;
                }
            }

        }
        return row;
    }
}
