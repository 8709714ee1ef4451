/*
 * Protocol 86 packet with a one-byte body, ENABLE (1) or DISABLE (0); writeByte sends only the low
 * 8 bits, so other ints are truncated rather than rejected.
 */
package com.welvevia.hermes;

import java.io.DataOutput;
import java.io.IOException;

public class FollowAssignedFaderPacket extends OutgoingPacket
{
    public static final int ENABLE = 1;
    public static final int DISABLE = 0;

    private int enable;

    public FollowAssignedFaderPacket(int enable)
    {
        this.enable = enable;
    }

    public void siphonData(DataOutput dos) throws IOException
    {
        dos.writeByte(enable);
    }

    public int getProtocolID()
    {
        return 86;
    }
}
