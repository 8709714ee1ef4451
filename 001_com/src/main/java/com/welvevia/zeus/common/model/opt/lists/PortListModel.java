/*
 * Keeps an editable model of audio ports grouped into named lists, with the lists laid out on
 * panels, for one port side that subclasses define. Each known port is wrapped as an EditPort in
 * allPorts, keyed by PortKey. Ports that are in no user list sit in a screen-only "NO LST" list,
 * and checkNoListPos moves that list to the end of the last panel after layout changes. The model
 * is filled from the audio system, from ini files or from a binary stream, and is written back to
 * ini files, a binary stream or plain Port lists. Ports can also be placed in numbered sort sets
 * whose positions are kept compact and reordered as mono ports or as pairs; changes are reported
 * through the owning IOListModel and through the event types declared here.
 */
package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.ListEntity;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Subclasses supply the side name used as the ini heading prefix, the older network-file prefix
 * and the lookups of system ports; all list, panel and set handling is shared here.
 */
public abstract class PortListModel extends EventNotifier {

    static final Logger logger = Logger.getLogger(PortListModel.class);

    /**
     * Fired when lists are added, removed or moved between panels, and when panels are added or
     * removed.
     */
    public static final EventType LISTS_CHANGED = new DefaultEventType();

    /**
     * Fired when ports change list, by movePorts, removeList and upgradeNetworkLists.
     */
    public static final EventType LIST_CONTENTS_CHANGED = new DefaultEventType();

    /**
     * Fired by moveToSet and removeGroupPorts once set values or positions have been rewritten.
     */
    public static final EventType SETS_CHANGED = new DefaultEventType();

    /**
     * Fired with the moved port as its data by moveUp and moveDown, and only when shufflePort
     * reports a change.
     */
    public static final EventType PORT_MOVED = new DefaultEventType();

    /**
     * Fired by ioListChanged for edits made to a list's own contents elsewhere.
     */
    public static final EventType LISTS_MODIFIED = new DefaultEventType();

    /**
     * Fired by moveListUp and moveListDown, and only when a list really changed place.
     */
    public static final EventType LISTS_MOVED = new DefaultEventType();

    /**
     * Max number of lists on a panel.
     */
    public static final int MAX_LISTS_ON_PANEL = 12;

    /**
     * Max number of lists allowed in total.
     */
    public static final int MAX_LISTS = 20;

    private static final int MOVE_UP = -1;

    private static final int MOVE_DOWN = 1;

    /**
     * Owner of this model; every fireStateChanged call is passed on to it.
     */
    private IOListModel ioListModel;

    /**
     * Each element is one panel, itself a List of IOList in display order; walking panels and then
     * lists gives the order used for saving, streaming, counting and the checksum.
     */
    private List panels = new LinkedList();

    /**
     * PortKey to EditPort, one wrapper per key; set operations and console port counts scan this
     * map rather than the lists.
     */
    private Map allPorts = new HashMap();

    // this is the list of ports that are not in a list
    private IOList noList;

    /**
     * The constructor already calls createDefault, so subclass overrides of getAllSystemPorts and
     * getSystemPorts run before the subclass's own field initialisers and constructor body.
     */
    public PortListModel(IOListModel ioListModel) {
        this.ioListModel = ioListModel;
        createDefault();
    }

    /**
     * addNoList must come first, because createForAS puts every new wrapper into the noList field
     * that addNoList has just replaced.
     */
    public final void createDefault() {
        addNoList();

        createForAS();
    }

    /**
     * Prefix for ini headings, as in "<side> LISTS" for the list section and "<side> <n>" for each
     * saved port.
     */
    abstract String getPortSide();

    /**
     * Prefix for headings in the older network-list file; the lower-case form builds the "misc"
     * count keys such as "<side> list count".
     */
    abstract String getNetworkSide();

    /**
     * Ports of one node; createForAS and updateFromAudioSystem call it once for each key of
     * getAllSystemPorts.
     */
    abstract Port[] getSystemPorts(Integer node);

    /**
     * Only the keys of this map are read here, as Integer node numbers.
     */
    abstract Map getAllSystemPorts();

    /**
     * Callers treat both null and BlankPort.BLANK as "port not present in this configuration".
     */
    abstract Port getSystemPort(PortKey portKey);

    public abstract void setMicOpen(int sourceNum, List allLists);

    /**
     * The change flag is passed on unchanged to IOListModel.fireStateChanged.
     */
    void fireStateChanged(boolean change) {
        ioListModel.fireStateChanged(change);
    }

    public EditPort getEditPort(int sourceNum, int node) {
        return getEditPort(new PortKey(sourceNum, new Integer(node)));
    }

    /**
     * Returns null for a key that is not known; the cast relies on allPorts holding only
     * EditPorts.
     */
    public EditPort getEditPort(PortKey portKey) {
        return (EditPort) allPorts.get(portKey);
    }

    /**
     * allPorts is cleared so that each key maps to the wrapper built here; noList itself is not
     * cleared, which is why createDefault makes a fresh one first.
     */
    private void createForAS() {
        allPorts.clear();

        Map allSystemPorts = getAllSystemPorts();

        Iterator nodeIter = allSystemPorts.keySet().iterator();
        while (nodeIter.hasNext()) {
            Integer node = (Integer) nodeIter.next();
            Port[] systemPorts = getSystemPorts(node);
            for (int portIndex = 0; portIndex < systemPorts.length; portIndex++) {
                Port systemPort = systemPorts[portIndex];
                EditPort editPort = new EditPort(systemPort);
                allPorts.put(systemPort.getPortKey(), editPort);
                noList.addEntity(editPort);
            }
        }
    }

    /**
     * Only the map's values are used, as Ports; a port whose key is already in allPorts is
     * skipped, so repeating a call with the same map adds nothing, and new ports land in the no
     * list.
     */
    public void addRemotePorts(Map ports) {
        Iterator portIter = ports.keySet().iterator();
        while (portIter.hasNext()) {
            Port port = (Port) ports.get(portIter.next());
            if (!allPorts.containsKey(port.getPortKey())) {
                EditPort editPort = new EditPort(port);
                allPorts.put(port.getPortKey(), editPort);
                noList.addEntity(editPort);
            }
        }
    }


