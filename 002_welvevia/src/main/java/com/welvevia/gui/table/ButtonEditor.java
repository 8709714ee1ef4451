package com.welvevia.gui.table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell as a button: pressing it ends the edit, handing the cell's value back to the model's
 * setValueAt, which carries out the button's action.
 */
public class ButtonEditor extends AbstractCellEditor implements TableCellEditor {

    private final JButton button = new JButton();
    private Object value;

    public ButtonEditor() {
        button.addActionListener(e -> stopCellEditing());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column) {
        this.value = value;
        button.setText(value instanceof String ? (String) value : "");
        return button;
    }

    public Object getCellEditorValue() {
        return value;
    }
}
