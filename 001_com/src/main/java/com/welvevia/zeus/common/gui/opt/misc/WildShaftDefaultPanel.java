/*
 * Builds a bordered panel that pairs a fixed text label with a shaft-state toggle. The toggle is
 * bound to the wild-shaft press-defaults bit of the misc options model. The constructor only
 * stores the model. createPanel must run before updateValues, because updateValues forwards to the
 * toggle panel that createPanel creates; until then that field is null.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class WildShaftDefaultPanel extends WelveviaPanel {
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private WildShaftDefaultsValueTogglePanel enablePanel;
    private MiscOptModel miscOptModel;

    public WildShaftDefaultPanel(MiscOptModel model) {
        miscOptModel = model;
    }

    public void createPanel() {
        jbInit();
    }

    private void jbInit() {
        enablePanel = new WildShaftDefaultsValueTogglePanel(2,
                                                            MiscOptModel.SHAFT_STATE_UPDATE,
                                                            new WildShaftDefaultsToggleHelper(miscOptModel), MiscOptModel.WILD_SHAFT_PRESS_DEFAULTS, miscOptModel);

        // The toggle panel subscribes to the shared model, so model events reach it without going
        // through this panel.
        miscOptModel.addListener(enablePanel);
        this.setLayout(gridBagLayout1);
        setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());
        JLabel defaultLabel = new JLabel("<html><font face=\"Dialog\">Wild Control Push-Switch<br>sets default value</font></html>");
        // The label and the toggle both use grid cell (0, 1). The WEST and EAST anchors push them
        // to opposite edges of that one cell, so both constraint objects must keep the same
        // position and opposite anchors.
        add(defaultLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0,
                                                                                                                      0),
                                   0, 0));
        add(enablePanel,
            new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0),
                                   0, 0));
    }

    /**
     * Fails with a null toggle panel if createPanel has not yet been called.
     */
    public void updateValues() {
        enablePanel.updateValues();
    }
}
