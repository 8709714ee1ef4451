/*
 * Extends PatchRenderer to darken selected output-patch cells in busses tables. It reads the
 * table's unsorted model to decide which columns count as patch cells. For StereoBussesTableModel
 * these are columns 1 and 2, and for the mono and diagnostic busses models only column 1.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.table.JWelveviaTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class OutputPortRenderer  extends PatchRenderer {
    public Component getTableCellRendererComponent(JTable table, 
    Object value, boolean isSelected, boolean hasFocus, 
    int row, int column) 
    {
        super.getTableCellRendererComponent(table, value, 
                            isSelected, hasFocus, row, column);
        
        
        // The cast assumes a JWelveviaTable, and any other JTable throws ClassCastException here.
        JWelveviaTable welveviaTbl = (JWelveviaTable)table;
        IOListViewModel model = (IOListViewModel)welveviaTbl.getModelFromSorter();
         
        boolean outputsSelected = false;
        if(model instanceof StereoBussesTableModel){
            if((column == 1 || column ==2) && isSelected){
                outputsSelected = true;
            }
        }else if(model instanceof MonoBussesTableModel){
            if(column == 1 && isSelected){
                outputsSelected = true;
            }
        }else if(model instanceof DiagnosticBussesTableModel){
            if(column == 1 && isSelected){
                outputsSelected = true;
            }
        }
         
        if (outputsSelected ){
        
            // bg comes from PatchRenderer. When it is set, the cell uses a darker shade of it;
            // otherwise it uses the fixed selected-patch colour.
            if(bg != null){
                super.setBackground(bg.darker());    
            }else{
                super.setBackground(DeskColours.SELECTED_PATCH);
            }
        }
        
        setValue(value);   
        Color back = getBackground();
        // The cell is painted opaque only when its background differs from that of an opaque
        // table, so cells whose background matches let the table paint through.
        boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
        setOpaque(!colorMatch);
        return this;
    }
}
