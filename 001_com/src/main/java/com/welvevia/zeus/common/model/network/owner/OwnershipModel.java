/*
 * Tracks which IP owns each input and output port of remote devices and tells listeners when
 * ownership changes. When networking is enabled, the constructor asks every known device for an
 * owner snapshot, and it asks again whenever a device changes state or the network model loads.
 * Replies arrive through processQueueMsg. A snapshot rewrites 128 owner entries for one side of a
 * device, while an ack updates one port. Owner changes from acks are batched through a shared
 * timer flag, so a burst yields one OWNERSHIP event, and ports owned locally have their pending
 * grab cleared.
 */
package com.welvevia.zeus.common.model.network.owner;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteNodeState;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.network.IPAddrModel;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.comms.NetworkComms;
import com.welvevia.zeus.common.model.network.comms.NetworkMsgType;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class OwnershipModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(OwnershipModel.class);
    /**
     * OWNERSHIP signals that owner or grab state may have changed; the two grab-update events
     * carry a Boolean closure that is true for inputs.
     */
    public static final EventType OWNERSHIP = new DefaultEventType();
    public static final EventType INPUT_GRAB_UPDATE = new DefaultEventType();
    public static final EventType OUTPUT_GRAB_UPDATE = new DefaultEventType();

    /**
     * Set only when networking is enabled; isLocalPort uses it to decide whether an owner IP
     * belongs to this machine.
     */
    private IPAddrModel ipAddrModel = null;


    /**
     * The timer's single background thread delivers the delayed OWNERSHIP events from processAck.
     * scheduledTimer is true while such an event is pending, so at most one is queued at a time.
     */
    private Timer timer = new Timer();
    private boolean scheduledTimer = false;



    public OwnershipModel() {
        this(new BaseMsgHandler("ownership", NetworkComms.instance()));
    }

    /**
     * setActive is called only when networking is enabled. deviceStateChangedListener is a field
     * initializer, so it is already set when this body runs. The first owner requests go out
     * before the listeners are added.
     */
    public OwnershipModel(BaseMsgHandler msgHandler) {
        super(msgHandler);

        if(AudioSystem.getAudioSystem().isNetworkEnabled()){
            ipAddrModel = new IPAddrModel(new BaseMsgHandler("ipAddress"));
            setActive(true);
            Set devices = RemoteAudioSystem.instance().getAllDevices();
            Iterator iter = devices.iterator();
            while (iter.hasNext()) {
                RemoteDevice device = (RemoteDevice) iter.next();
                requestOwnershipFromDevice(device);
            }

            AudioSystem.getAudioSystem().addListener(deviceStateChangedListener);
            NetworkModel.instance().addListener(deviceStateChangedListener);

        }
    }


    /**
     * Exceptions are logged here, so a malformed message ends as a log entry instead of reaching
     * the caller.
     */
    protected void processQueueMsg(IncomingMsg msg) {
        try {
            // Only ownership acks and snapshots are handled; any other memory type is ignored.
            if (msg.getMemoryType() == NetworkMsgType.RXD_OWNERSHIP_ACK) {
                processAck(msg);
            } else {
                if (msg.getMemoryType() == NetworkMsgType.RXD_ALL_OWNERS) {
                    processSnapshot(msg);
                }
            }
        } catch (Exception ex) {
            logger.error("Processing an ownership request ", ex);
        }
    }

    /**
     * Layout: an int device IP, a short side (0 means inputs), then entries of a short port ident
     * and an int owner IP. Snapshots from unknown devices are logged and dropped without reading
     * the entries. Each entry is marked claimed, and a locally owned port has its pending grab
     * cleared. Idents with no matching port are skipped, but their bytes are still consumed, so
     * the stream stays aligned.
     */
    private void processSnapshot(final IncomingMsg msg) throws IOException {
        WelveviaDataInput dis = msg.getInputStream();
        int deviceIP = dis.readInt();
        int inputOrOutput = dis.readShort();
        boolean isInput = (inputOrOutput == 0);
        if(logger.isInfoEnabled()) {
            logger.info("rxd ownership snapshot from " + msg.getExtraData());
        }
        if (NetworkModel.instance().deviceExists(new Integer(deviceIP))) {
            RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(deviceIP);
            // A fixed count of 128 entries is read, whatever ports the device has.
            for(int index=0;index<128;index++) {
                int sourceIdent = dis.readShort();
                int sourceOwnerIP = dis.readInt();
                if(logger.isInfoEnabled()) {
                    String deviceIPAddr = NetworkUtils.getHostAddress(deviceIP);
                    String side = (isInput ? "inputs" : "outputs");
                    logger.info("snapshot: " + deviceIPAddr + " " +side+ " port: "+sourceIdent + " owner: "+sourceOwnerIP);
                }

                Port port = findPort(device,sourceIdent,isInput);
                if (port != null) {
                    port.getOwner().setOwnerIP(sourceOwnerIP,true,isLocalPort(sourceOwnerIP));
                    if (port.getOwner().isLocalIp()) {
                        port.getOwner().setWillGrab(false);
                    }
                    if(logger.isInfoEnabled()) {
                        String deviceIPAddr = NetworkUtils.getHostAddress(deviceIP);
                        String side = (isInput ? "inputs" : "outputs");
                        logger.info("Could not find " + side + " "+sourceIdent + " on "+deviceIPAddr);
                    }
                } else {
                    if(logger.isInfoEnabled()) {
                        String deviceIPAddr = NetworkUtils.getHostAddress(deviceIP);
                        String side = (isInput ? "inputs" : "outputs");
                        logger.info("Could not find " + side + " "+sourceIdent + " on "+deviceIPAddr);
                    }
                }
            }

            // Events fire once per snapshot, after all entries, not once per port.
            fireEventChanged(OWNERSHIP);
            if (isInput) {
                fireEventChanged(INPUT_GRAB_UPDATE,new Boolean(isInput),this);
            } else {
                fireEventChanged(OUTPUT_GRAB_UPDATE,new Boolean(isInput),this);
            }
        }else{
            String deviceIPAddr = NetworkUtils.getHostAddress(deviceIP);
            logger.warn("Rxd snapshop from "+deviceIPAddr+" side " + isInput + " do not know about device");
        }
    }


    /**
     * Layout: an int device IP, then, only for known devices, a short side (0 = input), an
     * unsigned short port ident, a short flag (0 = claimed, otherwise dropped) and an int owner
     * IP.
     */
    private void processAck(final IncomingMsg msg) throws IOException {
        WelveviaDataInput dis = msg.getInputStream();
        Integer deviceIP = dis.readInt();
        if (NetworkModel.instance().deviceExists(deviceIP)) {
            int inputOrOutput = dis.readShort();
            int deviceSourceIdent = dis.readUnsignedShort();
            int claimedOrDropped = dis.readShort();
            int sourceOwnerIP = dis.readInt();


            boolean isInput = (inputOrOutput == 0);
            boolean isClaimed = (claimedOrDropped == 0);
            if(logger.isInfoEnabled()) {
                logger.info("rxd ownership from " + msg.getExtraData() + " inOrOut : " + inputOrOutput + " source: "+deviceSourceIdent+
                        " isClaimed: "+isClaimed);
            }
            RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(deviceIP);
            Port port = findPort(device,deviceSourceIdent,isInput);
            if (port != null) {

                // setOwnerIP reports whether the owner changed; only a change can arm the delayed
                // OWNERSHIP event.
                boolean changed = port.getOwner().setOwnerIP(sourceOwnerIP,isClaimed,isLocalPort(sourceOwnerIP));
                if(logger.isInfoEnabled()) {
                    String sourceOwnerIPAddr = NetworkUtils.getHostAddress(sourceOwnerIP);
                    String deviceIPAddr = NetworkUtils.getHostAddress(deviceIP);
                    logger.info("received " + deviceIPAddr + " inOrOut: " + inputOrOutput + " source: "+deviceSourceIdent+
                            " isClaimed: "+isClaimed + " sourceOwnerIPAddr: "+sourceOwnerIPAddr +" " +changed);
                }
                // The first change arms a 500 ms task, and later changes in that window only
                // update ports, so ten changing acks within 500 ms give one OWNERSHIP event.
                if (changed && !scheduledTimer) {
                    scheduledTimer = true;
                    timer.schedule(new OwnerTimerTask(),500);
                }
                // When this machine is the owner, its pending grab is cleared and the grab update
                // for that side fires at once, even if the owner did not change.
                if (port.getOwner().isLocalIp()) {
                    port.getOwner().setWillGrab(false);
                    if (isInput) {
                        fireEventChanged(INPUT_GRAB_UPDATE,new Boolean(isInput),this);
                    } else {
                        fireEventChanged(OUTPUT_GRAB_UPDATE,new Boolean(isInput),this);
                    }
                }


            } else {
                if(logger.isInfoEnabled()) {
                    String deviceIPAddr = NetworkUtils.getHostAddress(deviceIP);
                    logger.info("could not find port for " + deviceIPAddr + " " +  deviceSourceIdent);
                }
            }
        }
    }

    /**
     * Port maps are keyed by the Integer ident; returns null when that side has no such port.
     */
    private Port findPort(RemoteDevice device,int deviceSourceIdent,boolean isInput){
        Port port = null;
        if (isInput) {
            port = (Port) device.getAllInputPorts().get(new Integer(deviceSourceIdent));
        } else {
            port = (Port) device.getAllOutputPorts().get(new Integer(deviceSourceIdent));
        }
        return port;
    }

    /**
     * Sends the override to the primary IP of the device that holds the port, with the port id and
     * 0 for input or 1 for output. No local owner state is changed here.
     */
    public void overrideOwnership(Port port,boolean isInput) {
        RemoteDevice device = NetworkModel.instance().getDevice(port.getNode());
        if (logger.isInfoEnabled()) {
            logger.info("Overriding ownership for "+port + " to " + device.getIPAddresses().getPrimary());
        }

        NetworkComms.instance().sendPacket(device.getIPAddresses().getPrimary(),
                new OverrideOwnershipPacket(port,isInput));
    }

    /**
     * Asks each device in the network model's node map for its snapshot;
     * requestOwnershipFromDevice filters out devices that cannot be asked.
     */
    private void requestOwnership() {
        Map nodes = NetworkModel.instance().getNodeMap();
        Iterator iter = nodes.keySet().iterator();
        while (iter.hasNext()) {
            RemoteDevice device = (RemoteDevice)nodes.get(iter.next());
            requestOwnershipFromDevice(device);
        }
    }

    /**
     * Only devices in the REMOTE state whose primary IP the network model knows are asked; others
     * are skipped without a log entry.
     */
    public void requestOwnershipFromDevice(RemoteDevice device){
        Integer primaryIP = device.getIPAddresses().getPrimary();
        if (device.getNodeState() == RemoteNodeState.REMOTE
                && primaryIP != IPAddresses.NO_PRIMARY  && NetworkModel.instance().deviceExists(primaryIP)) {
            logger.warn("Requesting owners from " + primaryIP);
            NetworkComms.instance().sendPacket(primaryIP,new RequestAllOwnersPacket());
        }
    }

    /**
     * A changed device that still exists is asked for owners again; for one that is gone, only
     * OWNERSHIP fires. A network LOADED event re-requests owners from every node, and other events
     * are ignored.
     */
    private EventListener deviceStateChangedListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == AudioSystem.DEVICE_STATE_CHANGED) {
                RemoteDevice device = (RemoteDevice)closure;
                if (RemoteAudioSystem.instance().exists(device.getIPAddresses().getPrimary())) {
                    requestOwnershipFromDevice((RemoteDevice)closure);
                } else {
                    fireEventChanged(OWNERSHIP);
                }
            } else if (event == NetworkEvents.LOADED) {
                requestOwnership();
            }
        }
    };

    /**
     * Clears a pending grab on the port that origSource names in the local audio system; null or
     * NO_PORT does nothing. OWNERSHIP fires only when setWillGrab returns true.
     */
    public void updateWillGrab(PortKey origSource,boolean isInput) {
        if (origSource != null) {
            if (!origSource.equals(MiscValues.NO_PORT)) {
                Port port;
                if (isInput) {
                    port = AudioSystem.getAudioSystem().getInputPort(origSource);
                } else {
                    port = AudioSystem.getAudioSystem().getOutputPort(origSource);
                }
                if (port.getOwner().setWillGrab(false)) {
                    fireEventChanged(OWNERSHIP);
                }
            }
        }
    }
    
    /**
     * True when ipAddrModel classes the owner IP as local.
     */
    public boolean isLocalPort(int sourceOwnerIP){
    	return ipAddrModel.isOwnerLocal(new Integer(sourceOwnerIP));
    }
    
    /**
     * Subscribes to both owner message types; unregisterListeners drops the same two.
     */
    protected void registerListeners() {
        this.startReceiving(NetworkMsgType.ALL_OWNERS);
        this.startReceiving(NetworkMsgType.OWNERSHIP_ACK);
    }

    protected void unregisterListeners() {
        this.stopReceiving(NetworkMsgType.ALL_OWNERS);
        this.stopReceiving(NetworkMsgType.OWNERSHIP_ACK);
    }

    /**
     * Payload: a short port id and a short side (0 input, 1 output), four bytes in all.
     */
    private static class OverrideOwnershipPacket extends NetworkPacket {
        private Port port;
        private int inOrOut;

        public OverrideOwnershipPacket(Port port,boolean input) {
            this.port = port;
            if (input) {
                inOrOut = 0;
            } else {
                inOrOut = 1;
            }
        }

        public int getProtocolID() {
            return NetworkMsgType.TX_OVERRIDE_OWNERSHIP;
        }

        public void siphonData(DataOutputStream dos) throws IOException {
            dos.writeShort(port.getPortKey().getId());
            dos.writeShort(inOrOut);
        }
    }
    /**
     * Clears the flag before firing, so an ack that changes an owner while listeners run can arm a
     * new task.
     */
    private class OwnerTimerTask extends TimerTask {

        public void run() {
            scheduledTimer = false;
            fireEventChanged(OWNERSHIP);
        }
    }

}
