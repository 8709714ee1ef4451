package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.zeus.common.gui.opt.moniptb.monass.MonitorButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Selector 1: the 16 main selector buttons, IDs 0 to 15, in 2 rows of 8 laid out as on the desk:
 * the stereo mains (0 to 3 and 8 to 11) on the top row, the mono mains (4 to 7 and 12 to 15) below.
 */
public class Selector1Panel extends JPanel implements MonitorPanelInterface {

    private JLabel selLabel = new JLabel();
    /**
     * The grid fills row by row, so the order in which buttons are added sets their place on
     * screen.
     */
    private JPanel buttonPanel = new JPanel(new GridLayout(2, 8, 10, 5));
    /**
     * Raw map from Integer button ID to MonitorButton.
     */
    private HashMap buttonMap = new HashMap(20);

    public Selector1Panel() {
        jbInit();
    }

    private void jbInit() {
        // Style 1 is Font.BOLD.
        selLabel.setFont(new Font("Dialog", 1, 12));
        selLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selLabel.setText("SELECTOR 1");
        this.setLayout(new GridBagLayout());
        this.setOpaque(false);
        buttonPanel.setOpaque(false);
        this.add(selLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        this.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        // Worked ids: slot 5 (top row) gives 5 + 4 = 9; slot 10 (bottom row) gives 4 + 2 = 6; slot
        // 13 gives 4 + 5 + 4 = 13.
        for (int slot = 0; slot < 16; slot++) {
            // slots 0-7 are the top row, 8-15 the bottom row; the right half of a row is 8 IDs on
            int buttonId = (slot / 8) * 4 + (slot % 8 < 4 ? slot % 8 : slot % 8 + 4);
            MonitorButton button = new MonitorButton();
            button.setOffColour(Color.yellow);
            buttonPanel.add(button);
            button.setButtonID(buttonId);
            // Keyed by the same ID that was set on the button.
            buttonMap.put(new Integer(buttonId), button);
        }
    }

    /**
     * @return the live map of the buttons, keyed by their Integer button ID
     */
    public Map getButtons() {
        // Not a copy: changes made by callers reach this panel's map.
        return buttonMap;
    }
}
