/*
 * Builds the application's bottom strip. The west side holds an about logo, a row of mutually
 * exclusive card buttons and, outside the offline editor, an AWACS toggle; the centre holds a
 * status message area; the east holds exit, heartbeat and version. The card-taking constructor
 * sizes the buttons from a 46-pixel template and then lays everything out in jbInit. A single
 * SymAction sends exit clicks to a confirm-and-shut-down path and AWACS clicks to the main frame,
 * keeping the AWACS button and the card buttons consistent.
 */
package com.welvevia.zeus.common.gui;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.gui.button.LogoButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PictureButton;
import com.welvevia.gui.oas.StatusMsgPanel;
import com.welvevia.system.ini.VersionIni;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.ShutDown;
import com.welvevia.zeus.common.gui.awacs.AwacsPanelButton;
import com.welvevia.zeus.common.gui.comms.HBPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class BottomPanel extends JPanel {

    /**
     * Loaded once per class for the EXIT and AWACS captions.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");

    private static final Logger logger = Logger.getLogger(BottomPanel.class.getName());

    private MainFrame mainFrame;

    private JPanel rhsPanel = new JPanel();
    private PictureButton exitButton = new PictureButton();
    private JPanel heartbeatPanel = new JPanel();
    private JPanel lhsPanel = new JPanel();

    private LogoButton aboutButton = new LogoButton("2.8.2", "Front End Application");
    
    private MutexButtonPanel buttonPanel = new MutexButtonPanel();

    /**
     * Shared instance from AwacsPanelButton.instance(); adding it here moves it out of any other
     * Swing container it was in.
     */
    private AwacsPanelButton awacsButton = AwacsPanelButton.instance();

    private StatusMsgPanel statusMsgPanel = new StatusMsgPanel();
    private JLabel verLabel = new JLabel();


    /**
     * Leaves mainFrame null and builds no children; only the two-argument constructor lays out the
     * panel.
     */
    public BottomPanel() {
    }

    /**
     * Builds the panel with a button for each of the given cards.
     *
     * @param cardNames names of the cards to create buttons for
     * @param mf        the owning main frame
     */
    public BottomPanel
            (List cardNames,
             MainFrame mf) {
        // Stored for awacsButton_actionPerformed, which calls displayAwacs on it.
        mainFrame = mf;
        initPanel(cardNames);
    }

    /**
     * init the panel.
     *
     * @param cardNames names of the cards to create buttons for
     */
    private void initPanel(List cardNames) {
        // Template button whose 46x46 preferred size is handed to the card buttons and copied to
        // the exit and AWACS buttons so all share one size.
        PictureButton pb = new PictureButton();
        pb.setPreferredSize(new Dimension(46, 46));
        buttonPanel.initButtonPanel(cardNames, true, MutexButtonPanel.HORIZONTAL, MutexButtonPanel.CENTRE, pb);
        exitButton.setPreferredSize(pb.getPreferredSize());
        awacsButton.setPreferredSize(pb.getPreferredSize());
        heartbeatPanel.add(new HBPanel());
        // Runs last so the card buttons and heartbeat child already exist when they are placed.
        jbInit();
    }

    public void jbInit() {
        this.setLayout(new BorderLayout(0, 0));
        this.setBackground(DeskColours.BTN_PANEL_BG);
        this.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(191, 208, 227)));
        this.setSize(1024, 100);
        rhsPanel.setOpaque(false);
        rhsPanel.setLayout(new GridBagLayout());
        verLabel.setFont(new Font("Dialog", 1, 12));
        this.add("East", rhsPanel);
        exitButton.setHorizontalTextPosition(SwingConstants.CENTER);
        exitButton.setVerticalTextPosition(SwingConstants.TOP);
        exitButton.setVerticalAlignment(SwingConstants.TOP);
        exitButton.setIcon(ImageMgr.getImageIcon("exit"));
        exitButton.setText(res.getString("EXIT"));
        // Exit sits in column 0 spanning two rows; the heartbeat panel takes column 1 row 0 and
        // the version label sits below it in row 1.
        rhsPanel.add(
                exitButton,
                new GridBagConstraints(
                        0, 0,
                        1, 2,
                        0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5), 0, 0));
        heartbeatPanel.setOpaque(false);
        heartbeatPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        rhsPanel.add(
                heartbeatPanel,
                new GridBagConstraints(
                        1, 0,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5), 0, 0));
        rhsPanel.add(
                verLabel,
                new GridBagConstraints(
                        1, 1,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.NORTH, GridBagConstraints.NONE,
                        new Insets(0, 0, 10, 5), 0, 0));
        lhsPanel.setOpaque(false);
        lhsPanel.setLayout(new GridBagLayout());
        this.add("West", lhsPanel);
        lhsPanel.add(
                aboutButton,
                new GridBagConstraints(
                        0, 0,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
               lhsPanel.add(
                buttonPanel,
                new GridBagConstraints(
                        1, 0,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5), 0, 0));
                // The AWACS button is left out of the layout in the offline editor, but it is
                // still labelled and given the listener below.
                if (!AppType.isOfflineEditor()) {
                lhsPanel.add(
                awacsButton,
                new GridBagConstraints(
                        2, 0,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 0, 5, 5), 0, 0));
                }
                awacsButton.setText(res.getString("AWACS"));
                awacsButton.setHorizontalTextPosition(SwingConstants.CENTER);
                awacsButton.setVerticalTextPosition(SwingConstants.TOP);
                awacsButton.setVerticalAlignment(SwingConstants.TOP);
                awacsButton.setActionCommand("AWACS");
                awacsButton.setFont(new java.awt.Font("Dialog", 1, 10));
        statusMsgPanel.setOpaque(false);

        this.add("Center", statusMsgPanel);
        // One listener serves both buttons and dispatches on the event source.
        SymAction lSymAction = new SymAction();
        exitButton.addActionListener(lSymAction);
        awacsButton.addActionListener(lSymAction);
        // Filled at layout time from VersionIni.
        verLabel.setText(VersionIni.instance().getVersion());
    }


    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }


    public StatusMsgPanel getStatusMsgPanel() {
        return statusMsgPanel;
    }

    /**
     * Only the EXIT reply shuts down; choosing Do not Exit gives CANCEL and closing the dialog
     * gives CLOSED_OPTION, and both leave the application running.
     */
    void exitButton_actionPerformed(java.awt.event.ActionEvent event) {
        int reply = ExitDialog.showExitDialog();
        if (reply == ExitDialog.EXIT) {
            logger.warn("exiting cleanly, not saving");
            this.setVisible(false);
            ShutDown.exit();
            this.setVisible(false);

        }
    }

    /**
     * Inner class so it can compare the event source against this panel's exitButton and
     * awacsButton fields.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == exitButton)
                exitButton_actionPerformed(event);
            else if (object == awacsButton)
                awacsButton_actionPerformed(event);
        }
    }
    
    /** Set AWACS button on or off */
    public void setAwacsButtonSelected(boolean value)
    {
        awacsButton.setSelected(value);
    }
    /**
     * Reports the AWACS button's current selection, which setAwacsButtonSelected and the click
     * handler both change.
     */
    public boolean getAwacsButtonState()
    {
        return awacsButton.isSelected();
    }
    
    void awacsButton_actionPerformed(java.awt.event.ActionEvent event)
    {
    	// When the button is not yet selected, this shows the AWACS view, marks the button
    	// selected and tells the card panel a selection may change. When it is already selected,
    	// re-selecting the current card button resets the bottom-panel buttons.
    	if (!awacsButton.isSelected()){
            mainFrame.displayAwacs();
            awacsButton.setSelected(true);
	    //indicate to buttonPanel that the button has been pressed
	    buttonPanel.setUnlockButtonSelection(true);
	   }else
	       {
	           // Reset the buttons on the bottom panel
	           buttonPanel.selectButton(buttonPanel.getSelectedButton());
	       }
    }
}
