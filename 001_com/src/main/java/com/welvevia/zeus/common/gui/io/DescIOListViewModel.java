/*
 * A three-column port table model that lists each entity's label, its R:S:P description and its
 * description text. initModel copies the entities out of an IOList and fires a data change. Every
 * other method reads that array, with row index equal to array index; getASE and getRowsForId map
 * between rows and entities. Column 0 is reported as the only patchable column.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DescIOListViewModel extends IOListViewModel {
    protected String HEADINGS[] =   {"Port","R:S:P","Description"};

    public static final int PORT = 0;
    public static final int RSP = 1;
    public static final int DESC = 2;
    
    /**
     * Holds only column 0 (PORT), wrapped as unmodifiable so callers cannot alter it.
     */
    Set PATCH_COLS;
 
    /**
     * Starts empty, so before initModel runs the row count is 0 and getRowsForId returns -1.
     */
    private AssignableSetupEntity[] entities = new AssignableSetupEntity[0];
    
    public DescIOListViewModel() {        
        // One sample string per column, in column order, passed to the superclass.
        super(new Object[]{"WWWWWWWW","WWWWWWWWWW","WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"});
        ArrayList list = new ArrayList();
        list.add(new Integer(0)); 
        
        Set set = new HashSet(list);
        PATCH_COLS = Collections.unmodifiableSet(set);
    }

    
 
    
    public Set getPatchableColumns() {
     
        return PATCH_COLS;
    }
    
    public void initModel(IOList list, Object[] args) {
        this.entities = new AssignableSetupEntity[list.size()];
        list.getEntities(entities);
        fireTableDataChanged();
    }

 
        
    
    
    /**
     * Linear scan that compares port keys and returns the first matching row. It returns -1 when
     * nothing matches or the list is empty.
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
        
        
        // A null entity yields an empty string for every column, and unknown columns give "??".
        if(ase != null){
            switch(col){
                
            case PORT: 
                retVal = ase.getUserLabel();
                // association 0 is left, 1 is right
                if(ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT){
                	// For a paired entity, the label is padded by padString to width 7 and then
                	// suffixed with L or R; an unpaired entity shows the bare label.
                	retVal = MiscUtils.padString(retVal,7);
                    retVal+="L";
                }else if(ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT){
                	retVal = MiscUtils.padString(retVal,7);
                    retVal+="R";
                    
                }
                
                
                break;   
            
            case RSP:
             
                // The RSP and DESC columns cast the entity to Port, so every entity in the list is
                // expected to be a Port.
                Port port = (Port) ase;
                retVal = port.getRSPDescription(); 
                
                break;
            case DESC:
                
                Port port2 = (Port)ase;
                retVal = port2.getDescription();
                
                
                break;
            default:
                retVal = "??";
            }
        }
        return retVal;
    }

   
    
    public AssignableSetupEntity getASE(int row) {
        AssignableSetupEntity ase = null;
        // A row at or past the end yields null instead of throwing.
        if (row >= entities.length) {
            return ase;
        }
        
        ase = entities[row];
        return ase;
    }
    
    /**
     * The column is ignored because each row maps to exactly one entity.
     */
    public AssignableSetupEntity getASE(int row, int col){
        return getASE(row);
    }
    
   

    
 
   

   
}
