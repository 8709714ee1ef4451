package com.welvevia.zeus.common.model.network;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.AppType;
import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteNodeState;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;
import com.welvevia.zeus.common.model.network.status.NetworkStatusModel;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class NetworkModel extends EventNotifier {
    private static final Logger logger = Logger.getLogger(NetworkModel.class);

    public static final int NUM_NODES_IN_PACKET = 8;

    //map of nodes to devices
    private Map nodeDeviceMap = new HashMap();


    //the rest of this data is required when the cs of nip table changes

    //the current name of the network from the NIP table
    private String currentNetworkName = "";

    //the checksum of the nip table
    private long coreNipLutCS = 0l;

    //the checksum read from the pc on disk
    private long pcNetNipLutCS = 0l;

    private NipLutModel nipLutModel;
    private EditNetworkModel pcNipModel;


    private boolean corePCmismatch = false;
    private Set loadedDevices = new HashSet();


    //this model updates the status of all the IP's on devices on the Network page
    private NetworkStatusModel networkStatusModel = new NetworkStatusModel();


    /**
     * Created eagerly; setBaseMsgHandler and registerPCNipModel must be called before use or the
     * delegates are null.
     */
    private static final NetworkModel instance = new NetworkModel();


    private NetworkModel() {
    }

    public static final NetworkModel instance() {
        return instance;
    }

    /**
     * Get the status from this IP Address from the model that monitors them.
     *
     * @param ip the IP address to get the status of.
     * @return the status as <code>IPAddresses</code>.
     */
    public IPAddresses getNetworkStatus(Integer ip) {
        return networkStatusModel.getStatus(ip);
    }

    /**
     * Add a listener to the model that monitors the ip addresses.
     *
     * @param l the listener to add.
     */
    public void addNetworkStatusListener(EventListener l) {
        networkStatusModel.addListener(l);
    }

    /**
     * Remove a listener on the model that monitors the ip addresses.
     *
     * @param l the listener to remove.
     */
    public void removeNetworkStatusListener(EventListener l) {
        networkStatusModel.removeListener(l);
    }

    public void setBaseMsgHandler(BaseMsgHandler baseMsgHander) {
        nipLutModel = new NipLutModel(baseMsgHander);
    }

    public void setBusy() {
        ConsoleState.getConsoleState().getBusyFlag().getBusyFlag();
    }


    public Map getNodeMap() {
        return Collections.unmodifiableMap(nodeDeviceMap);
    }

    public Integer getIPForNode(Integer node) {
        RemoteDevice device = (RemoteDevice) nodeDeviceMap.get(node);
        if (device == null) {
            return null;
        }
        IPAddresses ipAddr = device.getIPAddresses();
        // Returns null for a node with no device.
        return ipAddr.getPrimary();
    }

    public String getDeviceName(Integer node) {
        RemoteDevice device = (RemoteDevice) nodeDeviceMap.get(node);
        if (device == null) {
            return "";
        }

        return device.getIPFriendlyName();
    }

    public Iterator<RemoteDevice> getDeviceIterator() {
        return Collections.unmodifiableCollection(nodeDeviceMap.values()).iterator();
    }


    public RemoteDevice getDevice(Integer node) {
        return (RemoteDevice) nodeDeviceMap.get(node);
    }


    public String getName() {
        return currentNetworkName;
    }

    public String getPCName() {
        return pcNipModel.getFilename();
    }

    /**
     * @param node
     * @return RemoteNodeState
     */
    public RemoteNodeState getNodeState(Integer node) {
        RemoteNodeState ret = null;
        //if local node
        if (node.equals(AudioSystem.LOCAL_DESK_NODE)) {
            ret = RemoteNodeState.LOCAL;
        } else {
            RemoteDevice remoteDevice = (RemoteDevice) nodeDeviceMap.get(node);
            if (remoteDevice != null) {
                ret = remoteDevice.getNodeState();
            } else {
                ret = RemoteNodeState.REMOTE_UNAVAILABLE;
            }

        }
        return ret;
    }


    public void registerPCNipModel(EditNetworkModel pcNipModel) {
        this.pcNipModel = pcNipModel;
    }

    public void eventGenerated(DefaultEventType eventType, Object closure, Object source) {
        nipLutModel.eventGenerated(eventType, closure, source);
    }


    private void updateLoadedDevices() {
        loadedDevices.clear();
        Iterator iter = nodeDeviceMap.keySet().iterator();
        while (iter.hasNext()) {
            Integer node = (Integer) iter.next();
            RemoteDevice device = (RemoteDevice) nodeDeviceMap.get(node);
            IPAddresses ips = device.getIPAddresses();
            // Both ports are recorded, so deviceExists is true for either address.
            loadedDevices.add(ips.getIPPort1());
            loadedDevices.add(ips.getIPPort2());

            //may need to set the status on the device here
            device.updateStatus(getNetworkStatus(ips.getIPPort1()));
        }
    }

    public boolean deviceExists(Integer ip) {
        return loadedDevices.contains(ip);
    }

    private String readableDeviceMap(Map deviceMap) {
        StringBuffer readableMap = new StringBuffer();
        Iterator iter = deviceMap.keySet().iterator();
        while (iter.hasNext()) {
            Integer node = (Integer) iter.next();
            RemoteDevice device = (RemoteDevice) deviceMap.get(node);
            readableMap.append(node);
            readableMap.append(' ');
            readableMap.append(device.getIPFriendlyName());
            readableMap.append('(');
            readableMap.append(device.getIPAddresses());
            readableMap.append(')');
            readableMap.append(" : ");
        }
        return readableMap.toString();
    }


    /**
     * sorts out nodes
     *
     * @param newNodeDeviceMap
     * @param networkName
     */
    private synchronized void processTable(Map newNodeDeviceMap, String networkName, long rxdNipLutCS) {
        // Re-read each time, as the PC file may have been saved since the last table.
        pcNetNipLutCS = getPCNipLutCS();
        logger.warn("processNIPTable " + networkName + " checksum " + coreNipLutCS + " rxd: " + rxdNipLutCS + " " + pcNetNipLutCS);
        if (logger.isInfoEnabled()) {
            logger.info("processNIPTable " + networkName + " checksum " + rxdNipLutCS + " " + pcNetNipLutCS);
        }

        //set the new network name
        this.currentNetworkName = networkName;
        logger.warn("rxd nip table  /" + this.currentNetworkName + "/ " + coreNipLutCS + " " + readableDeviceMap(newNodeDeviceMap));

        // If nip table has not changed just refresh the screen.
        if (!((coreNipLutCS == rxdNipLutCS) && !hasNipLutChanged(newNodeDeviceMap, rxdNipLutCS))) {
            logger.warn("reconfiguring the devices");
            coreNipLutCS = rxdNipLutCS;
            Set newDevices = new HashSet();
            Iterator newNodeIter = newNodeDeviceMap.keySet().iterator();
            while (newNodeIter.hasNext()) {
                RemoteDevice newDevice = (RemoteDevice) newNodeDeviceMap.get(newNodeIter.next());
                newDevices.add(newDevice);
            }

            //get the current nodes to input channels map from the AudioSystem
            Map oldInputNodes = AudioSystem.getAudioSystem().removeInputNetworkNodes();
            Map oldOutputNodes = AudioSystem.getAudioSystem().removeOutputNetworkNodes();

            //for all the old devices see if they are in the new list
            Iterator oldNodeIter = nodeDeviceMap.keySet().iterator();
            while (oldNodeIter.hasNext()) {
                Integer oldNode = (Integer) oldNodeIter.next();
                RemoteDevice oldDevice = (RemoteDevice) nodeDeviceMap.get(oldNode);
                if (!newDevices.contains(oldDevice)) {
                    //Not found so clear the node
                    oldDevice.setNodeId(RemoteDevice.NO_NODE);
                    AudioSystem.getAudioSystem().updateNodes(oldNode, oldDevice, (Map) oldInputNodes.get(oldNode), (Map) oldOutputNodes.get(oldNode));
                } else {
                    AudioSystem.getAudioSystem().updateNodes(oldNode, oldDevice, (Map) oldInputNodes.get(oldNode), (Map) oldOutputNodes.get(oldNode));
                }
            }

            //Now add the new nodes or readd the old one with the new node
            Iterator addNodeIter = newNodeDeviceMap.keySet().iterator();
            while (addNodeIter.hasNext()) {
                Integer node = (Integer) addNodeIter.next();
                RemoteDevice newDevice = (RemoteDevice) newNodeDeviceMap.get(node);
                AudioSystem.getAudioSystem().addRemoteDevice(newDevice);
            }
            // Replaced only after the old map has been walked, since the loop above reads the
            // previous nodes.
            nodeDeviceMap = new HashMap(newNodeDeviceMap);
            // Must follow the map replacement so the lookup set matches the new devices.
            updateLoadedDevices();


            //go through all sources followers and remove them or update if connected to external and not on network
            OutputsModel.getOutputsModel().removeAllRemotePortConnections();

            //As we've just loaded from core set that there is no mismatch between the pc and core
            corePCmismatch = false;

            // A zero checksum with an empty name means the Console holds no table; the "Empty"
            // name is mapped to "" before this point.
            if ((coreNipLutCS == 0l) && currentNetworkName.equals("")) {
                corePCmismatch = true;
                pcNipModel.fireStateChanged(true);
                String msg = "<html>The Console does not have a Network Configuration.<br>";
                msg += "Please check the configuration on Net screen and send to Console</html>";
                //send Error message to console
                if (AppType.isFrontEnd()) {
                    fireEventChanged(NetworkEvents.LOAD_MSG, msg, this);
                }
            } else if (coreNipLutCS != pcNetNipLutCS) {
                corePCmismatch = true;
                pcNipModel.fireStateChanged(true);

                String msg = "<html>The configuration on the Console and the PC do not match.<br>";
                msg += "Please check the configuration on Net screen and resend if necessary.<br>";
                msg += "To see the configuration on Console use \"Open Active Config\"</html>";
                fireEventChanged(NetworkEvents.LOAD_MSG, msg, this);
            }

        } else {
            logger.warn("NIP table from the Console matches the PC no need to load update");
            pcNipModel.fireStateChanged(false);
        }
        // Freed on both branches, pairing with the busy flag taken in setBusy.
        ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();//free the core

        fireEventChanged(NetworkEvents.LOADED);
    }

    public boolean isCorePCmismatched() {
        return corePCmismatch;
    }

    public long getCoreNipLutCS() {
        return coreNipLutCS;
    }

    public long getPCNipLutCS() {
        return pcNipModel.getNipLutChecksum();
    }

    /**
     * @param newNIPTable
     * @param rxdNipLutCS
     * @return boolean
     */
    private boolean hasNipLutChanged(Map newNIPTable, long rxdNipLutCS) {
        boolean mismatch = false;
        String pcName = pcNipModel.getFilename();
        // Checksum is checked first, then name, then contents; the first difference found wins.
        if (rxdNipLutCS != pcNetNipLutCS) {
            logger.warn("core has different checksum " + rxdNipLutCS + " to " + pcNetNipLutCS);
            mismatch = true;
        } else if (!(currentNetworkName == null) && !currentNetworkName.equals(pcName)) {
            logger.warn("names do not match core=" + currentNetworkName + " pc=" + pcName);
            mismatch = true;
        } else if (!newNIPTable.equals(nodeDeviceMap)) {
            logger.warn(" nip tables are different was " + nodeDeviceMap.size() + " now " + newNIPTable.size());
            mismatch = true;
        }
        //log when the core has no NipLut
        if (newNIPTable.size() == 0) {
            logger.warn("core has no NipLut");
        }
        return mismatch;
    }

    public void setActive() {
        nipLutModel.setActive(true);
    }


    /**
     * handles messages coming from NipLut
     */
    private class NipLutModel extends BaseMsgReceiver {
        private String networkName;
        private Map newNIPTable = new HashMap();

        public NipLutModel(BaseMsgHandler msgHandler) {
            super(msgHandler);
        }

        protected void processQueueMsg(IncomingMsg msg) {
            if (msg.getMemorySubType() == 0x5a) { //NipLut packet has been sent
                try {
                    WelveviaDataInput dis = msg.getInputStream();

                    // Table arrives in packets of 8 nodes; startIndex 0 opens a table and 31
                    // closes it, so 32 packets give 256 node slots.
                    int startIndex = dis.readUnsignedShort();
                    if (logger.isInfoEnabled()) {
                        logger.info("rxd index " + startIndex);
                    }
                    //get data from packet

                    if (startIndex == 0) //then start of new NIP table
                    {
                        // Packets after the first add to the same map, so a lost first packet
                        // leaves stale entries in place.
                        newNIPTable.clear(); //new NIP table zap previous one
                    }
                    for (int i = 0; i < NetworkModel.NUM_NODES_IN_PACKET; i++) {
                        int node = dis.readUnsignedShort();
                        int address = dis.readInt();
                        dis.readInt(); //not used
                        // A zero address marks an empty slot and is skipped.
                        if (address != 0) {
                            if (logger.isInfoEnabled()) {
                                String ip = NetworkUtils.getHostAddress(address);
                                logger.info("rxd node: " + node + " ip: " + ip);
                            }
                            //look up the remote device that owns this ip address

                            RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(address);
                            if (device == null) {
                                //no known device for this address, so it is left out of the table
                                String ip = NetworkUtils.getHostAddress(address);
                                logger.error(node + " Cannot find a device with ip " + ip);
                            } else {
                                // The node is set on the shared device before the table is
                                // accepted, so it changes even if processTable later finds no
                                // change.
                                device.setNodeId(new Integer(node));
                                newNIPTable.put(new Integer(node), device);
                            }
                        }
                    }
                    //unpack network checksum here
                    long niplutChecksum = dis.readLong();

                    //unpack last packet with network name here
                    byte[] nameBytes = new byte[32];
                    dis.readFully(nameBytes);
                    if (startIndex == 31) //then last packet so check for differences
                    {
                        // Trim removes trailing padding of the fixed 32-byte field.
                        networkName = new String(nameBytes).trim();

                        //firmware returns "Empty" instead of an empty string
                        if (networkName.equals("Empty") && (niplutChecksum == 0)) {
                            networkName = "";
                        }

                        processTable(newNIPTable, networkName, niplutChecksum);
                    }
                } catch (IOException ex) {
                    logger.error("reading NipLut packet ", ex);
                }
            }
        }

        protected void registerListeners() {
            startReceiving(Apollo.NIPLUT_TABLE);
        }

        protected void unregisterListeners() {
            stopReceiving(Apollo.NIPLUT_TABLE);
        }
    }
}
