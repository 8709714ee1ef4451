/*
 * Shows a VCA edit mode label with Enabled and Disabled push buttons, backed by a VCAGroupModel
 * that the panel creates itself. Pressing a button sends 1 or 0 through the model and changes no
 * highlight directly. Highlights change only in updateValues, which runs when the model raises
 * VCA_GROUP_EDIT_UPDATE and reads the current option back from the model. The listener is
 * registered in the constructor, while components are laid out only when createPanel runs jbInit.
 * activate and deactivate pass the panel's active state on to the model.
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.state.VCAGroupModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel controls the VCA group edit mode.
 */
public class VCAGroupEditOptionPanel extends WelveviaPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.state.Res");

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel vcaOptionPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel vcaLabel = new JLabel();
    private JPanel vcaButtonPanel = new JPanel();
    private GridLayout gridLayout1 = new GridLayout(1, 2, 5, 0);
    private PushButton vcaEditOn = new PushButton();
    private PushButton vcaEditOff = new PushButton();

    /**
     * Each panel instance owns its own model.
     */
    private VCAGroupModel model = new VCAGroupModel();

    /**
     * Every event type other than VCA_GROUP_EDIT_UPDATE is ignored.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(VCAGroupModel.VCA_GROUP_EDIT_UPDATE)) {
                updateValues();
            }
        }
    };


    /**
     * Default constructor
     */
    public VCAGroupEditOptionPanel() {
        // The buttons are field-initialised, so an update arriving before createPanel can already
        // set their selection safely.
        model.addListener(modelListener);
    }

    public void createPanel() {
        jbInit();
    }

    private void jbInit() {
        this.setBorder(WelveviaBorderFactory.getEtchedBorder());
        this.setLayout(gridBagLayout1);
        vcaOptionPanel.setLayout(borderLayout1);
        vcaLabel.setText(res.getString("VCAEditMode"));
        vcaButtonPanel.setLayout(gridLayout1);
        // Both buttons get the same sizes: 70 by 40 preferred and 30 by 39 minimum.
        vcaEditOn.setPreferredSize(new Dimension(70, 40));
        vcaEditOn.setMinimumSize(new Dimension(30, 39));
        vcaEditOn.setText(res.getString("ENABLED")  );

        vcaEditOff.setText(res.getString("DISABLED"));
        vcaEditOff.setMinimumSize(new Dimension(30, 39));
        vcaEditOff.setPreferredSize(new Dimension(70, 40));
        vcaEditOff.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                vcaEditOff_actionPerformed(e);
            }
        });
        this.add(vcaOptionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 1, 5), 0, 0));
        vcaOptionPanel.add(vcaLabel, BorderLayout.WEST);
        vcaOptionPanel.add(vcaButtonPanel, BorderLayout.EAST);
        vcaButtonPanel.add(vcaEditOn, null);
        vcaButtonPanel.add(vcaEditOff, null);
        // This listener is attached after layout, unlike the Off button's, but both only forward
        // the event.
        vcaEditOn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                vcaEditOn_actionPerformed(e);
            }
        });
    }

    public void activate() {
        // The superclass runs first, then the model is marked active.
        super.activate();
        model.setActive(true);
    }

    public void deactivate() {
        super.deactivate();
        model.setActive(false);
    }

    private void vcaEditOff_actionPerformed(ActionEvent e) {
        // 0 means edit mode off; vcaEditOn_actionPerformed sends 1 for on.
        model.sendVCAGroupEditOption(0);
    }

    private void vcaEditOn_actionPerformed(ActionEvent e) {
        model.sendVCAGroupEditOption(1);
    }

    public void updateValues() {
        // The value comes from the model, so the display follows what the model holds, not which
        // button was pressed.
        boolean enable = model.getVCAGroupEditOption();
        vcaEditOn.setSelected(enable);
        vcaEditOff.setSelected(!enable);
    }

}
