/*
 * Singleton facade that chooses one NetworkConnection when the class loads and forwards every
 * interface call to it unchanged. The choice comes from the "connection type" key in the
 * CONNECTION section of the front-end ini file. The value "unitTest" selects
 * UnitTestNetworkConnection's shared instance, and any other value selects a new
 * NetworkMsgHandler.
 */
package com.welvevia.zeus.common.model.network.comms;

import com.welvevia.system.ini.FrontEndIni;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.network.comms.unittest.UnitTestNetworkConnection;

import java.net.InetAddress;

import org.apache.log4j.Logger;

public class NetworkComms implements NetworkConnection {
    private static final Logger logger = Logger.getLogger(NetworkComms.class);
    /**
     * Built eagerly at class load, so the ini is read once and the chosen connection is fixed for
     * the life of the process.
     */
    private static NetworkComms instance = new NetworkComms();
    private NetworkConnection connection;

    private NetworkComms() {
        initConnection();
    }

    public static NetworkComms instance() {
        return instance;
    }

    public void close() {
        connection.close();
    }

    public InetAddress getLocalhostHydra() {
        return connection.getLocalhostHydra();
    }

    private void initConnection() {
        try {
            String connectionType = FrontEndIni.instance().getIniFile().getValue("CONNECTION", "connection type");
            // Exact, case-sensitive match; any other spelling falls through to the default
            // handler.
            if (connectionType.equals("unitTest")) {
                logger.warn("Using a " + connectionType + " for unit testing");
                connection = UnitTestNetworkConnection.instance();
            } else { // Default
                // The constructor starts its processing thread, and opens the UDP socket only when
                // the audio system has networking enabled.
                connection = new NetworkMsgHandler();
            }
        } catch (Exception ex) {
            // Any exception here leaves connection unassigned.
            logger.fatal("Cannot obtain network connection type ", ex);
        }


    }

    public void addListener(EventListener listener, EventType event) {
        connection.addListener(listener, event);
    }

    public void removeListener(EventListener listener, EventType event) {
        connection.removeListener(listener, event);
    }

    public void sendPacket(String addr, NetworkPacket data) {
        connection.sendPacket(addr, data);
    }

    public void sendPacket(Integer addr, NetworkPacket data) {
        connection.sendPacket(addr, data);
    }

    public void incomingPacket(IncomingMsg msg) {
        connection.incomingPacket(msg);
    }
}
