/*
 * Tracks which console owns each Dolby E decoder on networked SDI devices, and sends packets that
 * ask a device to report, grab or drop that ownership. When the network is enabled, the
 * constructor activates this model and its decoder input model. It also subscribes to
 * device-added, device-changed and primary-port-changed events, and each of these sends a snapshot
 * request to the affected device. Replies arrive through processQueueMsg as ack or snapshot
 * messages, are parsed into SDIDeviceUpdate values, applied to the matching decoder in
 * fireSDIDeviceUpdate, and then broadcast as SDI_DECODER_UDPATE events. Instances are only made
 * through createSDIOwnershipModel, because the constructor is private.
 */
package com.welvevia.zeus.common.model.network.owner;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Owner;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.DecoderInputModel;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.comms.NetworkComms;
import com.welvevia.zeus.common.model.network.comms.NetworkMsgType;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;
import com.welvevia.zeus.common.model.network.status.NetworkStatusModel;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Model for Processing SDI Decoder Ownership.
 */
public class SDIOwnershipModel extends BaseMsgReceiver {

    /**
     * Fired once per parsed ack and once per snapshot entry, with the SDIDeviceUpdate as closure
     * and this model as origin; it fires even when the device or decoder could not be found.
     */
    public static final EventType SDI_DECODER_UDPATE = new DefaultEventType();
    /**
     * Number of decoder entries in every snapshot report and the number of slots in a grab
     * command, so decoder indices passed to grabOwnership must be 0 to 7 or the slot array index
     * throws.
     */
    private static final int DECODERS_PER_SNAPSHOT = 8;
    /**
     * A separate model with its own handler; the constructor activates it together with this one,
     * and getDecoderInputModel exposes it.
     */
    private final DecoderInputModel decoderInputModel = new DecoderInputModel(
            new BaseMsgHandler("decoder_input_state"));
    private static final Logger logger = Logger.getLogger(SDIOwnershipModel.class);

    /**
     * Instantiates a new SDI ownership model.
     */
    private SDIOwnershipModel() {
        // The handler sends through the shared NetworkComms singleton, the same one the command
        // packets below use.
        super(new BaseMsgHandler("sdi_ownership", NetworkComms.instance()));
        // With the network disabled, the model stays inactive and no listeners are added, so no
        // ownership requests are ever sent automatically.
        if (AudioSystem.getAudioSystem().isNetworkEnabled()) {
            setActive(true);
            decoderInputModel.setActive(true);

            // Each newly added or changed SDI device is asked for its current ownership, so
            // decoder owners are refreshed; the network-enabled check is repeated when the event
            // arrives.
            RemoteAudioSystem.instance().addListener(new EventListener() {

                public void eventGenerated(EventType eventType, Object closure, Object origin) {
                    if (eventType == RemoteAudioSystem.DEVICE_CHANGED || eventType == RemoteAudioSystem.DEVICE_ADDED) {
                        if (AudioSystem.getAudioSystem().isNetworkEnabled() && closure instanceof RemoteSDIDevice) {
                            RemoteSDIDevice sdiDevice = (RemoteSDIDevice)closure;
                            RequestOwnershipFromDevice(sdiDevice);
                        }
                    }
                }
            });

            // For PRIMARY_PORT_CHANGED the closure is the new IPAddresses; the device registered
            // under the new primary address is looked up, and only an SDI device is asked to
            // re-report.
            NetworkModel.instance().addNetworkStatusListener(new EventListener() {
                public void eventGenerated(final EventType eventType, Object closure, final Object origin) {
                    if (eventType == NetworkStatusModel.PRIMARY_PORT_CHANGED) {
                        IPAddresses addresses = (IPAddresses)closure;
                        RemoteDevice node = RemoteAudioSystem.instance().getRemoteDevice(addresses.getPrimary());
                        if (node instanceof RemoteSDIDevice) {
                            RequestOwnershipFromDevice((RemoteSDIDevice)node);
                        }
                    }
                }
            });
        }
    }

    /**
     * Method to request that the device report its ownership.
     *
     * @param sdiDevice - SDI Device
     */
    public void RequestOwnershipFromDevice(RemoteSDIDevice sdiDevice) {
        // Send Current Ownership Request
        NetworkComms.instance()
                .sendPacket(sdiDevice.getIPAddresses().getPrimary(), new Ownership_Request_Command());
        logger.error("SDI Ownership Report Request for: " + sdiDevice.getIPFriendlyName() + " IP: "
                + sdiDevice.getIPAddresses().toString());
    }

