package com.welvevia.gui.table;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows one of two icons for Boolean values in imageColumn. Boolean values in other columns use the
 * standard Boolean renderer. Other cells keep whatever icon and alignment this shared label last had.
 */
public class TableCellImageRenderer extends JLabel implements TableCellRenderer {
    
    private ImageIcon selectIcon;
    private ImageIcon deSelectIcon;
    private int imageColumn;
    private final TableCellRenderer booleanRenderer = new JTable().getDefaultRenderer(Boolean.class);
    
    public TableCellImageRenderer(int imageColumn, ImageIcon selectIcon, ImageIcon deSelectIcon){
        this.imageColumn = imageColumn;
        this.selectIcon = selectIcon;
        this.deSelectIcon = deSelectIcon;
    }
    
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                            int row, int column) {
       // The check on the column index lets one instance be set as a table-wide Boolean renderer
       // while acting only on its own column.
       if(value instanceof Boolean && column == imageColumn){
           boolean select = ((Boolean)value).booleanValue();
           if(select){
               setIcon(selectIcon);
           }else{
               setIcon(deSelectIcon);
           }
           this.setHorizontalAlignment(SwingConstants.CENTER);
           this.setVerticalAlignment(SwingConstants.CENTER);
       }else if(value instanceof Boolean){
           return booleanRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
       }
        return this;
    }

}
