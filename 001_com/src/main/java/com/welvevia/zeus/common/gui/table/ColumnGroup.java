package com.welvevia.zeus.common.gui.table;

import java.util.Vector;

import javax.swing.table.TableColumn;

/**
 * A heading that a GroupableTableHeader draws over the columns it holds.
 */
public class ColumnGroup {

    /**
     * TableColumns in the order added. contains() matches by equals.
     */
    private Vector columns = new Vector();
    private Object headerValue;

    public ColumnGroup(String text) {
        headerValue = text;
    }

    public void add(TableColumn column) {
        columns.add(column);
    }

    /**
     * Removes the column at this position in the group.
     */
    public void remove(int index) {
        columns.remove(index);
    }

    /**
     * Keeps the vector given, so later changes to it change the group.
     */
    public void setColumns(Vector columns) {
        this.columns = columns;
    }

    public Object getHeaderValue() {
        return headerValue;
    }

    public boolean contains(TableColumn column) {
        // The header asks this for every column it paints. A column in two groups is drawn under
        // the one added first.
        return columns.contains(column);
    }
}
