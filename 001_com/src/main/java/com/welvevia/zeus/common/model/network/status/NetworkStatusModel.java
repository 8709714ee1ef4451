/*
 * Reads network status messages, keeps the latest port status for each device in a cache keyed by
 * its first port address, and applies it to the matching device in RemoteAudioSystem when that
 * device is known. For a known device it sets the node's port OK state, moves the primary port to
 * whichever port is flagged as preferred, and fires PORT_STATUS. A listener on RemoteAudioSystem
 * copies cached status onto devices added later, so status that arrives before its device still
 * takes effect. registerListeners and unregisterListeners attach and detach the RX_NETWORK_STATUS
 * feed.
 */
package com.welvevia.zeus.common.model.network.status;

import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;

import java.io.IOException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This model keeps track of the state of each module on the network i.e. dual and primary port.
 * This is achieved by reading network status msgs from the core
 *
 */
public class NetworkStatusModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(NetworkStatusModel.class);

    /**
     * Fired from changePrimaryPort only when the primary actually changes, with the device's
     * IPAddresses as the item.
     */
    public static final EventType PRIMARY_PORT_CHANGED = new DefaultEventType();   // changed primary port on a module
    public static final EventType PORT_STATUS = new DefaultEventType();    // sent when the port status of a known device is updated

    /**
     * Filled for every non-empty status message, including ones for devices RemoteAudioSystem does
     * not know yet; a newer message for the same first address replaces the older entry.
     */
    private Map<Integer,IPAddresses> cache = new HashMap<Integer,IPAddresses>();

    /**
     * Only DEVICE_ADDED is acted on; the new device picks up any status cached before it existed.
     */
    private EventListener deviceListener = new EventListener() {
        public void eventGenerated(EventType e, Object item, Object source) {
            if(e == RemoteAudioSystem.DEVICE_ADDED) {
                updateDevice((RemoteDevice) item);
            }
        }
    };

    public NetworkStatusModel() {
        super(new BaseMsgHandler("NetworkStatus"));
        RemoteAudioSystem.instance().addListener(deviceListener);
        setActive(true);

    }

    /**
     * Returns null for an address that no status message has carried.
     */
    public IPAddresses getStatus(Integer ip1Address) {
        return cache.get(ip1Address);
    }

    public void processQueueMsg(IncomingMsg msg) {
        try {
            // Messages on this feed with any other sub type are ignored.
            if(msg.getMemorySubType() != 149) {
                return;
            }

            WelveviaDataInput dis = msg.getInputStream();
            // Field order read here is node as a short, first address, first port status word,
            // second address, then second port status word.
            int node = dis.readShort();
            int addr1 = dis.readInt();
            int rawIp1Data = dis.readInt();
            int addr2 = dis.readInt();

            // Both addresses zero marks an empty entry, so it returns before reading the second
            // status word and nothing is cached.
            if((addr1 == 0) && (addr2 == 0)) {
                return;
            }
            // In each status word, bit 0 means the port is OK and bit 1 means it is the preferred
            // port.
            BitSet ip1Data = BitSetFactory.getBitSet(rawIp1Data);
            BitSet ip2Data = BitSetFactory.getBitSet(dis.readInt());

            if(logger.isInfoEnabled()) {
                String ip1 = NetworkUtils.getHostAddress(addr1);
                String ip2 = NetworkUtils.getHostAddress(addr2);
                logger.info(node + "received ip1 " + ip1 + " ip1OK: " + ip1Data.get(0) + " ip1Preferred: " + ip1Data.get(1));
                logger.info(node + "received ip2 " + ip2 + " ip2OK: " + ip2Data.get(0) + " ip2Preferred: " + ip2Data.get(1));
            }

            boolean ip1Preferred = ip1Data.get(1);
            boolean ip2Preferred = ip2Data.get(1);
            boolean ip1OK = ip1Data.get(0);
            boolean ip2OK = ip2Data.get(0);

            IPAddresses cacheInfo = new IPAddresses(addr1, addr2);
            cacheInfo.setPortStatus(ip1OK, ip2OK);
            // If both ports claim to be preferred, the first port wins here and below.
            if(ip1Preferred) {
                cacheInfo.setPrimaryPort(addr1);
            } else if(ip2Preferred) {
                cacheInfo.setPrimaryPort(addr2);
            }


            // Cached before the device lookup so that updateDevice can apply it if the device is
            // added later.
            cache.put(addr1, cacheInfo);
            boolean existingDevice = RemoteAudioSystem.instance().exists(addr1);
            if(existingDevice) {
                RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(addr1);
                // A node mismatch is only logged; the port state is still applied to the device.
                if(device.getNodeId() == null) {
                    logger.error("There is no node for " + device);
                } else if(!device.getNodeId().equals(new Integer(node))) {
                    logger.error("The core has node " + node + " PC has " + device.getNodeId());
                }
                device.setNodeState(ip1OK, ip2OK);

                if(ip1Preferred) {
                    changePrimaryPort(device, addr1);
                } else if(ip2Preferred) {
                    changePrimaryPort(device, addr2);
                } else {
                    logger.warn("neither " + addr1 + " " + addr2 + " is preferred for " + device.getIPFriendlyName());
                    changePrimaryPort(device, IPAddresses.NO_PRIMARY);
                }

                // Fired for every message about a known device, even when nothing changed.
                fireEventChanged(PORT_STATUS, device, this);
            }
        } catch(IOException ex) {
            logger.fatal("reading NETWORK_STATUS", ex);
        }
    }

    /**
     * Compares by equals, so repeated status messages with the same preferred port fire no event.
     */
    private void changePrimaryPort(RemoteDevice device, Integer ip) {
        Integer currentPrimaryIP = device.getIPAddresses().getPrimary();

        if(!currentPrimaryIP.equals(ip)) {
            logger.warn("Primary port for " + device.getIPFriendlyName() + " has changed to " + ip);
            device.setPrimaryPort(ip);
            fireEventChanged(PRIMARY_PORT_CHANGED, device.getIPAddresses(), this);
        }
    }

    protected void unregisterListeners() {
        stopReceiving(Apollo.RX_NETWORK_STATUS);
    }

    protected void registerListeners() {
        startReceiving(Apollo.RX_NETWORK_STATUS);
    }

    private void updateDevice(RemoteDevice device) {
        IPAddresses ips = device.getIPAddresses();
        // Looked up by the first port address, the same key processQueueMsg stores under.
        IPAddresses cached = cache.get(ips.getIPPort1());
        if(cached != null) {
            device.updateStatus(cached);
        }
    }
}
