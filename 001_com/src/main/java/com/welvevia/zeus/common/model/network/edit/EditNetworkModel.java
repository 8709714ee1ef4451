/*
 * Keeps an editable copy of the network configuration as two lists: devices assigned to node
 * numbers and devices still available. Both lists are built from new objects copied from the
 * devices held by RemoteAudioSystem. A listener on the audio systems applies device added,
 * changed, renamed and state events to those lists. Public methods move devices between the lists,
 * pick node numbers, and fire NetworkEvents together with a STATE_CHANGED toggle. save writes the
 * assigned devices in node order to an ini-style .net file with a checksum; restore reads such a
 * file back, upgrading older versions first; send pushes the node table to the core in packets of
 * up to eight nodes.
 */
package com.welvevia.zeus.common.model.network.edit;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.system.network.BasicRemoteSDIBDevice;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteSDI8InputDevice;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHandler;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.common.model.SaveException;
import com.welvevia.zeus.common.model.SaveRestoreInterface;
import com.welvevia.zeus.common.model.State;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.comms.NetworkComms;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Create a network model that consists of available devices and assigned
 * devices
 * The available devices come from the network model, with their state.
 *
 */
public class EditNetworkModel extends EventNotifier implements SaveRestoreInterface {

    private static final Logger logger = Logger.getLogger(EditNetworkModel.class);

    /**
     * the user given name of the network configuration
     */
    private String name = "";

    /**
     * devices that are in the current network configuration
     */
    private List assignedDevices = new LinkedList();

    /**
     * devices that are not assigned to the network configuration
     */
    private List availableDevices = new LinkedList();

    /**
     * telling if the file is loaded or not
     */
    private boolean loaded = false;

    /**
     * Has the application already asked for the settings from the core
     */
    private boolean askedCoreForSettings = false;

    /**
     * keep a toggle to see if the state has changed
     */
    private boolean stateChanged = false;

