/*
 * Edits the expander section of the dynamics data using four spinners (threshold, gate delay,
 * recovery, depth), a set of toggle buttons and a single graph. Edits go out through one shared
 * listener: any spinner change calls valuesChanged, which copies the model's current DynData,
 * overwrites the four expander values from the spinners and sends the copy back through the model.
 * Refreshes come in through three public calls: update for threshold, depth and graph, updateBtns
 * for the toggles, and updateTimes for gate and recovery. The layout and the ratio button's role
 * depend on DeskType.isAlpha, and an active gate disables the ratio and var buttons.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.gui.DeskColours;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.FEDeskButton;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.panels.eqdyn.ButtonIdFactory;
import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.DynData;
import com.welvevia.zeus.common.model.panels.eqdyn.DynModel;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EditExpanderPanel extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private SingleGraphPanel graphPanel = new SingleGraphPanel(DynTypes.EXP);
    private DbSpinner threshold = new DbSpinner(res.getString("Threshold"));
    private GateSpinner gateDelay = new GateSpinner();
    private RecoverySpinner recovery = new RecoverySpinner();
    private DbSpinner depth = new DbSpinner(res.getString("Depth"));

    /**
     * Shared source and sink of DynData: every refresh reads getDynData and every edit sends a
     * modified copy back through sendDynData.
     */
    private DynModel dynModel;

    private FEDeskButton inBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
    private FEDeskButton recoveryAutoBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private FEDeskButton gateBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
    private FEDeskButton fastBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
    private FEDeskButton ratioBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
    private FEDeskButton varBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
    private JLabel descLabel = new JLabel();

    /**
     * One listener serves all four spinners, so a change to any one of them resends all four
     * values through valuesChanged.
     */
    private EventListener spinListener =
            new EventListener() {
                public void eventGenerated(EventType event, Object o, Object obj) {
                    valuesChanged();
                }
            };
    private JLabel attackLabel = new JLabel();
    private JLabel jLabel1 = new JLabel();

    public EditExpanderPanel(DynModel dynModel) {
        this.dynModel = dynModel;

        // Each spinner takes its bounds from the EXP type: threshold uses the threshold limits,
        // gate delay the attack index limits, recovery the recovery index limits and depth the
        // ratio index limits.
        DynTypes type = DynTypes.EXP;
        threshold.setMinMax(type.getMinThreshold(), type.getMaxThreshold());
        threshold.addListener(spinListener);

        gateDelay.setMinMax(type.getMinAttackIndex(), type.getMaxAttackIndex());
        gateDelay.addListener(spinListener);

        recovery.setMinMax(type.getMinRecIndex(), type.getMaxRecIndex());
        recovery.addListener(spinListener);

        depth.setMinMax(type.getMinRatioIndex(), type.getMaxRatioIndex());
        depth.addListener(spinListener);

        // The desk-type branch below must run after jbInit. jbInit always gives the ratio button
        // ID 6 and its bundle text, and non-alpha desks replace these with ID 4 and "Soft".
        jbInit();

        // Non-alpha desks hide the auto-recovery button, the gate delay spinner and the var
        // button, but the gate button stays visible.
        if(!DeskType.isAlpha()) {
            recoveryAutoBtn.setVisible(false);
            ratioBtn.setText("Soft");
            ratioBtn.setButtonID(4);
            gateDelay.setVisible(false);
            varBtn.setVisible(false);
        }
        else {
            ratioBtn.setButtonID(6);
            ratioBtn.setText(res.getString("21"));
        }

    }

    private void jbInit() {
        depth.reverseSpin();

        inBtn.setOffColour(DeskColours.SPEARMINT_OFF);
        inBtn.setOnColour(DeskColours.SPEARMINT);
        inBtn.setText(res.getString("IN"));
        inBtn.sendButtonRelease(false);
        inBtn.setButtonID(2);

        recoveryAutoBtn.setText(res.getString("Auto"));
        recoveryAutoBtn.sendButtonRelease(false);
        recoveryAutoBtn.setButtonID(5);

        // This must come before the add calls below, because each constraints object is handed to
        // whatever layout is installed at the moment of add.
        setLayout(gridBagLayout1);

        gateBtn.setText(res.getString("Gate"));
        gateBtn.sendButtonRelease(false);
        // The gate and fast buttons take their IDs from ButtonIdFactory, while the other buttons
        // use literal IDs.
        gateBtn.setButtonID(ButtonIdFactory.getExpGate());

        fastBtn.setText(res.getString("Fast"));
        fastBtn.sendButtonRelease(false);
        fastBtn.setButtonID(ButtonIdFactory.getExpFastAttack());

        ratioBtn.sendButtonRelease(false);
        ratioBtn.setButtonID(6);
        ratioBtn.setText(res.getString("21"));

        varBtn.sendButtonRelease(false);
        varBtn.setText(res.getString("Var"));
        varBtn.setButtonID(7);

        descLabel.setFont(new Font("Dialog", 1, 14));
        descLabel.setToolTipText("");
        descLabel.setText(res.getString("Expander"));

        attackLabel.setText(res.getString("Attack"));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(res.getString("Ratio"));

        // The grid has five columns. Column 0 holds the graph over the IN button. Column 1 holds
        // the title, threshold, gate area, recovery and depth. Column 2 holds the gate and auto
        // buttons. Columns 3 and 4 hold the ratio label, the ratio and var buttons, and the attack
        // label over the fast button.
        add(
                inBtn,
                new GridBagConstraints(
                        0,
                        7,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));
        // On alpha desks the gate delay spinner takes column 1 rows 2 to 4, and the gate button
        // moves beside it into column 2.
        if(DeskType.isAlpha()) {
            add(
                    gateDelay,
                    new GridBagConstraints(
                            1,
                            2,
                            1,
                            3,
                            0.0,
                            0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(5, 5, 5, 5),
                            0,
                            0));
            add(
                    gateBtn,
                    new GridBagConstraints(
                            2,
                            2,
                            1,
                            3,
                            0.0,
                            0.0,
                            GridBagConstraints.SOUTH,
                            GridBagConstraints.NONE,
                            new Insets(5, 0, 5, 5),
                            0,
                            0));
        }
        else {
            // Without the spinner, the gate button takes column 1 itself, with a 15 px top inset
            // instead of 5.
            add(
                    gateBtn,
                    new GridBagConstraints(
                            1,
                            2,
                            1,
                            3,
                            0.0,
                            0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(15, 5, 5, 5),
                            0,
                            0));
        }
        add(
                recovery,
                new GridBagConstraints(
                        1,
                        5,
                        1,
                        2,
                        0.0,
                        0.0,
                        GridBagConstraints.SOUTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 5),
                        0,
                        0));
        add(
                fastBtn,
                new GridBagConstraints(
                        3,
                        6,
                        2,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.SOUTH,
                        GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5),
                        0,
                        0));
        add(
                recoveryAutoBtn,
                new GridBagConstraints(
                        2,
                        5,
                        1,
                        2,
                        0.0,
                        0.0,
                        GridBagConstraints.SOUTH,
                        GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5),
                        0,
                        0));
        add(
                attackLabel,
                new GridBagConstraints(
                        3,
                        5,
                        2,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(2, 5, 0, 5),
                        0,
                        0));
        // The graph spans rows 0 to 6 of column 0, which leaves row 7 for the IN button added
        // above.
        add(
                graphPanel,
                new GridBagConstraints(
                        0,
                        0,
                        1,
                        7,
                        0.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0),
                        0,
                        0));
        add(
                threshold,
                new GridBagConstraints(
                        1,
                        1,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 5),
                        0,
                        0));
        add(
                descLabel,
                new GridBagConstraints(
                        1,
                        0,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));
        add(
                ratioBtn,
                new GridBagConstraints(
                        3,
                        3,
                        1,
                        2,
                        0.0,
                        0.0,
                        GridBagConstraints.SOUTH,
                        GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 5),
                        0,
                        0));
        add(
                varBtn,
                new GridBagConstraints(
                        4,
                        3,
                        1,
                        2,
                        0.0,
                        0.0,
                        GridBagConstraints.SOUTH,
                        GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5),
                        0,
                        0));
        // Depth sits on row 7, level with the IN button under the graph.
        add(depth,
             new GridBagConstraints(
                     1,
                     7,
                     1,
                     1,
                     0.0,
                     0.0,
                     GridBagConstraints.WEST,
                     GridBagConstraints.NONE,
                     new Insets(0, 5, 5, 5),
                     0,
                     0));
        add(
                jLabel1,
                new GridBagConstraints(
                        3,
                        2,
                        2,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));
    }

    /**
     * Sets every toggle from the model's settings flags, then hands gate and recovery to their own
     * helpers.
     */
    public void updateBtns() {
        DynData data = dynModel.getDynData();

        inBtn.setSelected(data.isExpIn());
        fastBtn.setSelected(data.getSettings(4));

        // The ratio button reads flag 6 on alpha desks and flag 7 otherwise. On non-alpha desks
        // that is the same flag that drives the var button.
        if(DeskType.isAlpha()) {
            ratioBtn.setSelected(data.getSettings(6));
        }
        else {
            ratioBtn.setSelected(data.getSettings(7));
        }

        varBtn.setSelected(data.getSettings(7));

        // updateGate runs after the ratio and var selections, so an active gate overrides them and
        // leaves both deselected.
        updateGate(data);

        updateRecovery(data);

    }

    /**
     * Refreshes only the threshold, the depth and the graph; button states and times need
     * updateBtns or updateTimes.
     */
    public void update(CoordHolder coords) {
        DynData data = dynModel.getDynData();

        threshold.setSpinValue(data.getExpGateThreshold());
        depth.setSpinValue(data.getExpDepth());
        graphPanel.update(coords);
    }

    /**
     * Refreshes gate and recovery without touching the other toggles.
     */
    public void updateTimes() {
        DynData data = dynModel.getDynData();

        updateGate(data);

        updateRecovery(data);
    }

    private void updateGate(DynData data) {
        // Flag 3 means the gate is in. The gate delay is loaded only in that case; otherwise
        // setGate(false) blanks the field and the spinner keeps its last stored delay.
        if(data.getSettings(3)) {
            gateBtn.setSelected(true);
            gateDelay.setGate(true);
            varBtn.setSelected(false);
            ratioBtn.setSelected(false);
            gateDelay.setSpinValue(data.getExpGateDelay());
        }
        else {
            gateBtn.setSelected(false);
            gateDelay.setGate(false);
        }

        // This must follow setGate, because enableRatioBtns reads the gate state that setGate has
        // just changed.
        enableRatioBtns();
    }

    private void updateRecovery(DynData data) {
        // Flag 5 selects auto recovery. The recovery index from the data is loaded only when auto
        // is off, so while auto is on the spinner keeps whatever index it held.
        if(data.getSettings(5)) {
            recoveryAutoBtn.setSelected(true);
            recovery.setAuto(true);
        }
        else {
            recovery.setAuto(false);
            recoveryAutoBtn.setSelected(false);
            recovery.setSpinValue(data.getExpRecoveryIndex());
        }
    }

    private void valuesChanged() {
        // A copy is built so that every field this panel does not edit, such as the compressor
        // values, passes through unchanged.
        DynData newData = new DynData(dynModel.getDynData());

        newData.setExpGateThreshold(threshold.getSpinValue());
        // The gate delay is sent even when the gate is out, using the last value stored in the
        // spinner.
        newData.setExpGateDelay(gateDelay.getGateDelay());
        newData.setExpRecoveryIndex(recovery.getTimeIndex());
        newData.setExpDepth(depth.getSpinValue());
        
        dynModel.sendDynData(newData);
    }

    /**
     * Turns the panel's controls on or off as a group. GateSpinner ignores setEnabled while its
     * gate is out.
     */
    public void displayPanel(boolean display) {
        inBtn.setEnabled(display);
        depth.setEnabled(display);
        fastBtn.setEnabled(display);
        gateBtn.setEnabled(display);
        gateDelay.setEnabled(display);
        recovery.setEnabled(display);
        recoveryAutoBtn.setEnabled(display);
        threshold.setEnabled(display);

        // When enabling, ratio and var go through enableRatioBtns, so they stay disabled while the
        // gate is in. When disabling, both are switched off directly.
        if(display) {
            enableRatioBtns();
        }
        else {
            varBtn.setEnabled(display);
            ratioBtn.setEnabled(display);

        }
    }

    /**
     * Ratio and var are usable only while the gate is out.
     */
    private void enableRatioBtns() {
        varBtn.setEnabled(!gateDelay.isGateIn());
        ratioBtn.setEnabled(!gateDelay.isGateIn());
    }

}
