/*
 * Turns lock requests into LayerLockingTableModel.sendLock calls. It handles either every row
 * marked in the lock column of a selection grid, or the single cell currently selected in the
 * table.
 */
package com.welvevia.zeus.common.gui.people.LayerLocking;

import com.welvevia.zeus.common.gui.table.CellSelectionHelper;

import javax.swing.JTable;

public class LockingCellSelection implements CellSelectionHelper {
    public void makeSelection(int status, int[][] selectedCells, JTable table, boolean multiSelect) {
        int[] columns = new int[1];
        LayerLockingTableModel tableModel = (LayerLockingTableModel)table.getModel();
        // selectedCells is indexed [row][column] and must cover every table row. A value of 1 at
        // LOCKING_COL marks a row; for example, selectedCells[3][4] == 1 sends status for row 3.
        for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
             int[] cols = selectedCells[rowIndex];
            if (cols[LayerLockingTableModel.LOCKING_COL] == 1) {
                tableModel.sendLock(rowIndex, status);
            }
        }
    }

    public void toggleSelection(JTable table){
        // Acts only when the first selected column is the lock column, and sends status 2 for the
        // first selected row.
        if (table.getSelectedColumn() == LayerLockingTableModel.LOCKING_COL) {
            int row = table.getSelectedRow();
            LayerLockingTableModel tableModel = (LayerLockingTableModel)table.getModel();
            tableModel.sendLock(row, 2);
        }
    }
}
