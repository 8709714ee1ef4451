/*
 * Base panel for an ancillary monitor section. It lays out eight MonitorButtons and a label in two
 * columns, and exposes the buttons through a map keyed by button ID. The superclass constructor
 * builds and places the buttons, so subclasses can then assign IDs. Subclasses must call
 * initButtonMap after that, because the map keys are read from getButtonID at the moment of the
 * call. getButtons hands the map to MonitorPanelInterface callers.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.MonitorButton;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AncPanel extends JPanel implements MonitorPanelInterface {
    private JLabel ancLabel = new JLabel();

    /**
     * Package-private so subclasses in this package can set their IDs; the buttons are created in
     * jbInit, not here.
     */
    MonitorButton ancTone;
    MonitorButton anc1;
    MonitorButton anc2;

    MonitorButton ancSel1;
    MonitorButton ancMS;
    MonitorButton anc3;
    MonitorButton ancCRLS;
    MonitorButton ancSel2;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Keys are Integer button IDs; the map stays empty until a subclass calls initButtonMap.
     */
    private HashMap buttonMap = new HashMap(8);

    public AncPanel() {
        jbInit();
    }

    /**
     * Replaces the default ANCILLARY heading.
     */
    public void setLabel(String label) {
        ancLabel.setText(label);
    }

    /**
     * The label spans both columns in row 0. Column 0 holds TONE, anc1, anc2 and SEL 1 in rows 1
     * to 4, and column 1 holds M/S, anc3, CR LS and SEL 2. Font style 1 is bold.
     */
    private void jbInit() {
        ancTone = new MonitorButton(false);
        anc1 = new MonitorButton();
        anc2 = new MonitorButton();
        ancSel1 = new MonitorButton(false);
        ancMS = new MonitorButton(false);
        anc3 = new MonitorButton();
        ancCRLS = new MonitorButton(false);
        ancSel2 = new MonitorButton(false);
        this.setLayout(gridBagLayout1);
        ancLabel.setFont(new Font("Dialog", 1, 12));
        ancLabel.setText("ANCILLARY");
        this.setOpaque(false);
        ancTone.setMaximumSize(new Dimension(45, 40));
        this.add(ancLabel,
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 5), 0, 0));
        this.add(anc1,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(anc2,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(ancSel1,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(ancMS,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(anc3,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(ancCRLS,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(ancSel2,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        // TONE is anchored SOUTH inside its row 1 cell.
        this.add(ancTone,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        ancTone.setText("TONE");
        ancSel1.setUpperText("SEL");
        ancSel1.setLowerText("1");
        ancMS.setLowerText("M/S");
        ancCRLS.setUpperText("CR");
        ancCRLS.setLowerText("LS");
        ancSel2.setUpperText("SEL");
        ancSel2.setLowerText("2");

        // TONE shows red when deselected; every button except M/S gets a green off colour, and M/S
        // gets red.
        ancTone.setDeselectBG(DeskColours.RED_ON);

        ancMS.setOffColour(DeskColours.RED_OFF);

        anc1.setOffColour(DeskColours.GREEN_OFF);
        anc2.setOffColour(DeskColours.GREEN_OFF);
        ancSel2.setOffColour(DeskColours.GREEN_OFF);
        ancSel1.setOffColour(DeskColours.GREEN_OFF);
        anc3.setOffColour(DeskColours.GREEN_OFF);
        ancCRLS.setOffColour(DeskColours.GREEN_OFF);
        ancSel2.setOffColour(DeskColours.GREEN_OFF);
        ancTone.setOffColour(DeskColours.GREEN_OFF);

    }


    /**
     * Each key is taken from the button's ID at the time of this call, so IDs changed later are
     * not reflected in the keys. Buttons that share an ID leave only the last one put in the map.
     */
    void initButtonMap() {
        buttonMap.put(new Integer(ancMS.getButtonID()), ancMS);
        buttonMap.put(new Integer(anc1.getButtonID()), anc1);
        buttonMap.put(new Integer(anc2.getButtonID()), anc2);
        buttonMap.put(new Integer(ancSel2.getButtonID()), ancSel2);
        buttonMap.put(new Integer(ancSel1.getButtonID()), ancSel1);
        buttonMap.put(new Integer(anc3.getButtonID()), anc3);
        buttonMap.put(new Integer(ancCRLS.getButtonID()), ancCRLS);
        buttonMap.put(new Integer(ancSel2.getButtonID()), ancSel2);
        buttonMap.put(new Integer(ancTone.getButtonID()), ancTone);

    }

    /**
     * Returns the map itself rather than a copy, so callers see the panel's entries and can change
     * them.
     */
    public Map getButtons() {
        return buttonMap;
    }

}
