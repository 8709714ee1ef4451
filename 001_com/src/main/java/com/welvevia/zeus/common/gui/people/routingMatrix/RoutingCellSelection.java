package com.welvevia.zeus.common.gui.people.routingMatrix;

import com.welvevia.zeus.common.gui.table.CellSelectionHelper;

import javax.swing.JTable;

/**
 * Turns cell selections in the routing matrix into bulk route requests, one per row.
 */
public class RoutingCellSelection implements CellSelectionHelper {
    /**
     * Multi-Selection
     *
     * @param status        is to turn on or off
     * @param selectedCells to be affected
     * @param multiSelect   is to add to any existing selection.
     */
    public void makeSelection(int status, int[][] selectedCells, JTable table, boolean multiSelect) {
        // Only act when multi-selecting
        if (multiSelect) {
            // Get the table model
            RoutingMatrixTableModel tableModel = (RoutingMatrixTableModel) table.getModel();

            // Loop round all rows
            int rowIndex = 0;
            int columnIndex = 0;
            // Scratch buffer reused for every row. Only the first selectedCounter entries belong
            // to the current row.
            int[] columns = new int[tableModel.getColumnCount()];
            int[] cols = null;
            boolean send = false;
            int selectedCounter = 0;

            for (rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
                // selectedCells is indexed [row][column]. A value of 1 marks a selected cell, and
                // it must have at least as many rows as the table.
                cols = selectedCells[rowIndex];
                selectedCounter = 0;
                send = false;
                for (columnIndex = 0; columnIndex < cols.length; columnIndex++) {
                    if (cols[columnIndex] == 1) {
                        columns[selectedCounter] = columnIndex;
                        selectedCounter++;
                        send = true;
                    }
                }
                if (send) {
                    // Copies just the selected entries so the model gets an array of the exact
                    // length.
                    int[] selectedCols = new int[selectedCounter];
                    for (int index = 0; index < selectedCols.length; index++) {
                        selectedCols[index] = columns[index];
                    }
                    // Send the list of columns to multi-route
                    tableModel.sendBulkRoute(rowIndex, selectedCols, status);
                }

            }
        }

    }


    /**
     * Called when the mouse is clicked whilst in toggle selection mode.  If the selection is only 1 cell in that cell
     * is toggled.  This method is not for mass selection.
     *
     * @param table in question
     */
    public void toggleSelection(JTable table) {
        // Toggling works on one cell only. With no row selected, or with several columns selected,
        // it does nothing.
        int row = table.getSelectedRow();
        int[] columns = table.getSelectedColumns();
        RoutingMatrixTableModel tableModel = (RoutingMatrixTableModel) table.getModel();

        // Only one column is currently allowed.
        if (row >= 0 && columns.length == 1) {
            // Selected columns are view indices. The model needs model indices because columns can
            // be hidden or moved.
            int[] convertCol = convertColumns(columns, table);
            // Sends status 2 for the single cell, through the same bulk route call used for
            // multi-selection.
            tableModel.sendBulkRoute(row, convertCol, 2);
        }
    }

    private int[] convertColumns(int[] columns, JTable table) {
        int[] convertedColumns = new int[columns.length];
        for (int index = 0; index < columns.length; index++) {
            convertedColumns[index] = table.convertColumnIndexToModel(columns[index]);
        }

        return convertedColumns;
    }
}
