/*
 * Connects the Outputs screen's buttons to actions on the view and the grab port owners model. The
 * constructor registers listeners on three panels the view supplies: patching and moving on the
 * patch panel, isolate and lock on the tools panel, and adding and removing ports on the owner
 * button panel. Each handler works on whatever destination view is current when its button fires.
 * Move handlers also switch the patch panel's mode.
 */
package com.welvevia.zeus.common.gui.io.outputs;

import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.gui.io.IOToolsPanel;
import com.welvevia.zeus.common.gui.io.MonoBussesTableModel;
import com.welvevia.zeus.common.gui.io.OwnerBtnPanel;
import com.welvevia.zeus.common.gui.io.assins.AssignableInsertSendsView;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.GrabPortOwnersModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Controller for Outputs screen.
 */
class OutputsController {

    private OutputsView outputsView;
    private GrabPortOwnersModel grabOwnersModel;

    /**
     * Listeners are registered at once, so the view must already be able to return its patch,
     * tools and owner button panels.
     */
    public OutputsController(OutputsView ov, GrabPortOwnersModel grabOwnersModel) {
        outputsView = ov;
        this.grabOwnersModel = grabOwnersModel;
        addListeners();
    }

    private void addListeners() {
        PatchPanel pp = outputsView.getPatchPanel();
        pp.addMakePatchListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                makePatch();
            }
        });
        pp.addRemovePatchListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removePatch();
            }
        });
        pp.addStartMoveListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startMove();
            }
        });
        pp.addFinishMoveListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finishMove();
            }
        });
        pp.addCancelMoveListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelMove();
            }
        });

        IOToolsPanel ioToolsPanel = outputsView.getIOToolsPanel();
        ioToolsPanel.addIsolateListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                isolate();
            }
        });
        ioToolsPanel.addLockListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lock();
            }
        });

        OwnerBtnPanel ownerBtnPanel = outputsView.getOwnerBtnPanel();
        ownerBtnPanel.addAddPortBtnListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addPorts();
            }
        });
        ownerBtnPanel.addRemoveBtnListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removePorts();
            }
        });
    }

    /**
     * The current destination view is cast to Patchable, so it must implement that interface.
     * Assignable insert sends views patch from the table's selected column to the selected
     * sources; any other view patches its selected buss outputs through the outputs view.
     */
    private void makePatch() {
        Patchable patchScreen = (Patchable) outputsView.getCurrentDestinationView();
        if (patchScreen instanceof AssignableInsertSendsView) {
            JWelveviaTable table = outputsView.getTable();
            int column = table.getSelectedColumn();
            IOListViewModel model = (IOListViewModel) table.getModelFromSorter();
            if (model instanceof MonoBussesTableModel) {
                // mono busses always patch from column 3
                column = 3;
            }
            ((AssignableInsertSendsView) patchScreen)
                    .makePatch(table, column, outputsView.getSelectedSources());
        } else {
            outputsView.makePatch(patchScreen.getSelectedBussOutputs());
        }

    }

    private void removePatch() {
        outputsView.removePatch();
    }

    /**
     * The panel enters move mode only when the view reports that a move started; otherwise it
     * stays in its current mode.
     */
    private void startMove() {
        if (outputsView.startMove()) {
            outputsView.getPatchPanel().setMode(PatchPanel.MOVE_MODE);
        }
    }

    /**
     * The panel returns to patch mode whatever the view's finishMove does.
     */
    private void finishMove() {
        outputsView.finishMove();
        outputsView.getPatchPanel().setMode(PatchPanel.PATCH_MODE);
    }

    /**
     * As with finishing, the panel always goes back to patch mode after the view cancels.
     */
    private void cancelMove() {
        outputsView.cancelMove();
        outputsView.getPatchPanel().setMode(PatchPanel.PATCH_MODE);
    }

    /**
     * If the console is not in user mode then call lock on the view.
     */
    private void lock() {
        if (!ConsoleState.getConsoleState().getTechModeModel().isUserMode()) {
            outputsView.lock();
        }
    }

    private void isolate() {
        outputsView.isolate();
    }

    /**
     * Only views that implement GrabOutputs take part, and an empty selection does nothing. The
     * owners model is changed first, so the table status and IO list refresh read the new owners.
     */
    private void addPorts() {
        Object currentView = outputsView.getCurrentDestinationView();
        if (currentView instanceof GrabOutputs) {
            List sources = ((GrabOutputs) currentView).getSelectedOutputPorts();
            if (sources.size() > 0) {
                grabOwnersModel.add(sources);
                ((GrabOutputs) currentView).updateTableStatus();
                outputsView.updateIOListView();
            }
        }
    }

    /**
     * Mirrors addPorts, but removes the selected ports from the owners model.
     */
    private void removePorts() {
        Object currentView = outputsView.getCurrentDestinationView();
        if (currentView instanceof GrabOutputs) {
            List sources = ((GrabOutputs) currentView).getSelectedOutputPorts();
            if (sources.size() > 0) {
                grabOwnersModel.remove(sources);
                ((GrabOutputs) currentView).updateTableStatus();
                outputsView.updateIOListView();
            }
        }
    }
}
