package com.welvevia.gui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell's text over several lines: HTML text (lines broken by br) as it is, plain text with
 * its newlines turned into line breaks.
 */
public class MultiLineCellRenderer extends JLabel implements TableCellRenderer {

    public MultiLineCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setFont(table.getFont());
        setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
        String text = value == null ? "" : value.toString();
        setText(text.startsWith("<html>") ? text : "<html>" + text.replace("\n", "<br>"));
        return this;
    }
}
