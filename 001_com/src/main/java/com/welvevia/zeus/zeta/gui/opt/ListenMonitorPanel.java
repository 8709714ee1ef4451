/*
 * Builds a transparent, single-column panel for the listen controls: caption labels, two icon
 * labels, a row of PFL and AFL buttons, and an APFL button stacked over a CLEAR caption. jbInit
 * creates and positions everything using captions from Res. initButtons then indexes the three
 * buttons by their IDs, which getButtons exposes through MonitorPanelInterface. Labels are not put
 * in the map, so only the PFL, AFL and APFL buttons can be looked up by ID.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.MonitorButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ListenMonitorPanel extends JPanel implements MonitorPanelInterface {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.zeta.gui.opt.Res");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private ImageIcon redPotIcon = ImageMgr.getImageIcon("red_s");
    private ImageIcon bluePotIcon = ImageMgr.getImageIcon("blue_s");
    private JLabel lblListen = new JLabel();
    private JLabel lblAFL = new JLabel();
    private JLabel lblPflList = new JLabel();
    private JPanel dirIPPane = new JPanel();
    /**
     * One row of two cells with a 10-pixel gap; PFL is added first, so it is on the left.
     */
    private GridLayout gridLayout1 = new GridLayout(1, 2, 10, 5);
    private MonitorButton pflButton = new MonitorButton(false);
    private MonitorButton aflButton = new MonitorButton(false);
    private JLabel lblDirIp = new JLabel();
    private JPanel apflPane = new JPanel();
    /**
     * When rows is non-zero, GridLayout works out the column count from the component count: (2 +
     * 2 - 1) / 2 = 1, so the APFL button sits above the CLEAR label rather than beside it.
     */
    private GridLayout gridLayout2 = new GridLayout(2, 2, 10, 5);
    private MonitorButton apflButton = new MonitorButton(false);
    private JLabel lblClear = new JLabel();

    private HashMap buttons = new HashMap();
    public ListenMonitorPanel() {
        jbInit();

        // Runs after jbInit, because the keys come from getButtonID and IDs 114 to 116 are
        // assigned there.
        initButtons();
    }

    private void jbInit() {

        lblListen.setFont(new Font("Dialog", 1, 9));
        lblListen.setHorizontalTextPosition(SwingConstants.CENTER);
        lblListen.setText(res.getString("LISTEN"));
        lblListen.setVerticalAlignment(SwingConstants.BOTTOM);
        lblListen.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.setLayout(gridBagLayout1);
        lblAFL.setFont(new Font("Dialog", 1, 9));
        lblAFL.setHorizontalTextPosition(SwingConstants.CENTER);
        lblAFL.setIcon(redPotIcon);
        lblAFL.setText(res.getString("AFL"));
        lblAFL.setVerticalAlignment(SwingConstants.BOTTOM);
        lblAFL.setVerticalTextPosition(SwingConstants.BOTTOM);
        lblPflList.setFont(new Font("Dialog", 1, 9));
        lblPflList.setHorizontalTextPosition(SwingConstants.CENTER);
        lblPflList.setIcon(bluePotIcon);
        lblPflList.setText(res.getString("PFL_LIST"));
        lblPflList.setVerticalAlignment(SwingConstants.BOTTOM);
        lblPflList.setVerticalTextPosition(SwingConstants.BOTTOM);
        dirIPPane.setLayout(gridLayout1);
        pflButton.setLowerText(res.getString("PFL"));
        pflButton.setOnColour(DeskColours.RED_ON);
        pflButton.setButtonID(114);
        pflButton.setOffColour(DeskColours.RED_OFF);
        aflButton.setLowerText(res.getString("AFL"));
        // Only the AFL button gets a white deselect background.
        aflButton.setDeselectBG(Color.white);
        aflButton.setOnColour(DeskColours.RED_ON);
        aflButton.setButtonID(115);
        aflButton.setOffColour(DeskColours.RED_OFF);
        lblDirIp.setHorizontalTextPosition(SwingConstants.CENTER);
        lblDirIp.setText(res.getString("DIR_I_P"));
        lblDirIp.setVerticalAlignment(SwingConstants.BOTTOM);
        lblDirIp.setVerticalTextPosition(SwingConstants.BOTTOM);
        apflPane.setLayout(gridLayout2);
        // Unlike PFL and AFL, the APFL button is given no on or off colour here.
        apflButton.setLowerText(res.getString("APFL"));
        apflButton.setButtonID(116);
        lblClear.setHorizontalTextPosition(SwingConstants.CENTER);
        lblClear.setText(res.getString("CLEAR"));
        lblClear.setVerticalAlignment(SwingConstants.TOP);
        lblClear.setVerticalTextPosition(SwingConstants.TOP);
        // Opaque is turned off just below, so this dark grey is not painted as the panel's
        // background.
        this.setBackground(Color.darkGray);
        this.setOpaque(false);
        dirIPPane.setOpaque(false);
        apflPane.setOpaque(false);
        // Rows from the top are 0 LISTEN, 1 AFL icon, 2 PFL/LIST icon, 3 PFL/AFL buttons, 4 DIR
        // I/P caption and 5 APFL with CLEAR; placement follows gridy, not add order.
        this.add(lblListen, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // WEST pins the button rows to the left edge of the column whenever the column is wider
        // than they are.
        this.add(dirIPPane, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        dirIPPane.add(pflButton, null);
        dirIPPane.add(aflButton, null);
        this.add(lblDirIp, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(apflPane, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        apflPane.add(apflButton, null);
        apflPane.add(lblClear, null);
        this.add(lblAFL, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(1, 0, 23, 0), 0, 0));
        // The -16 top inset pulls this label 16 pixels up into the space of the AFL row above it.
        this.add(lblPflList, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(-16, 0, 19, 0), 0, 0));
    }

    /**
     * Duplicate IDs would overwrite each other here and leave fewer than three entries.
     */
    private void initButtons() {
        buttons.put(new Integer(pflButton.getButtonID()), pflButton);
        buttons.put(new Integer(apflButton.getButtonID()), apflButton);
        buttons.put(new Integer(aflButton.getButtonID()), aflButton);
    }

    public Map getButtons() {
        return buttons;
    }
}
