/*
 * Builds the transparent lower headphones pane with GridBagLayout. It holds a caption, a 3 by 3
 * grid of nine green MonitorButtons, an empty spacer, a yellow change-over button and a captioned
 * pot image. As in BottomMonitorPanel, the constructor runs jbInit to set each button's colours,
 * text and ID and to place the components. It then runs initButtons to index the ten buttons by ID
 * for getButtons, whose map DeskHPhonesPanel merges into its own.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.MonitorButton;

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

/**
 * Lower part of the desk headphones panel: the CR loudspeaker selector
 * buttons, the change over button and the small loudspeaker pot.
 */
class DeskHPhonesLowPanel extends JPanel implements MonitorPanelInterface{
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.zeta.gui.opt.Res");

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Fetched once per instance when the field initialises; it is shown as the icon of lblSmallLs.
     */
    private ImageIcon greyPotIcon = ImageMgr.getImageIcon("grey_s");
    private JLabel lblCrLsSelector = new JLabel();
    private JPanel crlsButtonPane = new JPanel();
    /**
     * 3 rows by 3 columns with 10-pixel gaps, which GridLayout fills row by row, so the add order
     * in jbInit decides each button's cell. With rows fixed at 3, the column count follows the
     * number of components: a tenth button would give (10 + 2) / 3 = 4 columns.
     */
    private GridLayout gridLayout1 = new GridLayout(3,3,10,10);
    /**
     * Seven grid buttons use the no-argument constructor, while the two SEL buttons and the
     * change-over button use MonitorButton(false).
     */
    private MonitorButton stLine1Button = new MonitorButton();
    private MonitorButton crlsSelButton = new MonitorButton();
    private MonitorButton crlsSel2Button = new MonitorButton(false);
    private MonitorButton crlsSel1Button = new MonitorButton(false);
    private MonitorButton surrLineButton = new MonitorButton();
    private MonitorButton surrLine2Button = new MonitorButton();
    private MonitorButton surrLine1Button = new MonitorButton();
    private MonitorButton stLineButton = new MonitorButton();
    private MonitorButton stLine2Button = new MonitorButton();
    private JPanel nullPane = new JPanel();
    private MonitorButton changeOverButton = new MonitorButton(false);
    private JLabel lblSmallLs = new JLabel();

    /**
     * Maps Integer ID to button. The ten IDs (134 to 140, 146, 147, 166) are distinct, so each
     * button keeps its own entry.
     */
    private HashMap buttons = new HashMap();

    /**
     * jbInit must run first, because initButtons keys the map by the IDs that jbInit assigns.
     */
    public DeskHPhonesLowPanel() {
        jbInit();
        initButtons();
    }


