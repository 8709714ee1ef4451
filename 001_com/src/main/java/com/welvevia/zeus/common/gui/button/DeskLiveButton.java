package com.welvevia.zeus.common.gui.button;

import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Desk button that acts as the button of the same id on a desk panel: a mouse press sends a
 * button press packet and a release sends a release packet, each only while enabled for it. The
 * lit state normally comes from the desk through setSelected/turnOn/turnOff; a manual button also
 * lights while it is held.
 */
public class DeskLiveButton extends DeskViewButton {
    private WelveviaPanelWithId panelIdent;
    /**
     * Both sends start on; setEnabled with three arguments or the sendButton methods turn them
     * off.
     */
    private boolean sendPress = true;
    private boolean sendRelease = true;
    private boolean manual;
    private boolean manualSelect;

    public DeskLiveButton() {
        // Leaves panelIdent null; setPanelIdent must come before the first press or release is
        // sent.
        this(null, true);
    }

    public DeskLiveButton(WelveviaPanelWithId panelIdent) {
        this(panelIdent, true);
    }

    public DeskLiveButton(WelveviaPanelWithId panelIdent, boolean showLed) {
        super(showLed);
        this.panelIdent = panelIdent;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A disabled button neither lights nor sends.
                if (isEnabled()) {
                    // A manual button lights at once on press instead of waiting for the desk
                    // state.
                    if (manual && !manualSelect) {
                        setSelected(true);
                    }
                    if (sendPress) {
                        sendPressPacketToCore();
                    }
                }
            }

            public void mouseReleased(MouseEvent e) {
                // Disabled while held, the button sends no release and a manual one stays lit.
                if (isEnabled()) {
                    if (manual && !manualSelect) {
                        setSelected(false);
                    }
                    if (sendRelease) {
                        sendReleasePacketToCore();
                    }
                }
            }
        });
    }

    public void setPanelIdent(WelveviaPanelWithId panelIdent) {
        this.panelIdent = panelIdent;
    }

    public void sendButtonPress(boolean send) {
        sendPress = send;
    }

    public void sendButtonRelease(boolean send) {
        sendRelease = send;
    }

    /**
     * Enables the button and chooses whether it sends its press and its release.
     */
    public void setEnabled(boolean enabled, boolean press, boolean release) {
        setEnabled(enabled);
        sendPress = press;
        sendRelease = release;
    }

    /**
     * A manual button lights while held; otherwise only the desk state lights it.
     */
    public void manual(boolean manual) {
        this.manual = manual;
    }

    /**
     * When set, only turnOn/turnOff and setSelected light the button, never the press itself.
     */
    public void manualSelect(boolean manualSelect) {
        this.manualSelect = manualSelect;
    }

    public void turnOn() {
        setSelected(true);
    }

    public void turnOff() {
        setSelected(false);
    }

    public void sendPressPacketToCore() {
        // Button id and panel are read at send time, so setButtonID and setPanelIdent apply to the
        // next press.
        Communicator.instance().sendPacket(new ButtonPressPacket(getButtonID(), panelIdent.getPanelValue()));
    }

    public void sendReleasePacketToCore() {
        Communicator.instance().sendPacket(new ButtonReleasePacket(getButtonID(), panelIdent.getPanelValue()));
    }
}
