/*
 * Table model that shows the entities of one IOList in three columns. The first column holds the
 * input's user label, marked L or R when the input is one leg of a pair. The other two hold the
 * interface name and the user ref of the external label assigned to the input. initModel replaces
 * the rows and notifies listeners; the constructor starts with the first list of the first group
 * from AudioSystem.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.MiscUtils;
import com.welvevia.zeus.common.gui.io.IOListViewModel;

import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

public class MonoIOListViewModel extends IOListViewModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");       
     /** Contains names of columns of the input port list JTable*/
    protected String[] HEADINGS = {res.getString("Input"), res.getString("Port"), res.getString("Label")};
    /** Used to identify input column of the input port list JTable*/
    protected static final int PATCH = 0;
    /** Used to identify port column of the input port list JTable*/
    public static final int PORT = 1;
    /** Used to identify label column of the input port list JTable*/
    protected static final int ASSOC = 2;
    
    /**
     * Filled by initModel and read by row index; its length is the row count.
     */
    private AssignableSetupEntity[] entities;

    public MonoIOListViewModel(){
        // The width strings are given in the same order as HEADINGS.
        super(new String[]{res.getString("Input_Width"), res.getString("Port_Width"), res.getString("Label_Width")});
        List allLists = AudioSystem.getAudioSystem().getAllInputPortLists();
        // Needs at least one group that holds at least one list.
        List firstLists = (List)allLists.get(0);
        IOList iolist = (IOList)firstLists.get(0);
        initModel(iolist, null);
    }

    public Set getPatchableColumns() {
        return null;
    }

    public void initModel(IOList list, Object[] args) {
        // Sized to the list and then filled by the list itself, so the old rows are replaced
        // before listeners are told.
        this.entities = new AssignableSetupEntity[list.size()];
        list.getEntities(entities);
        this.fireTableDataChanged();
    }

    /**
     * For PATCH, a paired entity's label is passed through padString with 7 before the L or R
     * suffix, and an unpaired one is shown as it is. PORT and ASSOC show a single space when no
     * external label is assigned. An unmatched column returns an empty string.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        AssignableSetupEntity ase= entities[rowIndex];
        String retVal="";
        switch(columnIndex) {
            case PATCH :
                retVal = ase.getUserLabel();
                // association 0 is the left leg, 1 the right leg
                if (ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT){
                    retVal = MiscUtils.padString(retVal, 7);
                    retVal += res.getString("L");
                }
                else if (ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT){
                    retVal = MiscUtils.padString(retVal, 7);
                    retVal += res.getString("R");
                }
                break;

            case PORT :
                if (ase.getExternalLabel() != null){
                                retVal = ase.getExternalLabel().getInterface().getInterfaceName();            
                        }
                        else {
                                retVal = " ";
                        }
                break;
            
            case ASSOC :
                if (ase.getExternalLabel() != null){
                    retVal = ase.getExternalLabel().getUserRef();            
                }
                else {
                    retVal = " ";
                }
                break;
        }
        return retVal;
    }

    public int getColumnCount(){
        return HEADINGS.length;
    }

  public String getColumnName(int column){
    return HEADINGS[column];
  }
    
    public int getRowCount(){
        return entities.length;        
    }

    /**
     * The column argument is not used; the row alone picks the entity.
     */
    public AssignableSetupEntity getASE(int row, int col){
        return entities[row];
    }
}
