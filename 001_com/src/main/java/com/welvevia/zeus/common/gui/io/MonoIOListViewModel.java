package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

/**
 * Table model over an array of AssignableSetupEntity. getColumnCount follows HEADINGS, so
 * subclasses change the columns by replacing it.
 */
public class MonoIOListViewModel extends IOListViewModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
    
    // This is the list of headings that will be displayed.
    protected String[] HEADINGS = new String[] {
        res.getString("Type"),
        res.getString("Patch"),
        res.getString("MO")
    };

    // The indexes to the different column in the table.
    protected static final int TYPE    = 0;
    protected static final int PATCH   = 1;
    protected static final int MO      = 2;

    // This is the set of columns that are patchable.
    Set PATCH_COLS;

    public MonoIOListViewModel() {
        this(new Object[]{
            "WWW" ,      //  "Type"
            "WWWWWWWW",  //  "Patch"
            "WW"        //  "MO"
        });
    }

    public MonoIOListViewModel(Object[] maxWidths) {
        super(maxWidths);
        List list = new ArrayList();
        list.add(new Integer(PATCH));
        Set set = new TreeSet(list);
        // Immutable, so callers cannot alter which columns count as patchable.
        PATCH_COLS = Collections.unmodifiableSet(set);
    }
    
    /**
     * This is the set of columns that are patchable.
     */
    public Set getPatchableColumns() {
        return PATCH_COLS;
    }

    

    // This is the list of all the ASE's that will be displayed
    private AssignableSetupEntity[] entities;
    
   

    /**
     * This will create the list of entities that will be modeled.
     * @param list   This the list of ASE's that will be contained
     *               in the model.
     */  
    public void initModel(IOList list,Object[] args) {
        // initModel must run before any row access, since entities stays null until then. The args
        // are ignored here.
        entities = new AssignableSetupEntity[list.size()];
        list.getEntities(entities);
    }

    /**
     * This will return the row if of the ase that has the
     * passed in portKey hash code.
     * @param id        The PortKey for which the ase is required.
     * @return -1 if no match found else the id of the ase.
     */
    public int getRowsForId(PortKey id) {
        // Linear search that returns the first matching row, or -1 when none matches.
        int result = -1;
        for (int index = 0; index < entities.length; index++) {
            AssignableSetupEntity ase = entities[index];
            if (ase.getPortKey().equals(id)) {
                result =index;
                break;
            }
        }
        return result;
    }

    /**
     * This will return the column count for the table.
     */
    public int getColumnCount() {
        return HEADINGS.length;
    }

    /**
     * This will return the column header for the column index.
     */
    public String getColumnName(int column) {
        return HEADINGS[column];
    }

    /**
     * The row count for the model.
     */
    public int getRowCount() {
        return entities.length;
    }

    /**
     * This will return the value of the row, column index.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        // A null entity gives an empty string for every column.
        AssignableSetupEntity ase = entities[rowIndex];
        String retVal = "";
        if (ase != null) {
            switch (columnIndex) {
                case TYPE:
                    retVal = ((Port)ase).getType();
                    break;
                case PATCH:
                    retVal = ase.getUserLabel();
                    // Association 0 marks the left leg of a pair and 1 the right. The label is
                    // padded to 7 characters first, so for example "Mic1" becomes "Mic1   L".
                    if ( ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT ) {
                        retVal = MiscUtils.padString(retVal, 7);
                        retVal += res.getString("L");
                    } else if ( ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT ) {
                        retVal = MiscUtils.padString(retVal, 7);
                        retVal += res.getString("R");
                    }
                    break;
                case MO:
                    retVal = "-";
                    if(ase instanceof Port){
                        int bussVal = ((Port)ase).getMicBuss();
                        // Zero or a negative buss shows "-".
                        if(bussVal > 0){
                            retVal = String.valueOf(bussVal);
                        }
                    }
                    break;
                default:
                    retVal = "xxx";
                    break;
            }
        }
        return retVal;
    }

    /**
     * This will return the AssignableSetupEntity at the specified row, col index.
     */
    public AssignableSetupEntity getASE(int row, int col) {
        return getASE(row);
    }
    
    /**
     * This will return the AssignableSetupEntity at the specified row index.
     */
    public AssignableSetupEntity getASE(int row) {
        AssignableSetupEntity ase = null;
        // Rows past the end give null instead of an exception; negative rows still throw.
        if(row >=entities.length) {
            return ase;
        }
        ase = entities[row];
        return ase;
    }
}
