/*
 * Comparator for EditPorts that keeps each set together in set-position order and places the set
 * as a whole by its first member. Ports outside any set, and set heads, are ordered by label with
 * AlphanumComparator and then by association number. The list's entities are fetched once in the
 * constructor and searched for set heads whenever a comparison involves a set member that is not
 * matched by set.
 */
package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.AlphanumComparator;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class IOListSorter implements Comparator{
    static final AlphanumComparator ALPHA_NUM_COMP = new AlphanumComparator();

    private List listEntities;

    public IOListSorter(IOList ioList) {
        listEntities = ioList.getAllEntities();
    }

    public int compare(Object o, Object o1) {
        EditPort port1 = (EditPort)o;
        EditPort port2 = (EditPort)o1;

        int result;
        // Example: port A in set 5 at position 2 and port B in set 5 at position 0 take the second
        // branch, where compareInts(2, 0) gives 1, so B sorts first; ports of different sets, or a
        // set member against a lone port, compare the set's position-0 member instead.
        if(port1.getSetValue() == EditPort.NO_SET && port2.getSetValue() == EditPort.NO_SET) {
            result = compareLabelsAndAssoc(port1, port2);
        }
        else if(port1.getSetValue() != EditPort.NO_SET && port2.getSetValue() != EditPort.NO_SET &&
                port1.getSetValue() == port2.getSetValue()) {
            result = compareInts(port1.getSetPos(),port2.getSetPos());
        }
        else if(port1.getSetValue() != EditPort.NO_SET && port2.getSetValue() != EditPort.NO_SET) {
            EditPort value1 = getFirstPortOfSet(port1.getSetValue());
            EditPort value2 = getFirstPortOfSet(port2.getSetValue());
            result = compareLabelsAndAssoc(value1,value2);
        }
        else if(port1.getSetValue() != EditPort.NO_SET) {
            EditPort value1 = getFirstPortOfSet(port1.getSetValue());
            result = compareLabelsAndAssoc(value1, port2);
        }
        else if(port2.getSetValue() != EditPort.NO_SET) {
            EditPort  value2 = getFirstPortOfSet(port2.getSetValue());
            result = compareLabelsAndAssoc(port1, value2);
        }
        else {
            result = compareLabelsAndAssoc(port1, port2);
        }

        // Any magnitude from the string comparator is reduced to its sign here.
        if(result < 0) {
            result = -1;
        }
        else if(result > 0) {
            result = 1;
        }

        return result;
    }

    private int compareInts(int value1, int value2) {
        return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1);
    }



    /**
     * Linear scan that stops at the first entity of the set at position 0; on an empty list it
     * returns null.
     */
    private EditPort getFirstPortOfSet(int set) {
        EditPort entity = null;
        Iterator entityIter = listEntities.iterator();
        while(entityIter.hasNext()) {
            entity = (EditPort)entityIter.next();
            if(entity.getSetValue() == set) {
                if(entity.getSetPos() == 0) {
                    break;
                }
            }
        }
        return entity;

    }

    /**
     * Association only breaks ties between equal labels; for example, two ports both labelled
     * "Mic" with associations 4 and 7 give -1.
     */
    private int compareLabelsAndAssoc(EditPort port1, EditPort port2) {
        int result = getResultOfCompStrings(port1.getLabel(), port2.getLabel());

        if(result == 0) {
            int assoc1 = port1.getAssociation();
            int assoc2 = port2.getAssociation();
            result = assoc1 < assoc2 ? -1 : (assoc1 == assoc2 ? 0 : 1);
        }
        return result;
    }

    /**
     * Protected, so a subclass can replace the label comparison used by every branch.
     */
    protected int getResultOfCompStrings(String value1, String value2) {
        return ALPHA_NUM_COMP.compare(value1,value2);
    }
}
