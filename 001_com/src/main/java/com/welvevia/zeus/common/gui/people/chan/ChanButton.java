/*
 * Channel-view button built for a given panel, using the view-button on and off colours and
 * left-aligned DialogInput font markup, with button presses not sent unless a caller turns sending
 * back on.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.util.ResourceBundle;

public class ChanButton extends DeskLiveButton {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");

    public ChanButton(WelveviaPanelWithId panelIdent) {
        super(panelIdent, false);
        setOffColour(DeskColours.VIEW_BTN_OFF);
        setOnColour(DeskColours.VIEW_BTN_ON);
        sendButtonPress(false);

        setFontString("<face=DialogInput><p align=left>");


    }

}
