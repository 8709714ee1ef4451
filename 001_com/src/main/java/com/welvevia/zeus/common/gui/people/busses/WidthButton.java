package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

/**
 * Toggle button that does not change on click; it sends a console press, and its shown state comes
 * from later updates.
 */
public class WidthButton extends WelveviaButton {

    /**
     * Same mode meaning as WelveviaCheckBox: SELECT prompts on selecting, DESELECT on deselecting,
     * BOTH on either.
     */
    public static final int SELECT = 0;
    public static final int DESELECT = 1;
    public static final int BOTH = 2;

    private Color selectedColour = DeskColours.GREEN_OFF;
    private Color unselectedColour = DeskColours.PANEL_BTN_ON;

    private int id;
    private int mode;
    private String message;

    /**
     * Constructor taking the id and the selected colour.
     *
     * @param id the item id (usually the base id).
     * @param selectedColour the background colour when selected.
     */
    public WidthButton(int id, Color selectedColour) {
        // Mode -1 never prompts.
        this(id, -1, "", selectedColour);
    }

    /**
     * Full constructor.
     *
     * @param id   the item id (usually the base id).
     * @param mode the user action restrictions.
     * @param msg  the confirmation message shown when the mode asks for one.
     * @param selectedColour the background colour when selected.
     */
    public WidthButton(int id, int mode, String msg, Color selectedColour) {
        this.id = id;
        this.mode = mode;
        this.message = msg;

        this.selectedColour = selectedColour;
        // Starts deselected so the unselected colour is set before the console reports a state.
        setSelected(false);
        setMinimumSize(new Dimension(30, 40));
        setPreferredSize(new Dimension(40, 30));
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // The wanted state is the reverse of the current one; the visible toggle waits for
                // the console update.
                userSelection(!isSelected());
            }
        });
    }

    public int getID() {
        return id;
    }


    /**
     * Enabling restores the colour that matches the current selection.
     */
    public void setEnabled(boolean b) {
        if (b == isEnabled()) {
            return;
        }
        super.setEnabled(b);
        if (b) {
            setBackground(isSelected() ? selectedColour : unselectedColour);
        } else {
            setBackground(DeskColours.DISABLE_COLOUR);
        }
    }

    public void addStateListener(ItemListener listener) {
        addItemListener(listener);
    }

    /**
     * Selection by any route, console updates included, repaints in the selected colour.
     */
    protected void select() {
        super.select();
        setBackground(selectedColour);
    }

    protected void deselect() {
        super.deselect();
        setBackground(unselectedColour);
    }


    private void userSelection(boolean b) {
        if (b != super.isSelected()) {
            if (b && (mode == BOTH || mode == SELECT) && isEnabled()) {
                int ans = JOptionPane.showConfirmDialog(null, message, "", JOptionPane.YES_NO_OPTION);
                // Choosing No or closing the dialog sends nothing.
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

    private void sendButtonPress() {
        ButtonPressPacket pack = new ButtonPressPacket(id, (char) 31);
        Communicator.instance().sendPacket(pack);
    }

}
