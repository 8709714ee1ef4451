package com.welvevia.gui.table;

/**
 * Filter interface for data accepted by the table
 */
public interface DataFilter {
    /**
     * Returns true to keep a row. It is given the value in the filter column of that row.
     */
    public boolean accept(Object obj);
}
