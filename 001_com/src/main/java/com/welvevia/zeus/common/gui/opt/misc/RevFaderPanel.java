/*
 * Builds a bordered row containing a "Reverse Faders" label and an EnableDisableTogglePanel. The
 * toggle panel is tied to MiscOptModel.FADER_REVERSE, reads its state through
 * RevFaderToggleHelper, and is registered as a model listener. The toggle panel exists only after
 * createPanel runs.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.button.EnableDisableTogglePanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class RevFaderPanel extends WelveviaPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private EnableDisableTogglePanel enablePanel;
    private MiscOptModel model;


    public RevFaderPanel(MiscOptModel model) {
        this.model = model;
    }

    public void createPanel() {
        jbInit();
    }

    private void jbInit() {
        // The toggle is created and subscribed to the model together, so it receives model events
        // from the moment the layout is built.
        enablePanel = new EnableDisableTogglePanel(50, MiscOptModel.FADER_REVERSE, new RevFaderToggleHelper(model));
        model.addListener(enablePanel);
        setLayout(gridBagLayout1);

        setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());
        JLabel defaultLabel = new JLabel("<html><font face=\"Dialog\">Reverse Faders:</font></html>");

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
