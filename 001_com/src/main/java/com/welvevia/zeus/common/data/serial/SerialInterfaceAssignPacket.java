package com.welvevia.zeus.common.data.serial;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Sent to the core to match one particular field to the incoming data.
 *
 */
public class SerialInterfaceAssignPacket extends OutgoingPacket {
    int serialPort;
    int fieldId;
    int value;

    /**
     * Construct a packet that will set the field to the specified value.
     *
     * @param serialPort the serial port number to index incomingValues
     * @param fieldId    id of the field to set
     * @param value      value it will be set to.
     */
    public SerialInterfaceAssignPacket(int serialPort, int fieldId, int value) {
        this.serialPort = serialPort;
        this.fieldId = fieldId;
        this.value = value;
    }

    /**
     * Layout is port and field id as 16-bit values, then the value as a full 32-bit int, eight
     * bytes in all.
     */
    public void siphonData(DataOutput dos) throws IOException {
        dos.writeShort(serialPort);
        dos.writeShort(fieldId);
        // Unlike the other serial packets, the value gets four bytes, so it is not truncated to a
        // short.
        dos.writeInt(value);
    }

    public int getProtocolID() {
        return 0x47;
    }
}
