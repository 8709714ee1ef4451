/*
 * Serialises packet 0x48, pairing a label id and serial port with label text: two shorts, then the
 * text from MiscUtils.padString with width 4.
 */
package com.welvevia.zeus.common.data.serial;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.MiscUtils;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Contains the label id that will be assigned to 'string' labels.
 *
 */
public class LabelRefPacket extends OutgoingPacket {
    private int labelId;
    private int serialPort;
    private String label;

    public LabelRefPacket(int labelId, int serialPort, String label) {
        this.labelId = labelId;
        this.serialPort = serialPort;
        this.label = label;
    }

    public void siphonData(DataOutput dos) throws IOException {
        dos.writeShort(labelId);
        dos.writeShort(serialPort);
        String cLabel = MiscUtils.padString(label, 4);
        char[] test = cLabel.toCharArray();
        for (int j = 0; j < test.length; j++) {
            // writeByte keeps only the low eight bits of each char, so one byte goes out per
            // character.
            dos.writeByte(test[j]);
        }
    }

    public int getProtocolID() {
        return 0x48;
    }
}
