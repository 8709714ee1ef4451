/*
 * Puts a label and an enable/disable toggle for the input gain 1/2 link edit option in one etched
 * row. The panel creates and owns its LinkInputGainModel. createPanel builds the toggle, which
 * reads the model through LinkInputGainsToggleHelper and is added as the model's listener for
 * LINK_INPUT_EDIT_UPDATE. activate and deactivate switch the model's active flag.
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.button.EnableDisableTogglePanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.state.LinkInputGainModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class LinkInputEditOptionPanel extends WelveviaPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.state.Res");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel linkInpOptionPane = new JPanel();
    private JLabel lblLinkInput = new JLabel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private EnableDisableTogglePanel linkBtns;
    private Border border1;
    private LinkInputGainModel model = new LinkInputGainModel();

    public void createPanel() {
        jbInit();
    }

    @Override
    public void activate() {
        super.activate();
        model.setActive(true);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        model.setActive(false);
    }

    private void jbInit() {
        linkBtns = new EnableDisableTogglePanel(
                78,
                LinkInputGainModel.LINK_INPUT_EDIT_UPDATE,
                new LinkInputGainsToggleHelper(model));
        // The toggle panel is itself the model listener, so it refreshes on model events without
        // going through this class.
        model.addListener(linkBtns);
        border1 = WelveviaBorderFactory.getEtchedBorder();
        this.setLayout(gridBagLayout1);
        lblLinkInput.setText(res.getString("LINK_INPUT"));
        linkInpOptionPane.setLayout(borderLayout1);
        setBorder(border1);
        // One grid cell that fills horizontally. Inside it the label sits on the west side and the
        // toggle on the east.
        this.add(linkInpOptionPane,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 1, 5), 0, 0));

        linkInpOptionPane.add(lblLinkInput, BorderLayout.WEST);
        linkInpOptionPane.add(linkBtns, BorderLayout.EAST);
    }

    /**
     * linkBtns is created only in createPanel, so this must not run before createPanel.
     */
    public void updateValues() {
        linkBtns.updateValues();
    }

}
