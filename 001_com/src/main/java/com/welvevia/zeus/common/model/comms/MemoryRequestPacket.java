/*
 * Outgoing packet under protocol ID 8 that carries one request code, normally one of the constants
 * below.
 */
package com.welvevia.zeus.common.model.comms;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;

public class MemoryRequestPacket extends OutgoingPacket
{
    public static final int REQ_FULL_SNAPSHOT = 0;
    public static final int PC_BOOTING = 1;
    public static final int SAVE_OPTS_TO_FLASH = 2;
    public static final int RESET_SYNC = 3;
    public static final int NULL_MESSAGE = 4;
    public static final int PC_SHUTDOWN = 5;


    private int requestMessage;

    public MemoryRequestPacket(int message)
    {
        requestMessage = message;
    }

    public void siphonData(DataOutput dos) throws IOException
    {
        // writeShort keeps only the low 16 bits, so the code goes as two bytes, high byte first.
        dos.writeShort(requestMessage);
    }

    public int getProtocolID()
    {
        return 8;
    }

}
