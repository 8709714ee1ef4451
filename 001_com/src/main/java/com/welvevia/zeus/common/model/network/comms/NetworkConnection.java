/*
 * Contract shared by NetworkComms and the connections it delegates to. It covers listener
 * registration per event type, sending a packet to a host given as a String or Integer, closing,
 * looking up the local address, and feeding an already-built message to listeners.
 */
package com.welvevia.zeus.common.model.network.comms;

import com.welvevia.util.event.ConstrainedInterface;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.IncomingMsg;

import java.net.InetAddress;

public interface NetworkConnection extends ConstrainedInterface {
    public void addListener(EventListener listener, EventType event);

    public void removeListener(EventListener listener, EventType event);

    public void sendPacket(String addr, NetworkPacket data);

    public void sendPacket(Integer addr, NetworkPacket data);

    public void close();

    public InetAddress getLocalhostHydra();

    public void incomingPacket(IncomingMsg msg);
}
