/*
 * Adapts the inherited layer action panel: it relabels two inherited buttons, places them and the
 * layer label on the panel's grid, and makes a press of the toggle button send a fixed selection.
 */
package com.welvevia.zeus.zeta.gui.opt.misc;

import com.welvevia.zeus.common.gui.opt.misc.AllALayerAllBLayerActionPanel;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseEvent;

public class ZetaAllAAllBActionPanel extends AllALayerAllBLayerActionPanel {
    /**
     * Passed as the second argument of every toggle-button selection sent by this panel.
     */
    private final static int LONG_MOMENTARY = 2;

    public ZetaAllAAllBActionPanel(MiscOptModel model) {
        super(model);
    }

    @Override
    protected void layoutChoices() {
        bothChangeBtn.setText("Change Layer");
        toggleLatchButton.setText("Momentary View");
        add(changesLayerLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
        add(bothChangeBtn, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
        add(toggleLatchButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
    }

    @Override
    protected void toggButton_mousePressed(MouseEvent e) {
        // Every press sends the same pair, 1 and LONG_MOMENTARY, whatever the button's current
        // state.
        sendAllAAllBSelection(1, LONG_MOMENTARY);
    }
}