    /**
     * Routes device events from both the local AudioSystem and RemoteAudioSystem to the handlers
     * below. The closure is cast to RemoteDevice, so each handled event must carry a device as its
     * closure; other event types are ignored.
     */
    private EventListener systemListener = new EventListener() {

        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == RemoteAudioSystem.DEVICE_ADDED) {
                deviceAdded((RemoteDevice) closure);
            } else if (event == RemoteAudioSystem.DEVICE_CHANGED) {
                deviceChanged((RemoteDevice) closure);
            } else if (event == RemoteAudioSystem.DEVICE_NAME_CHANGED) {
                deviceNameChanged((RemoteDevice) closure);
            } else if(event == AudioSystem.DEVICE_STATE_CHANGED) {
                // This event is delivered only if the local AudioSystem was already loaded when
                // the constructor ran, since only then is the listener attached to it.
                deviceStateChanged((RemoteDevice) closure);
            }

        }
    };


    /**
     * Shared instance, created on the first call to instance() and kept for the life of the class.
     */
    private static EditNetworkModel instance = null;

    /**
     * Construction registers listeners and fills the available list, so RemoteAudioSystem and
     * NetworkModel must be usable before the first call.
     */
    public static final EditNetworkModel instance() {
        if (instance == null) {
            instance = new EditNetworkModel();
        }
        return instance;
    }

    /**
     * Listeners are attached before initModel copies the current devices, so devices reported
     * after construction reach deviceAdded.
     */
    private EditNetworkModel() {
        if (AudioSystem.isLoaded()) {
            AudioSystem.getAudioSystem().addListener(systemListener);
        }
        RemoteAudioSystem.instance().addListener(systemListener);
        NetworkModel.instance().registerPCNipModel(this);
        initModel();
    }

    /**
     * Sends a one-byte request through the Communicator with the protocol ID and payload shown,
     * and records that it did so; askedCoreForSettings() reports the flag.
     */
    public void askCoreForSettings() {
        logger.warn("Ask for Active Config");
        askedCoreForSettings = true;
        Communicator.instance().sendPacket(new OutgoingPacket() {
            public int getProtocolID() {
                return 60;
            }

            public void siphonData(DataOutput dos) throws IOException {
                dos.writeByte(0);
            }
        });
    }

    /**
     * Each device goes through copyOf, so the lists hold new objects, separate from those in
     * RemoteAudioSystem, and node ids set here live only on these objects.
     */
    private void initModel() {
        Set devices = RemoteAudioSystem.instance().getAllDevices();
        Iterator iter = devices.iterator();
        while (iter.hasNext()) {
            RemoteDevice coreDevice = (RemoteDevice) iter.next();
            addAvailableDevice(copyOf(coreDevice));
        }
    }

    public int getAssignedDeviceCount() {
        return assignedDevices.size();
    }

    /**
     * Refuses the node if any other assigned device, compared with equals, already has it, and
     * then returns false without changing anything. For example, with assigned nodes 1, 2 and 3,
     * moving the device at node 2 to 3 returns false, while moving it to 5 sets it. Both node and
     * the device's current node must be non-null. The device itself need not be in the assigned
     * list.
     */
    public boolean setNode(RemoteDevice device, Integer node) {
        boolean nodeCanChanged = true;
        Iterator iter = assignedDevices.iterator();
        while (iter.hasNext()) {
            RemoteDevice assignedDevice = (RemoteDevice) iter.next();
            // Skipping the device itself lets it keep its own current node without counting as a
            // clash.
            if (!assignedDevice.equals(device)) {

                if (node.equals(assignedDevice.getNodeId())) {
                    nodeCanChanged = false;
                    // don't change the node
                }
            }
        }
        if (nodeCanChanged) {
            Integer oldNode = device.getNodeId();
            // Setting the same node again returns true but does not mark the state changed.
            if (!oldNode.equals(node)) {
                fireStateChanged(true);
                device.setNodeId(node);
            }

        }
        return nodeCanChanged;
    }

    public int getAvailableDeviceCount() {
        return availableDevices.size();
    }

    /**
     * Remove the device from the assigned list
     *
     * @param device
     */
    public void remove(RemoteDevice device) {
        // Does not check that the device was assigned; it is given NO_NODE and appended to the
        // available list. ASSIGNED_ADDED is the same event used for additions and tells listeners
        // that the assigned list changed.
        assignedDevices.remove(device);
        device.setNodeId(RemoteDevice.NO_NODE);
        availableDevices.add(device);
        fireEventChanged(NetworkEvents.ASSIGNED_ADDED);
        fireStateChanged(true);
    }

    /**
     * Clears the configuration name and returns every assigned device to the available list with
     * NO_NODE. State is marked changed only if something moved, but RESET fires every time.
     * restore(File) calls this before loading a file.
     */
    public void removeAll() {
        name = "";
        if (assignedDevices.size() > 0) {
            Iterator iter = assignedDevices.iterator();
            while (iter.hasNext()) {
                RemoteDevice device = (RemoteDevice) iter.next();
                device.setNodeId(RemoteDevice.NO_NODE);
            }
            availableDevices.addAll(assignedDevices);
            assignedDevices.clear();
            fireStateChanged(true);
        }
        fireEventChanged(NetworkEvents.RESET);
    }

    /**
     * Add all the devices present in the available devices
     */
    public List addAll() {

        // Collects the box characters of SDI devices that were skipped because a device with the
        // same box is already assigned; each character appears once and the list is returned to
        // the caller.
        List<String> usedSDIList = new ArrayList<String>();
        int usedListIndex = 0;

        // getNextId is evaluated after each add, so nodes climb through the loop: with a highest
        // assigned node of 4, three addable devices get 5, 6 and 7. iter.remove takes each one out
        // of the available list while iterating.
        Iterator iter = availableDevices.iterator();
        while (iter.hasNext()) {
            RemoteDevice element = (RemoteDevice) iter.next();

            // sdiBoxAlreadyInList also sees devices assigned earlier in this same loop, so of two
            // available SDI devices sharing a box character only the first one reached is
            // assigned.
            if (!sdiBoxAlreadyInList(element)) {
                Integer node = new Integer(getNextId());
                element.setNodeId(node);
                assignedDevices.add(element);
                iter.remove();

            }else{
                // Only the two SDI subtypes add box characters; other devices never reach this
                // branch, because sdiBoxAlreadyInList returns false for them.
                if(element instanceof RemoteSDIDevice)
                {
                    RemoteSDIDevice sdiDevice = (RemoteSDIDevice)element;
                    //is this in the usedSDIList already
                    String boxChar = sdiDevice.getBoxCharacter();
                    if(usedSDIList.contains(boxChar) == false)
                    {
                        usedSDIList.add(boxChar);
                        usedListIndex++;
                    }
                }else if(element instanceof RemoteSDI8InputDevice)
                {
                    RemoteSDI8InputDevice sdiDevice = (RemoteSDI8InputDevice)element;

                    String boxChar = sdiDevice.getBoxCharacter();
                    if(usedSDIList.contains(boxChar) == false)
                    {
                        usedSDIList.add(boxChar);
                        usedListIndex++;
                    }
                }
            }

        }
        fireEventChanged(NetworkEvents.ASSIGNED_ADDED);
        fireStateChanged(true);

        return usedSDIList;
    }

    /**
     * Returns one more than the highest assigned node, or 1 when nothing is assigned; gaps are not
     * reused. For example, nodes 1, 4 and 2 give 5. Because the scan starts at 1, a list whose
     * nodes are all below 1 still yields 2.
     */
    private int getNextId() {
        int nodeId = 1;
        if (assignedDevices.size() > 0) {
            Iterator iter = assignedDevices.iterator();
            while (iter.hasNext()) {
                RemoteDevice el = (RemoteDevice) iter.next();
                if (el.getNodeId().intValue() > nodeId) {
                    nodeId = el.getNodeId().intValue();
                }
            }
            nodeId++;
        }

        return nodeId;
    }

    /**
     * Replaces any equal entry already in the available list, so the entry moves to the end. The
     * device is left out if an equal device is assigned. Either way its status is updated from
     * NetworkModel's status for its port-1 IP.
     */
    private void addAvailableDevice(RemoteDevice device) {
        if (availableDevices.contains(device)) {
            availableDevices.remove(device);
        }

        if (!assignedDevices.contains(device)) {
            availableDevices.add(device);
        }

        // set the status of the device
        device.updateStatus(NetworkModel.instance().getNetworkStatus(device.getIPAddresses().getIPPort1()));
    }

    /**
     * Removes the device from the available list and from RemoteAudioSystem by its addresses;
     * assigned devices are not touched.
     */
    public void deleteDevice(RemoteDevice device) {
        availableDevices.remove(device);
        RemoteAudioSystem.instance().removeDevice(device.getIPAddresses());
        fireEventChanged(NetworkEvents.RESET);
        fireStateChanged(true);
    }

    /**
     * Events and the state change fire even when the device is refused because of an SDI box
     * clash, so callers must check the return value.
     */
    public boolean add(RemoteDevice element) {
        boolean added = add(element, getNextId());
        fireEventChanged(NetworkEvents.ASSIGNED_ADDED);
        fireStateChanged(true);
        return added;
    }

    /**
     * Refuses a device only because of an SDI box clash; node uniqueness is not checked. restore
     * and updateAssignedDevice use this form to keep a given node without firing events.
     */
    private boolean add(RemoteDevice element, int nodeId) {
        boolean added = false;
        if(sdiBoxAlreadyInList(element) == false) {
            Integer node = new Integer(nodeId);
            element.setNodeId(node);
            assignedDevices.add(element);
            availableDevices.remove(element);
            added = true;
        }

        return added;
    }



    /**
     * Determine is any of the devices assigned are of the same SDI box type i.e is there
     * an SDI 16 AB already.
     * @param device to check
     * @return true if there the device intended is present
     */
    public boolean sdiBoxAlreadyInList(RemoteDevice device) {

        //Only care about SDI boxes.
        if( !(device instanceof RemoteSDIDevice)  && !(device instanceof RemoteSDI8InputDevice) ){
            // Devices that are neither SDI subtype can never clash.
            return false;
        }


        boolean inList = false;
        Iterator iter = assignedDevices.iterator();
        while (iter.hasNext()) {
            RemoteDevice assignedDevice = (RemoteDevice) iter.next();
            // Only assigned devices of type BasicRemoteSDIBDevice are compared, and the match is
            // on box character string equality, whatever the exact subtype. The candidate is cast
            // only at that point.
            if(assignedDevice instanceof BasicRemoteSDIBDevice) {
                BasicRemoteSDIBDevice assignedSDIDevice = (BasicRemoteSDIBDevice)assignedDevice;
                BasicRemoteSDIBDevice newDevice = (BasicRemoteSDIBDevice)device;
                if (assignedSDIDevice.getBoxCharacter().equals(newDevice.getBoxCharacter())) {
                    inList = true;
                }
            }
        }
        return inList;
    }

    /**
     * Index-based access for list views; an index outside 0..getAvailableDeviceCount()-1 throws
     * from List.get.
     */
    public RemoteDevice getAvailableDevice(int index) {
        return (RemoteDevice) availableDevices.get(index);
    }

    /**
     * Same as getAvailableDevice, for the assigned list in its insertion order, not node order.
     */
    public RemoteDevice getAssignedDevice(int index) {
        return (RemoteDevice) assignedDevices.get(index);
    }

    /**
     * Empties both lists but keeps the name and fires no RESET; only the state-changed toggle
     * fires.
     */
    public void clear() {
        assignedDevices.clear();
        availableDevices.clear();
        fireStateChanged(true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Keeps both lists, but clears the name and, through setCurrentName, the loaded flag.
     */
    public void reset() {
        setCurrentName("");
        fireEventChanged(NetworkEvents.RESET);
        fireStateChanged(true);

    }

    /**
     * Any name change marks the configuration as not loaded; save and restore set loaded back to
     * true afterwards.
     */
    public void setCurrentName(String name) {
        this.name = name;
        loaded = false;
    }

    /**
     * The lists hold copies, so indexOf and contains find the device with equals, not identity.
     * The entry is replaced by a fresh copy. Only a change to an assigned device marks the state
     * changed, and a device in neither list is handled as newly added.
     */
    private void deviceChanged(RemoteDevice device) {
        if (assignedDevices.contains(device)) {
            updateAssignedDevice(copyOf(device));
            fireStateChanged(true);
        } else if (availableDevices.contains(device)) {
            updateAvailableDevice(copyOf(device));
        } else {
            logger.warn(device.getIPFriendlyName() + " not in assigned or available so add");
            deviceAdded(device);
        }
    }

    /** A copy of a live device that keeps its SDI subtype, so box checks still work. */
    private RemoteDevice copyOf(RemoteDevice coreDevice) {
        // Checks the SDI subtypes first so the copy keeps its box character; any other device
        // becomes a plain RemoteDevice.
        if (coreDevice instanceof RemoteSDIDevice) {
            return new RemoteSDIDevice((RemoteSDIDevice) coreDevice);
        }
        if (coreDevice instanceof RemoteSDI8InputDevice) {
            return new RemoteSDI8InputDevice((RemoteSDI8InputDevice) coreDevice);
        }
        return new RemoteDevice(coreDevice);
    }

    /**
     * Ignored for assigned devices; for others, addAvailableDevice replaces any older copy.
     */
    private void deviceAdded(RemoteDevice coreDevice) {
        if (!assignedDevices.contains(coreDevice)) {
            addAvailableDevice(copyOf(coreDevice));
            fireEventChanged(NetworkEvents.AVAILABLE_ADDED);
        }
    }

    /**
     * The old copy is removed before add, so sdiBoxAlreadyInList cannot find the old copy's box
     * and refuse its replacement. The fresh copy keeps the old node number but is appended at the
     * end of the assigned list. The caller has already checked that the device is present, so
     * indexOf cannot return -1 here.
     */
    private void updateAssignedDevice(RemoteDevice device) {
        // need to update the ports and not do anything else
        RemoteDevice orig = (RemoteDevice) assignedDevices.get(assignedDevices.indexOf(device));
        assignedDevices.remove(orig);
        device.setNodeId(RemoteDevice.NO_NODE);
        add(device, orig.getNodeId().intValue());
        fireEventChanged(NetworkEvents.ASSIGNED_ADDED);
    }

    /**
     * The fresh copy replaces the old one and moves to the end of the available list.
     */
    private void updateAvailableDevice(RemoteDevice device) {
        RemoteDevice orig = (RemoteDevice) availableDevices.get(availableDevices.indexOf(device));
        availableDevices.remove(orig);
        availableDevices.add(device);
        fireEventChanged(NetworkEvents.AVAILABLE_ADDED);
    }

    /**
     * Acts only while a configuration name is set. The new name is copied to the edit device and
     * the current .net file is rewritten at once. If save throws SaveException, such as for an
     * out-of-range node, the error is logged, the new name stays in memory only, and the event
     * still fires.
     */
    private void deviceNameChanged(RemoteDevice coreDevice) {
        if (name.length() > 0) {
            RemoteDevice device = getEditDevice(coreDevice);
            if (device != null) {
                device.setIPFriendlyName(coreDevice.getIPFriendlyName());
                try {
                    save(getCurrentFile());
                }
                catch (SaveException ex) {
                    logger.error("Could not save network configuration", ex);
                }
                fireEventChanged(NetworkEvents.DEVICE_NAME_CHANGED, device, this);
            }
        }
    }

    /**
     * Copies the node state onto the edit copy and reuses the DEVICE_NAME_CHANGED event, so
     * listeners update that device's display.
     */
    private void deviceStateChanged(RemoteDevice coreDevice) {
        RemoteDevice device = getEditDevice(coreDevice);
        if(device != null) {
            device.updateNodeState(coreDevice.getNodeState());
            fireEventChanged(NetworkEvents.DEVICE_NAME_CHANGED, device, this);
        }
    }

    /**
     * Searches the available list first, then the assigned list; returns null if the device is in
     * neither.
     */
    private RemoteDevice getEditDevice(RemoteDevice coreDevice) {
        RemoteDevice device = null;
        int availIndex = availableDevices.indexOf(coreDevice);
        if (availIndex > -1) {
            device = (RemoteDevice) availableDevices.get(availIndex);
        }
        if (device == null) {
            int assignedIndex = assignedDevices.indexOf(coreDevice);
            if (assignedIndex > -1) {
                device = (RemoteDevice) assignedDevices.get(assignedIndex);
            }
        }
        return device;
    }

    /**
     * Leaves the local copy unchanged. The trimmed name is sent to the device's primary address,
     * which is found through the live device in RemoteAudioSystem by port-1 IP, so the device must
     * be known there.
     */
    public void setIPFriendlyName(String friendlyName, RemoteDevice panelDevice) {
        friendlyName = friendlyName.trim();
        RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(panelDevice.getIPAddresses().getIPPort1());
        logger.warn("Sending " + friendlyName + " to " + device.getIPAddresses().getPrimary());
        NetworkComms.instance().sendPacket(
                device.getIPAddresses().getPrimary(),
                                           new IPFriendlyName(friendlyName));
    }

    /**
     * Marks NetworkModel busy, then sends the node table sorted by node as packets 0 to packets-1.
     * Each packet carries the packet index, the total count, the filename, one checksum over the
     * whole table and the full sorted list. If a .bak file from an earlier upgrade sits beside the
     * current file, LOAD_NETWORK_LISTS fires with its path. The method returns true in every case.
     */
    public boolean send() {
        NetworkModel.instance().setBusy();
        List sortedAssignedDevices = getSortedAssignedDevices();
        int numNodesInPacket = 8;
        // Works out how many packets of up to eight nodes are needed. Integer division followed by
        // bumping for a remainder gives 17 devices -> 2 + 1 = 3 packets, 5 devices -> 0 + 1 = 1
        // packet, and an empty list still sends 1 packet.
        int packets = sortedAssignedDevices.size() / numNodesInPacket;
        if (sortedAssignedDevices.size() == 0) {
            packets = 1;
        }
        if (sortedAssignedDevices.size() % numNodesInPacket > 0) {
            packets++;
        }
        // The checksum is computed once, so all packets carry the same value, the one save writes
        // to the file.
        long nipLutCS = getNipLutChecksum();

        logger.warn("Sending niplut " + getFilename() + " " + nipLutCS);
        for (int index = 0; index < packets; ++index) {
            Communicator.instance().sendPacket( new NodeIpPacket(index,
                                                            packets,
                                                            getFilename(),
                                                            nipLutCS,
                                                            sortedAssignedDevices));
        }
        logger.warn("sent the niplut");
        // The backup path comes from getCurrentFile, so a configuration named lab looks for
        // lab.bak in the network path.
        String upgradedFile = createUpgradeBackupName(getCurrentFile());
        logger.warn("checking for " + upgradedFile);
        if (new File(upgradedFile).exists()) {
            logger.warn("Need to upgrade the network config to get the list information");
            fireEventChanged(NetworkEvents.LOAD_NETWORK_LISTS, upgradedFile, this);

        }
        return true;
    }


    public boolean askedCoreForSettings() {
        return askedCoreForSettings;
    }

    public String getCoreName() {
        return NetworkModel.instance().getName();
    }

    public String getFilename() {
        return name;
    }

    public String getDefaultPath() {
        return NetworkPath.getNetworkPath();
    }

    /**
     * The network path is joined directly to the name with no separator added, and an empty name
     * gives a file named just .net.
     */
    public File getCurrentFile() {
        return new File(NetworkPath.getNetworkPath() + name + ".net");
    }

    /**
     * is there a device with a bad node number
     * @return message listing the devices with out of range nodes, empty if none
     */
    private String checkForNoNodeDevices() {
        // Valid nodes are 1 to 127; a node of 0 or below, or of 128 and up, is logged and listed
        // on its own line. An empty result means every node is in range.
        StringBuffer msg = new StringBuffer();
        Iterator deviceIter = assignedDevices.iterator();
        while (deviceIter.hasNext()) {
            RemoteDevice device = (RemoteDevice) deviceIter.next();
            int node = device.getNodeId().intValue();
            if (node <= 0 || node > 127) {
                logger.error(device.getIPFriendlyName() + " (" + device.getIPAddresses() + " ) has out of range node " +
                             node);
                msg.append("\n" +device.getIPFriendlyName() + " has out of range node " + node);
            }
        }
        // The closing hint is added only when at least one device was listed, so the empty-string
        // test in save still works.
        if (msg.length() > 0) {
            msg.append("\nCorrect nodes before sending again");
        }
        return msg.toString();
    }

    /**
     * Throws SaveException before anything changes if any node is out of range. Otherwise the name
     * becomes the file name minus its last extension, so lab.net gives lab. RemoteAudioSystem is
     * told the current network and saves its devices before the ini file is written. Any later
     * failure, including a file name with no dot, is logged and reported through fireLoadError
     * instead of being thrown, and loaded then stays false.
     */
    public void save(File file) throws SaveException {
        String msg = checkForNoNodeDevices();
        if (msg.length() > 0) {
            throw new SaveException(msg);
        }
        try {
            String filename = file.getName();
            String newFileName = filename.substring(0, filename.lastIndexOf("."));
            setCurrentName(newFileName);
            fireEventChanged(NetworkEvents.EDIT_FILENAME_CHANGE);
            RemoteAudioSystem.instance().setCurrentNetwork(getFilename());
            RemoteAudioSystem.instance().saveDevices();
            IniFile inifile = new IniFile();
            // Layout read back by restore: misc version and name, the node count, then headings
            // node 0 to node n-1 in node order (numbered by position, not by node) with IPs, name
            // and node, and finally the checksum.
            inifile.setValue("misc", "version", "3.0");
            inifile.setValue("misc", "name", name);
            inifile.setValue("nodes", "nodes", assignedDevices.size());
            List sortedAssignedDevices = getSortedAssignedDevices();
            int size = sortedAssignedDevices.size();
            for (int index = 0; index < size; ++index) {
                RemoteDevice element = (RemoteDevice) sortedAssignedDevices.get(index);
                String heading = "node " + index;
                inifile.addHeading(heading);
                inifile.setValue(heading, "ip port1", element.getIPAddresses().getIPPort1HostAddr());
                inifile.setValue(heading, "ip port2", element.getIPAddresses().getIPPort2HostAddr());
                inifile.setValue(heading, "name", element.getIPFriendlyName());
                inifile.setValue(heading, "node", element.getNodeId().intValue());

            }
            // Same checksum that send puts in its packets, so the file and the core can be
            // compared for the same assignment.
            inifile.setValue("Checksum", "nipLut checksum", getNipLutChecksum());
            inifile.saveText(file.getPath());
            loaded = true;
        } catch (Exception ex) {
            logger.error("Could not save " + file.getName(), ex);
            fireLoadError("Could not save " + file.getName() + " " + ex.getMessage());
        }

    }

    /**
     * The current file name is the name plus .net, so its length exceeds four exactly when the
     * name is non-empty; an empty name gives .net and returns false. On success the state-changed
     * flag is cleared, the same name is set again, which clears loaded, and EDIT_FILENAME_CHANGE
     * fires.
     */
    public boolean isNetFileForOELoad() {
        boolean isFile = false;
        String filename = getCurrentFile().getName();
        if (filename.length() > ".ini".length()) {
            fireStateChanged(false);
            String newFileName = filename.substring(0, filename.lastIndexOf("."));
            setCurrentName(newFileName);
            fireEventChanged(NetworkEvents.EDIT_FILENAME_CHANGE);
            isFile = true;
        }
        return isFile;
    }

    /**
     * return a list of sorted assigned devices from a copy
     * @return the assigned devices sorted by node
     */
    private List getSortedAssignedDevices() {
        // Sorting a new list leaves the assigned list in insertion order. Devices are ordered by
        // ascending node, ties keep their relative order because Collections.sort is stable, and a
        // null node would throw.
        List sortedAssignedDevices = new LinkedList(assignedDevices);
        Collections.sort(sortedAssignedDevices,
                         new Comparator() {
            public int compare(Object first, Object second) {

                RemoteDevice device1 = (RemoteDevice) first;
                RemoteDevice device2 = (RemoteDevice) second;

                return (device1.getNodeId().compareTo(device2.getNodeId()));
            }
        });
        return sortedAssignedDevices;
    }

    /**
     * Reloads the network that RemoteAudioSystem reports as current from the network path; a blank
     * name does nothing.
     */
    public void restore() {
        String name = RemoteAudioSystem.instance().getCurrentNetwork();
        name = name.trim();
        if (name.length() > 0) {
            String filename = NetworkPath.getNetworkPath() + name + ".net";
            restore(new File(filename));
        }
    }

    public boolean hasStateChanged() {
        return stateChanged;
    }

    /**
     * The file is loaded before removeAll, so a file that cannot be read leaves the lists
     * untouched. A failure inside the later restore step leaves the model partly filled. Errors
     * are reported through fireLoadError, not thrown.
     */
    public void restore(File file) {
        try {

            IniFile inifile = new IniFile();
            inifile.loadText(file.getPath());
            removeAll();
            restore(inifile, file);

        } catch (Exception ex) {
            logger.error("Cannot restore " + file.getName(), ex);
            fireLoadError("Cannot restore " + file.getName() + " " + ex.getMessage());
        }

    }

    /**
     * Take the original name of the file and create a backup file name for it
     * @return the backup file name
     */
    private String createUpgradeBackupName(File origFile) {
        // The full path is used, so the backup sits beside the original: /x/lab.net gives
        // /x/lab.bak.
        String preUpgradeName = origFile.getPath();
        // Cuts at the extension dot; a path with no dot throws StringIndexOutOfBoundsException.
        preUpgradeName = preUpgradeName.substring(0, preUpgradeName.lastIndexOf("."));
        preUpgradeName = preUpgradeName + ".bak";
        return preUpgradeName;
    }


    /**
     * Upgrade the file to 3.0 if needed and back it up
     * @param inifile from file
     * @return the backup file name if upgraded, otherwise empty
     */
    private String upgradeFile(IniFile inifile, File origFile) {

        // A file with no version is first marked 1.0. IniFileHandler, given the handlers package
        // as its base, upgrades the ini data in memory up to 3.0 by its misc version. If it did
        // upgrade, the original bytes on disk are copied to the .bak path. Returns that path, or
        // an empty string when no upgrade ran. Backup and upgrade errors are only logged, so the
        // path is still returned after an upgrade whose backup copy failed.
        String preUpgradeName = "";
        try {
            if (!inifile.itemExists("misc", "version")) {
                logger.warn("upgrading from 0 to 1.0");
                // not included in first version
                inifile.setValue("misc", "version", "1.0");
            }

            String upgradeBase = "com.welvevia.zeus.common.model.network.edit.handlers.";
            IniFileHandler handler = new IniFileHandler(upgradeBase);
            boolean upgraded = handler.upgrade(inifile, "NetworkConfig",
                    "3.0", "misc", "version");
            if (upgraded) {
                // back up the original file before it is overwritten
                preUpgradeName = createUpgradeBackupName(origFile);
                try {
                    FileInputStream fis = new FileInputStream(origFile);
                    FileOutputStream fos = new FileOutputStream(preUpgradeName);
                    byte[] data = new byte[fis.available()];
                    fis.read(data);
                    fos.write(data);
                    fis.close();
                    fos.close();
                } catch (Exception ex) {
                    logger.error("Making a backup of " + origFile.getPath(), ex);
                }
            }
        } catch (Exception ex) {
            logger.error("could not upgrade file", ex);
        }

        return preUpgradeName;
    }


    /**
     * currentVersion is read before upgradeFile changes it, so it reflects the version stored in
     * the file. The configuration name comes from the misc section, not from the file name.
     */
    private void restore(IniFile inifile, File file) throws IniFileException {
        String currentVersion = inifile.getValue("misc", "version");
        // upgrade the file if needed, and if upgrade has been performed then save
        String preUpgradeFilename = upgradeFile(inifile, file);
        logger.warn("restoring " + file.getPath() + " and upgraded " + preUpgradeFilename + " from " + currentVersion );
        this.name = inifile.getValue("misc", "name");
        int numNodes = inifile.getIntValue("nodes", "nodes");
        // Keyed by node, so devices are added in ascending node order; two entries with the same
        // node leave only the later one.
        Map elements = new TreeMap();

        for (int index = 0; index < numNodes; ++index) {
            String heading = "node " + index;
            Integer ipPort1 = new Integer(NetworkUtils.convertIP(inifile.getValue(heading, "ip port1")));
            Integer ipPort2 = new Integer(NetworkUtils.convertIP(inifile.getValue(heading, "ip port2")));
            String name = inifile.getValue(heading, "name");
            Integer node = new Integer(inifile.getIntValue(heading, "node"));
            // Reuses the live device known by port-1 IP. An unknown device is built from the file
            // data, loads its own files from the .net file's directory, gets its status, and is
            // registered with RemoteAudioSystem.
            RemoteDevice coreDevice = RemoteAudioSystem.instance().getRemoteDevice(ipPort1);

            if (coreDevice == null) {
                coreDevice = new RemoteDevice(ipPort1, ipPort2, name);
                coreDevice.loadFile(file.getParent());
                // should we get the state at load time?
                coreDevice.updateStatus(NetworkModel.instance().getNetworkStatus(coreDevice.getIPAddresses().
                        getIPPort1()));

                RemoteAudioSystem.instance().addDevice(coreDevice);
            }
            RemoteDevice device = null;
            // Same subtype-preserving copy as copyOf, so SDI box checks in add still see the box
            // character.
            if (coreDevice instanceof RemoteSDIDevice) {
                RemoteSDIDevice remoteCoreDevice = (RemoteSDIDevice) coreDevice;
                device = new RemoteSDIDevice(remoteCoreDevice);

            }
            else if(coreDevice instanceof RemoteSDI8InputDevice)
            {
                RemoteSDI8InputDevice remoteCoreDevice = (RemoteSDI8InputDevice) coreDevice;
                device = new RemoteSDI8InputDevice(remoteCoreDevice);

            }
            else {
                device = new RemoteDevice(coreDevice);
            }
            device.setNodeId(node);
            elements.put(node, device);
        }
        // add them to the assigned list
        // add the elements in node order since keys are the nodes
        Iterator iter = elements.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            RemoteDevice elem = (RemoteDevice) elements.get(key);
            // add may refuse an SDI device whose box is already used by a lower node; such a
            // device ends up in neither list.
            add(elem, elem.getNodeId().intValue());
        }
        // Set before the resave below, which sets it again and takes the name from the file name.
        loaded = true;
        if (preUpgradeFilename.length() > 0) {
            // the file was upgraded so save it again
            try {
                // Rewrites an upgraded file in the 3.0 layout; any failure, including
                // SaveException, is only logged.
                save(file);
            } catch (Exception ex) {
                logger.error("Saving upgraded file", ex);
            }
        }
        fireEventChanged(NetworkEvents.RESET);
        // is this needed any more
        if ("2.0".equals(currentVersion)) {
            logger.warn("Upgraded from 2.0");

            fireEventChanged(NetworkEvents.LOAD_NETWORK_LISTS, preUpgradeFilename, this);
        }


    }

    /**
     * Besides logging, marks the state changed and passes the message to listeners as the closure
     * of LOAD_MSG.
     */
    private void fireLoadError(String msg) {
        logger.error(msg);
        fireStateChanged(true);
        fireEventChanged(NetworkEvents.LOAD_MSG, msg, this);

    }

    /**
     * STATE_CHANGED fires only on a transition, so repeated true calls notify once; within this
     * class only isNetFileForOELoad passes false.
     */
    public void fireStateChanged(boolean change) {
        if (stateChanged != change) {
            stateChanged = change;
            fireEventChanged(State.STATE_CHANGED);
        }
    }


    /**
     * Get a checksum for the configuration
     *
     * @return checksum of the assigned devices and their ports
     */
    public long getNipLutChecksum() {
        // For each device in node order the stream holds: node, port-1 IP, port-2 IP, the input
        // port count and each input port, then the output port count and each output port.
        // CheckSumHelper then reduces the bytes. ByteArrayOutputStream.write(int) keeps only the
        // low eight bits, so node 300 writes the same byte as node 44. Ports follow their maps'
        // key iteration order.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            List sortedDevices = getSortedAssignedDevices();
            int size = sortedDevices.size();
            for (int index = 0; index < size; ++index) {
                RemoteDevice device = (RemoteDevice) sortedDevices.get(index);
                baos.write(device.getNodeId().intValue());
                baos.write(device.getIPAddresses().getIPPort1().intValue());
                baos.write(device.getIPAddresses().getIPPort2().intValue());
                Map inputPorts = device.getAllInputPorts();
                baos.write(inputPorts.size());
                Iterator portIter = inputPorts.keySet().iterator();
                while (portIter.hasNext()) {
                    RemotePort port = (RemotePort) inputPorts.get(portIter.next());
                    writePortCS(baos, port);
                }
                Map outputPorts = device.getAllOutputPorts();

                baos.write(outputPorts.size());
                Iterator portIter1 = outputPorts.keySet().iterator();
                while (portIter1.hasNext()) {
                    RemotePort port = (RemotePort) outputPorts.get(portIter1.next());
                    writePortCS(baos, port);
                }
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the written bytes; on an IOException the checksum covers what was written so far.
            baos.flush();
            baos.close();

        } catch (IOException ex) {
            logger.error("Calculating NIPLUT checksum ", ex);
        }
        return new CheckSumHelper().getCheckSum(baos.toByteArray());

    }

    /**
     * Writes the port type's low byte, then the user label and default description encoded with
     * the platform default charset.
     */
    private void writePortCS(ByteArrayOutputStream baos, RemotePort port) throws IOException {
        baos.write(port.getTypeValue());
        baos.write(port.getUserLabel().getBytes());
        baos.write(port.getDefaultDescription().getBytes());
    }

    /**
     * Lists both device lists, in their current list order, for logging.
     */
    public String toString() {
        return new ToStringBuilder(this).
            append("availableDevices", availableDevices).
            append("assignedDevices", assignedDevices).
            toString();
    }


}
