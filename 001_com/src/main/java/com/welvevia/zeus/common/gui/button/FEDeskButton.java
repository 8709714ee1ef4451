package com.welvevia.zeus.common.gui.button;

import com.welvevia.zeus.common.model.WelveviaPanelWithId;

/**
 * Desk button of the front-end panels (EQ/dynamics): no LED, the on/off colours fill the face.
 */
public class FEDeskButton extends DeskLiveButton {
    public FEDeskButton(WelveviaPanelWithId panelIdent) {
        // false hides the LED, so the on and off colours fill the whole face.
        super(panelIdent, false);
    }
}
