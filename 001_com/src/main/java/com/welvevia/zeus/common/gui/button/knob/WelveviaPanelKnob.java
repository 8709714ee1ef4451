package com.welvevia.zeus.common.gui.button.knob;

import com.welvevia.zeus.common.gui.panels.delay.RotaryControl;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

/**
 * Rotary knob standing for a knob of a desk panel: it carries the knob's button id and panel.
 */
public class WelveviaPanelKnob extends RotaryControl {
    /**
     * Plain holders: buttonID stays 0 and panelIdent null until set; nothing here sends or checks
     * them.
     */
    private int buttonID;
    private WelveviaPanelWithId panelIdent;

    public int getButtonID() {
        return buttonID;
    }

    public void setButtonID(int buttonID) {
        this.buttonID = buttonID;
    }

    public WelveviaPanelWithId getPanelIdent() {
        return panelIdent;
    }

    public void setPanelIdent(WelveviaPanelWithId panelIdent) {
        this.panelIdent = panelIdent;
    }
}
