/*
 * Puts a Ross Video Synergy control label and an enable/disable toggle in one etched row. The
 * panel creates and owns its RossVideoModel. createPanel builds the toggle, which reads the model
 * through RossVideoEditToggleHelper and is added as the model's listener for ROSS_VIDEO_UPDATE.
 * activate and deactivate switch the model's active flag.
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.button.EnableDisableTogglePanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.state.RossVideoModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class RossVideoEditOptionPanel extends WelveviaPanel {

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel rossOptionPane = new JPanel();
    private JLabel rossLbl = new JLabel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private EnableDisableTogglePanel rossBtns;
    private Border border1;
    private RossVideoModel model = new RossVideoModel();


    public void createPanel() {
        jbInit();
    }

    /**
     * @see com.welvevia.gui.WelveviaPanel#activate()
     */
    public void activate() {
        super.activate();
        model.setActive(true);
    }

    /**
     * @see com.welvevia.gui.WelveviaPanel#deactivate()
     */
    public void deactivate() {
        super.deactivate();
        model.setActive(false);
    }


    private void jbInit() {
        rossBtns = new EnableDisableTogglePanel(
                37,
                RossVideoModel.ROSS_VIDEO_UPDATE,
                new RossVideoEditToggleHelper(model));
        // The toggle panel is itself the model listener, so it refreshes on model events without
        // this class.
        model.addListener(rossBtns);

        border1 = WelveviaBorderFactory.getEtchedBorder();
        this.setBorder(border1);
        this.setLayout(gridBagLayout1);
        rossLbl.setText("<html><font face=\"Dialog\"><center>Ross Video<p>Synergy control</center></html>");

        // Label and toggle sit in two cells of the same row with equal weights and no fill. The
        // label is anchored west and the toggle east, with a 25-pixel gap before the toggle.
        this.add(rossLbl,
                new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5
                        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.add(rossBtns,
                new GridBagConstraints(1, 1, 1, 1, 0.5, 0.5
                        , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
    }

    /**
     * rossBtns is created only in createPanel, so this must not run before createPanel.
     */
    public void updateValues() {
        rossBtns.updateValues();
    }
}
