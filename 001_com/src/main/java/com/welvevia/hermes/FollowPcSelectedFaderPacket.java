/*
 * Protocol 85 packet carrying the fader number, layer and leg as one byte each, in that order.
 * writeByte keeps the low 8 bits, so a fader number of 300 is sent as 44.
 */
package com.welvevia.hermes;

import java.io.DataOutput;
import java.io.IOException;

public class FollowPcSelectedFaderPacket extends OutgoingPacket
{
    private int faderNum;
    private int layer;
    private int leg;

    public FollowPcSelectedFaderPacket(int faderNum, int layer, int leg)
    {
        this.faderNum = faderNum;
        this.layer = layer;
        this.leg = leg;
    }

    public void siphonData(DataOutput dos) throws IOException
    {
        dos.writeByte(faderNum);
        dos.writeByte(layer);
        dos.writeByte(leg);
    }

    public int getProtocolID()
    {
        return 85;
    }
}
