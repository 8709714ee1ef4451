/*
 * Connects the patch panel's make, remove, start-move, finish-move and cancel-move buttons to the
 * matching actions on an InsertsView, and keeps the panel's mode in step. The view's patch panel
 * must already exist when the controller is built, because the listeners are attached to it in the
 * constructor. The panel enters MOVE_MODE only when the view reports that a move started, and
 * finishing or cancelling always puts it back into PATCH_MODE.
 */
package com.welvevia.zeus.common.gui.io.inserts;

import com.welvevia.zeus.common.gui.oas.PatchPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InsertsController {
    private InsertsView insertsView;

    public InsertsController(InsertsView iv) {
        insertsView = iv;
        addListeners();
    }

    private void addListeners() {
        // Patch panel
        PatchPanel pp = insertsView.getPatchPanel();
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
    }

    private void makePatch() {
        insertsView.makePatch();
    }

    private void removePatch() {
        insertsView.removePatch();
    }

    private void startMove() {
        // The mode changes only when the view accepts the move, so a failed start leaves the panel
        // in patch mode.
        if (insertsView.startMove()) {
            insertsView.getPatchPanel().setMode(PatchPanel.MOVE_MODE);
        }
    }

    private void finishMove() {
        insertsView.finishMove();
        insertsView.getPatchPanel().setMode(PatchPanel.PATCH_MODE);
    }

    private void cancelMove() {
        insertsView.cancelMove();
        insertsView.getPatchPanel().setMode(PatchPanel.PATCH_MODE);
    }

}
