package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.gui.DeskColours;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;

import java.awt.Color;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A check box on a panel whose background shows its selected, panel selected
 * and disabled states. A user selection sends a button press to the console,
 * after a confirmation when the mode asks for one.
 */
public class WelveviaCheckBox extends JPanel {

    /**
     * Resource bundle for translatable strings
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");

    /**
     * Mode values pick which user changes ask for confirmation; any other value, such as -1, sends
     * with no prompt.
     */
    public static final int SELECT = 0;
    public static final int DESELECT = 1;
    public static final int BOTH = 2;

    private Color selectedColour = DeskColours.GREEN_OFF;
    private Color unselectedColour;
    private Color panelSelectedColour = DeskColours.GREEN_ON;
    private Color disabledColour = DeskColours.DISABLE_COLOUR;

    private JCheckBox checkBox = new JCheckBox();

    /**
     * The check box can be selected for two reasons: internal (as any checkbox); or
     * externally selected to indicate that its part of a group of 1 or more panels.
     * The former is handled by the <code>checkBox</code>, the latter by this flag.
     */
    private boolean panelSelected = false;

    /**
     * Console button id carried in every press; -1 when the default constructor is used.
     */
    private int id;

    /**
     * Default constructor with no id.
     */
    public WelveviaCheckBox() {
        this(-1);
    }

    /**
     * Constructor taking the id (usually the base id).
     * @param id the item id (usually the base id).
     */
    public WelveviaCheckBox(int id) {
        this(id, -1, "");
    }

    /**
     * Full constructor.
     * @param id the item id (usually the base id).
     * @param mode the user action restrictions.
     * @param msg the confirmation message shown when the mode asks for one.
     */
    public WelveviaCheckBox(int id, int mode, String msg) {
        this.id = id;

        // initialise background colour.
        unselectedColour = getBackground();
        setBackground(unselectedColour);

        // set the model
        WelveviaToggleButtonModel model = new WelveviaToggleButtonModel(id, mode, msg);
        checkBox.setModel(model);
        jbInit();
    }

    public int getID() {
        return id;
    }

    private void jbInit() {
        checkBox.setOpaque(false);
        add(checkBox, null);
    }

    /**
     * Used to set a selection without the ui restraints applying.
     * @param b true to select but not send message; false to deselect but not sending message.
     */
    public void selectRequested(boolean b) {
        // Changes the shown state with no dialog and no packet, for updates coming from the
        // console.
        WelveviaToggleButtonModel model = (WelveviaToggleButtonModel) checkBox.getModel();
        model.selectRequested(b);
        setSelectedColour();
    }

    /**
     * Returns early when nothing changes, so repeated calls do not reset the colour or panel
     * selection.
     */
    public void setEnabled(boolean b) {
        if (b == isEnabled()) {
            return;
        }
        super.setEnabled(b);
        checkBox.setEnabled(b);

        // just as a precaution, unselect this panel if its disabled.
        if (!b) {
            panelSelected = false;
        }
        setSelectedColour();
    }

    public boolean isPanelSelected() {
        return panelSelected;
    }

    public void setPanelSelected(boolean b) {
        if (!isEnabled()) {
            return;
        }
        if (panelSelected == b) {
            return;
        }
        panelSelected = b;
        setSelectedColour();
    }

    /**
     * Disabled wins over all other states. A panel selection darkens the selected colour, or else
     * replaces the unselected colour with panelSelectedColour.
     */
    private void setSelectedColour() {
        if (!isEnabled()) {
            setBackground(disabledColour);
        } else if (checkBox.isSelected()) {
            setBackground(selectedColour);
        } else {
            setBackground(unselectedColour);
        }
        if (panelSelected && isEnabled()) {
            if (checkBox.isSelected()) {
                setBackground(getBackground().darker());
            } else {
                setBackground(panelSelectedColour);
            }
        }
    }

    public void addStateListener(ItemListener listener) {
        checkBox.addItemListener(listener);
    }

    /**
     * Requests a selection change as a user selection would, sending the button press.
     * @param b the selection state.
     */
    public void setButtonSelected(boolean b) {
        // Unlike selectRequested, this may show a dialog and send a press; the shown state changes
        // only when the console answers.
        WelveviaToggleButtonModel model = (WelveviaToggleButtonModel) checkBox.getModel();
        model.setSelected(b);
    }

    public JCheckBox getWelveviaCheckBox() {
        return checkBox;
    }

    /**
     * setSelected never changes the model's own state; it only sends a press, so the box changes
     * only through selectRequested.
     */
    private static class WelveviaToggleButtonModel extends JToggleButton.ToggleButtonModel {

        private int id;
        private int mode;
        private String message;

        public WelveviaToggleButtonModel(int id, int mode, String message) {
            this.id = id;
            this.mode = mode;
            this.message = message;
        }

        public void setSelected(boolean b) {
            if (b != super.isSelected()) {
                // The dialog shows only while enabled; a disabled model goes to the last branch
                // and sends with no prompt.
                if (b && (mode == BOTH || mode == SELECT) && isEnabled()) {
                    int ans = JOptionPane.showConfirmDialog(null, message, "", JOptionPane.YES_NO_OPTION);
                    // Choosing No or closing the dialog sends nothing, so the box keeps its state.
                    if (ans == JOptionPane.YES_OPTION) {
                        sendButtonPress();
                    }
                } else if (!b && (mode == BOTH || mode == DESELECT) && isEnabled()) {
                    int ans = JOptionPane.showConfirmDialog(null, message, "", JOptionPane.YES_NO_OPTION);
                    if (ans == JOptionPane.YES_OPTION) {
                        sendButtonPress();
                    }
                } else {
                    sendButtonPress();
                }
            }
        }

        /**
         * Calls the parent setter directly to skip the prompt and the packet in setSelected.
         */
        public void selectRequested(boolean b) {
            if (b != super.isSelected()) {
                super.setSelected(b);
            }
        }

        private void sendButtonPress() {
            // Same packet form as WidthButton, so both controls press console buttons the same
            // way.
            ButtonPressPacket pack = new ButtonPressPacket(id, (char) 31);
            Communicator.instance().sendPacket(pack);
        }

    }

}
