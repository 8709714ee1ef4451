/*
 * Serves a read-only Swing table with one row per entity in the given array and four columns: the
 * row's position, the entity ID, its user label and a text form of its association code.
 */
package com.welvevia.zeus.common.gui.network.riob;

import com.welvevia.system.audio.common.AssignableSetupEntity;

import javax.swing.table.AbstractTableModel;

public class NetworkPortTableModel extends AbstractTableModel{

    private AssignableSetupEntity[] ases;
    
    private final String[] HEADINGS = { "Num", "ID", "Label", "Assoc"};

    private final int LOCAL_NUMBER = 0;
    private final int ABSOLUTE_NUMBER = 1;
    private final int USER_LABEL = 2;
    private final int ASSOCIATION = 3;
    /**
     * Indexed by getAssociation(): code 0 shows "L (Pair)" and code 3 shows "R (Mono)"; a code
     * outside 0 to 3 makes getValueAt throw ArrayIndexOutOfBoundsException.
     */
    private final String[] assocMap = new String[] { "L (Pair)", "R (Pair)", "L (Mono)", "R (Mono)"};
    
    public NetworkPortTableModel(AssignableSetupEntity[] ases){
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
        // A column index outside the four cases falls through the switch and renders as an empty
        // string.
        Object retVal = "";
        switch(col){
        case LOCAL_NUMBER:
            // The row's position in this table, counted from 0, which need not match the entity's
            // own ID in the next column.
            retVal = String.valueOf(row);;
            break;
        case ABSOLUTE_NUMBER:
            retVal = String.valueOf(ase.getID());
            break;
        case USER_LABEL:
            retVal = ase.getUserLabel();;
            break;
        case ASSOCIATION:
            int assoc = ase.getAssociation();
            retVal = assocMap[assoc];
            break;
        }
        
        return retVal;
    }
}
