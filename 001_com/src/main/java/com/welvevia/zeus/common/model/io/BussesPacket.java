/*
 * Serializes a request to patch an output entity to a buss as a protocol 5 packet. The body is
 * four shorts: node, port type value, entity ID and buss ID.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Port;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Buss output packet.
 */
class BussesPacket extends OutgoingPacket
{
    private AssignableSetupEntity output;
    private int bussId;

    /**
     * Constructs the patch buss packet.
     *
     * @param output the output
     * @param bussId the buss id
     */
    public BussesPacket(AssignableSetupEntity output, int bussId)
    {
        this.output = output;
        this.bussId = bussId;
    }

    public int getProtocolID()
    {
        return 5;
    }

    public void siphonData(DataOutput dos) throws IOException
    {
        dos.writeShort(output.getNode());
        // The cast requires the entity to be a Port; any other AssignableSetupEntity throws
        // ClassCastException here.
        dos.writeShort(((Port) output).getTypeValue());
        dos.writeShort(output.getID());
        dos.writeShort(bussId);
    }
}
