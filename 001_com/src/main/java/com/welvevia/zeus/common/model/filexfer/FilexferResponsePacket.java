/*
 * Encodes the reply to the core as two shorts, the packet number followed by the response code (0
 * for OK, 1 for resend), sent under protocol ID 55.
 */
package com.welvevia.zeus.common.model.filexfer;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;

public class FilexferResponsePacket extends OutgoingPacket {
    private final int packetNum;
    private final int response;

    public FilexferResponsePacket(int packetNum, int response) {
        this.packetNum = packetNum;
        this.response = response;
    }

    public void siphonData(DataOutput dos) throws IOException {
        dos.writeShort(packetNum);
        dos.writeShort(response);
    }


    public int getProtocolID() {
        return 55;
    }
}
