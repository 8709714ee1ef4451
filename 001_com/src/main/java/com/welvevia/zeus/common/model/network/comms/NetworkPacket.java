package com.welvevia.zeus.common.model.network.comms;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Outgoing message: a two-byte protocol id followed by the bytes written by siphonData.
 */
public abstract class NetworkPacket {

    /**
     * Logger for minceing messages and what not.
     */
    protected static final Logger logger = Logger.getLogger(NetworkPacket.class);

    /**
     * Each packet has a protocol ID for it.
     *
     * @return int Short ID
     */
    public abstract int getProtocolID();

    /**
     * Squidge the data into the outgoing stream.
     *
     * @throws IOException on failure.
     */
    public abstract void siphonData(DataOutputStream dout) throws IOException;

    /**
     * Write data to a stream and write to a network packet. May be overridden by implementations to allow for
     * alternative datapacket structures.
     *
     * @return the data packet bytes
     */
    public byte[] getDataPacket() {

        // An in-memory stream lets the whole packet be sized and sent as a single datagram.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(baos);

        try {

            if (logger.isInfoEnabled()) {
                logger.info("sending packet with id " + getProtocolID());
            }

            // write the protocol ID.
            dos.writeShort(getProtocolID());

            // write data
            siphonData(dos);

        } catch (IOException e) {
            // crap happened
            logger.fatal("writing data to outgoing packet",
                    e);
        }

        // On a write failure the bytes written so far are still returned and sent, possibly only
        // the id.
        return baos.toByteArray();
    }

}
