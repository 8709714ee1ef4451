/*
 * Builds a transparent column of four monitor buttons under a MAIN caption. jbInit creates the
 * buttons, gives them IDs 80 to 83, sets their text and colours, and lays them out. It then
 * records each button in a map keyed by ID, which getButtons returns through
 * MonitorPanelInterface.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.MonitorButton;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MainSelPanel extends JPanel implements MonitorPanelInterface {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.zeta.gui.opt.Res");
    /**
     * These four buttons are created in jbInit rather than at declaration, so they stay null until
     * the constructor runs it.
     */
    private MonitorButton mainToneButton;
    private MonitorButton mainMSButton;
    private MonitorButton mainDesk1Button;
    private MonitorButton mainLine1Button;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel mainLabel = new JLabel();

    /**
     * Sized for the four buttons.
     */
    private HashMap buttonMap = new HashMap(4);

    public MainSelPanel() {
        jbInit();
    }

    private void jbInit() {
        mainToneButton = new MonitorButton(false);//there is a constructor with no args
        mainMSButton = new MonitorButton(false);
        // Desk1 and Line1 use the no-argument constructor, unlike Tone and M/S.
        mainDesk1Button = new MonitorButton();
        mainLine1Button = new MonitorButton();

        mainToneButton.setButtonID(80);
        mainMSButton.setButtonID(81);
        mainDesk1Button.setButtonID(82);
        mainLine1Button.setButtonID(83);

        // The tone button gets RED_ON as its deselect background; further down it gets GREEN_OFF
        // as its off colour and RED_OFF as its on colour.
        mainToneButton.setDeselectBG(DeskColours.RED_ON);
        this.setLayout(gridBagLayout1);
        mainMSButton.setText(res.getString("MS"));
        // Style 1 is bold, here at 12 points rather than the 9 used for captions in the other
        // panels.
        mainLabel.setFont(new Font("Dialog", 1, 12));
        mainLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        mainLabel.setText(res.getString("MAIN"));
        this.setOpaque(false);
        this.add(mainToneButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        mainToneButton.setOffColour(DeskColours.GREEN_OFF);
        mainToneButton.setOnColour(DeskColours.RED_OFF);
        mainToneButton.setText(res.getString("TONE"));
        this.add(mainMSButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        this.add(mainDesk1Button, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        this.add(mainLine1Button, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        // Added last but placed at gridy 0, so MAIN sits above the buttons, which fill rows 1 to
        // 4.
        this.add(mainLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        // Only the tone button is given an on colour; these three get an off colour alone.
        mainMSButton.setOffColour(DeskColours.RED_OFF);
        mainDesk1Button.setOffColour(DeskColours.GREEN_OFF);
        mainLine1Button.setOffColour(DeskColours.GREEN_OFF);

        // Keys are read back from getButtonID, so these lines must stay after the setButtonID
        // calls above.
        buttonMap.put(new Integer(mainToneButton.getButtonID()), mainToneButton);
        buttonMap.put(new Integer(mainMSButton.getButtonID()), mainMSButton);
        buttonMap.put(new Integer(mainDesk1Button.getButtonID()), mainDesk1Button);
        buttonMap.put(new Integer(mainLine1Button.getButtonID()), mainLine1Button);
    }

    /**
     * Gets a map of all the buttons in  panel.
     *
     * @return a map of all the buttons, keyed by their button ID
     */
    public Map getButtons() {

        // Returns the panel's own map, not a copy.
        return buttonMap;
    }
}
