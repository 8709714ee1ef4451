/*
 * Builds a small transparent panel for the desk headphone section: a bold caption, an icon label,
 * and a row of three monitor buttons whose captions come from the shared Res bundle. The
 * constructor lays out the components in jbInit, then calls initButtons to index the three buttons
 * by the IDs that jbInit gave them. getButtons hands that index to callers through
 * MonitorPanelInterface, so they can reach a button from its numeric ID.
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
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DeskHPhonesUpPanel extends JPanel implements MonitorPanelInterface {

	/**
	 * Each res.getString key used below must exist in Res, or the lookup throws
	 * MissingResourceException while the panel is being built.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.zeta.gui.opt.Res");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lblDeskHPhones = new JLabel();
    private ImageIcon greyPotIcon = ImageMgr.getImageIcon("grey_s");
    private JLabel lblDesk = new JLabel();
    private JPanel selPane = new JPanel();
    /**
     * One row of three equal cells, with a 10-pixel horizontal gap and a 5-pixel vertical gap;
     * cells fill in add order, not field order.
     */
    private GridLayout gridLayout1 = new GridLayout(1, 3, 10, 5);
    private MonitorButton sel1Button = new MonitorButton(false);
    private MonitorButton sel3Button = new MonitorButton(false);
    private MonitorButton sel2Button = new MonitorButton(false);
    /**
     * Keys are Integer button IDs and values are the buttons; a second button with the same ID
     * would replace the first.
     */
    private HashMap buttons = new HashMap();

    public DeskHPhonesUpPanel() {
        jbInit();

        // Must follow jbInit, because the map keys are read from getButtonID and the IDs are only
        // assigned there.
        initButtons();

    }

    private void jbInit() {

        lblDeskHPhones.setFont(new Font("Dialog", 1, 9));
        lblDeskHPhones.setText(res.getString("DESK_H_PHONES"));
        this.setLayout(gridBagLayout1);
        lblDesk.setHorizontalTextPosition(SwingConstants.CENTER);
        lblDesk.setIcon(greyPotIcon);
        lblDesk.setVerticalAlignment(SwingConstants.BOTTOM);
        lblDesk.setVerticalTextPosition(SwingConstants.BOTTOM);

        this.setBackground(SystemColor.control);
        this.setForeground(Color.darkGray);
        // With opaque off, the panel does not fill its background, so the control colour set above
        // is not painted and the parent shows through.
        this.setOpaque(false);
        selPane.setLayout(gridLayout1);
        sel1Button.setLowerText(res.getString("1"));
        sel1Button.setUpperText(res.getString("SEL"));
        sel1Button.setButtonID(119);
        sel1Button.setOnColour(DeskColours.YELLOW_ON);
        sel1Button.setOffColour(DeskColours.YELLOW_OFF);
        sel3Button.setLowerText(res.getString("LS"));
        sel3Button.setUpperText(res.getString("CR"));
        sel3Button.setButtonID(121);
        sel3Button.setOnColour(DeskColours.YELLOW_ON);
        sel3Button.setOffColour(DeskColours.YELLOW_OFF);
        sel2Button.setLowerText(res.getString("2"));
        sel2Button.setUpperText(res.getString("SEL"));
        sel2Button.setButtonID(120);
        sel2Button.setOnColour(DeskColours.YELLOW_ON);
        sel2Button.setOffColour(DeskColours.YELLOW_OFF);
        selPane.setOpaque(false);
        this.add(lblDeskHPhones, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(lblDesk, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 21, 0), 0, 0));
        // Grid row 2 holds nothing, so it has no height; the button row sits right under the icon
        // label, spaced only by the 21-pixel bottom inset.
        this.add(selPane, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 11, 0), 0, 0));
        // From left to right the order is SEL 1, SEL 2, then the CR/LS button, even though
        // sel3Button is declared before sel2Button.
        selPane.add(sel1Button, null);
        selPane.add(sel2Button, null);
        selPane.add(sel3Button, null);

    }

    private void initButtons() {
        buttons.put(new Integer(sel1Button.getButtonID()), sel1Button);
        buttons.put(new Integer(sel2Button.getButtonID()), sel2Button);
        buttons.put(new Integer(sel3Button.getButtonID()), sel3Button);
    }

    /**
     * Returns the live map itself, so changes made by a caller show up in the panel.
     */
    public Map getButtons() {
        return buttons;
    }
}