    /**
     * Method to send a grab command for the specified decoders.
     *
     * @param sdiDevice - SDI Device providing the decoders
     * @param decoders  - set of decoders from the SDI Device to grab
     */
    public static void grabOwnership(RemoteSDIDevice sdiDevice, Set<DolbyEDecoder> decoders) {
        // The whole set goes in one packet to sdiDevice's primary address, so every decoder in the
        // set is identified only by its index on that device.
        NetworkComms.instance()
                .sendPacket(sdiDevice.getIPAddresses().getPrimary(), new OwnershipMultiSwingCommand(decoders));
    }

    /**
     * Method to send a drop command for the specified decoders.
     *
     * @param decoders - list of decoders to drop ownership from
     */
    public static void dropOwnership(List<DolbyEDecoder> decoders) {
        // Drop sends one packet per decoder, each to the device that decoder reports, so two
        // decoders on the same device produce two packets; an empty list sends nothing.
        if (decoders.size() > 0) {
            for (DolbyEDecoder decoder : decoders) {
                RemoteSDIDevice sdiDevice = decoder.getDevice();
                NetworkComms.instance().sendPacket(sdiDevice.getIPAddresses().getPrimary(),
                        new OwnershipSingleDropCommand(decoder.getDecoderIndex()));
                if (logger.isInfoEnabled()) {
                    logger.info("SDI *** Single Drop for " + sdiDevice.getIPAddresses().getIPPort1HostAddr()
                            + " decoder " + decoder.getDecoderIndex());
                }
            }
        }
    }

    @Override
    protected void registerListeners() {
        // The registered types pair with the RX_ memory types that processQueueMsg compares
        // against.
        startReceiving(NetworkMsgType.SDI_OWNERSHIP_ACK);
        startReceiving(NetworkMsgType.SDI_SNAPSHOT_REPORT);
    }

    @Override
    protected void unregisterListeners() {
        stopReceiving(NetworkMsgType.SDI_OWNERSHIP_ACK);
        stopReceiving(NetworkMsgType.SDI_SNAPSHOT_REPORT);
    }

    @Override
    protected void processQueueMsg(IncomingMsg msg) {
        // The ack and the snapshot report match the two message types registered in
        // registerListeners; any other memory type is ignored.
        if (msg.getMemoryType() == NetworkMsgType.RXD_SDI_OWNERSHIP_ACK) {
            processAck(msg);
        }
        else if (msg.getMemoryType() == NetworkMsgType.RXD_SDI_SNAPSHOT_REPORT) {
            processSnapshot(msg);
        }
    }

    /**
     * Method to process the acknowledgement message from an SDI device for an individual decoder.
     *
     * @param msg Incoming message
     */
    private void processAck(IncomingMsg msg) {
        // Ack layout, read in order: int device IP, unsigned short input connector, unsigned short
        // decoder number, unsigned short claim flag, int owner IP, which is 14 bytes in all.
        WelveviaDataInput dis = msg.getInputStream();
        try {
            final int deviceIP = dis.readInt();
            final int inputConnect = dis.readUnsignedShort();
            final int decoderNumber = dis.readUnsignedShort();
            // A flag of 0 means the decoder is claimed, and any other value, such as 1, means it
            // is not.
            final boolean claiming = (dis.readUnsignedShort() == 0);
            final int ownerIP = dis.readInt();

            if (logger.isInfoEnabled()) {
                logger.info("SDI Ownership Acknowledge: " +
                        "Device IP = " + NetworkUtils.getHostAddress(deviceIP) + " " +
                        "Input Connect = " + inputConnect + " " +
                        "Decoder Number = " + decoderNumber + " " +
                        "Ownership Claimed? = " + claiming + " " +
                        "Owner IP = " + NetworkUtils.getHostAddress(ownerIP));
            }

            // An IOException from a short message skips this call, so no update or event is
            // produced for that ack.
            fireSDIDeviceUpdate(deviceIP, inputConnect, decoderNumber, ownerIP, claiming);
        }
        catch (IOException e) {
            logger.error("Error Processing SDI Ownership ACK", e);
        }
    }

