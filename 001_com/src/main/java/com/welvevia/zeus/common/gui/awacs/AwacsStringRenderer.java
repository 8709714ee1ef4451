/*
 * Renders text cells with a font and background colour taken per row from the AwacsTableFilter
 * that must be the table's model. Selected rows use a darker form of the row colour, or else the
 * selection background. Unselected rows use black text on the row colour, or on white.
 */
package com.welvevia.zeus.common.gui.awacs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class AwacsStringRenderer extends DefaultTableCellRenderer {

    public AwacsStringRenderer() {
        super();
    }


   public Component getTableCellRendererComponent( JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column ) {

       Color bg = null;

       // The table's model must be an AwacsTableFilter; any other model throws ClassCastException.
       // Row and column are view indices, which the filter maps to model rows.
       Font cellFont = ( ( AwacsTableFilter ) table.getModel() ).getCellFont( row, column );
       setFont( cellFont );

       bg = ( ( AwacsTableFilter ) table.getModel() ).getCellColour( row, column );

       // Example: a row colour C shows as C.darker() when selected and as C otherwise.
       if ( isSelected ) {
            super.setForeground( table.getSelectionForeground() );
            if ( bg != null ) {
                super.setBackground( bg.darker() );
            }
           else {
               super.setBackground( table.getSelectionBackground() );
            }

        }
        else {
            super.setForeground( Color.black );

         if ( bg != null ) {
                super.setBackground( bg );
            }
            else {
                super.setBackground( Color.white );
            }

        }

        setValue( value );
        Color back = getBackground();
        // The renderer paints its own background only when it differs from an opaque table's
        // background, so matching cells let the table paint beneath them.
        boolean colorMatch = ( back != null ) && ( back.equals( table.getBackground() ) ) && table.isOpaque();
        setOpaque( !colorMatch );
       return this;
   }

}
