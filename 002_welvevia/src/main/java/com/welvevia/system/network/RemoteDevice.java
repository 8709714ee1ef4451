/*
 * Models one networked remote audio unit, identified by its pair of IP addresses and holding its
 * friendly name, box type and flavour, node id, connection state and two maps of RemotePort
 * objects keyed by port ID. loadFile rebuilds the ports from a per-device INI file: it upgrades
 * the file, then reads the DEVICE heading and the numbered port headings, placing cards into an
 * AudioRack chosen by the equipment type. saveFile writes the same layout back. Network state
 * changes go through setNodeState, which notifies the audio system, while renames and node id
 * changes are pushed down onto every stored port.
 */
package com.welvevia.system.network;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.system.audio.common.RemoteSDIPostDecoderPort;
import com.welvevia.system.audio.common.RemoteSDIPreDecoderPort;
import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.CardsFactory;
import com.welvevia.system.audio.common.cards.InputOutputCard;
import com.welvevia.system.audio.common.cards.SignalType;
import com.welvevia.system.audio.common.cards.SplitCard;
import com.welvevia.system.audio.common.racks.AudioRack;
import com.welvevia.system.audio.common.racks.RIOBRack;
import com.welvevia.system.audio.common.racks.RemoteDeskRack;
import com.welvevia.system.ini.DefaultIniFile;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHandler;
import com.welvevia.util.network.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class RemoteDevice {

    private static final Logger logger = Logger.getLogger(RemoteDevice.class);

    /* Used to save the current config of the box */
    public static final String RIOB_CONFIG_VER = "1.2";

    /**
     * Node id meaning that no node is assigned; setNodeId compares with equals, so any Integer
     * holding -1 counts as the same value.
     */
    public static final Integer NO_NODE = new Integer("-1");

    public static final String DEFAULT_NAME = "RIOB";
    public static final int MAX_NAME_LENGTH = 4;
    private String boxType = "";
    private String description = "";
    private IPAddresses ips = new IPAddresses();
    private String ipFriendlyName = "";
    private NetworkBoxConfiguration.BoxFlavour boxFlavour = NetworkBoxConfiguration.BoxFlavour.PreDefined;


    private boolean boxHasDefaultName = false;

    /**
     * Starts at NO_NODE, so the first setNodeId with any other value counts as a change and is
     * propagated to the ports.
     */
    private Integer nodeId = NO_NODE;


    /** key = Integer - port.getID(), value = RemotePort */
    private Map ipPorts = new HashMap();
    /** key = Integer - port.getID(), value = RemotePort */
    private Map opPorts = new HashMap();
    /**
     * Starts unavailable until a status update reports at least one working port.
     */
    private RemoteNodeState nodeState = RemoteNodeState.REMOTE_UNAVAILABLE;

    /**
     * Stays -1 until set; setEquipmentType treats every value other than RIOB_TYPE, including -1,
     * as a desk.
     */
    private int equipmentType = -1;

    public static final int RIOB_TYPE = 0;
    public static final int DESK_TYPE = 1;
    /**
     * Null until setEquipmentType runs; buildRemotePort uses it for non-desk equipment, so
     * loadFile sets the equipment type before it reads any port.
     */
    private AudioRack rack;

    /**
     * Leaves the equipment type at -1 and the rack null until setEquipmentType or loadFile sets
     * them.
     */
    public RemoteDevice(Integer ipPort1,
                        Integer ipPort2,
                        String ipFriendlyName) {
        ips = new IPAddresses(ipPort1, ipPort2);
        this.ipFriendlyName = ipFriendlyName;
    }

    /**
     * Builds a copy with fresh IPAddresses and fresh RemotePort objects; description, box flavour
     * and the default-name flag are not copied and keep their initial values, and setEquipmentType
     * gives the copy a new empty rack. setNodeId runs last so the copied ports receive the node
     * id; if the source still has NO_NODE, setNodeId sees no change and leaves the ports as
     * copied.
     */
    public RemoteDevice(RemoteDevice deviceToCopy) {
        ips = new IPAddresses(deviceToCopy.getIPAddresses().getIPPort1(), deviceToCopy.getIPAddresses().getIPPort2());
        ips.setPrimaryPort(deviceToCopy.getIPAddresses().getPrimary());
        ipFriendlyName = deviceToCopy.getIPFriendlyName();
        nodeState = deviceToCopy.getNodeState();
        setEquipmentType(deviceToCopy.getEquipmentType());
        boxType = deviceToCopy.getBoxType();
        copyPorts(deviceToCopy.getAllInputPorts(), ipPorts);
        copyPorts(deviceToCopy.getAllOutputPorts(), opPorts);
        setNodeId(deviceToCopy.getNodeId());
    }

    public boolean isCustom() {
        return boxType.equals("Custom");
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public void setBoxFlavour(NetworkBoxConfiguration.BoxFlavour flavour) {
        boxFlavour = flavour;
    }

    public NetworkBoxConfiguration.BoxFlavour getBoxFlavour() {
        return boxFlavour;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Copies all ports from the supplied map into the given port map of this
     * RemoteDevice. The source Map is untouched; each port is copied.
     *
     * @param portsToCopy the Map to copy from.
     * @param portMap the Map to copy into.
     */
    private void copyPorts(Map portsToCopy, Map portMap) {
        Iterator portIter = portsToCopy.keySet().iterator();
        while (portIter.hasNext()) {
            RemotePort portToCopy = (RemotePort) portsToCopy.get(portIter.next());
            // The new port shares the source port's card object; only association, labels, default
            // description and pair are transferred, the pair by its numeric id.
            RemotePort port = new RemotePort(portToCopy.getID(), portToCopy.getCard());
            port.setAssociation(portToCopy.getAssociation());
            port.setDefaultLabel(portToCopy.getDefaultLabel());
            port.setUserLabel(portToCopy.getUserLabel());
            port.setExternalLabel(portToCopy.getExternalLabel());
            port.setDefaultDescription(portToCopy.getDefaultDescription());
            if (portToCopy.getPairId() != null) {
                port.setPairId(portToCopy.getPairId().getId());
            }

            // Keyed by the new port's ID, so an entry already in the target map with the same ID
            // is replaced.
            portMap.put(new Integer(port.getID()), port);
        }
    }

    public String getBoxType() {
        return boxType;
    }

    /**
     * Replaces the rack on every call, discarding the cards placed in the previous one; 0 gives a
     * RIOBRack and every other value a RemoteDeskRack.
     */
    public void setEquipmentType(int equipmentType) {
        this.equipmentType = equipmentType;
        if (equipmentType == RIOB_TYPE) {
            rack = new RIOBRack();
        } else {
            rack = new RemoteDeskRack();
        }
    }

    public int getEquipmentType() {
        return equipmentType;
    }

    /**
     * Sets the current node state of this remote device
     * CURRENTLY only supports being set 'up' for all ports
     * or 'down' for all ports
     *
     * @param port1OK If port 1 is OK
     * @param port2OK If port 2 is OK
     */
    public void setNodeState(boolean port1OK,
                             boolean port2OK) {

        // The device counts as reachable if either link is up: both down gives REMOTE_UNAVAILABLE,
        // one or both up gives REMOTE. The per-port flags are then stored on the IP addresses.
        if (!port1OK && !port2OK) {
            setNodeState(RemoteNodeState.REMOTE_UNAVAILABLE);
        } else {
            setNodeState(RemoteNodeState.REMOTE);
        }
        ips.setPortStatus(port1OK, port2OK);
    }

    /**
     * Sets the current state of the device
     *
     * @param newNodeState the new state of the device
     */
    public void setNodeState(RemoteNodeState newNodeState) {

        // States are shared singletons compared by reference, and a null state is stored as
        // REMOTE_UNAVAILABLE. When the stored state is replaced, the change is logged and
        // AudioSystem.deviceStateChanged is told about this device.
        if (nodeState != newNodeState) {
            if (newNodeState == null) {
                newNodeState = RemoteNodeState.REMOTE_UNAVAILABLE;
            }
            nodeState = newNodeState;
            logger.warn("setNodeState " + ips + " " + ipFriendlyName + " has changed to " + nodeState);
            AudioSystem.getAudioSystem().deviceStateChanged(this);
        }
    }

    /**
     * Same state update as setNodeState, including the null rule, but without logging or notifying
     * the audio system.
     */
    public void updateNodeState(RemoteNodeState newNodeState) {

        if (nodeState != newNodeState) {
            if (newNodeState == null) {
                newNodeState = RemoteNodeState.REMOTE_UNAVAILABLE;
            }
            nodeState = newNodeState;
        }
    }


    /**
     * Sets the IP port currently in use.
     *
     * @param ip the IP port to set as primary
     */
    public void setPrimaryPort(Integer ip) {
        getIPAddresses().setPrimaryPort(ip);
    }

    public void updateStatus(IPAddresses newStatus) {
        // A null status is ignored. The node state is derived from the new port flags before the
        // stored addresses take on the rest of the status.
        if (newStatus != null) {
            this.setNodeState(newStatus.isPort1OK(), newStatus.isPort2OK());
            this.getIPAddresses().updateStatus(newStatus);
        }
    }

    public RemoteNodeState getNodeState() {
        return nodeState;
    }

    public void setIPFriendlyName(String name) {
        // Only a different name triggers relabelling. The field is assigned before updatePortNames
        // runs because that helper builds the new labels from the current field.
        if (!ipFriendlyName.equals(name)) {
            logger.warn("changed from " + ipFriendlyName + " to " + name);
            String oldName = ipFriendlyName;
            this.ipFriendlyName = name;
            updatePortNames(ipPorts, oldName);
            updatePortNames(opPorts, oldName);
        }
    }

    private void updatePortNames(Map ports, String oldName) {
        Iterator iter = ports.keySet().iterator();

        while (iter.hasNext()) {
            AssignableSetupEntity port = (AssignableSetupEntity) ports.get(iter.next());
            if (port instanceof RemotePort) {
                // Ports with user-defined labels keep them; the others have the old name prefix
                // swapped. For example, old name RIOB, new name ABCD and default label RIOB 3 give
                // ABCD 3, which is set as both default and user label. The default label must be
                // at least as long as the old name, otherwise substring throws.
                if (!((RemotePort) port).isUserDefinedLabel(oldName)) {
                    String origName = port.getDefaultLabel();
                    String end = origName.substring(oldName.length());
                    String newName = ipFriendlyName + end;
                    port.setDefaultLabel(newName);
                    port.setUserLabel(newName);
                }
            }
        }
    }

    public String getIPFriendlyName() {
        return ipFriendlyName;
    }

    public IPAddresses getIPAddresses() {
        return ips;
    }

    public Integer getNodeId() {
        return nodeId;
    }

    public void setNodeId(Integer newNodeId) {
        // newNodeId must not be null. Ports are updated only when the id actually changes.
        if (!newNodeId.equals(nodeId)) {
            logger.warn("setting " + ipFriendlyName + " to " + newNodeId + " was " + nodeId);
            nodeId = newNodeId;
            setNodeIdOnPorts(ipPorts);
            setNodeIdOnPorts(opPorts);
        }
    }

    private void setNodeIdOnPorts(Map ports) {
        // Every port in the map gets the same node number, read from the field after it was set.
        int node = this.nodeId.intValue();
        Iterator portIter = ports.keySet().iterator();
        while (portIter.hasNext()) {
            Port port = (Port) ports.get(portIter.next());
            port.setNode(node);
        }
    }

    /**
     * Stores input ports, keyed by port ID.
     *
     * @param ports the ports to be added.
     */
    public void addInputPorts(Map ports) {
        // An entry whose ID is already present replaces the stored port; the caller's map itself
        // is not kept.
        ipPorts.putAll(ports);
    }

    public void addOutputPorts(Map ports) {
        opPorts.putAll(ports);
    }

    /**
     * Returns the field itself, so changes made by callers alter this device's ports.
     */
    public Map getAllOutputPorts() {
        return opPorts;
    }

    public Map getAllInputPorts() {
        return ipPorts;
    }

    public void loadFile(String dir) {
        try {
            // The file name is derived from the first port's host address, the same name saveFile
            // uses, so a saved device is found again by its address. Failures are logged rather
            // than thrown.
            String fullname = dir + System.getProperty("file.separator") + NetworkUtils.convertIpToFilename(ips.getIPPort1HostAddr());
            loadFile(new File(fullname));
        } catch (Exception ex) {
            logger.error("loading " + ips, ex);
        }
    }

    private void upgradeFile(IniFile inifile) {
        // Upgrade handlers are looked up under the given package prefix, and the file is brought
        // to RIOB_CONFIG_VER using the version item under DEVICE. A failed upgrade is logged and
        // loading continues with the file as it is.
        IniFileHandler handler = new IniFileHandler("com.welvevia.system.network.handlers.");
        try {
            handler.upgrade(inifile,
                    "RIOB",
                    RIOB_CONFIG_VER,
                    "DEVICE",
                    "version");
        } catch (Exception ex) {
            logger.error("could not upgrade file", ex);
        }
    }


    public void loadFile(File file) {
        try {
            logger.warn("Loading " + file.getName());
            DefaultIniFile deviceIni = new DefaultIniFile(file);
            IniFile inifile = deviceIni.getIniFile();
            // Runs before any value is read, so the reads below see the upgraded content.
            upgradeFile(inifile);

            ipFriendlyName = inifile.getValue("DEVICE", "name");
            boxType = inifile.getValue("DEVICE", "Box Type");
            // Order matters: the equipment type creates the rack, and box type and flavour are set
            // before readPorts because they decide the port renumbering and which port class is
            // built.
            setEquipmentType(inifile.getIntValue("DEVICE", "Equipment Type"));

            String boxFlavourName = inifile.getValue("DEVICE", "Box Flavour");

            // A file without a flavour keeps the current one. An unknown name makes valueOf throw,
            // which ends the load in the catch below with the fields read so far already changed.
            if (boxFlavourName != null) {
                boxFlavour = NetworkBoxConfiguration.BoxFlavour.valueOf(boxFlavourName);
            }

            readPorts(inifile, ipPorts, "input port count", "Input Port ");
            readPorts(inifile, opPorts, "output port count", "Output Port ");

        } catch (Exception ex) {
            logger.error("reading configuration " + file, ex);
        }
    }

    private void readPorts(IniFile inifile, Map portMap, String numPortsKey, String sideKey) throws IniFileException {
        // The map is emptied first, so a count of zero leaves the device with no ports on that
        // side.
        portMap.clear();
        int numPorts = inifile.getIntValue("DEVICE", numPortsKey);

        for (int portIndex = 0; portIndex < numPorts; portIndex++) {
            String heading = sideKey + portIndex;
            RemotePort port = buildRemotePort(heading, inifile, sideKey.equals("Input Port "));
            // Headings whose type equals SignalType.EMPTY are skipped, and a port with a duplicate
            // ID overwrites the earlier one.
            if (port.getTypeValue() != SignalType.EMPTY.getIntValue()) {
                portMap.put(new Integer(port.getID()), port);
            }
        }

        if (!this.isCustom()) {

            // Sort the ports by ID and renumber the relative port numbers from zero,
            // giving both ports of each consecutive pair the same number.
            Set sortedPorts = new TreeSet<Integer>(portMap.keySet());
            int portCount = 0;
            Iterator portIter = sortedPorts.iterator();
            while (portIter.hasNext()) {
                RemotePort lhsPort = (RemotePort) portMap.get(portIter.next());
                lhsPort.setRelativePortNumber(portCount);
                // Pairs are consumed two at a time; with an odd number of non-empty ports the
                // last port has no partner and keeps its number alone.
                if (portIter.hasNext()) {
                    RemotePort rhsPort = (RemotePort) portMap.get(portIter.next());
                    // Example: sorted IDs 3, 5, 8, 9, 12 get numbers 0, 0, 1, 1, 2; the
                    // post-increment gives the right-hand port the same number before advancing.
                    rhsPort.setRelativePortNumber(portCount++);
                }
            }
        }

    }

    private RemotePort buildRemotePort(String heading, IniFile inifile, boolean isInput) throws IniFileException {
        int sourceNum = inifile.getIntValue(heading, "source number");
        int type = inifile.getIntValue(heading, "Type");
        int slot = inifile.getIntValue(heading, "slot");

        AudioCard card;
        // Non-desk equipment shares one card per rack slot among all ports in that slot, creating
        // it from the port's type only when the slot is empty; a desk gets a fresh card for each
        // port.
        if (equipmentType != DESK_TYPE) {
            card = (AudioCard) rack.getCard(slot);

            if (card == null) {
                card = CardsFactory.getRemoteCard(type);
                rack.setCard(card, slot);
            }

            // A combined input/output card is replaced by the half that matches the side being
            // read.
            if (card instanceof InputOutputCard) {
                if (isInput) {
                    card = ((InputOutputCard) card).getInputCard();
                } else {
                    card = ((InputOutputCard) card).getOutputCard();
                }
            }
        } else {
            card = CardsFactory.getRemoteCard(type);
        }

        // SDI boxes split ports by source number: 64 and above become post-decoder ports, lower
        // numbers pre-decoder ports. Other flavours use a plain RemotePort.
        RemotePort port = ((boxFlavour == NetworkBoxConfiguration.BoxFlavour.SDI) ? ((sourceNum >= 64) ? new RemoteSDIPostDecoderPort(sourceNum, card) : new RemoteSDIPreDecoderPort(sourceNum, card)) : new RemotePort(sourceNum, card));

        port.setAssociation(inifile.getIntValue(heading, "Association"));
        port.setUserLabel(inifile.getValue(heading, "User Label"));
        // The stored user label also becomes the default label, so the two are equal right after
        // loading.
        port.setDefaultLabel(port.getUserLabel());

        // Short label, pair id and description are optional items; when one is absent the port
        // keeps what its constructor set.
        if (inifile.itemExists(heading, "Short Label")) {
            port.setShortLabel(inifile.getValue(heading, "Short Label"));
        }

        if (inifile.itemExists(heading, "Pair id")) {
            port.setPairId(inifile.getIntValue(heading, "Pair id"));
        }

        if (inifile.itemExists(heading, "Description")) {
            port.setDefaultDescription(inifile.getValue(heading, "Description"));
        }

        return port;
    }

    public void saveFile(String dir) {
        // Uses the same address-derived name as loadFile.
        String filename = dir + "//" + NetworkUtils.convertIpToFilename(ips.getIPPort1HostAddr());

        try {
            IniFile iniFile = new IniFile();
            iniFile.addHeading("DEVICE");
            // The current config version is written so that the upgrade step of a later load
            // starts from this version.
            iniFile.setValue("DEVICE", "version", RIOB_CONFIG_VER);
            iniFile.setValue("DEVICE", "name", ipFriendlyName);
            iniFile.setValue("DEVICE", "ip port1", ips.getIPPort1HostAddr());
            iniFile.setValue("DEVICE", "ip port2", ips.getIPPort2HostAddr());
            iniFile.setValue("DEVICE", "Equipment Type", equipmentType);
            iniFile.setValue("DEVICE", "input port count", ipPorts.size());
            iniFile.setValue("DEVICE", "output port count", opPorts.size());
            iniFile.setValue("DEVICE", "Box Type", boxType);

            iniFile.setValue("DEVICE", "Box Flavour", boxFlavour.name());

            // SDI subclasses also store their box character. The full SDI device also stores one
            // flag per decoder, so three decoders that are present, absent and present give 1,0,1,
            // with a trailing comma; nothing is written when there are no decoders.
            if (this instanceof RemoteSDIDevice) {
                RemoteSDIDevice sdiDevice = (RemoteSDIDevice) this;
                iniFile.setValue("DEVICE", "Box Number", SDINumberToLabelConverter.convertStringToAscii(sdiDevice.getBoxCharacter()));

                StringBuffer csv = new StringBuffer();
                for (int decoderIndex = 0; decoderIndex < sdiDevice.getMaxDecoders(); decoderIndex++) {
                    csv.append(sdiDevice.getDecoder(decoderIndex).isPresent() ? "1" : "0");
                    csv.append(",");
                }

                if (csv.length() > 0) {
                    iniFile.setValue("DEVICE", "Decoders Avail", csv.toString());
                }
            } else if (this instanceof RemoteSDI8InputDevice) {
                RemoteSDI8InputDevice sdiDevice = (RemoteSDI8InputDevice) this;
                iniFile.setValue("DEVICE", "Box Number", SDINumberToLabelConverter.convertStringToAscii(sdiDevice.getBoxCharacter()));
            }


            // Ports are written in ascending ID order under consecutive headings from 0, which
            // matches the 0 to count-1 loop in readPorts; the IDs themselves go into the source
            // number item.
            TreeSet sortedIpPorts = new TreeSet<Integer>(ipPorts.keySet());

            String heading;
            int inputIndex = 0;

            RemotePort port;

            Iterator iter = sortedIpPorts.iterator();
            while (iter.hasNext()) {
                heading = "Input Port " + inputIndex++;
                iniFile.addHeading(heading);

                port = (RemotePort) ipPorts.get(iter.next());
                writePort(iniFile, heading, port);
            }

            TreeSet sortedOpPorts = new TreeSet<Integer>(opPorts.keySet());

            int outputIndex = 0;

            Iterator outputIter = sortedOpPorts.iterator();
            while (outputIter.hasNext()) {
                heading = "Output Port " + outputIndex++;
                iniFile.addHeading(heading);
                port = (RemotePort) opPorts.get(outputIter.next());
                writePort(iniFile, heading, port);
            }
            iniFile.saveText(filename);
        } catch (Exception ex) {
            logger.error("cannot save file " + filename, ex);
        }
    }

    private void writePort(IniFile iniFile, String heading, RemotePort port) throws IniFileException {
        iniFile.setValue(heading, "source number", port.getID());
        iniFile.setValue(heading, "Association", port.getAssociation());
        iniFile.setValue(heading, "User Label", port.getUserLabel());
        iniFile.setValue(heading, "Short Label", port.getShortLabel());
        // Storing the parent's id lets loading recreate the whole parent card through
        // CardsFactory.getRemoteCard.
        if (port.getCard() instanceof SplitCard) { // Split card: save the parent card's type
            AudioCard parentCard = ((SplitCard) port.getCard()).getParentCard();
            iniFile.setValue(heading, "Type", parentCard.getCardId().getID());
        } else {
            iniFile.setValue(heading, "Type", port.getTypeValue());
        }
        // The slot is the card's number, which buildRemotePort reads back to place the port's card
        // in the rack.
        iniFile.setValue(heading, "slot", port.getCard().getCardNumber());
        if (port.getPairId() != null) {
            iniFile.setValue(heading, "Pair id", port.getPairId().getId());
        }
        // Writes getDescription, which loading restores as the default description.
        iniFile.setValue(heading, "Description", port.getDescription());
    }

    public boolean doesBoxHasDefaultName() {
        return boxHasDefaultName;
    }

    public void setBoxHasDefaultName(boolean value) {
        boxHasDefaultName = value;
    }

    public boolean equals(Object o) {
        if (!(o instanceof RemoteDevice)) {
            return false;
        }

        // Devices are equal when their IP addresses are equal
        return ips.equals(((RemoteDevice) o).ips);
    }

    /**
     * Derived only from the IP addresses, consistent with equals, so name, ports and state do not
     * affect hashing.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + ips.hashCode();
        return result;
    }

    public String toString() {
        return new ToStringBuilder(this).
                append("ipPorts", ips).
                append("Input Ports", ipPorts).
                append("Output Ports", opPorts).
                toString();
    }

}
