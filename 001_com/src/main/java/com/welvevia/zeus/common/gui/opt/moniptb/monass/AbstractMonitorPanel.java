package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Abstract Monitor Button panel which must be extended for Mono, Stereo and LS as
 * each type has to be zoned differenly.
 * 
 */
public abstract class AbstractMonitorPanel extends JPanel {

    static final Logger logger = Logger.getLogger(AbstractMonitorPanel.class);


    // these are the button ids in the studio output part
    // used to decide if the selection functions should be shown
    private static final int START_STUDIO_LS_SEL = 104;
    private static final int END_STUDIO_LS_SEL = 109;


    private MonitorModel monitorModel;
    private MonitorButton selectedButton = null;
    /**
     * Maps Integer button id to MonitorButton; filled by initButton and read by updateButton and
     * the setup methods.
     */
    protected Map panelButtons = new HashMap();


    public AbstractMonitorPanel(MonitorModel monitorModel) {
        this.monitorModel = monitorModel;
    }



    public MonitorButton getSelectedButton() {
        return selectedButton;
    }

    /**
     * A non-empty label B gives two-line text; otherwise label A fills the single-line text and
     * the upper and lower texts are cleared. Ids with no button are ignored.
     */
    public void updateButton(Msb msb) {
        MonitorButton monitorButton = null;
        int buttonId = msb.getID();
        String labelA = null;
        String labelB = null;

        monitorButton = (MonitorButton) panelButtons.get(new Integer(buttonId));
        if (monitorButton != null) {
            labelA = msb.getLabelA();
            labelB = msb.getLabelB();
            if (labelB.length() > 0) {
                monitorButton.setUpperText(labelA);
                monitorButton.setLowerText(labelB);
            }
            else {
                monitorButton.setUpperText("");
                monitorButton.setLowerText("");
                monitorButton.setText(labelA);
            }
        }
    }


    /**
     * Sets up a button with both text and solid colour background.
     */
    protected void initButton(int id, String upperText, String lowerText, int x, int y,
            boolean selectable, Color background) {
        MonitorButton button;
        if (selectable) {
            button = new MonitorButton(true);
        }
        else {
            button = new MonitorButton(false);
        }
        if (background != null) {
            button.setDeselectBG(background);
        }

        button.setFont(new Font("DialogInput", Font.BOLD, 9));
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        // Every button has a fixed 45 by 30 size at the given position, so the subclass panel is
        // expected to use absolute positioning.
        button.setBounds(x, y, 45, 30);
        button.setButtonID(id);
        if (selectable) {
            // This is set from the MSB object because the text will get changed
            // via the MSB/MonCon code in CMS.
            Msb msb = monitorModel.getMSB(id);

            if (msb != null) {
                if (msb.getLabelB().length() > 0) {
                    button.setUpperText(msb.getLabelA());
                    button.setLowerText(msb.getLabelB());
                }
                else {
                    button.setText(msb.getLabelA());
                }
            }
            button.setOnColour(DeskColours.GREEN_OFF);
        }
        else {
            // Non-selectable buttons take their text from the arguments; an empty lower text means
            // one line of text.
            if (lowerText.length() == 0) {
                button.setText(upperText);
            }
            else {
                button.setUpperText(upperText);
                button.setLowerText(lowerText);
            }
        }
        panelButtons.put(new Integer(id), button);
        add(button);
    }

    /**
     * Overload for those buttons that have a single line of text.
     * 
     * @param text
     * @param background
     */
    protected void initButton(int id, String text, int x, int y, boolean selectable,
            Color background) {
        initButton(id, text, "", x, y, selectable, background);
    }



    /**
     * Button event. Sets that button to "on" or selected, and changes the text in the panels
     * label panels to the labels for this button. If another button was "on", then this is
     * turned off and the flash is stopped.
     * 
     * @param e
     */
    private void deskButton_actionPerformed(java.awt.event.ActionEvent e) {
        // Only one button is selected at a time: the previous one stops strobing and is deselected
        // before the clicked one toggles.
        MonitorButton button = (MonitorButton) e.getSource();

        if (selectedButton != null) {
            selectedButton.stopStrobe();
            selectedButton.setSelected(false);
            if (selectedButton.getButtonID() >= START_STUDIO_LS_SEL && selectedButton.getButtonID() <= END_STUDIO_LS_SEL) {
                Component parent = getParent();
                // The MonPanel is found by walking up the parent chain; if none exists, the cast
                // gives null and the next call throws.
                while (parent != null) {
                    if (parent instanceof MonPanel) {
                        break;
                    }
                    parent = parent.getParent();
                }
                MonPanel mon = (MonPanel) parent;
                mon.removeSelFunctions();
            }
        }

        // Clicking the already-selected button turns it off, because it was just deselected above
        // and is not toggled back on.
        button.setSelected(button != selectedButton && !button.isSelected());

        if (button.isSelected()) {
            selectedButton = button;
            selectedButton.startStrobe();

            Component parent = getParent();
            while (parent != null) {
                if (parent instanceof MonPanel) {
                    break;
                }
                parent = parent.getParent();
            }
            MonPanel mon = (MonPanel) parent;
            mon.buttonSelected(selectedButton);

            if (selectedButton.getButtonID() >= START_STUDIO_LS_SEL && selectedButton.getButtonID() <= END_STUDIO_LS_SEL) {
                mon.addSelFunctions();
            }
        }
        else {
            selectedButton = null;
        }
    }

    /**
     * Call after all initButton calls; buttons added later get no listener, and calling twice adds
     * a second listener to each button.
     */
    protected void setupButtonArray() {
        Iterator iter = panelButtons.keySet().iterator();
        while (iter.hasNext()) {
            MonitorButton button = (MonitorButton) panelButtons.get(iter.next());
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    deskButton_actionPerformed(e);
                }
            });
        }
    }


    /**
     * Re-reads the labels from the model for selectable buttons only; fixed-text buttons keep
     * their text.
     */
    protected void initButtonLabels() {
        Iterator iter = panelButtons.keySet().iterator();
        while (iter.hasNext()) {
            MonitorButton button = (MonitorButton) panelButtons.get(iter.next());
            if (button.isSelectable()) {
                Msb msb = monitorModel.getMSB(button.getButtonID());
                if (msb != null) {
                    if (msb.getLabelB().length() > 0) {
                        button.setUpperText(msb.getLabelA());
                        button.setLowerText(msb.getLabelB());
                    }
                    else {
                        button.setText(msb.getLabelA());
                    }
                }
                button.setOnColour(DeskColours.GREEN_OFF);
            }
        }
    }

}
