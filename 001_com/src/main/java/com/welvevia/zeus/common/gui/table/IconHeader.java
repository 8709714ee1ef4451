/*
 * Draws a table header cell as a panel with a raised bevel border around one label that holds a
 * fixed icon, with the cell value as text to the left of the icon. The same panel and label serve
 * every header cell, so each call only resets the label's text and text position, then returns the
 * panel.
 */
package com.welvevia.zeus.common.gui.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class IconHeader extends JPanel implements TableCellRenderer {
    private JLabel label = null;

    public IconHeader(ImageIcon icon) {
        setBorder(BorderFactory.createRaisedBevelBorder());
        add(label = new JLabel(icon));
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        label.setText(value.toString());
        label.setHorizontalTextPosition(SwingConstants.LEFT);
        label.setVerticalTextPosition(SwingConstants.CENTER);
        return this;
    }
}
