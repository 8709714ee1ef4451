/*
 * Carries a fader number, a layer and a path type to the core as an outgoing packet with protocol
 * ID 0x31, logging each send at info level.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

public class PathTypePacket extends OutgoingPacket {
    private static final Logger logger = Logger.getLogger(PathTypePacket.class);

    private int faderNum;
    private int layer;
    private int pathType;

    public PathTypePacket(int faderNum, int layer, int pathType) {
        this.faderNum = faderNum;
        this.layer = layer;
        this.pathType = pathType;
    }

    /**
     * Writes four bytes: a two-byte fader number, then one byte each for layer and path type.
     * DataOutput keeps only the low bits, so a pathType of 65535 goes out as 255.
     */
    public void siphonData(DataOutput dos) throws IOException {
        dos.writeShort(faderNum);
        dos.writeByte(layer);

        dos.writeByte(pathType);
        if (logger.isInfoEnabled()) {
            logger.info("tx faderNum: " + faderNum + " layer: " + layer + " pathType: " + pathType);
        }
    }

    public int getProtocolID() {
        return 0x31;
    }
}
