package com.welvevia.zeus.common.gui.table;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Scroll pane showing the first columns of a model in a fixed table at its left and the other
 * columns in a table that scrolls beside it. Both tables share the model and the row selection.
 */
public class FrozenColumnsTable extends JScrollPane {

    /**
     * Both tables must already show every column of tableModel; frozenTable keeps the first
     * numFrozenCols of them and mainTable the rest.
     */
    public FrozenColumnsTable(GroupableHeaderTable frozenTable, GroupableHeaderTable mainTable,
                              TableModel tableModel, int numFrozenCols) {
        // The main table is the viewport view and scrolls both ways. The frozen table goes in the
        // row header, which follows only vertical scrolling.
        super(mainTable);
        TableColumnModel frozenColumns = frozenTable.getColumnModel();
        while (frozenColumns.getColumnCount() > numFrozenCols) {
            // Removing at index numFrozenCols each time drops every column after the frozen ones.
            frozenColumns.removeColumn(frozenColumns.getColumn(numFrozenCols));
        }
        TableColumnModel mainColumns = mainTable.getColumnModel();
        for (int col = 0; col < numFrozenCols; col++) {
            // Always index 0, because the indexes shift down after each removal.
            mainColumns.removeColumn(mainColumns.getColumn(0));
        }
        // A shared selection model keeps the same rows selected in both tables.
        frozenTable.setSelectionModel(mainTable.getSelectionModel());
        // Makes the row header wide enough for all frozen columns.
        frozenTable.setPreferredScrollableViewportSize(frozenTable.getPreferredSize());
        setRowHeaderView(frozenTable);
        // The frozen table's header fills the top-left corner, above the frozen columns.
        setCorner(JScrollPane.UPPER_LEFT_CORNER, frozenTable.getTableHeader());
    }
}
