/*
 * Shows a single meter of a fixed display type under a bold "Meter Type:" caption, and serves
 * MeterPanelInterface for that one meter. Every model lookup goes to row 0, column 0 of the
 * current panel number. changePanel switches that number and refreshes the meter text. Selection
 * is fixed: isMeterSelected always answers true, and setSelectedMeter does nothing. Layout and
 * style changes are both reported as not allowed, and showChoiceDialog hands off to the enclosing
 * LayoutPanel.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.zeus.common.model.opt.meter.DisplayBlockRow;
import com.welvevia.zeus.common.model.opt.meter.MeterBlockSettings;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;
import com.welvevia.zeus.common.model.opt.meter.RowDefn;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SingleMeterPanel extends JPanel implements MeterPanelInterface {
    private MeterPanel meterPanel;
    /**
     * Starts at 0, so lookups use panel 0 until changePanel is called.
     */
    private int currentPanelNumber = 0;
    private MeterModel meterModel;
    private MeterDisplayType meterType;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel meterTypeDescLabel = new JLabel();
    private JLabel meterTypeLabel = new JLabel();
    private JPanel labelPanel = new JPanel();

    public SingleMeterPanel(MeterModel meterModel, MeterDisplayType meterType) {
        this.meterModel = meterModel;
        this.meterType = meterType;
        jbInit();
    }

    private void jbInit() {
        // The MeterPanel gets this panel as its parent, so it can call back through
        // MeterPanelInterface. Its image comes from the fixed display type.
        meterPanel = new MeterPanel(this, meterType.getImageName());
        this.setLayout(gridBagLayout1);
        meterTypeDescLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        meterTypeDescLabel.setText("Meter Type:");
        meterTypeLabel.setFont(new Font("Dialog", Font.BOLD, 12));

        // The label panel takes grid row 0. The meter takes row 1 with weights 1.0 and BOTH fill,
        // so it gets all the extra space.
        this.add(meterPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(labelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        meterTypeLabel.setText(meterType.toString());
        labelPanel.add(meterTypeDescLabel, null);
        labelPanel.add(meterTypeLabel, null);
    }

    /**
     * Left empty because the single meter always counts as selected.
     */
    public void setSelectedMeter(MeterPanel newSelectedMeter) {

    }

    public boolean isMeterSelected() {
        return true;
    }

    /**
     * Always reads row 0 of the current panel, since this view has no other rows.
     */
    public RowDefn getCurrentRowDefn() {
        DisplayBlockRow row = meterModel.getRow(currentPanelNumber, 0);
        return row.getRowDefn();
    }

    public MeterBlockSettings getSelectedMeter() {
        DisplayBlockRow row = meterModel.getRow(currentPanelNumber, 0);
        return row.getMeterBlock(0);
    }

    public int getSelectedColIndex() {
        return 0;
    }

    public int getSelectedRowIndex() {
        return 0;
    }

    public void updateMeter(MeterBlockSettings meterBlock) {
        meterPanel.updateDesc(meterBlock);
    }

    /**
     * Rereads the block from the model, so edits made through getSelectedMeter become visible.
     */
    public void redrawMeters() {
        MeterBlockSettings meterBlock = getSelectedMeter();
        updateMeter(meterBlock);
    }

    public JPanel getPanel() {
        return this;
    }

    public boolean canLayoutBeChanged() {
        return false;
    }

    public boolean canMeterStyleBeChanged() {
        return false;
    }

    /**
     * Stores the panel number first, so later getters use the new panel. It then shows that
     * panel's row 0, column 0 block.
     */
    public void changePanel(int panelNumber) {
        currentPanelNumber = panelNumber;

        MeterBlockSettings meterBlock = meterModel.getRow(panelNumber, 0).getMeterBlock(0);
        meterPanel.updateDesc(meterBlock);
    }

    /**
     * Walks up through getParent until it reaches a LayoutPanel. The panel must sit inside one:
     * otherwise the walk reaches a null parent, and the next getParent call throws
     * NullPointerException.
     */
    public void showChoiceDialog() {
        Container panel = this;
        while (!(panel instanceof LayoutPanel)) {
            panel = panel.getParent();
        }
        ((LayoutPanel) panel).changeMeter();
    }
}
