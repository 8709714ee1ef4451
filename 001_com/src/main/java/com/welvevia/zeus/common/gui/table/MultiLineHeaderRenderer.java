/*
 * Draws a header cell as a list with one centred row for each line of the heading text. Each call
 * copies the table header's colours and font. An inner list cell renderer centres every row and
 * puts the icon, if there is one, on the first row only.
 */
package com.welvevia.zeus.common.gui.table;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer showing each "\n"-separated part of the heading on its own centred line, with an
 * optional icon on the first line.
 */
public class MultiLineHeaderRenderer extends JList implements TableCellRenderer {

    public MultiLineHeaderRenderer() {
        this(null);
    }

    public MultiLineHeaderRenderer(final ImageIcon icon) {
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean hasFocus) {
                // Passing false for selected and focus keeps every heading line looking
                // unselected, whatever state the list is in.
                super.getListCellRendererComponent(list, value, index, false, false);
                setHorizontalAlignment(CENTER);
                setIcon(index == 0 ? icon : null);
                return this;
            }
        });
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        // A null value gives one empty line, and "Gain\nLeft" gives the two rows "Gain" and
        // "Left".
        setListData((value == null ? "" : value.toString()).split("\n"));
        return this;
    }
}
