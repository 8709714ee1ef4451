package com.welvevia.zeus.common.gui.people.copy;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Dimension;

/**
 * Copy function button. It sends only a press; the selected state comes back from the desk through
 * CopyModel.
 */
public class CopyButton extends DeskLiveButton
{
    /**
     * Default constructor.
     */
    public CopyButton()
    {
        setPanelIdent(WelveviaPanelWithId.FUNCTION_PANEL);
        setShowLed(false);
        sendButtonPress(true); // On press send the button press
        sendButtonRelease(false); // Nothing sent on release
        // Not manual, so the desk state can drive the button's on and off look.
        manual(false); // if false button can also be automatic style
        setOnColour(DeskColours.VIEW_BTN_ON); // Override on Colour
        setOffColour(DeskColours.VIEW_BTN_OFF); // Override off Colour

        setFontString("<font face=\"Dialog\">");
        setPreferredSize(new Dimension(65, 50));
        turnOff();
    }
}
