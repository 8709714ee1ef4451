/*
 * Carries an isolate on/off request for one id: a short id, a zero byte, then the flag as a single
 * byte, 1 or 0. The protocol id is not fixed. It stays 0 until setProtocolID is called, so callers
 * set it before sending.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.PortKey;

import java.io.DataOutput;
import java.io.IOException;

public class IsolatePacket extends OutgoingPacket
{
    private int id;
    private boolean isolate;
    private int protocolID;

    public IsolatePacket(int id, boolean isolate)
    {
        this.id = id;
        this.isolate = isolate;
    }

    public IsolatePacket(PortKey id, boolean isolate)
    {
        this.id = id.getId();
        this.isolate = isolate;
    }

    public void setProtocolID(int protocolID)
    {
        this.protocolID = protocolID;
    }

    public void siphonData(DataOutput dos)
        throws IOException
    {
        // writeShort keeps only the low 16 bits of id.
        dos.writeShort(id);
        dos.writeByte(0);
        dos.writeBoolean(isolate);
    }

    public int getProtocolID()
    {
        return protocolID;
    }
}
