/*
 * A row made of a label and Yes and No buttons for choosing screen-only. The owner attaches its
 * own click handlers through the two add methods, sets the displayed state with setScreenOnly, and
 * reads it back with isScreenOnly.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScreenOnlyChoicePanel extends JPanel {

    private JLabel screenLabel = new JLabel();
    private PanelButton screenBtn = new PanelButton();
    private PanelButton consoleBtn = new PanelButton();
    private GridLayout gridLayout1 = new GridLayout();

    public ScreenOnlyChoicePanel() {
        jbInit();
    }

    private void jbInit() {
        screenLabel.setText("Screen Only: ");
        screenBtn.setText("Yes");
        consoleBtn.setText("No");
        screenBtn.setSelectedColour(DeskColours.GREEN_ON);
        screenBtn.setDeselectedColour(DeskColours.GREEN_OFF);
        consoleBtn.setSelectedColour(DeskColours.GREEN_ON);
        consoleBtn.setDeselectedColour(DeskColours.GREEN_OFF);
        // One Dimension is shared for the preferred, minimum and maximum sizes of both buttons,
        // which fixes them at 40 by 30.
        Dimension btnSize = new Dimension(40, 30);
        screenBtn.setPreferredSize(btnSize);
        screenBtn.setMinimumSize(btnSize);
        screenBtn.setMaximumSize(btnSize);
        consoleBtn.setPreferredSize(btnSize);
        consoleBtn.setMinimumSize(btnSize);
        consoleBtn.setMaximumSize(btnSize);
        // The default GridLayout has a single row, so the label and the two buttons sit side by
        // side in equal cells.
        setLayout(gridLayout1);
        gridLayout1.setHgap(10);
        gridLayout1.setVgap(10);
        add(screenLabel, null);
        add(screenBtn, null);
        add(consoleBtn, null);
    }

    public void addScreenBtnListener(ActionListener listener) {
        screenBtn.addActionListener(listener);
    }

    public void addConsoleBtnListener(ActionListener listener) {
        consoleBtn.addActionListener(listener);
    }

    /**
     * Sets both buttons so that exactly one of them is selected.
     */
    public void setScreenOnly(boolean isScreenOnly) {
        screenBtn.setSelected(isScreenOnly);
        consoleBtn.setSelected(!isScreenOnly);
    }

    /**
     * The answer comes from the Yes button alone.
     */
    public boolean isScreenOnly() {
        return screenBtn.isSelected();
    }


}
