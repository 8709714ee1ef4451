package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.table.WelveviaTableModel;

/**
 * Span-cell table that can keep the user's selection over a rebuild of its model: cache it first,
 * reset it after the model has fired its change.
 */
public class MultiRowTable extends MultiSpanCellTable {

    private int[] cachedRows = new int[0];
    private int[] cachedColumns = new int[0];

    public MultiRowTable(WelveviaTableModel tableModel, boolean useTooltip) {
        super(tableModel, useTooltip);
    }

    public void cacheUserSelection() {
        // These are view indexes as they are now. They are not adjusted for rows or columns that
        // the rebuild removes or inserts.
        cachedRows = getSelectedRows();
        cachedColumns = getSelectedColumns();
    }

    /**
     * Selects again the cached rows and columns that the table still has.
     */
    public void resetUserSelection() {
        for (int index = 0; index < cachedRows.length; index++) {
            // Cached indexes beyond the new count are dropped. Lower indexes select whatever now
            // sits at that position.
            if (cachedRows[index] < getRowCount()) {
                // Adds to the current selection rather than replacing it.
                getSelectionModel().addSelectionInterval(cachedRows[index], cachedRows[index]);
            }
        }
        for (int index = 0; index < cachedColumns.length; index++) {
            if (cachedColumns[index] < getColumnCount()) {
                getColumnModel().getSelectionModel().addSelectionInterval(cachedColumns[index], cachedColumns[index]);
            }
        }
    }
}
