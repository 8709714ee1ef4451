/*
 * Button whose background follows its enabled state, green on and off colours by default, and
 * which shows as selected while the mouse is held on it when enabled. setEnabled changes the
 * colour only when the state actually flips. Each colour setter repaints only when its colour
 * matches the current state, otherwise it waits for the next flip.
 */
package com.welvevia.gui.button;

import com.welvevia.gui.DeskColours;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Provides an action button which changes colour when selected
 */
public class ActionButton extends WelveviaButton {
    private Color enabledColour = DeskColours.GREEN_ON;
    private Color disabledColour = DeskColours.GREEN_OFF;

    public ActionButton() {
        super();
        this.setBackground(isEnabled() ? enabledColour : disabledColour);
        Insets ins = getInsets();
        // Sizes to 430 by 270 plus the current insets, e.g. 440 by 280 with 5-pixel insets on
        // every side.
        setSize(ins.left + ins.right + 430, ins.top + ins.bottom + 270);
        jbInit();
    }

    public Color getSelectColor() {
        return enabledColour;
    }

    public void setEnabled(boolean enabled) {
        if (enabled != this.isEnabled()) {
            super.setEnabled(enabled);
            if (enabled) {
                this.setBackground(enabledColour);
            } else {
                this.setBackground(disabledColour);
            }
        }
    }

    private void jbInit() {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                this_mousePressed(e);
            }

            public void mouseReleased(MouseEvent e) {
                this_mouseReleased(e);
            }
        });
    }

    void this_mousePressed(MouseEvent e) {
        if (isEnabled()) {
            setSelected(true);
        }
    }

    void this_mouseReleased(MouseEvent e) {
        // Clears selection even when disabled, so a button disabled mid-press does not stay
        // selected.
        setSelected(false);
    }

    public void setEnabledColour(Color c) {
        this.enabledColour = c;
        if (isEnabled()) {
            setBackground(enabledColour);
        }
    }

    public void setDisabledColour(Color c) {
        this.disabledColour = c;
        if (!isEnabled()) {
            setBackground(disabledColour);
        }
    }

}
