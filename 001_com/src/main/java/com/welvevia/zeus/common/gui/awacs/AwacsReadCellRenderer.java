/*
 * Draws a table's read-flag column as a centred icon, one image for read and one for unread. It
 * also uses the table's selection or normal background. The icons and the padding border are
 * loaded once in the constructor and reused for every cell.
 */
package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.util.images.ImageMgr;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

class AwacsReadCellRenderer extends DefaultTableCellRenderer {
    private ImageIcon readIcon;
    private ImageIcon unreadIcon;
    private Border noFocusBorder;

    public AwacsReadCellRenderer() {
        super();
        readIcon = ImageMgr.getImageIcon( "ReadMessageIcon" );
        unreadIcon = ImageMgr.getImageIcon( "UnreadMessageIcon" );
        // A two-pixel side margin and one-pixel vertical margin; installed once because this
        // renderer never changes its border per cell.
        noFocusBorder = new EmptyBorder( 1, 2, 1, 2 );
        setHorizontalAlignment( CENTER );
        setVerticalAlignment( CENTER ) ;
        setBorder( noFocusBorder );
    }

   public Component getTableCellRendererComponent( JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column ) {
        // Values that are not Boolean skip both the icon and background steps, so the component
        // keeps the state left by the cell drawn before it.
        if (value != null && value instanceof Boolean){
            boolean read = ((Boolean)value).booleanValue();
        if (read) {
            setIcon(readIcon);
        }
        else{
            setIcon(unreadIcon);
        }

        // The background is set explicitly because one component instance is shared by every cell
        // in the column.
        if ( isSelected ) {
            super.setBackground( table.getSelectionBackground() );
        }
        else {
            super.setBackground( table.getBackground() );
        }
        }
        return this;
    }
}
