/*
 * Builds a bordered row with a two-line label and a ShaftStateTogglePanel. The toggle panel gets
 * SHAFT_STATE_UPDATE, TRACK_SHAFT_PRESS_CUT, a TrackcutTogglePanelHelper and the model itself, and
 * is registered as a model listener. The toggle panel exists only after createPanel runs.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.button.ShaftStateTogglePanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class TrackcutOptionsPanel extends WelveviaPanel {
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private ShaftStateTogglePanel enablePanel;
    private MiscOptModel miscOptModel;

    public TrackcutOptionsPanel(MiscOptModel model) {
        miscOptModel=model;
    }

    public void createPanel() {
        jbInit();
    }

    private void jbInit() {
        // The model is passed both through the helper and directly, and the panel is then
        // subscribed to that same model's events.
        enablePanel = new ShaftStateTogglePanel(2, MiscOptModel.SHAFT_STATE_UPDATE, new TrackcutTogglePanelHelper(miscOptModel),MiscOptModel.TRACK_SHAFT_PRESS_CUT,  miscOptModel);
        miscOptModel.addListener(enablePanel);
        setLayout(gridBagLayout1);

        setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());
        JLabel defaultLabel = new JLabel("<html><font size=2 face=\"Dialog\">Track Control Push-Switch<br>Cuts Track Output</font></html>");

        // The label and the toggle share cell (0,1). The WEST and EAST anchors place them at
        // opposite ends of that cell.
        add(defaultLabel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        add(enablePanel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    }

    /**
     * Needs createPanel to have run first, because enablePanel is null until jbInit creates it.
     */
    public void updateValues() {
        enablePanel.updateValues();
    }
}
