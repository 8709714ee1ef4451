/*
 * Shows four combo boxes for headroom, impedance, TB and RTB level, and keeps each one in step
 * with an index held in MiscOptModel. The model changes the view through modelListener, and the
 * user changes the model through SymItem, which sends the selected index to the matching send
 * method. The constructor fills the combos and wires both directions, but the layout is built only
 * when createPanel calls jbInit. Each combo's item order is its value encoding: the position of an
 * entry is the number the model receives. Two footnote labels are built from AudioSystem operating
 * levels. The TB and RTB rows and all four lock buttons are hidden.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.OperatingLevels;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.LockButton;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MiscLevelsPanel extends WelveviaPanel {
    /**
     * Every label and combo entry is looked up by key in this shared bundle, so a missing key
     * throws MissingResourceException during construction or layout rather than showing blank
     * text.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    private JPanel internalPanel = new JPanel();

    private JPanel tbLevelPanel = new JPanel();
    private JLabel tbLabel = new JLabel();
    private JComboBox tbCombo = new JComboBox();

    private JPanel rtbLevelPanel = new JPanel();
    private JLabel rtbLabel = new JLabel();
    private JComboBox rtbLevelCombo = new JComboBox();

    private JPanel micImpPanel = new JPanel();
    private JLabel impLabel = new JLabel();
    private JComboBox impCombo = new JComboBox();

    private JPanel micHeadroomPanel = new JPanel();
    private JComboBox headroomCombo = new JComboBox();

    private JLabel headroomLabel = new JLabel();
    private JLabel noteLabel = new JLabel();
    private JLabel refLabel = new JLabel();

    private JPanel headroomLockPanel = new JPanel();
    private LockButton headroomLockButton = new LockButton();
    private JPanel impLockPanel = new JPanel();
    private LockButton impLockButton = new LockButton();
    private JPanel tbLockPanel = new JPanel();
    private LockButton tbLockButton = new LockButton();
    private JPanel rtbLockPanel = new JPanel();
    private LockButton rtbLockButton = new LockButton();

    /**
     * Carries the model-to-view direction: each event type moves exactly one combo to the model's
     * current index, and any other event type is ignored.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type.equals(MiscOptModel.HEADROOM)) {
                headroomCombo.setSelectedIndex(model.getCurrentHeadroom());
            } else if (type.equals(MiscOptModel.IMPEDANCE)) {
                impCombo.setSelectedIndex(model.getCurrentImpedance());
            } else if (type.equals(MiscOptModel.TB)) {
                tbCombo.setSelectedIndex(model.getTBLevelIndex());
            } else if (type.equals(MiscOptModel.RTB)) {
                rtbLevelCombo.setSelectedIndex(model.getRTBLevelIndex());
            }
        }
    };
    private MiscOptModel model;

    /**
     * The listener is registered before the combos are filled, and the item listeners are added
     * only after every addItem call. Adding the first item to an empty combo selects it, so this
     * order keeps filling the combos from sending anything to the model.
     */
    public MiscLevelsPanel(MiscOptModel miscOptModel) {
        model = miscOptModel;
        model.addListener(modelListener);

        // Eight headroom entries take indices 0 to 7. The index, not the text, is what
        // sendMicHeadroom receives: picking the fourth entry (key "_30_dB") sends 3, so inserting
        // or reordering entries changes the meaning of every stored value.
        headroomCombo.addItem(res.getString("_36_dB"));
        headroomCombo.addItem(res.getString("_34_dB"));
        headroomCombo.addItem(res.getString("_32_dB"));
        headroomCombo.addItem(res.getString("_30_dB"));
        headroomCombo.addItem(res.getString("_28_dB"));
        headroomCombo.addItem(res.getString("_24_dB"));
        headroomCombo.addItem(res.getString("_22_dB"));
        headroomCombo.addItem(res.getString("_20_dB"));

        // Four impedance entries, indices 0 to 3, with the same position-as-value rule as
        // headroom.
        impCombo.addItem(res.getString("_18_dB"));
        impCombo.addItem(res.getString("_20_dB"));
        impCombo.addItem(res.getString("_22_dB"));
        impCombo.addItem(res.getString("_24_dB"));

        // TB and RTB each offer two entries, so their model indices must be 0 or 1.
        tbCombo.addItem(res.getString("_10_dB_off"));
        tbCombo.addItem(res.getString("_10_dB_20_dB"));

        rtbLevelCombo.addItem(res.getString("_10_dB_off"));
        rtbLevelCombo.addItem(res.getString("_10_dB_20_dB"));

        SymItem lSymItem = new SymItem();
        headroomCombo.addItemListener(lSymItem);
        impCombo.addItemListener(lSymItem);
        rtbLevelCombo.addItemListener(lSymItem);
        tbCombo.addItemListener(lSymItem);

    }

    public void createPanel() {
        jbInit();
    }

    /**
     * Pulls all four indices from the model. JComboBox rejects an index below -1 or past the last
     * entry with IllegalArgumentException, and -1 clears the selection.
     */
    public void updateValues() {
        headroomCombo.setSelectedIndex(model.getCurrentHeadroom());
        impCombo.setSelectedIndex(model.getCurrentImpedance());
        tbCombo.setSelectedIndex(model.getTBLevelIndex());
        rtbLevelCombo.setSelectedIndex(model.getRTBLevelIndex());
    }

    private void jbInit() {
        setLayout(new BorderLayout(0, 0));

        // Rows of internalPanel from top to bottom: headroom (0), impedance (1), RTB (2), TB (3).
        internalPanel.setLayout(new GridBagLayout());

        micImpPanel.setBorder(WelveviaBorderFactory.getEtchedBorder());
        micHeadroomPanel.setBorder(WelveviaBorderFactory.getEtchedBorder());

        add("Center", internalPanel);

        tbLevelPanel.setLayout(new GridBagLayout());
        internalPanel.add(tbLevelPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        tbLabel.setText(res.getString("Range_for_TB_level"));
        tbLevelPanel.add(tbLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        tbLevelPanel.add(tbCombo, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

        rtbLevelPanel.setLayout(new GridBagLayout());
        internalPanel.add(rtbLevelPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        rtbLabel.setText(res.getString("Range_for_RTB_level"));
        rtbLevelPanel.add(rtbLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        rtbLevelPanel.add(rtbLevelCombo, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

        micImpPanel.setLayout(new GridBagLayout());
        internalPanel.add(micImpPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 5, 0), 0, 0));

        // Later in this method this text is replaced with the "micImp" key, so the label shows
        // that text instead.
        impLabel.setText(res.getString("_html_font_size_1_Mic"));

        micImpPanel.add(impLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 30));
        micImpPanel.add(impCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

        micHeadroomPanel.setLayout(new GridBagLayout());
        // A negative ipady makes the headroom panel 12 pixels shorter than its minimum height.
        internalPanel.add(micHeadroomPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, -12));
        micHeadroomPanel.add(headroomCombo, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
                ,GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));


        headroomLabel.setText(res.getString("headroomLabel"));
        micHeadroomPanel.add(headroomLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 3, 0), 0, 9));
        // The note and reference labels span both columns (gridwidth 2), so they sit under the
        // headroom label and combo together.
        micHeadroomPanel.add(noteLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.1
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        micHeadroomPanel.add(refLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.1
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 25));

        headroomLockPanel.setLayout(new BorderLayout(0, 0));

        headroomLockButton.setHorizontalAlignment(SwingConstants.LEFT);
        headroomLockButton.setText(res.getString("LOCK"));
        headroomLockButton.setActionCommand(res.getString("LOCK"));
        headroomLockPanel.add("Center", headroomLockButton);

        impLockPanel.setLayout(new BorderLayout(0, 0));

        impLockButton.setHorizontalAlignment(SwingConstants.LEFT);
        impLockButton.setText(res.getString("LOCK"));
        impLockButton.setActionCommand(res.getString("LOCK"));
        impLockPanel.add("Center", impLockButton);

        tbLockPanel.setLayout(new BorderLayout(0, 0));

        tbLockButton.setHorizontalAlignment(SwingConstants.LEFT);
        tbLockButton.setText(res.getString("LOCK"));
        tbLockButton.setActionCommand(res.getString("LOCK"));
        tbLockPanel.add("Center", tbLockButton);

        rtbLockPanel.setLayout(new BorderLayout(0, 0));

        rtbLockButton.setHorizontalAlignment(SwingConstants.LEFT);

        rtbLockButton.setText(res.getString("LOCK"));
        rtbLockButton.setActionCommand(res.getString("LOCK"));
        rtbLockPanel.add("Center", rtbLockButton);

        // These setText calls run after the earlier ones, so the text shown is decided here.
        headroomLabel.setText(res.getString("headroom"));
        impLabel.setText(res.getString("micImp"));

        rtbLabel.setText(res.getString("Range_for_RTB_level"));
        tbLabel.setText(res.getString("Range_for_TB_level"));

        // The lock buttons get a fixed 85 by 40 size here, but setVisibility below hides them
        // again.
        initLockButton(headroomLockButton);
        initLockButton(impLockButton);
        initLockButton(tbLockButton);
        initLockButton(rtbLockButton);

        // The operating levels are read only once, when createPanel runs. Nothing in this class
        // refreshes the two labels if the levels change later.
        OperatingLevels opLevels = AudioSystem.getAudioSystem().getOperatingLevels();

        // The note is built by concatenation: if getMaxAnalogue returned 24, the label would read
        // as the headroomNote1 text, then 24, then the headroomNote2 text.
        noteLabel.setText(res.getString("headroomNote1")+opLevels.getMaxAnalogue()+res.getString("headroomNote2"));

        refLabel.setText(res.getString("micRef1")+opLevels.getLineUpDig()+ res.getString("micRef2")+ opLevels.getLineUpAnalogue()+res.getString("micRef3"));

        // GridBagLayout gives no space to invisible components, so the hidden TB and RTB rows
        // leave no gap below the impedance row.
        setVisibility();

        tbLevelPanel.setBorder(WelveviaBorderFactory.getEtchedBorder());
        rtbLevelPanel.setBorder(WelveviaBorderFactory.getEtchedBorder());
    }

    /**
     * Does the same four model reads as updateValues.
     */
    private void init() {
        headroomCombo.setSelectedIndex(model.getCurrentHeadroom());
        impCombo.setSelectedIndex(model.getCurrentImpedance());
        tbCombo.setSelectedIndex(model.getTBLevelIndex());
        rtbLevelCombo.setSelectedIndex(model.getRTBLevelIndex());
    }

    private void setVisibility() {
        rtbLevelPanel.setVisible(false);
        tbLevelPanel.setVisible(false);
        headroomLockButton.setVisible(false);
        impLockButton.setVisible(false);
        tbLockButton.setVisible(false);
        rtbLockButton.setVisible(false);
    }

    /**
     * Setting the size, minimum and maximum to the same value keeps layouts from stretching or
     * shrinking the button.
     */
    private void initLockButton(LockButton b) {
        b.setSize(new Dimension(85, 40));
        b.setMaximumSize(new Dimension(85, 40));
        b.setMinimumSize(new Dimension(85, 40));
        b.showButton(true);
    }

    /**
     * One listener is shared by all four combos. It dispatches on the identity of the event
     * source, so a combo that is not listed here would produce no model call.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == headroomCombo)
                headroomCombo_itemStateChanged(event);
            else if (object == impCombo)
                impCombo_itemStateChanged(event);
            else if (object == rtbLevelCombo)
                rtbLevelCombo_itemStateChanged(event);
            else if (object == tbCombo)
                tbCombo_itemStateChanged(event);
        }
    }

    void headroomCombo_itemStateChanged(java.awt.event.ItemEvent event) {

        // A combo change fires DESELECTED for the old item and then SELECTED for the new one.
        // Acting only on SELECTED sends exactly one model update per change.
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            model.sendMicHeadroom(headroomCombo.getSelectedIndex());
        }
    }

    void impCombo_itemStateChanged(java.awt.event.ItemEvent event) {

        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            model.sendMicImp(impCombo.getSelectedIndex());
        }
    }

    void rtbLevelCombo_itemStateChanged(java.awt.event.ItemEvent event) {

        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            model.sendRTB(rtbLevelCombo.getSelectedIndex());
        }
    }

    void tbCombo_itemStateChanged(java.awt.event.ItemEvent event) {

        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            model.sendTB(tbCombo.getSelectedIndex());
        }
    }
}
