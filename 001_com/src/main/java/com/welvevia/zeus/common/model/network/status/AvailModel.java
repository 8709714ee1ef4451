package com.welvevia.zeus.common.model.network.status;

import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.comms.NetworkComms;
import com.welvevia.zeus.common.model.network.comms.NetworkMsgType;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * This class manages messages from other devices :
 * - we use the heartbeats to spot which known devices are around and whether their names have changed
 *
 * - we use the boot msgs to request ownership from a known device that has booted
 */
public class AvailModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(AvailModel.class);

    public static final EventType DEVICE_HB = new DefaultEventType();    // sent when a heartbeat arrives from a known device

    private RemoteDevice pingDevice = null;

    public AvailModel() {
        super(new BaseMsgHandler("AvailModel", NetworkComms.instance()));
        setActive(true);
    }

    /**
     * Process a msg from the network
     */
    public void processQueueMsg(IncomingMsg msg) {
        // Heartbeats and boot messages are handled; any other memory type is dropped without logging.
        if(msg.getMemoryType() == NetworkMsgType.RXD_HEARTBEAT_ID) {
            processHeartbeat(msg);
        } else if(msg.getMemoryType() == NetworkMsgType.RXD_BOOT) {
            processBootMsg(msg.getInputStream());
        }
    }

    public void addListener(EventListener l) {
        super.addListener(l);
    }

    public void removeListener(EventListener l) {
        super.removeListener(l);
    }

    /**
     * Reads a heartbeat. For a device we already know about, listeners are told about the heartbeat
     * (with the device's addresses and the source IP), and a change in the device's friendly name
     * is passed on to the RemoteAudioSystem.
     */
    private void processHeartbeat(IncomingMsg msg) {
        try {
            WelveviaDataInput dis = msg.getInputStream();
            int address1 = dis.readInt();
            // Only the first address is checked against known devices. For an unknown device the
            // rest of the message is left unread and no event is fired.
            boolean existingDevice = RemoteAudioSystem.instance().exists(address1);
            if(existingDevice) {
                int address2 = dis.readInt();
                // These skips keep the stream aligned with the fixed heartbeat layout: second
                // address, 4 bytes, 8 bytes, then a 32 byte name. Changing any field size shifts
                // everything after it.
                dis.skipBytes(4);   // active device
                dis.skipBytes(8);   // node reset requests
                byte name[] = new byte[32];
                dis.readFully(name);   // friendly (network) name

                if(logger.isInfoEnabled()) {
                    String ip1 = NetworkUtils.getHostAddress(address1);
                    String ip2 = NetworkUtils.getHostAddress(address2);
                    // The type and index are read only when info logging is on. Nothing is read
                    // after them, so skipping these reads does not disturb later fields.
                    int eqType = dis.readShort();
                    int index = dis.readShort();
                    logger.info("heartbeat - ip: " + ip1 + " ip2: " + ip2 + " type: " + eqType + " index: " + index);
                }

                RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(address1);
                String srcIP = (String)msg.getExtraData();

                // Listeners receive a two element array: index 0 is the device's IPAddresses and
                // index 1 is the source IP string from the message.
                Object param[] = { device.getIPAddresses(), srcIP }; // this passes both the device addresses and source ip

                // tell listeners a heartbeat arrived from a known device
                fireEventChanged(this.DEVICE_HB, param, this);

                // The 32 raw bytes are decoded with the platform default charset.
                String NewName = new String(name);
                int stop;
                // The name field is padded, so anything from the first null onward is dropped
                // before trimming. For example "Desk A\0\0..." becomes "Desk A", and a leading
                // null gives an empty name.
                if ((stop = NewName.indexOf("\0")) > -1 )      // cut the name at the first null
                    NewName = NewName.substring(0, stop);
                NewName = NewName.trim();

                 // The system is told about a rename only when the trimmed name differs from the
                 // stored one, so repeated heartbeats with the same name cause no further updates.
                 if (!NewName.equals(device.getIPFriendlyName()))
                 {
                    logger.warn("Device name changed to " + NewName + " for " + device.getIPFriendlyName());
                    RemoteAudioSystem.instance().deviceNameChanged(device, NewName);
                 }
            } else {
                if(logger.isInfoEnabled()) {
                    String ip1 = NetworkUtils.getHostAddress(address1);
                    logger.info("Do not know about " + ip1);
                }
            }
        } catch(IOException ex) {
            logger.error("Cannot read heartbeat", ex);
        }
    }

    /**
     * Check when there has been a boot msg from a known device, in which case we request
     * ownership from that device.
     */
    private void processBootMsg(WelveviaDataInput dis) {
        try {
            int address1 = dis.readInt();
            // The second address is read only to move past it; the device is looked up by the
            // first address alone.
            dis.readInt();
            boolean existingDevice = RemoteAudioSystem.instance().exists(address1);
            if(existingDevice) {
                RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(address1);
                // A boot message from a known device starts an ownership request to it. Boots from
                // unknown devices are ignored without logging.
                ConsoleState.getConsoleState().getOwnershipModel().requestOwnershipFromDevice(device);
            }

        } catch(IOException ex) {
            logger.error("Processing boot msg", ex);
        }
    }

    protected void unregisterListeners() {
        stopReceiving(NetworkMsgType.HEARTBEAT);
        stopReceiving(NetworkMsgType.BOOT);
    }

    protected void registerListeners() {
        startReceiving(NetworkMsgType.HEARTBEAT);
        startReceiving(NetworkMsgType.BOOT);
    }

    public void pingDevice(RemoteDevice device, String ipToPing) {
    }

}
