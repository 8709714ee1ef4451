package com.welvevia.gui.table;

import java.awt.Color;
import java.awt.Font;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A model sitting over another WelveviaTableModel: passes every call straight through to it and
 * passes its change events on. Subclasses (sorters, filters) remap the rows.
 */
public class TableMap extends WelveviaTableModel implements TableModelListener {

    protected WelveviaTableModel model;

    public WelveviaTableModel getModel() {
        return model;
    }

    public void setModel(WelveviaTableModel model) {
        if (this.model != null) {
            this.model.removeTableModelListener(this);
        }
        this.model = model;
        model.addTableModelListener(this);
    }

    /**
     * The row of the model behind the given row of this one; the same row here.
     */
    public int getModelIndex(int viewIndex) {
        return viewIndex;
    }

    public Object getValueAt(int row, int col) {
        return model.getValueAt(row, col);
    }

    public void setValueAt(Object value, int row, int col) {
        model.setValueAt(value, row, col);
    }

    public int getRowCount() {
        return model == null ? 0 : model.getRowCount();
    }

    public int getColumnCount() {
        return model == null ? 0 : model.getColumnCount();
    }

    public String getColumnName(int col) {
        return model.getColumnName(col);
    }

    public Class getColumnClass(int col) {
        return model.getColumnClass(col);
    }

    public boolean isCellEditable(int row, int col) {
        return model.isCellEditable(row, col);
    }

    public Color getCellColour(int row, int col) {
        return model.getCellColour(row, col);
    }

    public Font getCellFont(int row, int col) {
        return model.getCellFont(row, col);
    }

    public boolean isRowAssignable(int row) {
        return model.isRowAssignable(row);
    }

    public double getRelativeColumnWidthGuide(int col) {
        return model.getRelativeColumnWidthGuide(col);
    }

    public Object getColumnWidthGuide(int col) {
        return model.getColumnWidthGuide(col);
    }

    public void tableChanged(TableModelEvent e) {
        fireTableChanged(e);
    }
}
