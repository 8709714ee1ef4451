/*
 * Builds a transparent, single-column panel for the left loudspeaker monitor controls: four
 * icon-and-caption labels stacked above a row that holds a DIM button and a CUT button. jbInit
 * creates and places everything, reading captions from the Res bundle. The constructor then
 * indexes both buttons by their IDs, so getButtons can serve them through MonitorPanelInterface.
 * The icons are fetched from ImageMgr when the panel is created.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.MonitorButton;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LeftLSMonitorPanel extends JPanel implements MonitorPanelInterface {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.zeta.gui.opt.Res");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lblBalance = new JLabel();
    private ImageIcon greyPotIcon = ImageMgr.getImageIcon("grey_s");
    private ImageIcon redPotIcon = ImageMgr.getImageIcon("red_s");
    private ImageIcon LCD1cimageIcon = ImageMgr.getImageIcon("lcde");
    private ImageIcon yellowPotIcon = ImageMgr.getImageIcon("yella_l");
    private JLabel lblDim = new JLabel();
    private JLabel lblCrLsMonitor = new JLabel();
    private JLabel lblLevel = new JLabel();
    private JPanel dimCutPane = new JPanel();
    private GridLayout gridLayout1 = new GridLayout(1, 2, 10, 5);
    /**
     * Both buttons are created with the false flag and are given IDs 167 and 168 in jbInit.
     */
    private MonitorButton dimButton = new MonitorButton(false);
    private MonitorButton cutButton = new MonitorButton(false);

    /**
     * Maps Integer button ID to button; it is filled in the constructor only after jbInit has set
     * the IDs, since it keys on getButtonID.
     */
    private HashMap buttons = new HashMap();

    public LeftLSMonitorPanel() {
        jbInit();

        buttons.put(new Integer(cutButton.getButtonID()), cutButton);
        buttons.put(new Integer(dimButton.getButtonID()), dimButton);
    }

    private void jbInit() {

        // Style 1 is bold; every caption label here uses the same 9-point bold Dialog font.
        lblBalance.setFont(new Font("Dialog", 1, 9));
        // The caption is centred under its icon, and both are pinned to the bottom of the label.
        lblBalance.setHorizontalTextPosition(SwingConstants.CENTER);
        lblBalance.setIcon(redPotIcon);
        lblBalance.setText(res.getString("BALANCE"));
        lblBalance.setVerticalAlignment(SwingConstants.BOTTOM);
        lblBalance.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.setLayout(gridBagLayout1);
        lblDim.setFont(new Font("Dialog", 1, 9));
        lblDim.setHorizontalTextPosition(SwingConstants.CENTER);
        lblDim.setIcon(greyPotIcon);
        lblDim.setText(res.getString("DIM"));
        lblDim.setVerticalAlignment(SwingConstants.BOTTOM);
        lblDim.setVerticalTextPosition(SwingConstants.BOTTOM);
        lblCrLsMonitor.setFont(new Font("Dialog", 1, 9));
        lblCrLsMonitor.setToolTipText("");
        lblCrLsMonitor.setHorizontalTextPosition(SwingConstants.CENTER);
        lblCrLsMonitor.setIcon(LCD1cimageIcon);
        lblCrLsMonitor.setText(res.getString("CR_LS_MONITOR"));
        lblCrLsMonitor.setVerticalAlignment(SwingConstants.BOTTOM);
        lblCrLsMonitor.setVerticalTextPosition(SwingConstants.BOTTOM);
        lblLevel.setFont(new Font("Dialog", 1, 9));
        lblLevel.setHorizontalTextPosition(SwingConstants.CENTER);
        lblLevel.setIcon(yellowPotIcon);
        lblLevel.setText(res.getString("LEVEL"));
        lblLevel.setVerticalAlignment(SwingConstants.BOTTOM);
        lblLevel.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.setBackground(SystemColor.control);
        this.setOpaque(false);
        // One row of two cells with a 10-pixel gap; dimButton is added first, so it sits to the
        // left of cutButton.
        dimCutPane.setLayout(gridLayout1);
        dimButton.setOffColour(DeskColours.RED_OFF);
        dimButton.setOnColour(DeskColours.RED_ON);
        // Uses the same "DIM" key as the DIM label caption above.
        dimButton.setText(res.getString("DIM"));
        dimButton.setButtonID(167);
        cutButton.setOffColour(DeskColours.RED_OFF);
        cutButton.setOnColour(DeskColours.RED_ON);
        cutButton.setText(res.getString("CUT"));
        cutButton.setButtonID(168);
        dimCutPane.setOpaque(false);

        // Rows from the top are 0 BALANCE, 1 DIM, 2 CR LS MONITOR, 3 LEVEL and 4 the DIM/CUT
        // buttons; the large insets set the vertical spacing between them.
        this.add(lblDim, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(21, 0, 26, 0), 0, 0));
        this.add(lblCrLsMonitor, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 39, 0), 0, 0));
        this.add(lblLevel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 0, 28, 0), 0, 0));
        this.add(dimCutPane, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 59, 0), 0, 0));
        dimCutPane.add(dimButton, null);
        dimCutPane.add(cutButton, null);
        // Added last but placed by gridy 0, so it still appears at the top; ipady -2 makes it 2
        // pixels shorter than its minimum height, and SOUTH anchors it to the bottom of its cell
        // below the 12-pixel top inset.
        this.add(lblBalance, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, -2));

    }

    /**
     * Returns the panel's own map, not a copy, so changes made by a caller are seen here.
     */
    public Map getButtons() {
        return buttons;
    }
}
