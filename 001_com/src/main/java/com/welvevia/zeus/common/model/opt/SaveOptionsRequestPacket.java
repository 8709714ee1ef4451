/*
 * Builds an outgoing packet for protocol 8 whose whole body is the save-options request code.
 */
package com.welvevia.zeus.common.model.opt;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;

public class SaveOptionsRequestPacket extends OutgoingPacket
{
    private static final int SAVE_OPTS_REQUEST = 2;

    public void siphonData(DataOutput dos) throws IOException
    {
        // DataOutput.writeShort writes the code as two bytes, high byte first.
        dos.writeShort(SAVE_OPTS_REQUEST);
    }

    public int getProtocolID()
    {
        return 8;
    }

}
