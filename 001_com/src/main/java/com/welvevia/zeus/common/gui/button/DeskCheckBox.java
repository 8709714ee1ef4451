package com.welvevia.zeus.common.gui.button;

import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Check box standing for a desk toggle button: a click sends the button press and keeps the tick
 * as it was; the tick follows the desk through selectRequested.
 */
public class DeskCheckBox extends JCheckBox {
    private boolean requested;

    public DeskCheckBox(final int buttonId, final int panelId) {
        setOpaque(false);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The click has already flipped the tick; putting back the requested state leaves
                // any change to the desk's answer.
                setSelected(requested);
                // panelId is narrowed to char, so only 0 to 65535 pass unchanged.
                Communicator.instance().sendPacket(new ButtonPressPacket(buttonId, (char) panelId));
            }
        });
    }

    public void selectRequested(boolean select) {
        requested = select;
        setSelected(select);
    }
}
