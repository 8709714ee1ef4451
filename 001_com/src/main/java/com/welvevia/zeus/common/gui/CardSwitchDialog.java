/*
 * Singleton dialog that pops up whenever the connection model reports an active-connection change.
 * It names the newly active processor and offers to reload memories and the session. The instance
 * is built eagerly, registers its listener with the Communicator's ConnectionInfo, and lays out
 * its widgets once. OK runs the ticked restores through the MemSetupController given by
 * setController, under a waiting cursor; Cancel just hides the dialog.
 */
package com.welvevia.zeus.common.gui;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.ConnectionInfo;
import com.welvevia.hermes.ConnectionType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.mem.setup.MemSetupController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class CardSwitchDialog
        extends JDialog {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");

    /**
     * Set on the first addNotify so the insets are added to the size only once.
     */
    private boolean frameSizeAdjusted = false;

    private JPanel mainPanel = new JPanel();
    private JPanel lhsPanel = new JPanel();
    private JPanel optionPanel = new JPanel();
    private JCheckBox loadSession = new JCheckBox();
    private JCheckBox loadMemories = new JCheckBox();
    private JPanel rhsPanel = new JPanel();
    private TitledBorder titledBorder1 = BorderFactory.createTitledBorder(res.getString("Card_update"));
    private JPanel advicePanel = new JPanel();
    private JLabel adviceLabel = new JLabel();
    private Border etchedBorder1 = BorderFactory.createEtchedBorder();
    private JPanel bottomPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JPanel infoPanel = new JPanel();
    private JLabel JLabel1 = new JLabel();
    private JLabel JLabel2 = new JLabel();


    private MemSetupController memController;

    /**
     * Created when the class initialises; res is declared above so it is already loaded when this
     * constructor's field initialisers read it.
     */
    private static final CardSwitchDialog instance = new CardSwitchDialog();

    private EventListener modelListener =
            new EventListener() {
                public void eventGenerated(EventType event, Object closure, Object source) {
                    // The closure of an ACTIVE_CHANGE event is taken as the ConnectionType now
                    // active; other events are ignored.
                    if (event == ConnectionInfo.ACTIVE_CHANGE) {
                        showDialog((ConnectionType) closure);
                    }
                }
            };

    private CardSwitchDialog() {
        // The owner is whatever main frame ParentFrameHolder holds when this class is first
        // loaded.
        super(ParentFrameHolder.instance().getMainFrame());
        // Only one such listener is added, since the constructor is private and runs once for the
        // static instance.
        Communicator.instance().getConnectionInfo().addListener(modelListener);
        jbInit();
    }

    public static CardSwitchDialog instance() {
        return instance;
    }

    /**
     * Must be called before OK is pressed with either box ticked, since okButton_actionPerformed
     * calls memController directly.
     */
    public void setController(MemSetupController controller) {
        memController = controller;
    }


    private void jbInit() {
        this.getContentPane().setLayout(new BorderLayout(0, 0));
        this.setSize(499, 315);
        this.setVisible(false);
        mainPanel.setBorder(titledBorder1);
        // Three equal columns: the empty lhsPanel and rhsPanel flank optionPanel so the check
        // boxes sit in the middle.
        mainPanel.setLayout(new GridLayout(1, 3, 0, 0));
        okButton.addActionListener
                (new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent event) {
                        okButton_actionPerformed(event);
                    }
                });
        cancelButton.addActionListener
                (new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent event) {
                        cancelButton_actionPerformed(event);
                    }
                });
        this.getContentPane().add("Center", mainPanel);
        lhsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        mainPanel.add(lhsPanel);
        // Three rows hold the two check boxes, leaving the last row empty.
        optionPanel.setLayout(new GridLayout(3, 1, 0, 0));
        mainPanel.add(optionPanel);
        loadSession.setText(res.getString("Load_session"));
        loadSession.setActionCommand("Load session");
        optionPanel.add(loadSession);
        loadMemories.setText(res.getString("Load_memories"));
        loadMemories.setActionCommand("Load memories");
        loadMemories.setSelected(true);
        optionPanel.add(loadMemories);
        rhsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        mainPanel.add(rhsPanel);
        titledBorder1.setTitleColor(Color.black);
        advicePanel.setBorder(etchedBorder1);
        advicePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.getContentPane().add("North", advicePanel);
        adviceLabel.setHorizontalAlignment(SwingConstants.CENTER);
        advicePanel.add(adviceLabel);
        adviceLabel.setForeground(Color.black);
        bottomPanel.setLayout(new BorderLayout(0, 0));
        this.getContentPane().add("South", bottomPanel);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        bottomPanel.add("North", buttonPanel);
        okButton.setText(res.getString("OK"));
        okButton.setActionCommand("OK");
        okButton.setMnemonic((int) 'O');
        buttonPanel.add(okButton);
        cancelButton.setText(res.getString("Cancel"));
        cancelButton.setActionCommand("Cancel");
        cancelButton.setMnemonic((int) 'C');
        buttonPanel.add(cancelButton);
        infoPanel.setLayout(new BorderLayout(0, 0));
        bottomPanel.add("Center", infoPanel);
        JLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel1.setText("");
        infoPanel.add("North", JLabel1);
        JLabel1.setBackground(Color.black);
        JLabel1.setForeground(Color.black);
        JLabel1.setFont(new java.awt.Font("Dialog", 1, 12));
        JLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        JLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel2.setText("");
        infoPanel.add("South", JLabel2);
        JLabel2.setBackground(Color.black);
        JLabel2.setForeground(Color.black);
        JLabel2.setFont(new java.awt.Font("Dialog", 1, 12));

    }

    public void showDialog(ConnectionType connection) {
        // Defaults are reset on each showing, memories ticked and session not, so a previous
        // choice is not carried over.
        loadMemories.setSelected(true);
        loadSession.setSelected(false);

        // The message is the localised prefix, the connection's long name and the localised
        // suffix, joined with no added spaces.
        adviceLabel.setText(res.getString("The") + connection.getLongName()
                + res.getString("processorActive"));
        setVisible(true);
    }

    @Override
    public void setVisible
            (boolean b) {
        if (b) {
            // Each showing moves the dialog to position 50,50 before it appears.
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    @Override
    public void addNotify
            () {
        // The size is read before super.addNotify creates the native peer, then widened by the
        // insets so the 499x315 set in jbInit is kept for the area inside the frame; with insets
        // of 4,4,30,4 that gives 507x349.
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }


    private void okButton_actionPerformed
            (java.awt.event.ActionEvent event) {
        // Hidden first so the dialog is gone while the restores run.
        setVisible(false);

        ParentFrameHolder.instance().setWaitingCursor();

        // Memories are restored before the session when both are ticked.
        if (loadMemories.isSelected()) {
            memController.restoreMem();
        }

        if (loadSession.isSelected()) {
            memController.restoreSession();
        }
        ParentFrameHolder.instance().setDefaultCursor();

        setVisible(false);
    }


    private void cancelButton_actionPerformed(java.awt.event.ActionEvent event) {
        setVisible(false);
    }
}