    /**
     * Method to process the snapshot message.
     * This is sent by an SDI device to report which Input, Decoder and Owner are currently associated.
     *
     * @param msg Incoming message
     */
    private void processSnapshot(IncomingMsg msg) {
        WelveviaDataInput dis = msg.getInputStream();
        try {
            // Snapshot layout: int device IP and an unsigned short, then 8 entries of unsigned
            // short decoder, unsigned short input, int owner IP, which is 4 + 2 + 8 × 8 = 70
            // bytes.
            final int deviceIP = dis.readInt();
            final boolean bObsolete = (dis.readUnsignedShort() == 0);
            // Each entry is applied as soon as it is read, so if the stream ends at entry 5,
            // entries 0 to 4 stay applied and the rest are skipped.
            for (int counter = 0; counter < DECODERS_PER_SNAPSHOT; counter++) {
                final int decoderNumber = dis.readUnsignedShort();
                final int inputConnect = dis.readUnsignedShort();
                final int ownerIP = dis.readInt();

                if (logger.isInfoEnabled()) {
                    logger.info("SDI Snapshot: " +
                            "Device IP = " + NetworkUtils.getHostAddress(deviceIP) + " " +
                            "Input Connect = " + inputConnect + " " +
                            "Decoder Number = " + decoderNumber + " " +
                            "Owner IP = " + NetworkUtils.getHostAddress(ownerIP));
                }

                // Snapshot entries carry no claim flag of their own, so each is applied as
                // claiming.
                fireSDIDeviceUpdate(deviceIP, inputConnect, decoderNumber, ownerIP, true);
            }
        }
        catch (IOException e) {
            logger.error("Error Processing SDI Snapshot", e);
        }
    }

    private void fireSDIDeviceUpdate(int deviceIP, int inputConnect, int decoderNumber, int ownerIP, boolean claiming) {

        SDIDeviceUpdate update = new SDIDeviceUpdate(deviceIP, inputConnect, decoderNumber, ownerIP, claiming);

        // The packed int device IP from the message is the key into the remote device registry.
        RemoteDevice node = RemoteAudioSystem.instance().getRemoteDevice(update.getDeviceIP());
        if (node instanceof RemoteSDIDevice) {
            RemoteSDIDevice sdiDevice = (RemoteSDIDevice)node;

            // update the real patched port on the decoder, as well as whether it is owned and by whom
            DolbyEDecoder decoder = sdiDevice.getDecoder(update.getDecoder());
            if (decoder != null) {
                // The console's ownership model decides from the owner IP whether the owner is
                // this console, and the decoder records that together with the owner and claim
                // state.
                boolean isLocal = ConsoleState.getConsoleState().getOwnershipModel().isLocalPort(ownerIP);
                decoder.setOwner(update.getOwnerIP(), update.isClaiming(), isLocal);

                // get the real patched port
                AssignableSetupEntity port = (AssignableSetupEntity)node.getAllInputPorts()
                        .get(new Integer(update.getInput()));
                if (port != null) {
                    // A port with association 1 is replaced by the port keyed one lower, so a
                    // report for input 6 whose port has association 1 records port 5; if that
                    // lower key is absent, port becomes null.
                    if (port.getAssociation() == 1) {
                        // use the Left
                        port = (AssignableSetupEntity)node.getAllInputPorts().get(new Integer(update.getInput() - 1));

                    }
                }

                // Port may be null here when no port exists at the reported input, and the decoder
                // then gets a null real patched port.
                decoder.setRealPatchedPort(port);

                if (logger.isInfoEnabled()) {
                    String sIP = "No Owner";
                    String sPort = "No Port";
                    Owner owner = decoder.getOwner();
                    if (owner != null) {
                        sIP = owner.getOwnerIPAddr();
                    }
                    if (port != null) {
                        sPort = port.getUserLabel();
                    }
                    logger.info("SDI ownership " + "(" + sIP + ") " + " decoder " + decoder + " port " + sPort);
                }
            }
            else {
                logger.error("Cannot find decoder " + update.toString());
            }
        }
        else {
            logger.error("SDI update for non SDI node: " + update.toString());
        }

        // Listeners are notified whatever the lookup outcome, including the two error branches
        // above.
        fireEventChanged(SDI_DECODER_UDPATE, update, this);
    }

    /**
     * The constructor already activates the model when the network is enabled, and this factory
     * applies the same condition again before returning it.
     */
    public static SDIOwnershipModel createSDIOwnershipModel() {
        SDIOwnershipModel sdiOwnershipModel = new SDIOwnershipModel();
        if (AudioSystem.getAudioSystem().isNetworkEnabled()) {
            sdiOwnershipModel.setActive(true);
        }
        return sdiOwnershipModel;
    }

    public DecoderInputModel getDecoderInputModel() {
        return decoderInputModel;
    }

    /**
     * Holds one decoder's reported state; IP fields are packed ints that toString turns into host
     * address text, and instances are built only inside fireSDIDeviceUpdate.
     */
    public class SDIDeviceUpdate {
        final int deviceIP;
        final int inputConnect;
        final int decoderNumber;
        final int ownerIP;
        final boolean claiming;

