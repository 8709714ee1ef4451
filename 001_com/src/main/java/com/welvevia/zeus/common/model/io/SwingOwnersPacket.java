package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Asks for owner information for all owners; the payload is one zero byte.
 */
public class SwingOwnersPacket extends OutgoingPacket {


    /**
     * Write the data into the data output stream.
     *
     * @param dos stream to write to
     */
    public void siphonData(DataOutput dos) throws IOException {
        packetLogger.warn("send swing owners packet");
         if (packetLogger.isInfoEnabled()) {
             packetLogger.info("Send SwingOwnersPacket for all owners");
         }
         // A single zero byte, which the log above takes to mean all owners.
         dos.writeByte(0);
     }


     /**
      * Returns the Protocol ID
      *
      * @return protocol ID of this packet
      */
     public int getProtocolID() {
         return 62;
     }

 }
