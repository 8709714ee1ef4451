/*
 * Builds the SELECTOR 2 panel: a caption over a 4-by-6 grid of 24 monitor buttons. jbInit fills
 * the grid in one loop, giving numbered buttons IDs from 16 upward and inserting a PFL button (ID
 * 46) and a TONE button (ID 47) just before button 20. Each button goes into a map keyed by ID,
 * which getButtons returns through MonitorPanelInterface.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.DeskColours;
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

public class Selector2Panel extends JPanel implements MonitorPanelInterface {

    private JLabel selLabel = new JLabel();
    private JPanel buttonPanel = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    /**
     * Ends up holding 24 entries: IDs 16 to 37 plus 46 and 47.
     */
    private HashMap buttonMap = new HashMap(28);
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public Selector2Panel() {
        jbInit();
    }

    private void jbInit() {
        selLabel.setFont(new Font("Dialog", 1, 12));
        selLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selLabel.setText("SELECTOR 2");
        this.setLayout(gridBagLayout1);
        buttonPanel.setLayout(gridLayout1);
        gridLayout1.setColumns(6);
        gridLayout1.setHgap(10);
        // With rows fixed at 4, GridLayout derives the column count from the component count: (24
        // + 4 - 1) / 4 = 6, which matches the 6 set above.
        gridLayout1.setRows(4);
        gridLayout1.setVgap(5);
        this.setOpaque(false);
        buttonPanel.setOpaque(false);
        this.add(selLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        this.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        // 24 grid slots; the PFL and TONE buttons take two of them before button 20
        MonitorButton button;
        int buttonId = 16;
        // For i from 0 to 3 the IDs are 16 to 19. At i 4, buttonId is 20, so PFL, TONE and button
        // 20 take slots 4, 5 and 6 while i climbs to 6. The loop then resumes at i 7 with ID 21
        // and ends at ID 37, making the first grid row 16, 17, 18, 19, PFL, TONE.
        for (int i = 0; i < 24; i++) {
            if (buttonId == 20) {
                button = new MonitorButton(false);
                button.setOffColour(Color.yellow);
                button.setText("PFL");
                buttonPanel.add(button);
                button.setButtonID(46);
                buttonMap.put(new Integer(46), button);
                // Each i++ in this branch accounts for a slot already filled, keeping the total at
                // 24 buttons; the branch runs once, since buttonId rises every pass.
                i++;

                button = new MonitorButton(false);
                button.setOffColour(Color.yellow);
                buttonPanel.add(button);
                button.setText("TONE");
                // Only TONE gets a RED_ON deselect background; every button in the grid shares the
                // yellow off colour.
                button.setDeselectBG(DeskColours.RED_ON);
                button.setButtonID(47);
                buttonMap.put(new Integer(47), button);

                i++;

                button = new MonitorButton();
                button.setOffColour(Color.yellow);
                buttonPanel.add(button);
                button.setButtonID(buttonId);
                buttonMap.put(new Integer(buttonId), button);
            } else {
                button = new MonitorButton();
                button.setOffColour(Color.yellow);
                buttonPanel.add(button);
                button.setButtonID(buttonId);
                buttonMap.put(new Integer(buttonId), button);
            }
            buttonId++;
        }

    }

    /**
     * Gets a map of all the buttons in  panel.
     *
     * @return a map of all the buttons, keyed by their button ID
     */
    public Map getButtons() {

        return buttonMap;
    }

}
