/*
 * Edits the compressor section: a threshold spinner, an attack control, recovery and ratio
 * spinners, IN and Auto buttons and a small graph. Model refreshes arrive through update,
 * updateTimes and updateBtns, which copy DynData fields into the controls. A change on a
 * registered control runs valuesChanged, which reads every control back into a new DynData and
 * sends it to the model. All three refresh methods expect the model to already hold DynData.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.gui.DeskColours;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.FEDeskButton;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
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

public class EditCompPanel extends JPanel
{
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    private SingleGraphPanel graphPanel = new SingleGraphPanel(DynTypes.COMP);
    private DbSpinner threshold = new DbSpinner(res.getString("Threshold"));
    /**
     * An AttackSpinner on alpha desks and a FastAttackPanel otherwise; it is cast to JPanel for
     * layout, so whichever is used must be a JPanel.
     */
    private AttackInterface attack;
    private RecoverySpinner recovery = new RecoverySpinner();
    private RatioSpinner ratio = new RatioSpinner();
    private DynModel dynModel;
    private FEDeskButton inBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
    private FEDeskButton autoBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel descLabel = new JLabel();

    /**
     * Shared by every registered spinner; the event details are ignored and all edited values are
     * resent.
     */
    private EventListener spinListener = new EventListener()
    {
        public void eventGenerated(EventType event, Object closure, Object source)
        {
            valuesChanged();
        }
    };


    public EditCompPanel(DynModel dynModel)
    {
        this.dynModel = dynModel;
        // Only the alpha desk gets the attack spinner wired to this listener and a visible Auto
        // button.
        if(DeskType.isAlpha()){
            attack = new AttackSpinner(spinListener);
        }
        else{
            attack = new FastAttackPanel();
            autoBtn.setVisible(false);
        }
        // Each spinner's range is taken from DynTypes.COMP before its listener is attached.
        recovery.setMinMax(DynTypes.COMP.getMinRecIndex(), DynTypes.COMP.getMaxRecIndex());
        recovery.addListener(spinListener);

        ratio.setMinMax(DynTypes.COMP.getMinRatioIndex(), DynTypes.COMP.getMaxRatioIndex());
        ratio.addListener(spinListener);

        threshold.setMinMax(DynTypes.COMP.getMinThreshold(), DynTypes.COMP.getMaxThreshold());
        threshold.addListener(spinListener);
        jbInit();
    }

    private void jbInit()
    {
        inBtn.setOffColour(DeskColours.SPEARMINT_OFF);
        inBtn.setOnColour(DeskColours.SPEARMINT);
        inBtn.sendButtonRelease(false);
        inBtn.setButtonID(0);
        inBtn.setText(res.getString("IN"));

        autoBtn.setText(res.getString("Auto"));
        autoBtn.sendButtonRelease(false);
        autoBtn.setButtonID(1);

        this.setLayout(gridBagLayout1);
        // Font style 1 is bold.
        descLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        descLabel.setText(res.getString("Compressor"));


        // The graph takes column 0, rows 0 to 3, with the IN button under it; column 1 stacks the
        // label, threshold, attack, recovery and ratio, and Auto sits in column 2 beside recovery,
        // anchored bottom-left.
        this.add(graphPanel, new GridBagConstraints(0, 0, 1, 4, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(threshold, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 5, 5, 0), 0, 0));
        this.add((JPanel)attack, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 5, 5, 0), 0, 0));
        this.add(recovery, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        this.add(ratio, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        this.add(inBtn, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(autoBtn, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 2, 5, 0), 0, 0));
        this.add(descLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    }


    /**
     * Recovery is refreshed here as well because its Auto state depends on settings flag 1.
     */
    public void updateBtns(){
        DynData data = dynModel.getDynData();
        inBtn.setSelected(data.isCompIn());
        updateRecovery(data);
    }


    /**
     * Threshold and ratio come from the model's DynData, while the graph uses the coordinates
     * passed in.
     */
    public void update(CoordHolder coords)
    {
        DynData data = dynModel.getDynData();
        threshold.setSpinValue(data.getCompThreshold());
        ratio.setSpinValue(data.getCompRatio());

        graphPanel.update(coords);
    }


    public void updateTimes()
    {
        DynData data = dynModel.getDynData();
        attack.setSpinValue(data.getCompAttackIndex());
        updateRecovery(data);
    }

    /**
     * Auto applies only when settings flag 1 is set on an alpha desk, and then the recovery
     * spinner keeps its old value; otherwise Auto is cleared and the spinner shows the stored
     * recovery index.
     */
    private void updateRecovery(DynData data){
        if(data.getSettings(1) && DeskType.isAlpha()){
            autoBtn.setSelected(true);
            recovery.setAuto(true);
        }
        else{
            autoBtn.setSelected(false);
            recovery.setAuto(false);
            recovery.setSpinValue(data.getCompRecoveryIndex());
        }
    }


    private void valuesChanged(){
        // Builds a new DynData from the model's current one, then overwrites all four edited
        // values each time, so a threshold change also resends the current attack, recovery and
        // ratio.
        DynData newData = new DynData(dynModel.getDynData());
        newData.setCompThreshold(threshold.getSpinValue());
        newData.setCompAttackIndex(attack.getTimeIndex());
        newData.setCompRecoveryIndex(recovery.getTimeIndex());
        newData.setCompRatio(ratio.getRatioIndex());
        dynModel.sendDynData(newData);
    }


    /**
     * Enables or disables every control; the graph and description label stay as they are.
     */
    public void displayPanel(boolean display)
    {
        attack.setEnabled(display);
        autoBtn.setEnabled(display);
        inBtn.setEnabled(display);
        ratio.setEnabled(display);
        recovery.setEnabled(display);
        threshold.setEnabled(display);
    }
}
