package com.welvevia.zeus.common.gui.button;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Color;

/**
 * Desk button with an LED: the on/off colours light the LED and the button face takes its own
 * on/off colours (btnOn/btnOff).
 */
public class DeskLEDColourBtn extends DeskLiveButton {
    private Color btnOn;
    private Color btnOff;

    public DeskLEDColourBtn(WelveviaPanelWithId panelIdent) {
        // Both colours are the same here, so the face does not change with state until setBtnOn or
        // setBtnOff.
        this(panelIdent, DeskColours.DEFAULT_BUTTON_OFF, DeskColours.DEFAULT_BUTTON_OFF);
    }

    public DeskLEDColourBtn(WelveviaPanelWithId panelIdent, Color btnOn, Color btnOff) {
        super(panelIdent, true);
        this.btnOn = btnOn;
        this.btnOff = btnOff;
        // The update in the super constructor ran while btnOn and btnOff were still null, so the
        // face colours are first applied here.
        updateButton();
    }

    public void setBtnOn(Color colour) {
        btnOn = colour;
        updateButton();
    }

    public void setBtnOff(Color colour) {
        btnOff = colour;
        updateButton();
    }

    protected Color faceColour(boolean on) {
        // The face takes these colours even though the LED is shown.
        return on ? btnOn : btnOff;
    }
}
