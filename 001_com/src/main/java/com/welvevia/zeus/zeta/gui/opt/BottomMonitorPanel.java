/*
 * Builds a fixed, transparent panel of fourteen MonitorButtons and six caption labels, laid out
 * with GridBagLayout in a left group (columns 0 to 2) and a right group (columns 3 to 6). The
 * constructor first runs jbInit, which gives each button its resource-bundle text, on and off
 * colours and numeric ID and then places every component. It then runs initButtons, which indexes
 * the buttons by those IDs. All fields are private, so other code reaches the buttons only through
 * getButtons, keyed by Integer ID; the IDs set in jbInit are what lookups depend on.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.MonitorButton;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BottomMonitorPanel extends JPanel implements MonitorPanelInterface{
    /**
     * Loaded once when the class initialises, so a missing bundle fails class initialisation. Each
     * getString below throws MissingResourceException if its key is absent, so every key used in
     * jbInit must exist in the bundle.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.zeta.gui.opt.Res");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private MonitorButton lrToLButton = new MonitorButton(false);
    private MonitorButton thetaButton = new MonitorButton(false);
    private JLabel lblStereo = new JLabel();
    private MonitorButton lToLRButton = new MonitorButton(false);
    private MonitorButton rToLRButton = new MonitorButton(false);
    private MonitorButton stereoButton = new MonitorButton(false);
    private MonitorButton monoButton = new MonitorButton(false);
    private JLabel lblAlt = new JLabel();
    private MonitorButton leftButton = new MonitorButton(false);
    private MonitorButton centerButton = new MonitorButton(false);
    private MonitorButton rightButton = new MonitorButton(false);
    private MonitorButton lsButton = new MonitorButton(false);
    private MonitorButton lfButton = new MonitorButton(false);
    private MonitorButton rsButton = new MonitorButton(false);
    private MonitorButton decStereoButton = new MonitorButton(false);
    private MonitorButton decMonoButton = new MonitorButton(false);
    private JLabel lblAltOP = new JLabel();
    private JLabel lblSolo = new JLabel();
    private JLabel lblStereo2 = new JLabel();
    private JLabel lblDecoder = new JLabel();

    /**
     * Maps an Integer button ID to its MonitorButton. It is a raw type, so callers must cast the
     * values. initButtons fills it with fourteen distinct IDs (129 to 130, 150 to 155, 158 to 161,
     * 163 to 164), so no entry overwrites another. A repeated ID would silently replace the
     * earlier button.
     */
    private HashMap buttons = new HashMap();

    /**
     * The order matters: initButtons reads getButtonID, so it must run after jbInit has assigned
     * the IDs, or the map keys would not match them.
     */
    public BottomMonitorPanel() {
        jbInit();
        initButtons();
    }
    /**
     * Sets up every component, then adds each one with GridBagConstraints(gridx, gridy, gridwidth,
     * gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady). The colours mark the
     * groups: yellow for the left group (IDs 158 to 164), red for the right group's first two
     * button rows (150 to 155) and green for the decoder pair (129 and 130).
     */
    private void jbInit() {
        lrToLButton.setLowerText(res.getString("to_L"));
        lrToLButton.setOnColour(DeskColours.YELLOW_ON);
        lrToLButton.setOffColour(DeskColours.YELLOW_OFF);
        lrToLButton.setUpperText(res.getString("LR"));
        // This ID becomes the button's key in the buttons map once initButtons runs.
        lrToLButton.setButtonID(158);
        this.setLayout(gridBagLayout1);
        thetaButton.setLowerText(res.getString("0R"));
        thetaButton.setOnColour(DeskColours.YELLOW_ON);
        thetaButton.setButtonID(159);
        thetaButton.setOffColour(DeskColours.YELLOW_OFF);
        // Style 1 is Font.BOLD at 9 points; all six captions use this same font.
        lblStereo.setFont(new java.awt.Font("Dialog", 1, 9));
        lblStereo.setHorizontalTextPosition(SwingConstants.CENTER);
        lblStereo.setText(res.getString("_STEREO_"));
        lblStereo.setVerticalAlignment(SwingConstants.BOTTOM);
        lblStereo.setVerticalTextPosition(SwingConstants.BOTTOM);
        lToLRButton.setLowerText(res.getString("LR"));
        lToLRButton.setOnColour(DeskColours.YELLOW_ON);
        lToLRButton.setOffColour(DeskColours.YELLOW_OFF);
        lToLRButton.setUpperText(res.getString("Lto"));
        lToLRButton.setButtonID(160);
        rToLRButton.setLowerText(res.getString("LR"));
        rToLRButton.setOnColour(DeskColours.YELLOW_ON);
        rToLRButton.setOffColour(DeskColours.YELLOW_OFF);
        rToLRButton.setUpperText(res.getString("Rto"));
        rToLRButton.setButtonID(161);
        stereoButton.setLowerText(res.getString("STEREO"));
        stereoButton.setOnColour(DeskColours.YELLOW_ON);
        stereoButton.setButtonID(163);
        stereoButton.setOffColour(DeskColours.YELLOW_OFF);
        monoButton.setLowerText(res.getString("MONO"));
        monoButton.setOnColour(DeskColours.YELLOW_ON);
        monoButton.setButtonID(164);
        monoButton.setOffColour(DeskColours.YELLOW_OFF);
        lblAlt.setFont(new java.awt.Font("Dialog", 1, 9));
        lblAlt.setHorizontalTextPosition(SwingConstants.CENTER);
        lblAlt.setText(res.getString("ALT_LISTEN_MODES"));
        lblAlt.setVerticalAlignment(SwingConstants.BOTTOM);
        lblAlt.setVerticalTextPosition(SwingConstants.BOTTOM);
        leftButton.setLowerText(res.getString("LEFT"));
        leftButton.setOnColour(DeskColours.RED_ON);
        leftButton.setButtonID(150);
        leftButton.setOffColour(DeskColours.RED_OFF);
        centerButton.setLowerText(res.getString("CENTER"));
        centerButton.setOnColour(DeskColours.RED_ON);
        centerButton.setButtonID(151);
        centerButton.setOffColour(DeskColours.RED_OFF);
        // Center, right, LS, LF and RS get a white deselect background, while leftButton keeps
        // whatever MonitorButton uses by default.
        centerButton.setDeselectBG(Color.white);
        rightButton.setLowerText(res.getString("RIGHT"));
        rightButton.setOnColour(DeskColours.RED_ON);
        rightButton.setButtonID(152);
        rightButton.setOffColour(DeskColours.RED_OFF);
        rightButton.setDeselectBG(Color.white);
        lsButton.setLowerText(res.getString("LS"));
        lsButton.setOnColour(DeskColours.RED_ON);
        lsButton.setButtonID(153);
        lsButton.setOffColour(DeskColours.RED_OFF);
        lsButton.setDeselectBG(Color.white);
        lfButton.setLowerText(res.getString("LF"));
        lfButton.setOnColour(DeskColours.RED_ON);
        lfButton.setButtonID(154);
        lfButton.setOffColour(DeskColours.RED_OFF);
        lfButton.setDeselectBG(Color.white);
        rsButton.setLowerText(res.getString("RS"));
        rsButton.setOnColour(DeskColours.RED_ON);
        rsButton.setButtonID(155);
        rsButton.setOffColour(DeskColours.RED_OFF);
        rsButton.setDeselectBG(Color.white);
        decStereoButton.setLowerText(res.getString("STEREO"));
        decStereoButton.setOnColour(DeskColours.GREEN_ON);
        decStereoButton.setButtonID(129);
        decStereoButton.setOffColour(DeskColours.GREEN_OFF);
        decMonoButton.setLowerText(res.getString("MONO"));
        decMonoButton.setOnColour(DeskColours.GREEN_ON);
        decMonoButton.setButtonID(130);
        decMonoButton.setOffColour(DeskColours.GREEN_OFF);
        lblAltOP.setFont(new java.awt.Font("Dialog", 1, 9));
        lblAltOP.setHorizontalTextPosition(SwingConstants.CENTER);
        lblAltOP.setText(res.getString("ALT_O_P_MODES"));
        lblAltOP.setVerticalAlignment(SwingConstants.BOTTOM);
        lblAltOP.setVerticalTextPosition(SwingConstants.BOTTOM);
        lblSolo.setFont(new java.awt.Font("Dialog", 1, 9));
        lblSolo.setHorizontalTextPosition(SwingConstants.CENTER);
        lblSolo.setText(res.getString("SOLO"));
        lblSolo.setVerticalAlignment(SwingConstants.BOTTOM);
        lblSolo.setVerticalTextPosition(SwingConstants.BOTTOM);
        lblStereo2.setFont(new java.awt.Font("Dialog", 1, 9));
        lblStereo2.setText(res.getString("_STEREO_"));
        lblStereo2.setVerticalAlignment(SwingConstants.BOTTOM);
        lblStereo2.setVerticalTextPosition(SwingConstants.BOTTOM);
        lblDecoder.setFont(new java.awt.Font("Dialog", 1, 9));
        lblDecoder.setHorizontalTextPosition(SwingConstants.CENTER);
        lblDecoder.setText(res.getString("DECODER"));
        lblDecoder.setVerticalAlignment(SwingConstants.BOTTOM);
        lblDecoder.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.setOpaque(false);
        // In the left group, row 0 holds two buttons, row 2 a caption across three columns, row 3
        // two more buttons, rows 4 to 5 a caption, row 6 the stereo and mono pair and row 7 their
        // caption. Every weight is 0.0, so extra panel space is not shared out and the whole grid
        // stays centred at its preferred size.
        this.add(lrToLButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
        // gridheight 2 makes this button cover rows 0 and 1. No component starts in row 1, so that
        // row's height comes only from cells that span into it.
        this.add(thetaButton, new GridBagConstraints(1, 0, 1, 2, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 5), 0, 0));
        this.add(lblStereo, new GridBagConstraints(0, 2, 3, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(lToLRButton, new GridBagConstraints(0, 3, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), 0, 0));
        this.add(rToLRButton, new GridBagConstraints(1, 3, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));
        this.add(stereoButton, new GridBagConstraints(0, 6, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
        this.add(monoButton, new GridBagConstraints(1, 6, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 5), 0, 0));
        this.add(lblAlt, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        // The right group starts at column 3. The 10-pixel left inset on leftButton, lsButton and
        // decStereoButton forms the gap between the two groups, and each of these three buttons
        // spans columns 3 to 4.
        this.add(leftButton, new GridBagConstraints(3, 0, 2, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 10, 5, 5), 0, 0));
        this.add(centerButton, new GridBagConstraints(5, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 5, 5), 0, 0));
        // Spans rows 0 to 2 but is anchored NORTH, so it lines up with the other row-0 buttons
        // instead of being centred across three rows.
        this.add(rightButton, new GridBagConstraints(6, 0, 1, 3, 0.0,
            0.0, GridBagConstraints.NORTH,
            GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        this.add(lsButton, new GridBagConstraints(3, 3, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 10, 0, 5), 0, 0));
        this.add(lfButton, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));
        this.add(rsButton, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));
        this.add(decStereoButton, new GridBagConstraints(3, 6, 2, 1,
            0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        this.add(decMonoButton, new GridBagConstraints(5, 6, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 5), 0, 0));
        this.add(lblAltOP, new GridBagConstraints(3, 7, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        // The solo caption sits in row 4 across columns 4 to 6, between the LS/LF/RS row and the
        // decoder caption in row 5. On the left, lblStereo2 fills rows 4 to 5 in columns 0 to 1.
        this.add(lblSolo, new GridBagConstraints(4, 4, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblStereo2, new GridBagConstraints(0, 4, 2, 2, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblDecoder, new GridBagConstraints(4, 5, 2, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
    }


    /**
     * Returns the live internal map, not a copy, so any change a caller makes to it alters this
     * panel's lookup.
     */
    public Map getButtons() {
        return buttons;
    }


    /**
     * Each ID is boxed to an Integer to serve as a HashMap key. Lookups with an int autobox to an
     * equal Integer and find the same entry.
     */
    private void initButtons() {
        buttons.put(new Integer(lrToLButton.getButtonID()), lrToLButton);
        buttons.put(new Integer(thetaButton.getButtonID()), thetaButton);
        buttons.put(new Integer(lToLRButton.getButtonID()), lToLRButton);
        buttons.put(new Integer(rToLRButton.getButtonID()), rToLRButton);
        buttons.put(new Integer(stereoButton.getButtonID()), stereoButton);
        buttons.put(new Integer(monoButton.getButtonID()), monoButton);
        buttons.put(new Integer(leftButton.getButtonID()), leftButton);
        buttons.put(new Integer(centerButton.getButtonID()), centerButton);
        buttons.put(new Integer(rightButton.getButtonID()), rightButton);
        buttons.put(new Integer(lsButton.getButtonID()), lsButton);
        buttons.put(new Integer(lfButton.getButtonID()), lfButton);
        buttons.put(new Integer(rsButton.getButtonID()), rsButton);
        buttons.put(new Integer(decStereoButton.getButtonID()), decStereoButton);
        buttons.put(new Integer(decMonoButton.getButtonID()), decMonoButton);
    }

}
