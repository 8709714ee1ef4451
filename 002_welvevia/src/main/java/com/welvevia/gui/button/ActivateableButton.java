/*
 * JButton with an active flag over its enabled state: while inactive it stays disabled with
 * DISABLE_COLOUR, yet remembers the last requested enabled state and background, which
 * setActive(true) restores. A new button starts inactive but stays enabled until setEnabled or
 * setActive is called.
 */
package com.welvevia.gui.button;

import com.welvevia.gui.DeskColours;

import java.awt.Color;

import javax.swing.JButton;

public class ActivateableButton extends JButton {

    private boolean activated = false;
    private boolean lastEnabledState = isEnabled();
    private Color backColor = getBackground();

    public void setActive(boolean active) {
        activated = active;
        if (activated) {
            // Goes through the override, which now passes the stored state straight to the
            // superclass.
            this.setEnabled(lastEnabledState);
            this.setBackground(backColor);
        } else {
            super.setEnabled(false);
            // Calls the superclass directly so backColor keeps the colour to restore on
            // reactivation.
            super.setBackground(DeskColours.DISABLE_COLOUR);
        }
        repaint();
    }

    public void setEnabled(boolean enabled) {
        lastEnabledState = enabled;
        if (activated) {
            super.setEnabled(enabled);
        } else {
            super.setEnabled(false);
        }
    }

    public void setBackground(Color bg) {
        super.setBackground(bg);
        backColor = bg;
    }
}
