/*
 * Keeps one shared insert table model in step with the console's main line monitor model and
 * ownership model, and hands the same model to the sends and returns views, each built on first
 * request. The constructor binds the table model to the monitor model and registers one listener
 * on both models. Connect and disconnect events rebuild the rows while keeping each table's user
 * selection. Monitor and isolate updates pass their event closure to the table model. Ownership
 * changes repaint rows only while a view is active, and width changes update the model and clear
 * both views' selections.
 */
package com.welvevia.zeus.common.gui.io.mainmon;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.MainMonInsertData;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.MainLineMonModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

/**
 * Main Monitor Inserts screen.
 * Creates the sends and returns views, which share one table model.
 */
public class MainMonitorInserts {
    /**
     * Shared by both views, so a change made here shows in sends and returns alike.
     */
    private MainMonInsertTableModel tableModel = new MainMonInsertTableModel();
    private MainMonInsertSendsView sendsView;
    private MainMonInsertReturnsView returnsView;

    /**
     * Handles events from both the monitor model and the ownership model, telling them apart by
     * event type.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == MainLineMonModel.BUSS_CONNECT) {
                updateConnections();
            } else if (event == MainLineMonModel.BUSS_DISCONNECT) {
                updateConnections();
            } else if (event == MainLineMonModel.MAINMON_UPDATED ||
                    event == MainLineMonModel.ISOLATE_UPDATED) {
                // The closure is cast to MainMonInsertData, so these two events must carry that
                // type.
                updateMain((MainMonInsertData) closure);
            } else if (event == OwnershipModel.OWNERSHIP) {
                refreshTable();
            } else if (event == MainLineMonModel.BUSSES_WIDTH_UPDATED) {
                if (tableModel != null) {
                    tableModel.updateBussesWidth();
                    if (sendsView != null) {
                        sendsView.clearSelection();
                    }
                    if (returnsView != null) {
                        returnsView.clearSelection();
                    }
                }
            }
        }
    };

    /**
     * The table model is bound to the monitor model before the listener is added, so no event can
     * reach an unbound model.
     */
    public MainMonitorInserts() {
        MainLineMonModel model = ConsoleState.getConsoleState().getMainLineMonModel();
        tableModel.setModel(model);
        model.addListener(modelListener);
        ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);
    }

    /**
     * Built on first call; until then sendsView is null, and the listener and helpers skip it.
     */
    public MainMonInsertSendsView getSendsView() {
        if (sendsView == null) {
            sendsView = new MainMonInsertSendsView(tableModel);
        }
        return sendsView;
    }

    public MainMonInsertReturnsView getReturnsView() {
        if (returnsView == null) {
            returnsView = new MainMonInsertReturnsView(tableModel);
        }
        return returnsView;
    }

    /**
     * Repaints every row, but only when at least one view is active; otherwise the ownership event
     * is dropped.
     */
    private void refreshTable() {
        if ((returnsView != null && returnsView.isActive()) || (sendsView != null && sendsView.isActive())) {
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
        }
    }

    /**
     * Selections are cached before initTableModel rebuilds the rows and restored afterwards, so a
     * connect or disconnect does not lose what the user had selected.
     */
    private void updateConnections() {
        if (sendsView != null && sendsView.getTable() != null) {
            sendsView.getTable().cacheUserSelection();
        }
        if (returnsView != null && returnsView.getTable() != null) {
            returnsView.getTable().cacheUserSelection();
        }
        tableModel.initTableModel();
        if (sendsView != null && sendsView.getTable() != null) {
            sendsView.getTable().resetUserSelection();
        }
        if (returnsView != null && returnsView.getTable() != null) {
            returnsView.getTable().resetUserSelection();
        }
    }

    private void updateMain(MainMonInsertData closure) {
        tableModel.update(closure);
    }
}
