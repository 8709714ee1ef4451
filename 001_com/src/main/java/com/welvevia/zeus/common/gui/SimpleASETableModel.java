/*
 * Presents an array of AssignableSetupEntity objects as a Swing table with one row per entity and
 * six columns. Each cell is read from the entity when the table asks for it. The
 * AbstractTableModel default makes every cell non-editable.
 */
package com.welvevia.zeus.common.gui;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;

import javax.swing.table.AbstractTableModel;

public class SimpleASETableModel extends AbstractTableModel {

    /**
     * The given array is kept as passed, and getValueAt reads its elements on each call.
     */
    private AssignableSetupEntity[] ases;

    private final String[] HEADINGS = new String[] {"Num", "ID", "Label", "Default", "Assoc", "List"};

    /**
     * These column indices must match the order of HEADINGS.
     */
    private final int LOCAL_NUMBER = 0;
    private final int ABSOLUTE_NUMBER = 1;
    private final int USER_LABEL = 2;
    private final int DEFAULT_LABEL = 3;
    private final int ASSOCIATION = 4;
    private final int LIST = 5;

    /**
     * Indexed directly by the entity's association value, so 0 to 3 map in turn to L (Pair), R
     * (Pair), L (Mono) and R (Mono).
     */
    private final String[] assocMap = new String[] {"L (Pair)", "R (Pair)", "L (Mono)", "R (Mono)"};

    public SimpleASETableModel(AssignableSetupEntity[] ases) {
        this.ases = ases;
    }

    public int getColumnCount() {
        return HEADINGS.length;
    }

    public String getColumnName(int col) {
        return HEADINGS[col];
    }

    public int getRowCount() {
        return ases.length;
    }

    public Object getValueAt(int row, int col) {
        AssignableSetupEntity ase = ases[row];
        Object retVal = "";
        switch(col) {
            case LOCAL_NUMBER:
                // Num is the row's position in the array; the entity's own ID goes in the ID
                // column.
                retVal = String.valueOf(row);
                break;
            case ABSOLUTE_NUMBER:
                retVal = String.valueOf(ase.getID());
                break;
            case USER_LABEL:
                retVal = ase.getUserLabel();
                break;
            case DEFAULT_LABEL:
                retVal = ase.getDefaultLabel();
                break;
            case ASSOCIATION:
                int assoc = ase.getAssociation();
                retVal = assocMap[assoc];
                break;
            case LIST:
                IOList list = ase.getList();
                // For example, a list named Mics that is marked screen only shows as "Mics (Screen
                // Only)".
                retVal = list.getName();
                if (list.isScreenOnly()) {
                    retVal = retVal + " (Screen Only)";
                }
                break;
            default:
                break;
        }
        return retVal;
    }


}
