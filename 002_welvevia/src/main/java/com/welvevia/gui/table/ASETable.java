package com.welvevia.gui.table;

import javax.swing.event.TableModelEvent;

/**
 * Implemented by tables whose row heights follow their cell contents rather than one fixed height.
 */
public interface ASETable {
    /**
     * Update the row heights
     * @param event
     */
    public void updateRowSizes(TableModelEvent event);

    /**
     * Pack the table
     * @param startRow
     * @param endRow
     */
    public void packTable(int startRow, int endRow);
}
