/*
 * Paints Boolean table cells as a centred check box whose background reports the cell's state when
 * the model is a LockableTableModel: the lock colour for a locked cell, light grey for a cell that
 * cannot be edited, else the table's own colours. LockableJTable shares one static instance among
 * all its tables.
 */
package com.welvevia.zeus.common.gui.lockabletable;

import com.welvevia.gui.DeskColours;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class LockableBooleanCellRenderer extends JCheckBox implements TableCellRenderer {

    public LockableBooleanCellRenderer() {
        super();

        this.setHorizontalAlignment(JCheckBox.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        Color bg = null;
        if (table.getModel() instanceof LockableTableModel) {
            LockableTableModel model = (LockableTableModel) table.getModel();

            // Lock is tested first, so a locked cell shows the lock colour even when it is also
            // not editable.
            if (model.isLocked(row, column)) {
                bg = DeskColours.LOCK;
            }
            else if (!model.isCellEditable(row, column)) {
                bg = Color.lightGray;
            }
        }

        if (isSelected) {
            super.setForeground(table.getSelectionForeground());
            if (bg != null) {
                // A tinted cell keeps its tint when selected, drawn darker; for example a grey
                // read-only cell turns a darker grey rather than taking the selection colour.
                super.setBackground(bg.darker());
            }
            else {
                super.setBackground(table.getSelectionBackground());

            }
        }
        else {
            super.setForeground(table.getForeground());
            if (bg != null) {
                super.setBackground(bg);
            }
            else {
                super.setBackground(table.getBackground());
            }
        }

        // A null value shows unticked; other non-Boolean values leave the check box state from
        // the previous cell, because this one component is reused for every cell.
        if (value == null || value instanceof Boolean) {
            this.setSelected((value != null && ((Boolean) value)));
        }

        return this;
    }
}
