/*
 * A routing button that blocks its press and release packets while the desk is in interrogate mode
 * and shows a warning dialog in their place. The flag is read from the desk state model at each
 * press and each release, so the check always uses the current state.
 */
package com.welvevia.zeus.common.gui.panels;

import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.zeus.common.gui.button.DeskLEDColourBtn;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;

import java.awt.Color;

import javax.swing.JOptionPane;

public class RoutingButton extends DeskLEDColourBtn{

    public RoutingButton(WelveviaPanelWithId panelIdent, Color btnOn, Color btnOff) {
        super(panelIdent, btnOn, btnOff);
    }

    /**
     * Press and release are checked separately, so if interrogate mode changes between the two,
     * only one of the pair reaches the core.
     */
    public void sendPressPacketToCore() {
        boolean isInterrogate = ConsoleState.getConsoleState()
                                            .getDeskStateModel().getInterBtnState();
        if(isInterrogate) {
            showMessage();
        }
        else {
            super.sendPressPacketToCore();
        }
    }

    public void sendReleasePacketToCore() {
        boolean isInterrogate = ConsoleState.getConsoleState()
                                            .getDeskStateModel().getInterBtnState();
        if(isInterrogate) {
            showMessage();
        }
        else {
            super.sendReleasePacketToCore();
        }
    }

    /**
     * Both the press and the release paths call this, so each one blocked in interrogate mode
     * gives its own warning dialog.
     */
    private void showMessage() {
        MsgOptionPane.showMessageDialog("Action cancelled, desk in interrogate mode ",
                                        "Desk is in interrogate mode",
                                         JOptionPane.WARNING_MESSAGE);
    }
}