    /**
     * First maps node numbers from the ini file onto the devices connected now and pulls their
     * ports in, then, for inputs only, restores each port's mic buss from the "Input Port n"
     * sections.
     */
    public void upgradeAndRestoreNetworkPorts(IniFile networkListIni, boolean isInput) {
        //Join all nodes to currently connected ones
        Set devices = RemoteAudioSystem.instance().getAllDevices();

        // Key is the device's port-1 IP string as stored in the file; a later node section with
        // the same IP overwrites an earlier one.
        Map nodeMap = new HashMap();

        // A missing or bad entry stops the node reading, and the error is logged; the nodes read
        // before it are still applied below.
        try {
            int numNodes = networkListIni.getIntValue("nodes", "nodes");
            for (int index = 0; index < numNodes; index++) {
                String heading = "node " + index;

                String ip = networkListIni.getValue(heading, "ip port1");

                int node = networkListIni.getIntValue(heading, "node");

                nodeMap.put(ip, new Integer(node));
            }
        }
        catch (Exception ex) {
            logger.error("reading in the nodes", ex);
        }


        Iterator deviceIter = devices.iterator();
        while (deviceIter.hasNext()) {
            RemoteDevice device = (RemoteDevice) deviceIter.next();


            // A device whose port-1 IP has no entry in the file keeps its current node id and adds
            // no ports.
            Integer newNode = (Integer) nodeMap.get(device.getIPAddresses().getIPPort1());
            if (newNode != null) {
                // Negative node numbers in the file are ignored; the Integer is unboxed for this
                // comparison.
                if (newNode > -1) {
                    device.setNodeId(newNode);
                    // Ports are added only when the node just assigned compares above
                    // AudioSystem.LOCAL_DESK_NODE; the isInput flag picks the input or the output
                    // ports of the device.
                    if (device.getNodeId().compareTo(AudioSystem.LOCAL_DESK_NODE) > 0) {
                        if (isInput) {
                            addRemotePorts(device.getAllInputPorts());
                        }
                        else {
                            addRemotePorts(device.getAllOutputPorts());
                        }
                    }
                }
            }
        }

        //now restore the ports and sources

        if (isInput) {

            // Sections for ports that are not in allPorts are skipped; a read error stops the
            // remaining sections and is logged.
            try {
                int numInputPorts = networkListIni.getIntValue("misc", "input port count");
                for (int count = 0; count < numInputPorts; count++) {
                    String heading = "Input Port " + count;

                    int source = networkListIni.getIntValue(heading, "source number");
                    int node = networkListIni.getIntValue(heading, "node");
                    int micBuss = networkListIni.getIntValue(heading, "Mic Buss");
                    EditPort port = (EditPort) allPorts.get(new PortKey(source, new Integer(node)));
                    if (port != null) {
                        port.setMicBuss(micBuss);
                    }
                }
            }
            catch (Exception ex) {
                logger.error("Reading the mic open settings", ex);
            }
        }

    }

    // this is to upgrade the old net list
    public void upgradeNetworkLists(IniFile networkListIni) {
        // The order matters: lists are added first, then the no list is moved back to the very
        // end, and only then are listeners told.
        addPortsFromNetworkUpgrade(networkListIni);

        checkNoListPos();

        fireStateChanged(true);
        fireEventChanged(LISTS_CHANGED);
        fireEventChanged(LIST_CONTENTS_CHANGED);
    }

    /**
     * Works in two passes: the list sections become IOLists in a TreeMap keyed by list number,
     * then each port section moves its port into its list, and finally the non-empty lists are
     * added to panels in ascending list number.
     */
    private void addPortsFromNetworkUpgrade(IniFile inifile) {
        try {
            Map networkLists = new TreeMap();
            int numLists = inifile.getIntValue("misc", getNetworkSide().toLowerCase() +
                                                                   " list count");

            String listNumKey = "list number";
            String listNameKey = "list name";
            // The count includes the no list and screen-only lists, so the cap below applies to
            // every list on the panels.
            int numIOLists = getTotalNumLists();
            for (int listIndex = 0; listIndex < numLists; listIndex++) {
                // With 18 lists already present, listIndex 0 and 1 give 18 and 19, which pass;
                // listIndex 2 gives 20, so that section is skipped with a warning.
                if (numIOLists + listIndex < MAX_LISTS) {
                    String heading = getNetworkSide() + " list " + listIndex;
                    String name = inifile.getValue(heading, listNameKey);
                    int listNum = inifile.getIntValue(heading, listNumKey);

                    //do not bother with no list
                    if (listNum != 100) {
                        IOList ioList = new IOList(name);
                        networkLists.put(new Integer(listNum), ioList);
                    }
                }
                else {
                    logger.warn("Max lists reached");
                }
            }

            String listIndexKey = "list index";
            String nodeKey = "node";
            String sourceNumKey = "source number";
            int numPorts = inifile.getIntValue("misc", getNetworkSide().toLowerCase() +
                                                                   " port count");
            for (int portIndex = 0; portIndex < numPorts; portIndex++) {
                String heading = getNetworkSide() + " Port " + portIndex;

                int listNumber = inifile.getIntValue(heading, listNumKey);
                // Ports filed under list 100 stay wherever they already are, normally the no list.
                if (listNumber != 100) { //do not bother for the no list
                    int node = inifile.getIntValue(heading, nodeKey);
                    int sourceNum = inifile.getIntValue(heading, sourceNumKey);
                    EditPort port = (EditPort) allPorts.get(new PortKey(sourceNum, new Integer(node)));
                    if (port == null) {
                        logger.warn("cannot find port " + sourceNum + " " + node);
                    }
                    else {

                        Integer listNum = new Integer(inifile.getIntValue(heading, listNumKey));
                        // Ports whose list was skipped for the cap find no key here and stay in
                        // their current list.
                        if (networkLists.containsKey(listNum)) {
                            IOList ioList = (IOList) networkLists.get(listNum);
                            if (ioList == null) {
                                logger.warn("cannot find list for " + listNum);
                            }
                            else {
                                // The port is taken out of its current list before being added, so
                                // it is never held by two lists at once.
                                IOList origList = port.getList();
                                if (origList != null) {
                                    origList.removeEntity(port);
                                }

                                ioList.addEntity(port);
                            }
                        }
                    }
                }
            }

            // TreeMap keys come back in ascending order, so lists reach the panels sorted by their
            // old list number; lists that ended up empty are dropped.
            Iterator listIter = networkLists.keySet().iterator();
            while (listIter.hasNext()) {
                IOList networkList = (IOList) networkLists.get(listIter.next());
                if (networkList.getListEntities().size() > 0) {
                    addListToFirstPanelWithSpace(networkList, 0);
                }
            }
        }
        catch (IniFileException ex) {
            logger.error("Trying to upgrade network file for the list info", ex);
        }
    }

    /**
     * The no list is taken out of the first panel holding it, the new list goes to the first panel
     * from panelNum that has room, and the no list is put back in the first panel from 0 with
     * room; callers run checkNoListPos afterwards to move it to the end.
     */
    public void addListToFirstPanelWithSpace(IOList ioList, int panelNum) {
        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List lists = (List) panelIter.next();
            // List.remove reports whether the no list was on that panel, so the search stops at
            // the first panel holding it.
            if (lists.remove(noList)) {
                break;
            }
        }

        findPanelWithSpace(ioList, panelNum);

