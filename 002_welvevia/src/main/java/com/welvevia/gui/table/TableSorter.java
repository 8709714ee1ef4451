package com.welvevia.gui.table;

import java.awt.Color;
import java.awt.Font;

import javax.swing.event.TableModelEvent;

import com.welvevia.util.AlphanumComparator;

/**
 * Shows the rows of its model sorted on one column, ascending or descending. indexes maps each
 * view row to its model row. Subclasses change the ordering through compareRowsByColumn.
 */
public class TableSorter extends TableMap {

    private static final AlphanumComparator ALPHA_NUM_COMP = new AlphanumComparator();

    private int[] indexes = new int[0];
    private int sortColumn = -1;
    private boolean ascending = true;

    public TableSorter() {
    }

    public TableSorter(WelveviaTableModel model) {
        setModel(model);
    }

    public void setModel(WelveviaTableModel model) {
        super.setModel(model);
        reallocateIndexes();
    }

    /**
     * Compares two model rows on a column: nulls first, numbers by value, strings (and values of
     * unlike or non-comparable classes, by their text) alphanumerically, else by their natural order.
     * @return -1, 0 or 1
     */
    public int compareRowsByColumn(int row1, int row2, int column) {
        Object o1 = model.getValueAt(row1, column);
        Object o2 = model.getValueAt(row2, column);
        int result;
        if (o1 == null || o2 == null) {
            result = o1 == o2 ? 0 : (o1 == null ? -1 : 1);
        } else if (o1 instanceof Number && o2 instanceof Number) {
            result = Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        } else if (o1 instanceof Comparable && !(o1 instanceof String) && o1.getClass() == o2.getClass()) {
            result = ((Comparable) o1).compareTo(o2);
        } else {
            result = getResultOfCompStrings(o1.toString(), o2.toString());
        }
        return Integer.signum(result);
    }

    /**
     * Alphanumeric comparison: runs of digits compare by value, so "In2" comes before "In10".
     */
    protected int getResultOfCompStrings(String value1, String value2) {
        return ALPHA_NUM_COMP.compare(value1, value2);
    }

    private int compare(int row1, int row2) {
        int result = compareRowsByColumn(row1, row2, sortColumn);
        return ascending ? result : -result;
    }

    private void reallocateIndexes() {
        indexes = new int[model.getRowCount()];
        for (int row = 0; row < indexes.length; row++) {
            indexes[row] = row;
        }
    }

    private void sort() {
        if (indexes.length != model.getRowCount()) {
            logger.warn("Sorter not informed of a change in model.");
            reallocateIndexes();
        }
        shuttlesort(indexes.clone(), indexes, 0, indexes.length);
    }

    /**
     * A stable merge sort from one array into the other; rows that compare equal keep their order.
     */
    private void shuttlesort(int[] from, int[] to, int low, int high) {
        if (high - low < 2) {
            return;
        }
        int middle = (low + high) / 2;
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);
        int p = low;
        int q = middle;
        for (int i = low; i < high; i++) {
            if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                to[i] = from[p++];
            } else {
                to[i] = from[q++];
            }
        }
    }

    public void sortByColumn(int column) {
        sortByColumn(column, true);
    }

    public void sortByColumn(int column, boolean ascending) {
        this.sortColumn = column;
        this.ascending = ascending;
        sort();
        fireTableChanged(new TableModelEvent(this));
    }

    public int getModelIndex(int viewIndex) {
        return indexes[viewIndex];
    }

    /**
     * @return the view row showing the model row, or -1 if none does
     */
    public int getViewIndex(int modelIndex) {
        for (int row = 0; row < indexes.length; row++) {
            if (indexes[row] == modelIndex) {
                return row;
            }
        }
        return -1;
    }

    public int getRowCount() {
        return indexes.length;
    }

    public Object getValueAt(int row, int col) {
        return model.getValueAt(indexes[row], col);
    }

    public void setValueAt(Object value, int row, int col) {
        model.setValueAt(value, indexes[row], col);
    }

    public boolean isCellEditable(int row, int col) {
        return model.isCellEditable(indexes[row], col);
    }

    public Color getCellColour(int row, int col) {
        return model.getCellColour(indexes[row], col);
    }

    public Font getCellFont(int row, int col) {
        return model.getCellFont(indexes[row], col);
    }

    public boolean isRowAssignable(int row) {
        return model.isRowAssignable(indexes[row]);
    }

    /**
     * Rebuilds and re-sorts the rows on any change of the model. Updates of rows are passed on as
     * an update of every row (the rows may have moved); other changes as a change of all data.
     */
    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        if (sortColumn >= 0 && sortColumn < model.getColumnCount()) {
            sort();
        }
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableChanged(e);
        } else if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE) {
            fireTableRowsUpdated(0, indexes.length - 1);
        } else {
            fireTableDataChanged();
        }
    }
}
