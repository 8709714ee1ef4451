package com.welvevia.zeus.common.gui.button;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PushButton;

/**
 * Push button (lit only while held) in the panel button colours.
 */
public class PanelPushButton extends PushButton {
    public PanelPushButton() {
        // Only the two colours are set here; everything else is PushButton's.
        setSelectedColour(DeskColours.VIEW_BTN_ON);
        setDeselectedColour(DeskColours.VIEW_BTN_OFF);
    }
}
