/*
 * Shows two mutually exclusive check boxes for choosing the M/S level, and writes each user choice
 * straight into the meter model as its default M/S type. The boxes show whatever setMSType is
 * given, so callers use it to mirror the model's current default. A click on a box calls
 * setDefaultMSType with the matching MSTypes value.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.zeus.common.model.opt.meter.MSTypes;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MSPanel extends JPanel {

    private MeterModel meterModel;
    private JCheckBox threeCB = new JCheckBox();
    private JCheckBox sixCB = new JCheckBox();
    private JLabel infoLabel = new JLabel();
    private ButtonGroup msTypeGroup = new ButtonGroup();
    private GridLayout gridLayout1 = new GridLayout();

    public MSPanel() {
        jbInit();
    }

    public MSPanel(MeterModel meterModel) {
        this.meterModel = meterModel;
        jbInit();
    }

    private void jbInit() {
        // Only the constructor that takes a model preselects a box. The no-argument constructor
        // leaves both boxes unselected.
        if (meterModel != null) {
            setMSType(MSTypes.getDefault());
        }
        sixCB.setText(MSTypes.SIX_DB.getDesc());
        threeCB.setText(MSTypes.THREE_DB.getDesc());

        // Action listeners fire on user clicks but not on setSelected calls, so setMSType can
        // reflect the model without writing the value back into it.
        threeCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                threeCB_actionPerformed(e);
            }
        });
        sixCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sixCB_actionPerformed(e);
            }
        });
        infoLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        infoLabel.setText("M/S Level to use");
        setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(5);
        gridLayout1.setRows(3);
        gridLayout1.setVgap(5);
        add(infoLabel, null);
        add(threeCB, null);
        add(sixCB, null);
        // Putting both boxes in one ButtonGroup makes them behave like radio buttons: selecting
        // one deselects the other.
        msTypeGroup.add(threeCB);
        msTypeGroup.add(sixCB);
        threeCB.setFocusPainted(false);
        sixCB.setFocusPainted(false);
    }

    private void sixCB_actionPerformed(ActionEvent e) {
        meterModel.setDefaultMSType(MSTypes.SIX_DB);
    }

    private void threeCB_actionPerformed(ActionEvent e) {
        meterModel.setDefaultMSType(MSTypes.THREE_DB);
    }

    /**
     * The group deselects the other box when the matching box is set. Because of that, the order
     * of these two calls does not matter for THREE_DB or SIX_DB.
     */
    void setMSType(MSTypes msType) {
        threeCB.setSelected(msType == MSTypes.THREE_DB);
        sixCB.setSelected(msType == MSTypes.SIX_DB);
    }
}
