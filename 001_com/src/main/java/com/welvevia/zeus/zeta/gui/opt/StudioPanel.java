/*
 * Builds a small studio monitor section with a bold "STUDIO" caption, an "LS" caption over a grey
 * icon, and a grid of seven desk buttons. Each button is given a numeric ID and on/off colours.
 * The constructor lays the widgets out first and then indexes buttons by ID, so the IDs are
 * already set when the map is filled. Callers reach the buttons through getButtons, which hands
 * back the map the panel itself holds, keyed by Integer ID.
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

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StudioPanel extends JPanel implements MonitorPanelInterface {
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private ImageIcon greyPotIcon =  ImageMgr.getImageIcon("grey_s");

    private JLabel lblStudio = new JLabel();
    private JLabel lblStudioLS = new JLabel();
    
    private JPanel studioDeskPane = new JPanel();
    /**
     * The grid has four rows and two columns, with 10 px horizontal and 15 px vertical gaps.
     * GridLayout fills row by row, so the seven buttons added below sit as desk1/desk2,
     * desk3/desk4, Cut/LS SEL, and TB alone in the last row.
     */
    private GridLayout gridLayout1 = new GridLayout(4,2,10,15);

    private MonitorButton desk1Button = new MonitorButton();
    private MonitorButton deskTBButton = new MonitorButton(false);
    private MonitorButton deskLSSelButton = new MonitorButton(false);
    private MonitorButton deskCutButton = new MonitorButton(false);
    private MonitorButton desk4Button = new MonitorButton();
    private MonitorButton desk3Button = new MonitorButton();
    private MonitorButton desk2Button = new MonitorButton();

    /**
     * Maps an Integer button ID to its MonitorButton. The map is a raw type, so callers must cast
     * its values. Keys must be unique, because a second put with the same ID replaces the first
     * button.
     */
    private HashMap buttons = new HashMap();

    /**
     * jbInit must run first, because it assigns the IDs that initButtons reads as map keys.
     */
    public StudioPanel() {
        jbInit();
        initButtons();
    }
    private void jbInit() {
        setOpaque(false);
        setRequestFocusEnabled(false);
        // Font style 1 is Font.BOLD; both captions use 9 point Dialog.
        lblStudio.setFont(new Font("Dialog", 1, 9));
        lblStudio.setText("STUDIO");
        this.setLayout(gridBagLayout1);
        lblStudioLS.setFont(new Font("Dialog", 1, 9));
        lblStudioLS.setHorizontalTextPosition(SwingConstants.CENTER);
        lblStudioLS.setIcon(greyPotIcon);
        lblStudioLS.setText("LS");
        lblStudioLS.setVerticalAlignment(SwingConstants.BOTTOM);
        lblStudioLS.setVerticalTextPosition(SwingConstants.BOTTOM);
        studioDeskPane.setLayout(gridLayout1);
        desk1Button.setButtonID(104);
        desk1Button.setOnColour(DeskColours.GREEN_ON);
        desk1Button.setOffColour(DeskColours.GREEN_OFF);
        deskTBButton.setLowerText("TB");
        deskTBButton.setOnColour(DeskColours.RED_ON);
        deskTBButton.setButtonID(252);
        deskTBButton.setOffColour(DeskColours.RED_OFF);
        deskTBButton.setDeselectBG(DeskColours.DESK_BLUE);
        deskLSSelButton.setLowerText("SEL");
        deskLSSelButton.setOnColour(DeskColours.GREEN_ON);
        deskLSSelButton.setUpperText("LS");
        deskLSSelButton.setButtonID(110);
        deskCutButton.setLowerText("");
        deskCutButton.setOnColour(DeskColours.GREEN_ON);
        deskCutButton.setOffColour(DeskColours.GREEN_OFF);
        deskCutButton.setBackground(DeskColours.RED_ON);
        deskCutButton.setUpperText("CUT");
        deskCutButton.setButtonID(111);
        desk4Button.setLowerText("");
        desk4Button.setOnColour(DeskColours.GREEN_ON);
        desk4Button.setButtonID(109);
        desk4Button.setOffColour(DeskColours.GREEN_OFF);
        desk3Button.setLowerText("");
        desk3Button.setOnColour(DeskColours.GREEN_ON);
        desk3Button.setButtonID(108);
        desk3Button.setOffColour(DeskColours.GREEN_OFF);
        desk2Button.setOnColour(DeskColours.GREEN_ON);
        desk2Button.setButtonID(105);
        desk2Button.setOffColour(DeskColours.GREEN_OFF);
        this.setBackground(Color.darkGray);
        studioDeskPane.setOpaque(false);
        // The outer GridBagLayout stacks the caption, the LS label and the button grid in rows 0,
        // 1 and 2 of column 0. The grid spans two columns, and both it and the LS label keep 6 px
        // free below them.
        this.add(lblStudio,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The order of these add calls fixes each button's grid position, so reordering them moves
        // buttons on screen.
        studioDeskPane.add(desk1Button, null);
        studioDeskPane.add(desk2Button, null);
        studioDeskPane.add(desk3Button, null);
        studioDeskPane.add(desk4Button, null);
        studioDeskPane.add(deskCutButton, null);
        studioDeskPane.add(deskLSSelButton, null);
        studioDeskPane.add(deskTBButton, null);
        this.add(lblStudioLS,  new GridBagConstraints(0,1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 6, 0), 0, 0));
        this.add(studioDeskPane,  new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 6, 0), 0, 0));
    }

    private void initButtons() {
        // Six of the seven buttons are entered, keyed by the IDs set in jbInit (104, 105, 108,
        // 109, 111 and 110). The TB button (252) is laid out but is not put in this map.
        buttons.put(new Integer(desk1Button.getButtonID()), desk1Button);
        buttons.put(new Integer(desk2Button.getButtonID()), desk2Button);
        buttons.put(new Integer(desk3Button.getButtonID()), desk3Button);
        buttons.put(new Integer(desk4Button.getButtonID()), desk4Button);
        buttons.put(new Integer(deskCutButton.getButtonID()), deskCutButton);
        buttons.put(new Integer(deskLSSelButton.getButtonID()), deskLSSelButton);
    }
    /**
     * Returns the live map rather than a copy, so any change a caller makes is seen by this panel.
     */
    public Map getButtons() {
        return buttons;
    }
}
