/*
 * Mains-panel fader button that reports mouse presses and releases to the console as button
 * packets tagged with the mains panel value, the button's ID and its bank. The mouse listener
 * added in jbInit routes through the protected this_mousePressed and this_mouseReleased hooks, so
 * subclasses can replace what a press or release sends. It also switches between a plain and a
 * highlighted spill main-master border.
 */
package com.welvevia.zeus.common.gui.fader;

import com.welvevia.gui.DeskColours;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * <p/>
 * Mains panel buttons
 */
public class MainsButton extends FaderButton {
    /**
     * Bank sent with every packet; 0 unless setBank is called.
     */
    private int bank = 0;
    private Border lineBorder = BorderFactory.createLineBorder(DeskColours.MAIN_HI, 4);
    /**
     * Bevel outside with a 4-pixel MAIN_HI line inside, shown when the button marks the spill main
     * master.
     */
    private Border mainMasterBorder = BorderFactory.createCompoundBorder(bevelBorder, lineBorder);

    /**
     * Constructor for fader buttons
     *
     * @param faderNum - fader number
     */
    public MainsButton(int faderNum) {
        super(faderNum);
        setSelectedColour(DeskColours.MAIN_HI);
        setDeselectedColour(DeskColours.MAIN_LO);
    }

    protected void jbInit() {
        super.jbInit();

        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                this_mousePressed(e);
            }

            public void mouseReleased(MouseEvent e) {
                this_mouseReleased(e);
            }
        });

        // Set the button size
        setPreferredSize(new Dimension(60, 40));
    }

    public void setBank(int bank) {
        this.bank = bank;
    }

    public int getBank() {
        return bank;
    }

    protected void this_mousePressed(MouseEvent e) {
        // The listener is registered on this button, so the event source is this button and the
        // cast holds.
        MainsButton but = (MainsButton) e.getSource();
        ButtonPressPacket packet = new ButtonPressPacket(but.getButtonID(),
                but.getBank(), WelveviaPanelWithId.MAINS_PANEL.getPanelValue());

        Communicator.instance().sendPacket(packet);
    }

    protected void this_mouseReleased(MouseEvent e) {
        MainsButton but = (MainsButton) e.getSource();
        ButtonReleasePacket packet = new ButtonReleasePacket(but.getButtonID(),
                but.getBank(), WelveviaPanelWithId.MAINS_PANEL.getPanelValue());

        Communicator.instance().sendPacket(packet);
    }

    public void setSpillMainMasterBorder(boolean bool){
        if (bool) {
            setBorder(mainMasterBorder);
        } else {
        setBorder(noBorder);
        }
    }
}
