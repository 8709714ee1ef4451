package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

public class MonoBussesTableModel extends MonoIOListViewModel {
    
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
    
    public static final int PORT1       = 2;

    public MonoBussesTableModel() {
        // Sample strings used to size the Type, Port and Patch columns.
        super(new String[] {
            "WWWW" ,         // "Type"
            "WWWWWWWW",     // "Port"
            "WWWWWWWW"      // "Patch"
        });
        // Replaces the base headings, so the column count becomes 3 with the patch name in column
        // 2.
        HEADINGS = new String[] {
            res.getString("Type"),
            res.getString("Port"),
            res.getString("Patch"),
        };
        
        List list = new ArrayList();
        list.add(new Integer(PORT1));
        Set set = new TreeSet(list);
        // Replaces the base patchable set {1} with {2}.
        PATCH_COLS = Collections.unmodifiableSet(set);

    }
    
    /**
     * This is a little tricky.
     * If we return null for the patch value Table JLabel will not actually
     * set the text of the label meaning intially we can get blank values
     * rather than null. This can be potentially dangerous so we must ensure that 
     * never return null.
     */
    public Object getValueAt(int row, int col) {
        String retVal;
        if(col == PORT1){
            // Column 2 shows the output patch name for the row's port key, not the base user
            // label.
            AssignableSetupEntity ase = getASE(row,col);
            retVal = OutputsModel.getOutputsModel().getPatchName(ase.getPortKey());
        }else{
            retVal =  (String)super.getValueAt(row, col);
        }
            
        return retVal;
        
    }
}
