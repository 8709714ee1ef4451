/*
 * Two buttons that control multiple fader selection on a shared AssignFaderPanel. The green start
 * button lights up and tells the fader panel to begin a selection. The clear button, or a call to
 * clearSelection, turns it off and clears the fader panel's selection.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.button.PushButton;
import com.welvevia.zeus.common.gui.fader.AssignFaderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class MultipleSelectionPanel extends JPanel {
    private AssignFaderPanel faderPanel;

    private PanelButton startSelectionBtn = new PanelButton();
	private PushButton clearSelectionBtn = new PushButton();
    /**
     * A default GridLayout gives one row with a column per component, so the two buttons sit side
     * by side at equal size.
     */
    private GridLayout gridLayout1 = new GridLayout();


    public MultipleSelectionPanel(AssignFaderPanel faderPanel) {
        this.faderPanel = faderPanel;
        jbInit();
    }

    private void jbInit() {
        startSelectionBtn.setPreferredSize(new Dimension(35, 30));
        startSelectionBtn.setMinimumSize(new Dimension(35, 30));
        startSelectionBtn.setText("Start Fader Selection");
        startSelectionBtn.setSelectedColour(DeskColours.GREEN_ON);
        startSelectionBtn.setDeselectedColour(DeskColours.GREEN_OFF);

        startSelectionBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startSelectionBtn_actionPerformed(e);
            }
        });

        clearSelectionBtn.setText("Clear Fader Selection");
        clearSelectionBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearSelectionBtn_actionPerformed(e);
            }
        });
        this.setLayout(new BorderLayout(2, 2));
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(gridLayout1);
        gridLayout1.setHgap(5);
        gridLayout1.setVgap(5);
        btnPanel.add(startSelectionBtn, null);
        btnPanel.add(clearSelectionBtn, null);
        this.add(btnPanel, BorderLayout.CENTER);

    }

    private void startSelectionBtn_actionPerformed(ActionEvent e) {
        // The start button is set on rather than toggled, so pressing it again leaves it lit and
        // calls startMultipleSelection again.
        startSelectionBtn.setSelected(true);
        faderPanel.startMultipleSelection();

    }

    private void clearSelectionBtn_actionPerformed(ActionEvent e) {
        clearSelection();
    }

    /**
     * Public so owners can reset the selection without a button press; it both turns off the start
     * button and clears the fader panel, keeping the two in step.
     */
    public void clearSelection() {
        startSelectionBtn.setSelected(false);
        faderPanel.clearMultipleSelection();
    }
}