        findPanelWithSpace(noList, 0);
    }

    /**
     * Recurses panel by panel; with panel sizes [12, 5] and panelNum 0, panel 0 is full and the
     * list goes onto panel 1. If panelNum is past the last panel, a new panel is appended at the
     * end, whatever index was asked for.
     */
    private void findPanelWithSpace(IOList ioList, int panelNum) {
        if (panelNum < panels.size()) {
            List ioLists = (List) panels.get(panelNum);
            if (ioLists.size() < MAX_LISTS_ON_PANEL) {
                ioLists.add(ioList);
            }
            else {
                findPanelWithSpace(ioList, panelNum + 1);
            }
        }
        else {
            List ioLists = new LinkedList();
            ioLists.add(ioList);
            panels.add(ioLists);
        }
    }

    /**
     * Reconciles the wrappers with the current system ports: unchanged ports keep their list and
     * settings, changed or new ports get fresh wrappers in the no list, and ports on
     * RemoteDevice.NO_NODE are dropped.
     */
    public void updateFromAudioSystem() {
        Map allSystemPorts = getAllSystemPorts();

        Iterator nodeIter = allSystemPorts.keySet().iterator();
        while (nodeIter.hasNext()) {
            Integer node = (Integer) nodeIter.next();
            Port[] systemPorts = getSystemPorts(node);
            for (int portIndex = 0; portIndex < systemPorts.length; portIndex++) {
                Port systemPort = systemPorts[portIndex];

                //see if we have this port already
                if (allPorts.containsKey(systemPort.getPortKey())) {
                    EditPort editPort = (EditPort) allPorts.get(systemPort.getPortKey());

                    // When the label and type still match, the existing wrapper and its list are
                    // kept, and only the default description is refreshed.
                    if (editPort.getLabel().equals(systemPort.getUserLabel())
                        && editPort.getTypeValue() == systemPort.getTypeValue()) {
                        //we good
                        //just check the def desc
                        if (!editPort.getDefaultDescription().equals(systemPort.getDefaultDescription())) {
                            editPort.setDefaultDescription(systemPort.getDefaultDescription());
                        }
                    }
                    else {
                        // When the label or type differs, the old wrapper leaves its list and a
                        // new one is built in the no list, so the port drops out of any user list.
                        allPorts.remove(editPort.getPortKey());
                        IOList ioList = editPort.getList();
                        ioList.removeEntity(editPort);
                        createEditPort(systemPort);
                    }
                }
                else {
                    createEditPort(systemPort);
                }
            }
        }

        // The iterator's own remove is used so the map can shrink during the walk without a
        // ConcurrentModificationException.
        Iterator portKeyIter = allPorts.keySet().iterator();
        while (portKeyIter.hasNext()) {
            EditPort editPort = (EditPort) allPorts.get(portKeyIter.next());
            // A port whose node is RemoteDevice.NO_NODE is dropped from allPorts and from its
            // list; a null list is tolerated here.
            if (editPort.getPortKey().getNode().equals(RemoteDevice.NO_NODE)) {
                portKeyIter.remove();
                IOList ioList = editPort.getList();
                if (ioList != null) {
                    ioList.removeEntity(editPort);
                }
                editPort = null;
            }
        }
    }

    /**
     * Every wrapper built here starts in the no list.
     */
    private void createEditPort(Port systemPort) {
        EditPort editPort = new EditPort(systemPort);
        allPorts.put(systemPort.getPortKey(), editPort);
        noList.addEntity(editPort);
    }

    public int getNumPanels() {
        return panels.size();
    }

    /**
     * The no list is screen-only, so it is never counted here; with includeEmptyLists false, empty
     * lists are left out as well.
     */
    public int getNumConsoleLists(boolean includeEmptyLists) {
        int listCount = 0;
        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List ioLists = (List) panelIter.next();
            Iterator listIter = ioLists.iterator();
            while (listIter.hasNext()) {
                IOList ioList = (IOList) listIter.next();
                if (listGoesToConsole(ioList, includeEmptyLists)) {
                    listCount++;
                }
            }
        }

        return listCount;
    }

    /**
     * Counts every list on every panel, the no list and screen-only lists included.
     */
    public int getTotalNumLists() {
        int listCount = 0;
        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List ioLists = (List) panelIter.next();
            listCount += ioLists.size();
        }

        return listCount;
    }

    /**
     * Uses console lists with empty ones included, and checks for exact equality with MAX_LISTS.
     */
    public boolean maxListsReached() {
        return getNumConsoleLists(true) == MAX_LISTS;
    }

    /**
     * List.get throws for a panel index outside the existing panels.
     */
    public int getNumLists(int panel) {
        return ((List) panels.get(panel)).size();
    }

    /**
     * The flat list is new, but the IOLists in it are the model's own objects.
     */
    public List getAllLists() {
        List allLists = new ArrayList();
        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List lists = (List) panelIter.next();
            allLists.addAll(lists);
        }

        return allLists;
    }

    //used to present the list to the user for view purposes
    public List getLists(int panel) {
        List ioLists = new LinkedList();

        if (panels.size() > panel) {
            ioLists = (List) panels.get(panel);
        }
        else {
            logger.warn("asking for a panel " + panel + " that does not exist");
        }
        return ioLists;
    }

    /**
     * The live map is returned, so changes made by the caller change the model.
     */
    public Map getAllPorts() {
        return allPorts;
    }


    public IOList getNoList() {
        return noList;
    }

    /**
     * For changes made inside an IOList by other code; marks the state as changed and fires
     * LISTS_MODIFIED.
     */
    public void ioListChanged() {
        fireStateChanged(true);
        fireEventChanged(LISTS_MODIFIED);
    }

    /**
     * A port counts only when its list is non-null, not screen-only and not empty; ports in the no
     * list are never counted.
     */
    public int getNumConsolePorts() {
        int numPorts = 0;
        Iterator keyIter = allPorts.keySet().iterator();
        while (keyIter.hasNext()) {
            EditPort port = (EditPort) allPorts.get(keyIter.next());
            IOList ioList = port.getList();

            if (listGoesToConsole(ioList, false)) {
                numPorts++;
            }
        }

        return numPorts;
    }

    /**
     * Builds, per panel, a list of new IOLists that hold the Ports returned by
     * EditPort.updatePort; the model's own lists are sorted in place on the way, so their order
     * changes too.
     */
    public List getAllListsForAS() {
        List asPanels = new ArrayList();
        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List ioLists = (List) panelIter.next();
            List asIOLists = new ArrayList();
            Iterator listIter = ioLists.iterator();
            while (listIter.hasNext()) {
                IOList ioList = (IOList) listIter.next();
                // sort the ports
                ioList.sort(new ListPortComparator(ioList.getListEntities()));

                IOList asIOList = new IOList(ioList.getName());
                Iterator entityIter = ioList.getEntities();
                while (entityIter.hasNext()) {
                    EditPort editPort = (EditPort) entityIter.next();
                    Port asPort = editPort.updatePort();  //updateEditPort as AS port
                    asIOList.addEntity(asPort);
                }
                asIOLists.add(asIOList);
            }
            asPanels.add(asIOLists);
        }
        return asPanels;
    }

    /**
     * All list names and counts sit under the "<side> LISTS" heading, while each port has its own
     * "<side> <n>" heading numbered across every list in panel order, so restoreLists and the core
     * loaders must walk lists in the same order.
     */
    public void saveLists(IniFile inifile) {
        String portSide = getPortSide();

        String listHeading = portSide + " " + "LISTS";
        // "Num ports" is the size of allPorts, and loadNoListPortsForCore treats the last headings
        // up to this count as the ports of the last list.
        inifile.setValue(portSide + " " + "LISTS",
                         "Num ports",
                         allPorts.size());
        int listCount = 0;
        int portIndex = 0;
        for (int panelIndex = 0; panelIndex < panels.size(); panelIndex++) {
            List ioLists = (List) panels.get(panelIndex);
            inifile.setValue(listHeading,
                             "Panel num lists " + panelIndex,
                             ioLists.size());
            for (int listIndex = 0; listIndex < ioLists.size(); listIndex++) {
                IOList list = (IOList) ioLists.get(listIndex);
                // sort the ports before we write them out
                list.sort(new IOListSorter(list));
                inifile.setValue(listHeading,
                                 "List name " + listCount,
                                 list.getName());
                inifile.setValue(listHeading,
                                 "List num sources " + listCount,
                                 list.size());

                inifile.setValue(listHeading,
                                 "Screen Only " + listCount,
                                 list.isScreenOnly());

                // listCount runs across all panels, so "List name 12" can belong to panel 1 when
                // panel 0 holds 12 lists.
                listCount++;

                Iterator portIter = list.getEntities();
                while (portIter.hasNext()) {
                    EditPort editPort = (EditPort) portIter.next();
                    String portHeading = portSide + " " + portIndex;

                    inifile.setValue(portHeading,
                                     "Source number",
                                     editPort.getSourceNum());

                    inifile.setValue(portHeading,
                                     "node",
                                     editPort.getNode().intValue());

                    inifile.setValue(portHeading,
                                     "Mic Buss",
                                     editPort.getMicBuss());

                    inifile.setValue(portHeading,
                                     "Sort group",
                                     editPort.getSetValue());

                    inifile.setValue(portHeading,
                                     "Sort group pos",
                                     editPort.getSetPos());

                    inifile.setValue(portHeading,
                                     "Description",
                                     editPort.getDescription());
                    portIndex++;
                }
            }
        }

        // Panel and list totals are written after the loop, once they are known.
        inifile.setValue(listHeading, "Num panels", panels.size());
        inifile.setValue(listHeading, "Num lists", listCount);
    }

    /**
     * Panels that already exist are reused by index and the read lists are appended to them;
     * missing panels are created. With "Num panels" 2, "Panel num lists 0" 12 and "Panel num lists
     * 1" 3, lists 0 to 11 go to panel 0 and 12 to 14 to panel 1, and the port headings keep
     * counting from 0 through all of them.
     */
    public void restoreLists(IniFile listsIni) throws IniFileException {
        String portSide = getPortSide();

        String listHeading = portSide + " " + "LISTS";
        int numPanels = listsIni.getIntValue(listHeading, "Num panels");
        int portIndex = 0;
        int listNum = 0;
        for (int panelIndex = 0; panelIndex < numPanels; panelIndex++) {
            int numLists = listsIni.getIntValue(listHeading,
                                                "Panel num lists " + panelIndex);
            List ioLists;
            if (panelIndex >= panels.size()) {
                //We need a new panel
                ioLists = new LinkedList();
                panels.add(ioLists);
            }
            else {
                ioLists = (List) panels.get(panelIndex);
            }

            for (int listIndex = 0; listIndex < numLists; listIndex++) {
                String listName = listsIni.getValue(listHeading, "List name " + listNum);
                IOList ioList = new IOList(listName);

                boolean screenOnly = listsIni.getBooleanValue(listHeading, "Screen Only " + listNum);
                ioList.setScreenOnly(screenOnly);

                ioLists.add(ioList);

                int numSources = listsIni.getIntValue(listHeading,
                                                      "List num sources " + listNum);

                for (int portCount = 0; portCount < numSources; portCount++) {
                    loadEditPort(ioList, portIndex, portSide, listsIni);
                    // The index moves on even when loadEditPort skips a missing port, so later
                    // lists still read their own headings.
                    portIndex++;
                }
                listNum++;
            }
        }

        // The last list of the last panel becomes the no list, which is where checkNoListPos keeps
        // it when lists are saved; with no panels at all, a fresh no list is made.
        if (panels.size() > 0) {
            List lastPanel = (List) panels.get(panels.size() - 1);
            noList = (IOList) lastPanel.get(lastPanel.size() - 1);
        }
        else {
            addNoList();
        }
    }

    /**
     * Ports that the system no longer has are skipped with a warning; a wrapper already in
     * allPorts is reused instead of being duplicated, and its saved settings are applied before it
     * joins the list.
     */
    private void loadEditPort(IOList ioList, int portIndex, String portSide, IniFile listsIni) throws IniFileException {
        EditPort editPort = null;
        String heading = portSide + " " + portIndex;
        PortKey portKey = loadPortKey(listsIni, heading);
        Port port = getSystemPort(portKey);
        if (port == BlankPort.BLANK || port == null) {
            logger.warn("Could not find port for " + portKey);
        }
        else {
            if (allPorts.containsKey(portKey)) {
                editPort = (EditPort) allPorts.get(portKey);
            }
            else {
                editPort = new EditPort(port);
                allPorts.put(portKey, editPort);

            }

            loadPort(editPort, heading, listsIni);
            ioList.addEntity(editPort);
        }
    }

    private PortKey loadPortKey(IniFile listsIni, String heading) throws IniFileException {
        int sourceNum = listsIni.getIntValue(heading, "Source number");
        int node = listsIni.getIntValue(heading, "node");
        return new PortKey(sourceNum, new Integer(node));
    }

    /**
     * Mic buss and sort group values are always read; the description is overwritten only when the
     * item exists and is not empty, so otherwise the wrapper keeps its current one.
     */
    private void loadPort(EditPort editPort,
                          String heading, IniFile listsIni) throws IniFileException {
        editPort.setMicBuss(listsIni.getIntValue(heading, "Mic Buss"));

        editPort.setSetValue(listsIni.getIntValue(heading, "Sort group"));
        editPort.setSetPos(listsIni.getIntValue(heading, "Sort group pos"));
        if (listsIni.itemExists(heading, "Description")) {
            String desc = listsIni.getValue(heading, "Description");
            if (desc.length() > 0) {
                editPort.setDescription(desc);
            }
        }
    }

    //check what the AS has got against us
    public void checkExistingPorts(Map asPorts) {
        Iterator nodeIter = asPorts.keySet().iterator();
        while (nodeIter.hasNext()) {
            Integer node = (Integer) nodeIter.next();
            Map ports = (Map) asPorts.get(node);
            Iterator portKeyIter = ports.keySet().iterator();
            while (portKeyIter.hasNext()) {
                Integer portId = (Integer) portKeyIter.next();
                PortKey asPortKey = new PortKey(portId, node);
                if (!allPorts.containsKey(asPortKey)) {
                    Port asPort = (Port) ports.get(portId);
                    EditPort editPort = new EditPort(asPort);
                    noList.addEntity(editPort);
                    allPorts.put(asPortKey, editPort);
                }
            }
        }
    }

    /**
     * Clearing panels also takes the no list off every panel; the noList field still points at the
     * emptied list until restoreLists or addNoList replaces it.
     */
    public void reset() {
        allPorts.clear();
        panels.clear();
        noList.clear();
    }

    /**
     * Each port of a console list goes out as a record of node (short), source number (short),
     * association (byte), type (byte), the label padded to 8 by padNullString, and mic buss
     * (short); readListItems reads the same layout.
     */
    public void writeListItems(WelveviaDataOutput dos) throws IOException {
        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List ioLists = (List) panelIter.next();
            for (int listIndex = 0; listIndex < ioLists.size(); listIndex++) {
                IOList ioList = (IOList) ioLists.get(listIndex);
                if (listGoesToConsole(ioList, false)) {
                    // Lists are sorted just as in saveLists, so the item order matches the start
                    // positions that writeListDesc reports, since both walk the same lists.
                    ioList.sort(new IOListSorter(ioList));
                    Iterator portIter = ioList.getEntities();
                    while (portIter.hasNext()) {
                        EditPort editPort = (EditPort) portIter.next();
                        dos.writeShort(editPort.getNode());
                        dos.writeShort(editPort.getSourceNum());
                        dos.writeByte(editPort.getAssociation());
                        dos.writeByte(editPort.getTypeValue());
                        dos.writeBytes(OutgoingPacket.padNullString(editPort.getLabel(), 8));

                        dos.writeShort(editPort.getMicBuss());
                        if (logger.isInfoEnabled()) {
                            logger.info("tx node: " + editPort.getNode() + " id " + editPort.getSourceNum());
                        }
                    }
                }
            }
        }
    }

    /**
     * Null and screen-only lists are never sent; an empty non-screen-only list counts only when
     * includeEmptyLists is true, so a list with 0 ports gives true with it and false without.
     */
    private boolean listGoesToConsole(IOList ioList, boolean includeEmptyLists) {
        boolean isListConsole = ioList != null && !ioList.isScreenOnly();
        if (isListConsole && !includeEmptyLists) {
            isListConsole = isListConsole && ioList.size() > 0;
        }

        return isListConsole;
    }

    /**
     * Writes one descriptor per non-empty console list, with the name padded to 8, the start
     * position and the size, then pads to MAX_LISTS descriptors. With startPos 0 and lists of 3
     * and 5 ports the descriptors are (0, 3) and (3, 5), the blanks carry 8, and 8 is returned as
     * the next free position.
     */
    public int writeListDesc(WelveviaDataOutput dos, int startPos) throws IOException {
        int listCount = 0;
        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List ioLists = (List) panelIter.next();
            for (int listIndex = 0; listIndex < ioLists.size(); listIndex++) {
                IOList list = (IOList) ioLists.get(listIndex);
                if (listGoesToConsole(list, false)) {
                    dos.writeBytes(OutgoingPacket.padNullString(list.getName(), 8));
                    dos.writeShort(startPos);
                    dos.writeShort(list.size());
                    if (logger.isInfoEnabled()) {
                        logger.info("tx list " + list.getName() + " " + startPos + " " + list.size());
                    }
                    startPos += list.size();
                    listCount++;
                }
            }
        }
        writeBlankListDesc(dos, listCount, startPos);

        return startPos;
    }

    /**
     * Blank descriptors have an empty padded name, the current start position and a count of 0;
     * when listCount is already at or above MAX_LISTS, nothing is written.
     */
    private void writeBlankListDesc(WelveviaDataOutput dos, int listCount, int startPos) throws IOException {
        for (; listCount < MAX_LISTS; listCount++) {
            dos.writeBytes(OutgoingPacket.padNullString("", 8));
            dos.writeShort(startPos);
            dos.writeShort(0);
        }
    }

    /**
     * Counts are matched to lists by their index across all panels, so panels must hold exactly
     * the lists that readListDesc added, in the same order; a short numItemsInList makes List.get
     * throw.
     */
    public boolean readListItems(WelveviaDataInput dis, List numItemsInList) throws IOException {
        boolean portsOK = true;
        int allListsIndex = 0;
        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List ioLists = (List) panelIter.next();
            for (int listIndex = 0; listIndex < ioLists.size(); listIndex++) {
                int numItems = (Integer) numItemsInList.get(allListsIndex++);

                IOList ioList = (IOList) ioLists.get(listIndex);
                for (int itemCount = 0; itemCount < numItems; itemCount++) {
                    int node = dis.readUnsignedShort();
                    int sourceNum = dis.readUnsignedShort();
                    // association and type are not used
                    dis.readByte();
                    dis.readByte();

                    // the label is not used
                    dis.readToByteArray(new byte[8]);

                    //read in the mic buss
                    int micBuss = dis.readUnsignedShort();

                    PortKey portKey = new PortKey(sourceNum, new Integer(node));
                    if (logger.isInfoEnabled()) {
                        logger.info(listIndex + " itemCount " + itemCount + " node: " + node + " source " + sourceNum + " micBuss " + micBuss);
                    }
                    Port port = getSystemPort(portKey);
                    // An unknown port still has its bytes consumed; the false result tells the
                    // caller that at least one received port was left out.
                    if (port == BlankPort.BLANK || port == null) {
                        logger.warn("rxd " + portKey + " which does not exist in this configuration");
                        portsOK = false;
                    }
                    else {
                        // Each record makes a new wrapper, which replaces any wrapper already in
                        // allPorts for that key.
                        EditPort editPort = new EditPort(port);
                        editPort.setMicBuss(micBuss);
                        ioList.addEntity(editPort);
                        allPorts.put(portKey, editPort);
                    }
                }
            }
        }
        return portsOK;
    }

    /**
     * Reads exactly MAX_LISTS descriptors and puts every list with items on a single new panel;
     * descriptors with a count of 0, such as the padding from writeBlankListDesc, are skipped, and
     * each kept list adds its count to numItemsInList.
     */
    public void readListDesc(WelveviaDataInput dis, List numItemsInList) throws IOException {
        int panelIndex = 0;
        List ioLists = new LinkedList();
        panels.add(ioLists);
        for (int listIndex = 0; listIndex < MAX_LISTS; listIndex++) {
            byte[] listLabelBytes = new byte[8];

            dis.readFully(listLabelBytes);
            // The bytes are decoded with the platform charset, and trim strips padding because
            // String.trim removes characters at or below space, NUL included, from both ends.
            String listLabel = (new String(listLabelBytes)).trim();
            // start position is not used
            dis.readUnsignedShort();

            int numItems = dis.readUnsignedShort();
            if (numItems > 0) {
                IOList ioList = new IOList(listLabel);
                ioLists.add(ioList);
                numItemsInList.add(new Integer(numItems));
            }
            if (logger.isInfoEnabled()) {
                logger.info("List: " + listLabel + " items: " + numItems);
            }
        }
    }

    /**
     * The no list is a screen-only list named "NO LST" appended to the last panel; a new panel is
     * started when there are no panels or when the number of panels equals MAX_LISTS_ON_PANEL.
     */
    public void addNoList() {
        noList = new IOList("NO LST");
        noList.setScreenOnly(true);
        List lastPanel;
        if (panels.size() == 0 ||
            panels.size() == MAX_LISTS_ON_PANEL) {
            lastPanel = new LinkedList();
            panels.add(lastPanel);
        }
        else {
            lastPanel = (List) panels.get(panels.size() - 1);
        }
        lastPanel.add(noList);
    }

    /**
     * Rebuilds the layout from the names saved in the ini file, taking lists by name only from the
     * current first panel, where readListDesc puts received lists; lists the file does not place
     * go to the first panel with room, and the no list is added if it is missing, then moved to
     * the end.
     */
    public void loadPanelsForCore(IniFile listsIni) throws IniFileException {
        List newPanels = new LinkedList();
        String portSide = getPortSide();
        String heading = portSide + " " + "LISTS";
        int numPanels = listsIni.getIntValue(heading, "Num panels");
        int listIndex = 0;
        List currentIOLists = (List) panels.get(0);
        for (int panelNum = 0; panelNum < numPanels; panelNum++) {
            List ioLists = new LinkedList();
            newPanels.add(ioLists);
            int numLists = listsIni.getIntValue(heading, "Panel num lists " + panelNum);

            // The labelled continue moves on to the next saved name as soon as one match is found;
            // each match is removed from the current list, so a duplicate name takes the next list
            // with that name, and a name with no match places nothing.
            outer:
            for (int index = 0; index < numLists; index++) {
                String listName = listsIni.getValue(heading, "List name " + listIndex);
                listIndex++;
                if (!listName.equals("NO LST")) {
                    Iterator listIter = currentIOLists.iterator();
                    while (listIter.hasNext()) {
                        IOList ioList = (IOList) listIter.next();
                        if (ioList.getName().equals(listName)) {
                            ioLists.add(ioList);
                            listIter.remove();
                            continue outer;
                        }
                    }
                }
            }
        }

        // Lists on current panels other than the first are not carried into the new layout.
        panels = newPanels;

        // Example: saved panel 0 holds "A" and "NO LST", and the current first panel holds B and
        // A; A is placed first, then B is added after it, and the no list follows, giving [A, B,
        // NO LST].
        Iterator currentListsIter = currentIOLists.iterator();
        while (currentListsIter.hasNext()) {
            IOList currentList = (IOList) currentListsIter.next();
            if (!currentList.getName().equals("NO LST")) {
                addListToFirstPanelWithSpace(currentList, 0);
            }
        }

        // tag the no list on the end
        List lastPanel = (List) panels.get(panels.size() - 1);
        if (!listExists(noList)) {
            lastPanel.add(noList);
        }
        checkNoListPos();

    }

    /**
     * Applies the saved per-port settings to ports that are already known and leaves list
     * membership alone; sections for unknown ports are ignored.
     */
    public void loadPortsForCoreSettings(IniFile listsIni) throws IniFileException {
        String portSide = getPortSide();
        int numPorts = listsIni.getIntValue(portSide + " " + "LISTS", "Num ports");
        for (int portIndex = 0; portIndex < numPorts; portIndex++) {
            String heading = portSide + " " + portIndex;
            int node = listsIni.getIntValue(heading, "node");
            int sourceNum = listsIni.getIntValue(heading, "Source number");
            PortKey portKey = new PortKey(sourceNum, new Integer(node));
            EditPort editPort = (EditPort) allPorts.get(portKey);
            if (editPort != null) {
                int micBuss = listsIni.getIntValue(heading, "Mic Buss");
                editPort.setMicBuss(micBuss);
                editPort.setSetValue(listsIni.getIntValue(heading, "Sort group"));
                editPort.setSetPos(listsIni.getIntValue(heading, "Sort group pos"));
                if (listsIni.itemExists(heading, "Description")) {
                    String desc = listsIni.getValue(heading, "Description");
                    if (desc.length() > 0) {
                        editPort.setDescription(desc);
                    }
                }
            }
        }
    }

    /**
     * Adds the saved lists that the console does not report, the screen-only and the empty ones,
     * to the first panel; when getAllLists already holds an equal IOList, that list is filled
     * instead of a new one being added.
     */
    public void loadInvisibleLists(IniFile listsIni) throws IniFileException {
        String portSide = getPortSide();
        String listHeading = portSide + " " + "LISTS";
        int numLists = listsIni.getIntValue(listHeading, "Num lists");
        int portIndex = 0;
        List lists;
        if (panels.size() == 0) {
            lists = new LinkedList();
            panels.add(lists);
        }
        else {
            lists = (List) panels.get(0);
        }

        List existingLists = getAllLists();


        for (int listIndex = 0; listIndex < numLists; listIndex++) {
            boolean screenOnly = listsIni.getBooleanValue(listHeading, "Screen Only " + listIndex);
            int numPorts = listsIni.getIntValue(listHeading, "List num sources " + listIndex);

            // Lists the console does report are skipped here, and the no list is left to
            // loadNoListPortsForCore.
            if (screenOnly || numPorts == 0) {
                String name = listsIni.getValue(listHeading, "List name " + listIndex);
                if (!name.equals("NO LST")) {
                    IOList ioList = new IOList(name);
                    if (!existingLists.contains(ioList)) {
                        ioList.setScreenOnly(screenOnly);
                        lists.add(ioList);
                    }
                    else {
                        ioList = (IOList) existingLists.get(existingLists.indexOf(ioList));
                    }

                    for (int index = 0; index < numPorts; index++) {
                        int portLocation = portIndex + index;
                        loadEditPort(ioList, portLocation, portSide, listsIni);
                    }
                }
            }

            // The index moves on by each list's port count, skipped lists included; if list 0
            // holds 3 ports and list 1 is screen-only with 2, list 1 reads headings 3 and 4.
            portIndex += numPorts;
        }
    }

    /**
     * Checks with contains, and so with IOList.equals, across every panel.
     */
    public boolean listExists(IOList ioList) {
        return getAllLists().contains(ioList);
    }

    /**
     * Treats the last saved list as the no list and its ports as the last numbered headings: with
     * "Num ports" 40, "Num lists" 6 and list 5 holding 7 sources, headings 33 to 39 are read; only
     * keys not yet in allPorts are added, to the no list.
     */
    public void loadNoListPortsForCore(IniFile listsIni) throws IniFileException {
        String portSide = getPortSide();
        String listHeading = portSide + " " + "LISTS";

        int totalNumPorts = listsIni.getIntValue(listHeading, "Num ports");
        int noListPos = listsIni.getIntValue(listHeading, "Num lists") - 1;
        int numNoListPorts = listsIni.getIntValue(listHeading, "List num sources " + noListPos);
        for (int portIndex = totalNumPorts - numNoListPorts; portIndex < totalNumPorts; portIndex++) {
            String portHeading = portSide + " " + portIndex;
            PortKey portKey = loadPortKey(listsIni, portHeading);
            if (!allPorts.containsKey(portKey)) {
                Port port = getSystemPort(portKey);
                if (port == BlankPort.BLANK || port == null) {
                    logger.warn("loading " + portKey + " which does not exist in this configuration");
                }
                else {
                    EditPort editPort = new EditPort(port);
                    loadPort(editPort, portHeading, listsIni);
                    allPorts.put(portKey, editPort);
                    noList.addEntity(editPort);
                }
            }
        }
    }

    /**
     * An empty label is rejected, as is any name already used by a list on any panel, "NO LST"
     * included; once ok is false it stays false.
     */
    public boolean checkListLabels(String newLabel) {
        boolean ok = true;
        if (newLabel.length() == 0) {
            ok = false;

        }
        else {
            Iterator panelIter = panels.iterator();
            while (panelIter.hasNext()) {
                List lists = (List) panelIter.next();
                Iterator listIter = lists.iterator();
                while (listIter.hasNext()) {
                    IOList list = (IOList) listIter.next();
                    if (list.getName().equals(newLabel)) {
                        ok = false;
                        break;
                    }
                }

            }
        }
        return ok;
    }

    /**
     * Each port leaves its current list, loses its sort set and position (-1) and joins ioList; a
     * port with association 0 also brings the port that allPorts holds under its pair id.
     */
    public void movePorts(IOList ioList, List ports) {
        Iterator portIter = ports.iterator();
        while (portIter.hasNext()) {
            EditPort port = (EditPort) portIter.next();
            IOList currentList = port.getList();
            currentList.removeEntity(port);
            port.setSetPos(-1);
            port.setSetValue(-1);
            ioList.addEntity(port);
            if (port.getAssociation() == 0) {
                EditPort rhs = (EditPort) allPorts.get(port.getPairId());
                rhs.setSetPos(-1);
                rhs.setSetValue(-1);
                IOList rhsCurrentList = rhs.getList();
                rhsCurrentList.removeEntity(rhs);
                ioList.addEntity(rhs);
            }
        }

        // Listeners are told once, after all ports have moved.
        fireStateChanged(true);
        fireEventChanged(LIST_CONTENTS_CHANGED);
    }

    /**
     * A port already in the no list is left alone; otherwise it moves there and its list reference
     * is set to the no list.
     */
    private void removeFromList(EditPort port) {
        IOList currentList = port.getList();
        if (!currentList.equals(noList)) {
            currentList.removeEntity(port);
            noList.addEntity(port);
            port.setList(noList);
        }
    }

    /**
     * Finds the panel holding the list and takes the list off it; its ports then go to the no
     * list, and the events are fired only when lists is not null.
     */
    public void removeList(IOList ioList) {
        List lists = null;
        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            lists = (List) panelIter.next();
            if (lists.contains(ioList)) {
                break;
            }
        }

        if (lists != null) {
            lists.remove(ioList);
            // The entities are copied into an array first, so removing them from the list does not
            // disturb the loop.
            ListEntity[] ports = new ListEntity[ioList.size()];
            ioList.getEntities(ports);
            for (int index = 0; index < ports.length; index++) {
                ListEntity port = ports[index];
                ioList.removeEntity(port);
                noList.addEntity(port);
            }

            fireStateChanged(true);
            fireEventChanged(LISTS_CHANGED);
            fireEventChanged(LIST_CONTENTS_CHANGED);
        }
    }

    /**
     * The new empty panel comes after the no list's panel, so checkNoListPos moves the no list
     * onto it: [[A, NO LST]] becomes [[A], [NO LST]].
     */
    public void addPanel() {
        panels.add(new LinkedList());
        checkNoListPos();
        fireStateChanged(true);
        fireEventChanged(LISTS_CHANGED);
    }

    /**
     * Returns the first panel, other than ignorePanel, that holds fewer than MAX_LISTS_ON_PANEL
     * lists, or null when every other panel is full.
     */
    private List getPanelWithSpace(int ignorePanel) {
        List panelList = null;

        for (int panelIndex = 0; panelIndex < panels.size(); panelIndex++) {
            if (panelIndex != ignorePanel) {
                List newPanelList = (List) panels.get(panelIndex);
                if (newPanelList.size() < MAX_LISTS_ON_PANEL) {
                    panelList = newPanelList;
                    break;
                }
            }
        }

        return panelList;
    }

    /**
     * Moves the panel's lists one at a time, looking up a panel with room again for each one as
     * panels fill; if room runs out, the remaining lists stay, the panel is kept, false is
     * returned, and the lists already moved stay where they went.
     */
    public boolean removePanel(int pos) {
        boolean removed = true;
        List panelList = (List) panels.get(pos);
        Iterator ioListIter = panelList.iterator();
        while (ioListIter.hasNext()) {
            List newPanelList = getPanelWithSpace(pos);
            if (newPanelList == null) {
                break;
            }
            else {
                newPanelList.add(ioListIter.next());
                ioListIter.remove();
            }
        }

        if (panelList.size() == 0) {
            panels.remove(pos);
            checkNoListPos();
            fireStateChanged(true);
            fireEventChanged(LISTS_CHANGED);
        }
        else {
            removed = false;
            logger.warn("Could not remove panel " + pos);
        }

        return removed;
    }

    /**
     * The list goes to the end of the new panel; checkNoListPos then puts the no list back after
     * it, and List.get throws for panel indexes that do not exist.
     */
    public void moveList(IOList list, int oldPanel, int newPanel) {
        List oldPanelList = (List) panels.get(oldPanel);
        oldPanelList.remove(list);
        List newPanelList = (List) panels.get(newPanel);
        newPanelList.add(list);
        checkNoListPos();
        fireStateChanged(true);
        fireEventChanged(LISTS_CHANGED);
    }

    public void addList(String name, List ports, boolean screenOnly) {
        addList(name, ports, screenOnly, 0);
    }

    /**
     * The list is placed before the ports move, so movePorts fires LIST_CONTENTS_CHANGED first,
     * and LISTS_CHANGED follows after the no list is put back at the end.
     */
    public void addList(String name, List ports, boolean screenOnly, int panel) {
        IOList ioList = new IOList(name);
        ioList.setScreenOnly(screenOnly);

        addListToFirstPanelWithSpace(ioList, panel);

        movePorts(ioList, ports);
        checkNoListPos();
        fireStateChanged(true);
        fireEventChanged(LISTS_CHANGED);
    }

    /**
     * Finds the first occurrence of the no list and makes it the last list of the last panel; if
     * the no list is on no panel, nothing changes.
     */
    private void checkNoListPos() {
        for (int panelIndex = 0; panelIndex < panels.size(); panelIndex++) {
            List ioLists = (List) panels.get(panelIndex);
            for (int listIndex = 0; listIndex < ioLists.size(); listIndex++) {
                IOList ioList = (IOList) ioLists.get(listIndex);
                if (ioList.equals(noList)) {
                    if (panelIndex == panels.size() - 1 && listIndex == ioLists.size() - 1) {
                        //all is ok - exit
                    }
                    else if (panelIndex == panels.size() - 1) {
                        //get the last list on that panel and put this one after it
                        ioLists.remove(listIndex);
                        ioLists.add(noList);
                    }
                    else {
                        //get the last panel and add it to that
                        ioLists.remove(listIndex);
                        List lastLists = (List) panels.get(panels.size() - 1);
                        lastLists.add(noList);
                    }
                    // Only the first occurrence is handled, and the walk stops here.
                    return;
                }
            }
        }
    }

    /**
     * New ports are numbered after the set's current size. Positions in every set in use are
     * then compacted.
     */
    public void addToSet(List ports, int set) {
        Set setPorts = getPortsInSet(set);
        // New positions start at the set's current size: if set 2 holds 3 ports, an added mono
        // port gets 3, and an added pair gets 4 and 5 for its two ports.
        int setPos = setPorts.size();

        moveToSet(ports, set, setPos);

        // Every set from 0 to the highest one in use is compacted, since the moved ports leave
        // gaps in the sets they came from.
        int maxSet = getMaxSetNum();
        for (int setIndex = 0; setIndex <= maxSet; setIndex++) {
            checkSetPositions(setIndex);
        }
    }

    /**
     * Ports already in the target set are skipped; for a port with association 0, the port under
     * getRHSPortKey gets the same set and the next position, so a pair stays adjacent.
     */
    private void moveToSet(List ports, int set, int setPos) {
        Iterator portIter = ports.iterator();
        while (portIter.hasNext()) {
            EditPort port = (EditPort) portIter.next();
            if (port.getSetValue() != set) {
                port.setSetValue(set);
                port.setSetPos(setPos++);
                if (port.getAssociation() == 0) {
                    EditPort rhsPort = getEditPort(port.getRHSPortKey());
                    rhsPort.setSetValue(set);
                    rhsPort.setSetPos(setPos++);
                }
            }
        }

        fireStateChanged(true);
        fireEventChanged(SETS_CHANGED);
    }

    /**
     * The new set is one above the highest in use, so it is 0 when no port is in any set; with set
     * 4 the highest, the ports form set 5 starting at position 0.
     */
    public void groupPorts(List ports) {
        //find the highest positive group
        int set = getMaxSetNum();
        set++;

        moveToSet(ports, set, 0);

        // Only the older sets, 0 to set - 1, are compacted, since the new set already starts at 0.
        for (int setIndex = 0; setIndex < set; setIndex++) {
            checkSetPositions(setIndex);
        }
    }

    /**
     * -1 means no port is in any set, matching the -1 that clearing a set writes.
     */
    private int getMaxSetNum() {
        int setNum = -1;

        Iterator portIter = allPorts.values().iterator();
        while (portIter.hasNext()) {
            EditPort port = (EditPort) portIter.next();
            if (port.getSetValue() > setNum) {
                setNum = port.getSetValue();
            }
        }

        return setNum;
    }

    /**
     * Renumbers the set from 0 in its current order, so positions 0, 2 and 5 become 0, 1 and 2.
     */
    private void checkSetPositions(int set) {
        Set setPorts = getPortsInSet(set);
        int setPos = 0;

        Iterator portIter = setPorts.iterator();
        while (portIter.hasNext()) {
            EditPort port = (EditPort) portIter.next();

            port.setSetPos(setPos++);
        }
    }

    /**
     * Clears the set of each port and of its right partner, then renumbers every set that lost a
     * port, in ascending set number.
     */
    public void removeGroupPorts(List ports) {
        Set removedGroups = new TreeSet();

        Iterator portIter = ports.iterator();
        while (portIter.hasNext()) {
            EditPort port = (EditPort) portIter.next();
            int set = port.getSetValue();
            port.setSetValue(-1);
            port.setSetPos(-1);
            if (port.getAssociation() == 0) {
                EditPort rhsPort = getEditPort(port.getRHSPortKey());
                rhsPort.setSetPos(-1);
                rhsPort.setSetValue(-1);
            }
            removedGroups.add(new Integer(set));
        }

        Iterator groupNumIter = removedGroups.iterator();
        while (groupNumIter.hasNext()) {
            int sortGroup = ((Integer) groupNumIter.next()).intValue();
            // The ports are copied into an ArrayList before their positions change, because the
            // TreeSet from getPortsInSet is ordered by those same positions.
            List groupPorts = new ArrayList(getPortsInSet(sortGroup));

            int setPos = 0;

            Iterator portIter1 = groupPorts.iterator();
            while (portIter1.hasNext()) {
                EditPort port = (EditPort) portIter1.next();

                port.setSetPos(setPos++);
            }
        }
        fireStateChanged(true);
        fireEventChanged(SETS_CHANGED);
    }

    /**
     * Scans every port in allPorts on each call. The TreeSet orders by set position, and its
     * comparator makes two ports at the same position equal, so only one of them is kept.
     */
    private Set getPortsInSet(int setValue) {
        Set groupPorts = new TreeSet(
            new Comparator() {
                public int compare(Object o1, Object o2) {
                    EditPort port1 = (EditPort) o1;
                    EditPort port2 = (EditPort) o2;
                    return new Integer(port1.getSetPos()).compareTo(new Integer(port2.getSetPos()));
                }
            });

        Iterator portIter = allPorts.values().iterator();
        while (portIter.hasNext()) {
            EditPort port = (EditPort) portIter.next();
            if (port.getSetValue() == setValue) {
                groupPorts.add(port);
            }
        }

        return groupPorts;
    }

    public void moveListUp(int panelNum, IOList ioList) {
        if (shuffleListUp(panelNum, ioList)) {
            fireStateChanged(true);
            fireEventChanged(LISTS_MOVED);
        }
    }

    /**
     * Swaps the list with the one before it on the same panel; a list at index 0, or one that is
     * not found (-1), is not moved.
     */
    private boolean shuffleListUp(int panelNum, IOList ioList) {
        boolean moved = false;
        List panel = (List) panels.get(panelNum);
        int currentPos = panel.indexOf(ioList);
        if (currentPos > 0) {
            IOList switchingList = (IOList) panel.get(currentPos - 1);
            panel.remove(currentPos);
            panel.add(currentPos - 1, ioList);
            checkNoListPos();
            moved = true;
        }
        return moved;
    }

    /**
     * Moving down is done as moving the next list up. If the list is not on the panel, indexOf
     * gives -1, the list at index 0 is picked, and shuffleListUp does nothing for position 0.
     */
    public void moveListDown(int panelNum, IOList ioList) {
        List panel = (List) panels.get(panelNum);
        int currentPos = panel.indexOf(ioList);
        if (currentPos < panel.size() - 1) {
            IOList switchingList = (IOList) panel.get(currentPos + 1);
            if (shuffleListUp(panelNum, switchingList)) {
                fireStateChanged(true);
                fireEventChanged(LISTS_MOVED);
            }
        }
    }

    /**
     * Moving up is done as moving the port or pair above down over this one. If the port above has
     * association 1, the port before it at swapPos - 1 is used. For [L, R, M], moving M up picks
     * L, and pairMonoSwap gives [M, L, R].
     */
    public void moveUp(EditPort port) {
        List groupPorts = new LinkedList();
        if (port.getSetValue() != -1) {
            if (port.getSetPos() != 0) {
                groupPorts = new LinkedList(getPortsInSet(port.getSetValue()));
                int pos = port.getSetPos();
                int swapPos = pos - 1;
                EditPort swapPort = (EditPort) groupPorts.get(swapPos);
                if (swapPort.getAssociation() == 1) {
                    swapPort = (EditPort) groupPorts.get(swapPos - 1);
                }
                if (shufflePort(swapPort, groupPorts)) {
                    fireEventChanged(PORT_MOVED, port, this);
                }
            }
        }
    }

    /**
     * Nothing is checked here for the last position; shufflePort returns false when nothing lies
     * below.
     */
    public void moveDown(EditPort port) {
        List groupPorts = new LinkedList();
        if (port.getSetValue() != -1) {
            groupPorts = new LinkedList(getPortsInSet(port.getSetValue()));
            if (shufflePort(port, groupPorts)) {
                fireEventChanged(PORT_MOVED, port, this);
            }
        }
    }

    /**
     * List indexes are taken to equal set positions, which compaction provides. A port with
     * association 0 takes up portPos and portPos + 1, so the item to pass is at portPos + 2; any
     * other association moves one slot. Positions are then rewritten from the new list order.
     */
    private boolean shufflePort(EditPort port, List groupPorts) {
        boolean shuffled = false;
        int portPos = port.getSetPos();
        if (port.getAssociation() == 0) {  //pair - go down a pair
            int swapPos = portPos + 2;
            if (swapPos < groupPorts.size()) {
                shuffled = true;
                EditPort swapPort = (EditPort) groupPorts.get(swapPos);
                if (swapPort.getAssociation() == 0) { //ok to move a pair with a pair
                    pairPairSwap(portPos, groupPorts);
                }
                else {
                    pairMonoSwap(portPos, groupPorts);
                }
            }
        }
        else {
            int swapPos = portPos + 1;
            if (swapPos < groupPorts.size()) {
                shuffled = true;
                EditPort swapPort = (EditPort) groupPorts.get(swapPos);
                if (swapPort.getAssociation() == 0) {
                    monoPairSwap(portPos, groupPorts);
                }
                else {
                    swap(portPos, groupPorts);
                }
            }
        }
        if (shuffled) {
            for (int pos = 0; pos < groupPorts.size(); pos++) {
                EditPort groupPort = (EditPort) groupPorts.get(pos);
                if (pos != groupPort.getSetPos()) {
                    groupPort.setSetPos(pos);
                }
            }
            // Only the state change is fired here; moveUp and moveDown fire PORT_MOVED.
            fireStateChanged(true);
        }

        return shuffled;
    }

    /**
     * Exchanges the items at pos and pos + 1; the caller makes sure pos + 1 is in range.
     */
    private void swap(int pos, List groupPorts) {
        int swapPos = pos + 1;
        Object tmp = groupPorts.get(swapPos);
        groupPorts.set(swapPos, groupPorts.get(pos));
        groupPorts.set(pos, tmp);
    }

    /**
     * [M, L, R] at 0: the first swap gives [L, M, R] and the second gives [L, R, M].
     */
    private void monoPairSwap(int pos, List groupPorts) {
        //pos is mono and next is lhs of pair - do a swap of the 3 ports
        swap(pos++, groupPorts);
        swap(pos, groupPorts);
    }

    /**
     * [L, R, M] at 0: swapping at 1 gives [L, M, R], then swapping at 0 gives [M, L, R].
     */
    private void pairMonoSwap(int pos, List groupPorts) { //must have a pair followed by a mono
        swap(pos + 1, groupPorts); //swap the mono up one
        swap(pos, groupPorts); //swap the pair up one
    }

    /**
     * [L1, R1, L2, R2] at 0 goes through [L1, L2, R1, R2], [L1, L2, R2, R1] and [L2, L1, R2, R1]
     * to [L2, R2, L1, R1].
     */
    private void pairPairSwap(int pos, List groupPorts) {
        int rPos = pos + 1;
        swap(rPos++, groupPorts);
        swap(rPos, groupPorts);
        swap(pos++, groupPorts);
        swap(pos, groupPorts);
    }

    /**
     * For each list in panel order, the name's bytes in the platform charset are written, then one
     * byte for the size, since write(int) keeps only the low 8 bits; screen-only lists and the no
     * list are included.
     */
    public void calcChecksum(ByteArrayOutputStream baos) throws IOException {

        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List ioLists = (List) panelIter.next();
            Iterator listIter = ioLists.iterator();
            while (listIter.hasNext()) {
                IOList ioList = (IOList) listIter.next();
                baos.write(ioList.getName().getBytes());
                baos.write(ioList.size());
            }
        }
    }

    /**
     * Only the panel layout is shown; allPorts and the no list reference are left out.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("panels", panels)
            .toString();
    }
}
