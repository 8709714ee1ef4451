/*
 * Serialises packet 0x4a, which sends a value for a serial port's interface input label: the port
 * as a short, then the value from MiscUtils.padString with width 6.
 */
package com.welvevia.zeus.common.data.serial;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.MiscUtils;

import java.io.DataOutput;
import java.io.IOException;

/**
 * This will be sent to assign values to interface input labels.
 *
 */
public class SerialIntLabelAssignPacket extends OutgoingPacket {
    private int serialPort;
    private String value;

    public SerialIntLabelAssignPacket(int serialPort, String value) {
        this.serialPort = serialPort;
        this.value = value;
    }

    public void siphonData(DataOutput dos) throws IOException {
        dos.writeShort(serialPort);
        String cLabel = MiscUtils.padString(value, 6);
        char[] test = cLabel.toCharArray();
        for (int j = 0; j < test.length; j++) {
            // Each char is cut to its low eight bits, one byte per character.
            dos.writeByte(test[j]);
        }
    }

    public int getProtocolID() {
        return 0x4a;
    }
}
