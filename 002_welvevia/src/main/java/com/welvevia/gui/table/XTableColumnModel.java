package com.welvevia.gui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A column model whose columns can be hidden and shown again. The table sees only the visible
 * columns; allColumns keeps every column, hidden or not, in its order, so a column shown again
 * goes back to its place.
 */
public class XTableColumnModel extends DefaultTableColumnModel {

    private final List<TableColumn> allColumns = new ArrayList<TableColumn>();

    public void setColumnVisible(TableColumn column, boolean visible) {
        if (!visible) {
            super.removeColumn(column);
        } else if (column != null && !isColumnVisible(column)) {
            // The new place is after every visible column that comes before it in allColumns.
            int viewIndex = 0;
            for (TableColumn c : allColumns) {
                if (c == column) {
                    break;
                }
                if (isColumnVisible(c)) {
                    viewIndex++;
                }
            }
            super.addColumn(column);
            super.moveColumn(tableColumns.size() - 1, viewIndex);
        }
    }

    public boolean isColumnVisible(TableColumn column) {
        return tableColumns.contains(column);
    }

    /**
     * @return the column, hidden or not, showing the given model column, or null if none does
     */
    public TableColumn getColumnByModelIndex(int modelIndex) {
        for (TableColumn column : allColumns) {
            if (column.getModelIndex() == modelIndex) {
                return column;
            }
        }
        return null;
    }

    /**
     * The width for a column shown again: that of the last visible column, as a zoom may have
     * changed the widths since columnWidth was taken; columnWidth when no column is visible.
     */
    public int calcColumnWidth(int columnWidth) {
        return tableColumns.isEmpty() ? columnWidth : tableColumns.get(tableColumns.size() - 1).getPreferredWidth();
    }

    public void addColumn(TableColumn column) {
        allColumns.add(column);
        super.addColumn(column);
    }

    public void removeColumn(TableColumn column) {
        allColumns.remove(column);
        super.removeColumn(column);
    }

    public void moveColumn(int oldIndex, int newIndex) {
        if (oldIndex != newIndex) {
            TableColumn moved = tableColumns.get(oldIndex);
            allColumns.remove(moved);
            allColumns.add(allColumns.indexOf(tableColumns.get(newIndex)) + (newIndex > oldIndex ? 1 : 0), moved);
        }
        super.moveColumn(oldIndex, newIndex);
    }
}
