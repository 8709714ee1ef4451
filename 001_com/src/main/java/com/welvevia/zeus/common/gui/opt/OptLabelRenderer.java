/*
 * Table cell renderer that colours cells by the lock and assignment state of a LockableTableModel.
 * For any other model, cells are drawn plain white, or in the table's selection colours when
 * selected. One instance is reused for every cell, so each call sets the foreground, background
 * and opacity again.
 */
package com.welvevia.zeus.common.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.lockabletable.LockableTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class OptLabelRenderer extends DefaultTableCellRenderer {
    public OptLabelRenderer() {
        super();
    }

    /**
     * Locked cells take the LOCK colour. Otherwise, cells past column 0 in a row that cannot be
     * assigned are light grey. When selected, that colour is darkened instead of being replaced.
     */
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column) {

        Color bg = null;
        if (table.getModel() instanceof LockableTableModel) {
            LockableTableModel tableModel = (LockableTableModel)table.getModel();
            if (tableModel.isLocked(row, column)) {
                bg = DeskColours.LOCK;
            } else if ((column != 0) && !tableModel.isRowAssignable(row)) {
                bg = Color.lightGray;
            }
        }

        if (isSelected) {
            super.setForeground(table.getSelectionForeground());
            if (bg != null) {
                super.setBackground(bg.darker());
            } else {
                super.setBackground(table.getSelectionBackground());
            }
        } else {
            super.setForeground(Color.black);
            if (bg != null) {
                super.setBackground(bg);
            } else {
                super.setBackground(Color.white);
            }
        }




        setValue(value);

        // Opacity is turned off when the cell's background equals an opaque table's own, e.g. an
        // unselected plain white cell on a white table, since the table already paints that
        // colour.
        Color back = getBackground();
        boolean colorMatch = (back != null && back.equals(table.getBackground())
                              && table.isOpaque());
        setOpaque(!colorMatch);

        return this;
    }
}
