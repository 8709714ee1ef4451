package com.welvevia.zeus.common.model.network.comms;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * Message ids and the event types they map to; sent ids are written as the two-byte prefix of each
 * packet.
 */
public final class NetworkMsgType {

    /**
     * Network structure to map network messages to what the UI understands as a valid event.
     */
    private static volatile Map<Integer, EventType> msgMap;

    /* FE TX stuff */

    /**
     * Set the clients IP address - sent from Hermes to us.
     */
    public static final int TX_CONFIG_IP = 0x0008;

    /**
     * Set the clients IP address - arriving from FE.
     */
    public static final int RXD_REQUEST_CONFIG_IP = 0x0007;

    /**
     * Set the clients "friendly" name - both FE and Hermes.
     */
    public static final int TX_IP_FRIENDLY_NAME = 0x000B;

    /**
     * Override a client's IP ownership.
     */
    public static final int TX_OVERRIDE_OWNERSHIP = 0x000F;
    public static final int RXD_OWNERSHIP_ACK = 0x0010;
    public static final int TX_REQUEST_ALL_OWNERS = 0x0012;
    public static final int RXD_ALL_OWNERS = 0x0013;
    public static final int TX_GRAB_OWNER = 0x0014;
    public static final int TX_GRAB_OWNERS = 0x0016;

    /**
     * SDI Stuff
     */
    public static final int TX_SDI_GRAB_OWNERSHIP = 0x0034;
    public static final int RXD_SDI_OWNERSHIP_ACK = 0x0035;
    public static final int TX_SDI_SNAPSHOT_REQUEST = 0x0036;
    public static final int RXD_SDI_SNAPSHOT_REPORT = 0x0037;
    public static final int TX_SDI_DROP_OWNERSHIP = 0x0038;

    /*
       Event types
     */

    /**
     * Who owns who.
     */
    public static final EventType ALL_OWNERS = new DefaultEventType();

    /**
     * Ownership confirmation/acknowledgement.
     */
    public static final EventType OWNERSHIP_ACK = new DefaultEventType();

    /**
     * Front end boot message.
     */
    public static final EventType BOOT = new DefaultEventType();

    /**
     * Front end heartbeat.
     */
    public static final EventType HEARTBEAT = new DefaultEventType();

    /**
     * Front end request for IP.
     */
    public static final EventType CONFIG_IP = new DefaultEventType();


    /**
     * Hermes TESTS Stuff
     */
    public static final EventType TEST = new DefaultEventType();

    /**
     * SDI STUFF.
     */
    public static final EventType SDI_OWNERSHIP_ACK = new DefaultEventType();
    public static final EventType SDI_SNAPSHOT_REPORT = new DefaultEventType();

    /**
     * Only static members; not to be instantiated.
     */
    private NetworkMsgType() {
    }

    /**
     * Build the internal mapping table. this maps the singleton instances in this class
     * to the byte identifiers sent by the "real" system.
     */
    private static void createMsgMap() {
        // Built lazily on first lookup, with no synchronization, so two threads may each build a
        // map; both hold the same entries.
        Map<Integer, EventType> msgMap = new HashMap<Integer, EventType>();

        msgMap.put(RXD_OWNERSHIP_ACK, OWNERSHIP_ACK);
        msgMap.put(RXD_ALL_OWNERS, ALL_OWNERS);
        // The RXD_* constants declared below this method are compile-time constants, so using them
        // here before their declaration is legal.
        msgMap.put(RXD_BOOT, BOOT);
        msgMap.put(RXD_HEARTBEAT_ID, HEARTBEAT);
        msgMap.put(RXD_REQUEST_CONFIG_IP, CONFIG_IP);

        msgMap.put(RXD_TEST, TEST);

        // SDI
        msgMap.put(RXD_SDI_OWNERSHIP_ACK, SDI_OWNERSHIP_ACK);
        msgMap.put(RXD_SDI_SNAPSHOT_REPORT, SDI_SNAPSHOT_REPORT);
        NetworkMsgType.msgMap = msgMap;
    }

    /*
    Messages sent to us by system.
     */
    /**
     * Network test message.
     */
    public static final int RXD_TEST = 0x00FD;

    /**
     * Network Heartbeat message - sent by each front end.
     */
    public static final int RXD_HEARTBEAT_ID = 0x00FF;

    /**
     * Boot message - sent once on front end startup.
     */
    public static final int RXD_BOOT = 0x00FE;

    /**
     * Who we find what we are
     *
     * @param id MemoryID sent in the actual message.
     * @return EventType
     */
    public static EventType getEvent(int id) {

        if (msgMap == null) {
            createMsgMap();
        }

        return msgMap.get(id);
    }
}
