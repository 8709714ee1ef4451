/*
 * Builds a PanelList of the panel numbers a list may move to, then lets the user confirm one. The
 * choices are worked out once, in the constructor, from the PortListModel's panel count and
 * per-panel list counts. OK accepts only a real selection, and the ok flag it sets is what isOK
 * reports to the caller.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal dialog asking which panel a list moves to. Only the other panels with room for another
 * list are offered. After it closes, callers check isOK() before using getPanel().
 */
public class MoveListDia extends JDialog {
    private JPanel mainPanel = new JPanel(new GridBagLayout());
    private JLabel panelLabel = new JLabel();
    private JLabel infoLabel = new JLabel("   ", SwingConstants.CENTER);
    private PanelList panelList = new PanelList();
    private JButton okBtn = new JButton("<html><center>OK</html>");
    private JButton cancelBtn = new JButton("Cancel");
    /**
     * Stays false unless OK is pressed with a panel selected; closing the window leaves it as it
     * was.
     */
    private boolean ok = false;

    public MoveListDia(PortListModel listModel, String listName, int currentPanel) {
        super(ParentFrameHolder.instance().getMainFrame(), "Move List", true);
        for (int panel = 0; panel < listModel.getNumPanels(); panel++) {
            // Example: with three panels, currentPanel 1, panel 0 holding MAX_LISTS_ON_PANEL lists
            // and panel 2 fewer, only panel 2 is added.
            if (panel != currentPanel && listModel.getNumLists(panel) < PortListModel.MAX_LISTS_ON_PANEL) {
                panelList.addElement(panel);
            }
        }
        // With no candidate the list stays empty and OK can only show a message. Otherwise the
        // first candidate is preselected, so OK works without a click.
        if (panelList.getModel().getSize() == 0) {
            infoLabel.setText("No other view has room for the list");
        } else {
            panelList.setSelectedIndex(0);
        }
        panelLabel.setText("Move " + listName + " to");
        jbInit();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void jbInit() {
        setSize(300, 400);
        panelLabel.setHorizontalAlignment(SwingConstants.CENTER);
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getPanel gives -1 when nothing is selected, which keeps the dialog open.
                if (getPanel() > -1) {
                    ok = true;
                    setVisible(false);
                } else {
                    infoLabel.setText("Please select a view");
                }
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reset so that a Cancel after an earlier OK on the same dialog reads as not
                // confirmed.
                ok = false;
                setVisible(false);
            }
        });
        mainPanel.add(panelLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(new WelveviaScrollPane(panelList), new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        mainPanel.add(infoLabel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        mainPanel.add(okBtn, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(10, 5, 10, 5), 0, 0));
        mainPanel.add(cancelBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(10, 5, 10, 5), 0, 0));
        getContentPane().add(mainPanel);
        getRootPane().setDefaultButton(okBtn);
    }

    public boolean isOK() {
        return ok;
    }

    /**
     * Returns the chosen panel number, or -1 when none is selected.
     */
    public int getPanel() {
        return panelList.getSelectedPanel();
    }
}
