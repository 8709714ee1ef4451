/*
 * Paints ordinary table cells with backgrounds that report lock state when the model is a
 * LockableTableModel: the lock colour for a locked cell, light grey for any cell in a row the
 * model says cannot be assigned, else white. With any other model the colours left by the previous
 * cell stay in place.
 */
package com.welvevia.zeus.common.gui.lockabletable;

import com.welvevia.gui.DeskColours;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LockableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        if (table.getModel() instanceof LockableTableModel) {
            LockableTableModel tableModel = (LockableTableModel) table.getModel();

            Color bg = null;

            if (tableModel.isLocked(row, column)) {
                bg = DeskColours.LOCK;
            }
            else if (!tableModel.isRowAssignable(row)) {
                bg = Color.lightGray;
            }
            else if (isSelected) {
                // A plain selected cell gets the selection colour here, so the branch below paints
                // it darker rather than in the table's usual selection colour.
                bg = table.getSelectionBackground();
            }

            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                if (bg != null) {
                    super.setBackground(bg.darker());
                }
                else {
                    super.setBackground(table.getSelectionBackground());

                }
            }
            else {
                super.setForeground(Color.black);
                if (bg != null) {
                    super.setBackground(bg);
                }
                else {
                    super.setBackground(Color.white);
                }
            }
        }


        setValue(value);

        Color back = getBackground();
        // The label stops painting its own background when that background equals the opaque
        // table's, letting the table show through.
        boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
        setOpaque(!colorMatch);

        return this;
    }
}