        public SDIDeviceUpdate(int deviceIP, int inputConnect, int decoderNumber, int ownerIP, boolean claiming) {
            this.deviceIP = deviceIP;
            this.inputConnect = inputConnect;
            this.decoderNumber = decoderNumber;
            this.ownerIP = ownerIP;
            this.claiming = claiming;
        }

        public int getDeviceIP() {
            return deviceIP;
        }

        public int getDecoder() {
            return decoderNumber;
        }

        public int getInput() {
            return inputConnect;
        }

        public boolean isClaiming() {
            return claiming;
        }

        public int getOwnerIP() {
            return ownerIP;
        }

        /**
         * Used by the error logs in fireSDIDeviceUpdate to show which report could not be matched.
         */
        public String toString() {
            StringBuffer buff = new StringBuffer();
            buff.append(" Device IP ").append(NetworkUtils.getHostAddress(deviceIP));
            buff.append(" Input Connect ").append(inputConnect);
            buff.append(" Decoder# ").append(decoderNumber);
            buff.append(" OwnerIP ").append(NetworkUtils.getHostAddress(ownerIP));
            buff.append(" Claiming ").append(claiming);

            return buff.toString();
        }
    }

    /**
     * Network Command for requesting an ownership report from an SDI device.
     */
    class Ownership_Request_Command extends NetworkPacket {

        /**
         * The request is sent under the snapshot request ID, and the device's reply comes back as
         * the snapshot report handled by processSnapshot.
         */
        public int getProtocolID() {
            return NetworkMsgType.TX_SDI_SNAPSHOT_REQUEST;
        }

        /**
         * Payload is the local address packed into a 4-byte int, or 0 when NetworkComms has no
         * local address.
         */
        public void siphonData(DataOutputStream dos) throws IOException {
            final InetAddress localAddr = NetworkComms.instance().getLocalhostHydra();
            if (localAddr != null) {
                dos.writeInt(NetworkUtils.convertIP(localAddr.getHostAddress()));
            }
            else {
                dos.writeInt(0);
            }
        }
    }

    /**
     * Network Command for requesting a Drop action for an individual decoder.
     */
    static class OwnershipSingleDropCommand extends NetworkPacket {

        /**
         * Decoder index on the target device; the device comes from the address the packet is sent
         * to.
         */
        private final int decoder;

        public OwnershipSingleDropCommand(int decoder) {
            this.decoder = decoder;
        }

        public int getProtocolID() {
            return NetworkMsgType.TX_SDI_DROP_OWNERSHIP;
        }

        public void siphonData(DataOutputStream dos) throws IOException {
            // writeShort sends only the low 16 bits of the index.
            dos.writeShort(decoder);
        }
    }

    /**
     * Network Command for requesting a Swing action for a specified set of decoders.
     */
    static class OwnershipMultiSwingCommand extends NetworkPacket {

        /**
         * Kept by reference, not copied, so the packet encodes whatever the set holds when
         * siphonData runs.
         */
        private Set<DolbyEDecoder> decoders;

        public OwnershipMultiSwingCommand(Set<DolbyEDecoder> decoders) {
            this.decoders = decoders;
        }

        public int getProtocolID() {
            return NetworkMsgType.TX_SDI_GRAB_OWNERSHIP;
        }

        public void siphonData(DataOutputStream dos) throws IOException {
            // First is Local IP
            final InetAddress localAddr = NetworkComms.instance().getLocalhostHydra();
            // The local address is packed into an int the same way as in the snapshot request.
            dos.writeInt(NetworkUtils.convertIP(localAddr.getHostAddress()));

            // Second is always 8 shorts that indicate which of the 8 on the dolby is swung for.
            int[] ids = new int[DECODERS_PER_SNAPSHOT];

            for (int i = 0; i < DECODERS_PER_SNAPSHOT; i++) {
                // Slots for decoders not in the set keep 0x100.
                ids[i] = 0x100;
            }

            for (DolbyEDecoder decoder : decoders) {
                // Each decoder writes its own index into its own slot, so a set holding indices 2
                // and 5 is sent as 0x100, 0x100, 2, 0x100, 0x100, 5, 0x100, 0x100.
                ids[decoder.getDecoderIndex()] = decoder.getDecoderIndex();
            }

            for (int i = 0; i < DECODERS_PER_SNAPSHOT; i++) {
                // All 8 slots are always written, so the payload is 4 + 8 × 2 = 20 bytes whatever
                // the set size.
                dos.writeShort(ids[i]);
            }
        }
    }
}