    private void jbInit() {
        lblCrLsSelector.setFont(new java.awt.Font("Dialog", 1, 9));
        lblCrLsSelector.setHorizontalTextPosition(SwingConstants.CENTER);
        lblCrLsSelector.setText(res.getString("CR_LS_SELECTOR"));
        lblCrLsSelector.setVerticalAlignment(SwingConstants.BOTTOM);
        lblCrLsSelector.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.setLayout(gridBagLayout1);
        crlsButtonPane.setLayout(gridLayout1);
        stLine1Button.setOnColour(DeskColours.GREEN_ON);
        stLine1Button.setOffColour(DeskColours.GREEN_OFF);
        crlsSelButton.setOnColour(DeskColours.GREEN_ON);
        crlsSelButton.setButtonID(140);
        crlsSelButton.setOffColour(DeskColours.GREEN_OFF);
        crlsSel2Button.setOnColour(DeskColours.GREEN_ON);
        crlsSel2Button.setOffColour(DeskColours.GREEN_OFF);
        crlsSel1Button.setOnColour(DeskColours.GREEN_ON);
        crlsSel1Button.setOffColour(DeskColours.GREEN_OFF);
        surrLineButton.setOnColour(DeskColours.GREEN_ON);
        surrLineButton.setButtonID(139);
        surrLineButton.setOffColour(DeskColours.GREEN_OFF);
        surrLine2Button.setOnColour(DeskColours.GREEN_ON);
        surrLine2Button.setOffColour(DeskColours.GREEN_OFF);
        surrLine1Button.setOnColour(DeskColours.GREEN_ON);
        surrLine1Button.setOffColour(DeskColours.GREEN_OFF);
        stLineButton.setOnColour(DeskColours.GREEN_ON);
        stLineButton.setButtonID(136);
        stLineButton.setOffColour(DeskColours.GREEN_OFF);
        stLine2Button.setOnColour(DeskColours.GREEN_ON);
        stLine2Button.setOffColour(DeskColours.GREEN_OFF);
        changeOverButton.setOnColour(DeskColours.YELLOW_ON);
        changeOverButton.setOffColour(DeskColours.YELLOW_OFF);

        // These IDs are set apart from the colours above, but still before initButtons reads them;
        // that is the only order that matters.
        stLine1Button.setButtonID(134);
        stLine2Button.setButtonID(135);
        surrLine1Button.setButtonID(137);
        surrLine2Button.setButtonID(138);

        crlsSel1Button.setLowerText(res.getString("1"));
        crlsSel1Button.setUpperText(res.getString("SEL"));
        crlsSel1Button.setButtonID(146);
        crlsSel2Button.setLowerText(res.getString("2"));
        crlsSel2Button.setUpperText(res.getString("SEL"));
        crlsSel2Button.setButtonID(147);
        changeOverButton.setLowerText(res.getString("OVER"));
        changeOverButton.setUpperText(res.getString("CHANGE"));
        changeOverButton.setButtonID(166);
        lblSmallLs.setFont(new java.awt.Font("Dialog", 1, 9));
        lblSmallLs.setHorizontalTextPosition(SwingConstants.CENTER);
        lblSmallLs.setIcon(greyPotIcon);
        lblSmallLs.setText(res.getString("SMALL_LS"));
        // With vertical text position BOTTOM and horizontal text position CENTER, the caption is
        // drawn centred under the pot icon.
        lblSmallLs.setVerticalAlignment(SwingConstants.BOTTOM);
        lblSmallLs.setVerticalTextPosition(SwingConstants.BOTTOM);
        nullPane.setOpaque(false);
        crlsButtonPane.setOpaque(false);
        this.setOpaque(false);
        this.add(lblCrLsSelector,
            new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0));
        this.add(crlsButtonPane,
            new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 0), 0, 0));
        // Filled row by row: stLine1, stLine2 and stLine form row 1, surrLine1, surrLine2 and
        // surrLine form row 2, and SEL 1, SEL 2 and crlsSel form row 3. GridLayout ignores the
        // null constraint.
        crlsButtonPane.add(stLine1Button, null);
        crlsButtonPane.add(stLine2Button, null);
        crlsButtonPane.add(stLineButton, null);
        crlsButtonPane.add(surrLine1Button, null);
        crlsButtonPane.add(surrLine2Button, null);
        crlsButtonPane.add(surrLineButton, null);
        crlsButtonPane.add(crlsSel1Button, null);
        crlsButtonPane.add(crlsSel2Button, null);
        crlsButtonPane.add(crlsSelButton, null);
        // An empty, transparent spacer in column 1, row 2. ipadx -9 and ipady 67 change its size
        // from its own minimum by -9 pixels wide and +67 pixels high, which opens a vertical gap
        // between the button grid and the bottom row.
        this.add(nullPane,
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), -9, 67));
        this.add(changeOverButton,
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblSmallLs,
            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 2, 0), 0, 0));
    }


    /**
     * HashMap keeps no order, so unlike the grid, the insertion order here has no effect.
     */
    private void initButtons() {
        buttons.put(new Integer(stLine1Button.getButtonID()), stLine1Button);
        buttons.put(new Integer(crlsSelButton.getButtonID()), crlsSelButton);
        buttons.put(new Integer(crlsSel2Button.getButtonID()), crlsSel2Button);
        buttons.put(new Integer(crlsSel1Button.getButtonID()), crlsSel1Button);
        buttons.put(new Integer(surrLineButton.getButtonID()), surrLineButton);
        buttons.put(new Integer(surrLine2Button.getButtonID()), surrLine2Button);
        buttons.put(new Integer(stLineButton.getButtonID()), stLineButton);
        buttons.put(new Integer(surrLine1Button.getButtonID()), surrLine1Button);
        buttons.put(new Integer(stLine2Button.getButtonID()), stLine2Button);
        buttons.put(new Integer(changeOverButton.getButtonID()), changeOverButton);
    }


    public Map getButtons() {
        return buttons;
    }
}
