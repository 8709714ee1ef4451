/*
 * Lets the user rename up to four meter outputs and stores those names under the INI heading "LS
 * Monitor Options". Each output is a toggle button paired with a diagram panel set to 16. The
 * buttons share one ButtonGroup, so at most one of them is the target of the label text field
 * below. Selecting a button copies its text into the field and records it in currentSel, and each
 * key release copies the field back into that button. loadSettings has to run before editing,
 * since it fills the buttons and selects the first one, and that selection is what sets
 * currentSel.
 */
package com.welvevia.setupapp;

import com.welvevia.system.kind.DeskType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MeterOPPanel extends AbstractStudioPanel {
    private MonitorToggleButton meterOP1Btn = new MonitorToggleButton();
    private MonitorToggleButton meterOP2Btn = new MonitorToggleButton();
    private MonitorToggleButton meterOP3Btn = new MonitorToggleButton();
    private MonitorToggleButton meterOP4Btn = new MonitorToggleButton();
    private OutputDiagramPanel meterOP1Width = new OutputDiagramPanel();
    private OutputDiagramPanel meterOP2Width = new OutputDiagramPanel();
    private OutputDiagramPanel meterOP3Width = new OutputDiagramPanel();
    private OutputDiagramPanel meterOP4Width = new OutputDiagramPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JPanel labelPanel = new JPanel();
    private JLabel changeLabelLabel = new JLabel();
    /**
     * Starts as a run of spaces, the same text the key handler restores when the warning clears,
     * so the row above the field keeps the height of a line of text.
     */
    private JLabel messageLabel = new JLabel("                   ");
    private MonitorLabelTF meterLabelTF;
    private BorderLayout borderLayout1 = new BorderLayout();
    /**
     * The button whose label the text field edits. It is null until a button is first selected,
     * and the key handler does nothing while it is null.
     */
    private MonitorToggleButton currentSel;

    public MeterOPPanel() {
        jbInit();
    }

    private void jbInit() {
        meterLabelTF = new MonitorLabelTF();
        initButton(meterOP1Btn);
        initButton(meterOP2Btn);
        initButton(meterOP3Btn);
        initButton(meterOP4Btn);
        setBackground(Color.white);
        setLayout(gridBagLayout1);
        // Every diagram gets 16, the same width saveSettings writes for each shown output.
        meterOP1Width.setOutputSettings(16);
        meterOP2Width.setOutputSettings(16);
        meterOP3Width.setOutputSettings(16);
        meterOP4Width.setOutputSettings(16);
        meterOP1Btn.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                meterOP1Btn_stateChanged(e);
            }
        });
        meterOP2Btn.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                meterOP2Btn_stateChanged(e);
            }
        });
        meterOP4Btn.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                meterOP4Btn_stateChanged(e);
            }
        });
        meterOP3Btn.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                meterOP3Btn_stateChanged(e);
            }
        });
        changeLabelLabel.setText("Meter Label");
        labelPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        labelPanel.setLayout(borderLayout1);
        borderLayout1.setHgap(10);
        borderLayout1.setVgap(10);
        meterLabelTF.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                meterLabelTF_keyReleased(e);
            }
        });
        // Buttons sit in grid columns 0 and 2 with their diagrams in columns 1 and 3, two outputs
        // per row. The label panel takes row 2 across all four columns.
        add(meterOP1Btn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 20, 0), 0, 0));
        add(meterOP2Btn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 20, 0), 0, 0));
        add(meterOP3Btn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 20, 0), 0, 0));
        add(meterOP4Btn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 20, 0), 0, 0));
        add(meterOP1Width, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 20, 0), 0, 0));
        add(meterOP2Width, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 20, 0), 0, 0));
        add(meterOP3Width, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 20, 0), 0, 0));
        add(meterOP4Width, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 20, 0), 0, 0));
        add(labelPanel, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        labelPanel.add(messageLabel, BorderLayout.NORTH);
        labelPanel.add(changeLabelLabel, BorderLayout.WEST);
        labelPanel.add(meterLabelTF, BorderLayout.CENTER);
        // On a Zeta desk only three outputs are shown, and saveSettings writes the fourth as empty
        // to match.
        if (DeskType.isZeta()) {
            meterOP4Btn.setVisible(false);
            meterOP4Width.setVisible(false);
        }
    }

    /**
     * Adds the button to the shared group, so selecting one deselects the others. It also pins the
     * minimum, preferred and maximum size to 120 by 48, so the layout never stretches or shrinks
     * it.
     */
    private void initButton(MonitorToggleButton button) {
        buttonGroup.add(button);
        button.setMaximumSize(new Dimension(120, 48));
        button.setMinimumSize(new Dimension(120, 48));
        button.setPreferredSize(new Dimension(120, 48));
    }

    /**
     * Reads item "Meter Output <index>", uppercases it and keeps at most its first 9 characters.
     * For example, "main stereo mix" becomes "MAIN STEREO MIX" and then "MAIN STER". INI
     * exceptions from getValue pass to the caller.
     */
    private String loadLabel(int index, IniFile inifile)
            throws IniFileHeadingException, IniFileItemException {
        String label = inifile.getValue("LS Monitor Options", "Meter Output " + index);
        label = label.toUpperCase();
        if (label.length() > 9) {
            label = label.substring(0, 9);
        }
        return label;
    }

    /**
     * Reads all four labels, including the fourth on a Zeta desk, where that button stays hidden.
     * Selecting the first button comes last so its change listener fills the text field and sets
     * currentSel. If that button is already selected, the model fires no change and the field is
     * not refreshed.
     */
    public void loadSettings(IniFile inifile)
            throws IniFileHeadingException, IniFileItemException {
        meterOP1Btn.setText(loadLabel(0, inifile));
        meterOP2Btn.setText(loadLabel(1, inifile));
        meterOP3Btn.setText(loadLabel(2, inifile));
        meterOP4Btn.setText(loadLabel(3, inifile));
        meterOP1Btn.setSelected(true);
    }

    /**
     * Writes each button's base text, with a fixed width of 16, for outputs 0 to 2. Output 3 gets
     * the same treatment, except on a Zeta desk, where it is written as an empty label with width
     * -1.
     */
    public void saveSettings(IniFile inifile) {
        String label = meterOP1Btn.getBaseText();
        inifile.setValue("LS Monitor Options", "Meter Output 0", label);
        inifile.setValue("LS Monitor Options", "Meter Output Width 0", 16);
        label = meterOP2Btn.getBaseText();
        inifile.setValue("LS Monitor Options", "Meter Output 1", label);
        inifile.setValue("LS Monitor Options", "Meter Output Width 1", 16);
        label = meterOP3Btn.getBaseText();
        inifile.setValue("LS Monitor Options", "Meter Output 2", label);
        inifile.setValue("LS Monitor Options", "Meter Output Width 2", 16);
        if (DeskType.isZeta()) {
            inifile.setValue("LS Monitor Options", "Meter Output 3", "");
            inifile.setValue("LS Monitor Options", "Meter Output Width 3", -1);
        } else {
            label = meterOP4Btn.getBaseText();
            inifile.setValue("LS Monitor Options", "Meter Output 3", label);
            inifile.setValue("LS Monitor Options", "Meter Output Width 3", 16);
        }
    }

    /**
     * Change events also fire for arming, pressing and rollover, and for a button losing selection
     * to another in the group. Checking isSelected means only the newly selected button updates
     * the field and currentSel. The other three handlers follow the same rule.
     */
    private void meterOP1Btn_stateChanged(ChangeEvent e) {
        if (meterOP1Btn.isSelected()) {
            meterLabelTF.setText(meterOP1Btn.getBaseText());
            currentSel = meterOP1Btn;
        }
    }

    private void meterOP2Btn_stateChanged(ChangeEvent e) {
        if (meterOP2Btn.isSelected()) {
            meterLabelTF.setText(meterOP2Btn.getBaseText());
            currentSel = meterOP2Btn;
        }
    }

    private void meterOP3Btn_stateChanged(ChangeEvent e) {
        if (meterOP3Btn.isSelected()) {
            meterLabelTF.setText(meterOP3Btn.getBaseText());
            currentSel = meterOP3Btn;
        }
    }

    private void meterOP4Btn_stateChanged(ChangeEvent e) {
        if (meterOP4Btn.isSelected()) {
            meterLabelTF.setText(meterOP4Btn.getBaseText());
            currentSel = meterOP4Btn;
        }
    }

    /**
     * On every key release, copies the whole field text into the selected button. It then shows a
     * warning or blanks the message, depending on whether the field reports its text as truncated.
     */
    private void meterLabelTF_keyReleased(KeyEvent e) {
        if (currentSel != null) {
            currentSel.setText(meterLabelTF.getText());
            if (meterLabelTF.isTruncated()) {
                messageLabel.setText("Label has been truncated, it is too wide for display");
            } else {
                messageLabel.setText("                   ");
            }
        }
    }
}
