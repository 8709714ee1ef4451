/*
 * A singleton NetworkConnection that keeps everything in memory. Every sendPacket overload appends
 * the packet to a queue and ignores any address. Tests drain the queue in FIFO order through
 * getNumberOfPacketsToSend and getNextPacketToSend. Incoming traffic is injected by calling
 * incomingPacket, which turns the message's memory type into an event type and fires it through
 * the notifier with this connection as source. Because one instance is shared, queued packets stay
 * between uses until close clears them.
 */
package com.welvevia.zeus.common.model.network.comms.unittest;

import com.welvevia.util.event.ConstrainedEventNotifier;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.network.comms.NetworkConnection;
import com.welvevia.zeus.common.model.network.comms.NetworkMsgType;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;

import java.net.InetAddress;
import java.util.LinkedList;

public class UnitTestNetworkConnection implements NetworkConnection {

    private static final UnitTestNetworkConnection instance = new UnitTestNetworkConnection();
    private LinkedList packetsToSend = new LinkedList();
    private ConstrainedEventNotifier eventNotifier = new ConstrainedEventNotifier();

    private UnitTestNetworkConnection() {
    }

    public static final UnitTestNetworkConnection instance() {
        return instance;
    }

    public InetAddress getLocalhostHydra() {
        // No host is modelled, so callers always get null here.
        return null;
    }

    public void addListener(EventListener listener, EventType event) {
        eventNotifier.addListener(listener, event);
    }

    public void removeListener(EventListener listener, EventType event) {
        eventNotifier.removeListener(listener, event);
    }

    public void incomingPacket(IncomingMsg data) {
        // The event fired depends only on the memory type. Listeners added under that event type
        // through addListener are the ones the notifier is asked to reach.
        EventType event = NetworkMsgType.getEvent(data.getMemoryType());
        eventNotifier.fireEventChanged(event, data, this);
    }

    public void sendPacket(NetworkPacket data) {
        packetsToSend.add(data);
    }

    public void sendPacket(String address, NetworkPacket data) {
        // The address is not recorded, so tests can check only the packet itself.
        packetsToSend.add(data);
    }

    public void sendPacket(Integer address, NetworkPacket data) {
        packetsToSend.add(data);
    }

    public void close() {
        packetsToSend.clear();
    }

    public int getNumberOfPacketsToSend() {
        return packetsToSend.size();
    }

    public NetworkPacket getNextPacketToSend() {
        // Throws NoSuchElementException when the queue is empty, so check getNumberOfPacketsToSend
        // first.
        return (NetworkPacket) packetsToSend.removeFirst();
    }
}
