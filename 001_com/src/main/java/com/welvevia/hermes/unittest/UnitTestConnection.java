package com.welvevia.hermes.unittest;

import com.welvevia.hermes.Connection;
import com.welvevia.hermes.ConnectionInfo;
import com.welvevia.hermes.OutgoingPacket;

import java.io.PipedOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton in-memory Connection that records sent packets in order so tests can inspect them.
 */
public class UnitTestConnection implements Connection
{

    private PipedOutputStream pos;

    private static final UnitTestConnection instance = new UnitTestConnection();

    private ConnectionInfo connectionInfo = new ConnectionInfo();

    private List packetList = new LinkedList();

    private UnitTestConnection()
    {
        pos = new PipedOutputStream();
    }


    /**
     *
     * @return the unit test connection
     */
    public static final UnitTestConnection instance()
    {
        return instance;
    }

    /**
     * Open a connection.
     *
     * @return true if the connection opened ok
     */
    public boolean openConnection()
    {
        // Always reports success; no resources are opened.
        return true;
    }

    /**
     * Close a connection.
     */
    public void closeConnection()
    {
        // Closing discards recorded packets, so tests must inspect them before closing.
        packetList.clear();
    }


    /**
     * Send a packet
     *
     * @param packet the packet to send.
     */
    public void sendPacket(OutgoingPacket packet)
    {
        packetList.add(packet);
    }

    /**
     * @return the stream that carries the incoming data
     */
    public PipedOutputStream getOutputStream()
    {
        return pos;
    }

    /**
     * Get an object containing information about the connection.
     *
     * @return the connection information.
     */
    public ConnectionInfo getConnectionInfo()
    {
        return connectionInfo;
    }


    /**
     * No-op; sending is never suspended, so every packet is recorded.
     */
    public void suspendPacketSending()
    {

    }


    /**
     * Reinstate sending of packets to the destination after the a suspend.
     */
    public void reinstatePacketSending()
    {
    }

    public boolean isConnected()
    {
        return true;
    }


    /**
     * Returns null when nothing has been sent, otherwise the oldest recorded packet.
     */
    public OutgoingPacket getFirstPacket() {
        if (packetList.size() == 0)
            return null;
        return (OutgoingPacket) packetList.get(0);
    }

    public int size() {
        return packetList.size();
    }

    public Iterator getPacketIterator() {
        return packetList.iterator();
    }


}
