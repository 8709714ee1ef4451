/*
 * Builds the insert sends and returns views together and keeps both tables in step with
 * inserts-model and ownership events, using one listener registered for this object's lifetime.
 * Connect and disconnect events rebuild both table models, insert updates repaint the affected
 * rows, and ownership changes repaint every row. Each handler skips any view whose current model
 * is still null.
 */
package com.welvevia.zeus.common.gui.io.assins;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.AssInsert;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.InsertsModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

public class AssignableInsertViews {

    private AssignableInsertSendsView sendsView;

    private AssignableInsertReturnsView returnsView;

    /**
     * The closure is cast to AssInsert for the three inserts-model events, so those events must
     * carry one; ownership events ignore it.
     */
    private EventListener modelListener = new EventListener() {

        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == InsertsModel.BUSS_CONNECT) {
                updateRow((AssInsert) closure);
            } else if (event == InsertsModel.BUSS_DISCONNECT) {
                updateRow((AssInsert) closure);
            } else if (event == InsertsModel.INSERT_UPDATED) {
                updateInsertReturn((AssInsert) closure);
            } else if (event == OwnershipModel.OWNERSHIP) {
                refreshRows();
            }
        }
    };

    public AssignableInsertViews() {
        sendsView = new AssignableInsertSendsView();
        returnsView = new AssignableInsertReturnsView();

        ConsoleState.getConsoleState().getInsertsModel().addListener(modelListener);
        ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);
    }

    public AssignableInsertSendsView getSendsView() {
        return sendsView;
    }

    public AssignableInsertReturnsView getReturnsView() {
        return returnsView;
    }


    /**
     * Repaints the insert's row plus one neighbour on each side in both tables: row 5 gives rows 4
     * to 6, and row 0 gives rows 0 to 1. A negative row skips that table.
     */
    private void updateInsertReturn(AssInsert assInsert) {
        InsertsTableModel sendTableModel = (InsertsTableModel) sendsView.getCurrentModel();
        if (sendTableModel != null) {
            int row = sendTableModel.getRowsForId(assInsert.getInsert().getPortKey());
            if (row > -1) {
                int min = row;
                int max = row;
                if (min > 0) {
                    min--;
                }
                if (max < sendTableModel.getRowCount()) {
                    max++;
                }
                sendTableModel.fireTableRowsUpdated(min, max);
            }
        }

        InsertsTableModel returnTableModel = (InsertsTableModel) returnsView.getCurrentModel();
        if (returnTableModel != null) {
            int row = returnTableModel.getRowsForId(assInsert.getInsert().getPortKey());
            if (row > -1) {
                int min = row;
                int max = row;
                if (min > 0) {
                    min--;
                }
                if (max < returnTableModel.getRowCount()) {
                    max++;
                }
                returnTableModel.fireTableRowsUpdated(min, max);
            }
        }
    }

    /**
     * cacheUserSelection runs before each model is rebuilt, and resetUserSelection runs only after
     * the data-changed event in refreshTable, so the two steps must keep that order around the
     * rebuild.
     */
    private void updateRow(AssInsert assInsert) {
        InsertsTableModel sendTableModel = (InsertsTableModel) sendsView.getCurrentModel();
        if (sendTableModel != null) {
            sendsView.getTable().cacheUserSelection();
            sendTableModel.refreshTableModel();
        }

        InsertsTableModel returnTableModel = (InsertsTableModel) returnsView.getCurrentModel();
        if (returnTableModel != null) {
            returnsView.getTable().cacheUserSelection();
            returnTableModel.refreshTableModel();
        }
        refreshTable();
    }

    /**
     * Repaint only: fires row events for all rows of each table without rebuilding either model.
     */
    private void refreshRows() {
        InsertsTableModel sendTableModel = (InsertsTableModel) sendsView.getCurrentModel();
        if (sendTableModel != null) {
            sendTableModel.fireTableRowsUpdated(0, sendTableModel.getRowCount());
        }

        InsertsTableModel returnTableModel = (InsertsTableModel) returnsView.getCurrentModel();
        if (returnTableModel != null) {
            returnTableModel.fireTableRowsUpdated(0, returnTableModel.getRowCount());
        }
    }

    private void refreshTable() {

        InsertsTableModel sendTableModel = (InsertsTableModel) sendsView.getCurrentModel();
        if (sendTableModel != null) {
            sendTableModel.fireTableDataChanged();
            sendsView.getTable().resetUserSelection();
        }

        InsertsTableModel returnTableModel = (InsertsTableModel) returnsView.getCurrentModel();
        if (returnTableModel != null) {
            returnTableModel.fireTableDataChanged();
            returnsView.getTable().resetUserSelection();
        }
    }
}
