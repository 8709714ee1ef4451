package com.welvevia.zeus.common.gui.button;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.EventType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Enable/disable toggle that sends its choice to the core as a packet of its protocol id carrying
 * ENABLE (1) or DISABLE (0); the buttons change when the model reports back.
 */
public class EnableDisableTogglePanel extends AbstractToggleBtnPanel {

    public EnableDisableTogglePanel(int protocolId, EventType modelEvent, ToggleHelper toggleHelper) {
        super(protocolId, modelEvent, toggleHelper);
    }

    @Override
    protected void initBtns() {
        super.initBtns();
        enableBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                send(ENABLE);
            }
        });
        disableBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                send(DISABLE);
            }
        });
    }

    /**
     * Each click sends a new packet, even when that choice is already in force.
     */
    private void send(final int value) {
        Communicator.instance().sendPacket(new OutgoingPacket() {
            public int getProtocolID() {
                // protocolId is read when the packet is sent.
                return protocolId;
            }

            public void siphonData(DataOutput dos) throws IOException {
                // The payload is this value alone as two big-endian bytes; 1 goes out as 00 01.
                dos.writeShort(value);
            }
        });
    }
}
