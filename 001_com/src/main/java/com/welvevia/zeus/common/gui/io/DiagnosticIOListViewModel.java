/*
 * A four-column table model for diagnostic ports that shows type, label with pair side, R:S:P
 * description and mic buss number. initModel copies entities out of an IOList into the array that
 * every other method reads, with row index equal to array index. Column 1 is reported as the only
 * patchable column. HEADINGS and PATCH_COLS are visible to subclasses, which may replace them.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

public class DiagnosticIOListViewModel extends IOListViewModel {
    static ResourceBundle res= ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
    /**
     * Headings come from the IORes bundle, in the column order given by the constants below.
     */
    protected String HEADINGS[] = { 
            res.getString("Type"),
            res.getString("Patch"),
            res.getString("RS_P"), 
            res.getString("MO") };
   

    protected static final int TYPE = 0;
    protected static final int PATCH = 1;
    protected static final int LOCATION = 2;
    protected static final int MO = 3;
    /**
     * Column indices reported as patchable; it has package visibility so a subclass in this
     * package can replace it.
     */
    Set PATCH_COLS;
 
    /**
     * Null until initModel runs, so row counts and lookups need initModel to have been called
     * first.
     */
    private AssignableSetupEntity[] entities;

    
    public DiagnosticIOListViewModel() {        
        // Default sample strings, one per column in column order, passed to the other constructor.
        this(new Object[]{"WWW","WWWWWWWW","WWWWWWW","WW"});
    }
    
    public DiagnosticIOListViewModel(Object[] maxWidths) {        
        super(maxWidths);
        ArrayList list = new ArrayList();
        list.add(new Integer(1)); 
        
        Set set = new TreeSet(list);
        PATCH_COLS = Collections.unmodifiableSet(set);
    }

    public Set getPatchableColumns() {
     
        return PATCH_COLS;
    }
    
    /**
     * Unlike DescIOListViewModel, this method fires no table-changed event.
     */
    public void initModel(IOList list, Object[] args) {
        this.entities = new AssignableSetupEntity[list.size()];
        list.getEntities(entities);
    }

 
        
    
    
    /**
     * Returns the first row whose port key equals id, or -1 if no row matches.
     */
    public int getRowsForId(PortKey id){
        int result = -1;
        
        for (int index = 0; index < entities.length; index++) {

            AssignableSetupEntity ase = entities[index];
            if (ase.getPortKey().equals(id)) {
                result = index;
                break;
            }
        }
        
        return result;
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
    
    public Object getValueAt(int row,int col){
        AssignableSetupEntity ase = entities[row];
        String retVal = "";
        
        
        if(ase != null){
            switch(col){
                
            case TYPE: 
                // TYPE and LOCATION cast the entity to Port without a check, while MO tests with
                // instanceof first.
                retVal = ((Port)ase).getType();
                break;
                
            case PATCH:
                retVal = ase.getUserLabel();
                // association 0 is left, 1 is right
                if(ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT){
                    // For a paired entity, the label is padded to width 7 and suffixed with the
                    // bundle's L or R string; an unpaired entity shows the bare label.
                    retVal = MiscUtils.padString(retVal,7);
                    retVal += res.getString("L");
                }else if(ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT){
                    retVal = MiscUtils.padString(retVal,7);
                    retVal += res.getString("R");
                    
                }
                
                break;
            
            case LOCATION:
            
                Port port = (Port) ase;
                retVal = port.getRSPDescription();
                
                break;
            case MO:
            	// Example: a Port with mic buss 3 shows "3", while a value of 0 or less, or a
            	// non-Port entity, shows "-".
            	retVal = "-";
            	if(ase instanceof Port){
            	 
            		Port mo = (Port)ase;
            		int bussVal = mo.getMicBuss();
            		if(bussVal > 0){
            		retVal = String.valueOf(bussVal);
            		}
            	
            	}
            	
            	break;
            default:
                retVal = "??";
            }
        }

        
        return retVal;
    }

    /**
     * The column is ignored; DiagnosticBussesTableModel uses this form to fetch the entity for a
     * row.
     */
    public AssignableSetupEntity getASE(int row,int col){
        return getASE(row);
    }
    
    public AssignableSetupEntity getASE(int row) {
        AssignableSetupEntity ase = null;
        // A row at or past the end gives null.
        if (row >= entities.length) {
            return ase;
        }
        
        ase = entities[row];
        return ase;
    }


}
