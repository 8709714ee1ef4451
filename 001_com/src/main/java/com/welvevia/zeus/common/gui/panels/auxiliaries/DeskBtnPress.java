/*
 * Mouse listener that turns presses and releases on a panel button into press and release packets,
 * each carrying the button's id and the panel value of the identifier given at construction, sent
 * through the shared Communicator instance.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class DeskBtnPress extends MouseAdapter {

    WelveviaPanelWithId panelIdent;

    public DeskBtnPress(WelveviaPanelWithId panelIdent) {
        this.panelIdent = panelIdent;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The event source is cast to PanelButton, so this listener must only be added to
        // PanelButton instances; any other source throws ClassCastException.
        PanelButton btn = (PanelButton) e.getSource();
        ButtonPressPacket buttonPressPacket = new ButtonPressPacket(btn.getButtonID(), panelIdent.getPanelValue());
        Communicator.instance().sendPacket(buttonPressPacket);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        PanelButton btn = (PanelButton) e.getSource();
        ButtonReleasePacket buttonReleasePacket = new ButtonReleasePacket(btn.getButtonID(), panelIdent.getPanelValue());
        Communicator.instance().sendPacket(buttonReleasePacket);
    }


}
