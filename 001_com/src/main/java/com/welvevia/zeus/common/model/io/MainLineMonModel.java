package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.MainLineMonitor;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.MainMonInsertData;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.busses.MainData;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CountRefModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Main line monitor model.
 * 
 */
public class MainLineMonModel extends CountRefModel implements
        OutputModelInterface {

    private static final Logger logger =
            Logger.getLogger(MainLineMonModel.class);
    /**
     * Legs per main. Legs are paired 0-1, 2-3 and 4-5, and the odd leg of each pair is linked to
     * the even leg before it.
     */
    public static final int NUM_LEGS = 6;
    public static final EventType MAINMON_UPDATED = new DefaultEventType();
    public static final EventType ISOLATE_UPDATED = new DefaultEventType();
    public static final EventType BUSSES_WIDTH_UPDATED =
            new DefaultEventType();
    public static final EventType BUSS_DISCONNECT = new DefaultEventType();
    public static final EventType BUSS_CONNECT = new DefaultEventType();
    private boolean init = false;

    /**
     * The list is indexed by position in the monitor list, and that position is used as the main
     * number everywhere else, including by MainData.getMainID() and MainMonInsertData.getID().
     */
    private List mainMon; //list holding other lists of MainMonInsertData
    /**
     * Maps an output PortKey to the insert it is patched to. Entries are added in updateTheBuss
     * and removed only when the output reports port number 4000.
     */
    private Map bussToPath = new HashMap();

    /**
     * Constructs the model.
     */
    public MainLineMonModel() {
        super("MainLineMonModel");
        // The legs must exist before the outputs listener is added, because its callbacks look
        // them up.
        initMainMon();
        OutputsModel.getOutputsModel().addModelListener(outputsListener);
    }

    /**
     * Busses listener.  We only listen for buss updates
     */
    private EventListener bussesListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure,
                                   Object source) {
            // Only main updates matter here. For this event the closure is the MainData of the
            // changed main.
            if (event == BussesModel.MAINS_UPDATED) {
                bussWidthUpdated((MainData) closure);
            }
        }
    };

    /**
     * Listens to the outputs model for main mon sends and isolates.
     */
    private EventListener outputsListener = new EventListener() {
        public void eventGenerated(EventType eventType,
                                   Object closure,
                                   Object source) {
            if (eventType == OutputsModel.MAIN_MON_UPDATED) {
                processMainMonSend((PortKey) closure);
            }
            else if (eventType == OutputsModel.ISOLATE_UPDATED) {
                processIsolate((PortKey) closure);
            }
        }
    };

    /**
     * Constructs the default main mon inserts. Main mon insert data holds all
     * the insert data and populates it with null values to start with. Each
     * main has 6 legs; each odd leg is paired with the even leg before it.
     */
    private void initMainMon() {
        MainLineMonitor[] monitors = AudioSystem.getAudioSystem().getMonitors()
                .getMainLineMonitorList();
        mainMon = new ArrayList(monitors.length);
        for (int i = 0; i < monitors.length; i++) {
            MainLineMonitor data = monitors[i];
            List legs = new ArrayList(NUM_LEGS);
            for (int j = 0; j < NUM_LEGS; j++) {
                MainMonInsertData mmid = new MainMonInsertData(
                        data.getID(), j);
                legs.add(mmid);
                // The even partner at j - 1 is already in the list, so the two can be linked in
                // both directions.
                if ((j % 2) != 0) {
                    MainMonInsertData o = (MainMonInsertData) legs.get(j - 1);
                    mmid.addLeg(o);
                    o.addLeg(mmid);
                }
            }
            mainMon.add(legs);
        }
        // This is registered only after every main's legs are built, so bussWidthUpdated never
        // sees a missing list.
        BussesModel.getBussesModel().addListener(bussesListener);
    }

    /**
     * All the work is done here all changes are send here to be processed.
     *
     * @param message - inbound stream.
     */
    protected void processQueueMsg(IncomingMsg message) {
        // A stream error drops the rest of this message only. The model state is left as it was
        // before the message.
        try {
            // 28 is a main mon insert return, 62 an isolate state
            if (message.getMemorySubType() == 28) {
                processMainMonReturn(message.getInputStream());
            }
            else if (message.getMemorySubType() == 62) {
                WelveviaDataInput inputStream = message.getInputStream();
                // This is an unsigned byte, so 0..255, which covers mains 0..36 at seven numbers
                // each.
                int insertNum = inputStream.readUnsignedByte();
                boolean isolated = inputStream.readBoolean();
                if (logger.isInfoEnabled()) {
                    logger.info("Received isolate " + insertNum + " " + " " + isolated);
                }
                // insert numbers are allocated seven per main
                int mainMon = insertNum / 7;
                // For example, 16 gives main 2, leg 2. Leg 6 and mains past the end give null from
                // getConnectionData, so the message is ignored.
                int legNum = insertNum - (mainMon * 7);
                MainMonInsertData data = getConnectionData(mainMon, legNum);
                if (data != null) {
                    data.setIsolated(isolated);
                    fireEventChanged(ISOLATE_UPDATED, data);
                }

            }
        }
        catch(IOException ex) {
            logger.fatal("processing a main monitor insert state", ex);
        }
    }

    /**
     * Fires ISOLATE_UPDATED only when the port is still connected on its insert's side.
     */
    private void processIsolate(PortKey portKey) {
        int portNumber = OutputsModel.getOutputsModel().getPortNumber(portKey);
        // 1061..1088 is 28 patch numbers, which is four mains at seven each.
        if (portNumber >= 1061
                && portNumber <= 1088) {
            MainMonInsertData data = getConnectionData(portNumber);
            if (data == null) {
                return;
            }
            // leg % 2 picks the side, 0 for even legs and 1 for odd legs.
            int leg = data.getLeg() % 2;
            int pos = data.isConnectedToALeg(leg, portKey);
            if (pos > -1) {
                fireEventChanged(ISOLATE_UPDATED, data);
            }
        }
    }




    /**
     * Got a main mon insert back. Updates the main mon inserts. Reads the
     * insert, leg, node, source and network numbers from the inputstream.
     *
     * @param inputStream - the stream from apollo.
     */
    private void processMainMonReturn(WelveviaDataInput inputStream) throws
            IOException {
        // Every field is read before the range check, so the whole record is consumed even when it
        // is ignored.
        int spillBack = inputStream.readUnsignedByte();
        int r = inputStream.readUnsignedByte();
        Integer node = new Integer(inputStream.readShort());
        int source = inputStream.readUnsignedShort();
        int net = inputStream.readUnsignedShort();
        // For a node other than the local desk, the net number is used as the port id instead of
        // the source.
        if (!node.equals(AudioSystem.LOCAL_DESK_NODE)) {
            source = net;
        }
        PortKey portKey = new PortKey(source, node);
        if (logger.isInfoEnabled()) {
            logger.info(
                    "Received " + spillBack + " leg:" + r + " source:" + source
                    + " net:" + net + " node:" + node);
        }
        // This check is what makes getConnectionData below non-null, and also its r + 1 and r - 1
        // partners.
        if (spillBack >= getNumberOfMains() || r >= NUM_LEGS) {
            return;
        }
        // get the appropriate main mon data object
        MainMonInsertData position = getConnectionData(spillBack, r);
        PortKey lastPortKey = position.getPortKey();

        // Nothing is done when the same key arrives again, so repeats fire no event.
        if ((portKey == null && lastPortKey != null) || (portKey != null
                && !(portKey.equals(lastPortKey)))) {
            // The previous key's ownership is updated before the insert is overwritten with the
            // new key.
            ConsoleState.getConsoleState().getOwnershipModel()
                    .updateWillGrab(lastPortKey, true);
            position.update(portKey);
            // On an even leg, its own label resets to port 0 on the local node and the new key
            // becomes the label of the odd partner. An odd leg instead takes its label from the
            // even partner's key.
            if (r % 2 == 0) {
                position.updatePortLabels(
                        new PortKey(0, AudioSystem.LOCAL_DESK_NODE));
                MainMonInsertData data = getConnectionData(spillBack, r + 1);
                data.updatePortLabels(portKey);
            }
            else {
                MainMonInsertData data = getConnectionData(spillBack, r - 1);
                position.updatePortLabels(data.getPortKey());
            }


            fireEventChanged(MAINMON_UPDATED, position);
        }
    }


    /**
     * Here we are checking to see if the send we are getting back is for us,
     * all the outputs send are here goes though here.
     *
     * @param portKey  - the output..
     */
    private void processMainMonSend(PortKey portKey) {
        int value = OutputsModel.getOutputsModel().getPortNumber(portKey);
        // The mapping is read before it may be removed, so a disconnect still knows which insert
        // the output was on.
        MainMonInsertData data = (MainMonInsertData) bussToPath.get(portKey);
        // 4000 means the output is no longer sent to a main mon insert
        if (value == 4000) {
            bussToPath.remove(portKey);
            if (data != null) {
                disconnectTheBuss(data, portKey);
            }
        }
        else if (data == null || data != null
                && data.isConnectedToALeg(data.getLeg() % 2, portKey) == -1) {
            updateTheBuss(value, portKey);
        }
    }

    /**
     * Here we work out which one of the two sends has had a buss assigned to It
     *
     * @param r    - patch number..
     * @param key  - the port also has all values in it..
     */
    private void updateTheBuss(int r, PortKey key) {
        // r is a main mon patch number. Numbers that map to no leg are ignored.
        MainMonInsertData position = getConnectionData(r);
        if (position == null) {
            return;
        }
        int leg = position.getLeg() % 2;
        int pos = -1;
        int other = -1;
        // leg is already 0 or 1 here. other is always the opposite side of the same insert.
        if (leg % 2 == 0) {
            // LEft hand leg
            other = leg + 1;
            pos = position.getMatchingPosInLeg(other, key);
        }
        else {
            // RH leg
            other = leg - 1;
            pos = position.getMatchingPosInLeg(other, key);
        }
        // If the key has no slot on the other side, a new slot index is taken and filled with
        // NO_PORT there, so both sides use the same index.
        if (pos == -1) {
            int numConnections = Math.max(
                    position.getNumberOfConnectionsForLeg(leg),
                    position.getNumberOfConnectionsForLeg(other));
            pos = Math.max(position.getNumberOfLegsForLeg(leg),
                    position.getNumberOfLegsForLeg(other));
            // With no connections and a count of 1, the single empty slot 0 is reused instead of
            // appending at 1.
            if (numConnections == 0 && pos == 1) {
                pos = 0;
            }
            position.setPort(other, MiscValues.NO_PORT, pos);
        }
        position.setPort(leg, key, pos);
        // This records the insert so that a later 4000 for this output can disconnect it.
        bussToPath.put(key, position);
        fireEventChanged(BUSS_CONNECT, position);
    }


    /**
     * Here we are disconnecting the buss. Remove the port then broadcast to
     * all
     *
     * @param position - the insert the buss is connected to..
     * @param key      - the buss..
     */
    private void disconnectTheBuss(MainMonInsertData position,
                                   PortKey key) {
        // Disconnects on the side given by the insert's leg parity, 0 for even and 1 for odd.
        position.disconnectPort(position.getLeg() % 2, key);
        fireEventChanged(BUSS_DISCONNECT, position);
    }

    /**
     * Update the width of the list of main mons for each main.
     *
     * @param mainData - mainData holding the main that has chnaged.
     */
    public void bussWidthUpdated(MainData mainData) {
        // The main ID is used directly as the index into mainMon.
        List legs = (List) mainMon.get(mainData.getMainID());
        BussWidth newWidth = mainData.getBussWidth();
        // Leg 0 stands for all legs because every leg's width is set together below. Widths are
        // compared by reference.
        BussWidth oldWidth = ((MainMonInsertData) legs.get(0)).getBussWidth();
        if (newWidth == oldWidth) {
            return;
        }
        Iterator iter = legs.iterator();
        while (iter.hasNext()) {
            MainMonInsertData element = (MainMonInsertData) iter.next();
            // Legs at or beyond the new leg count are unpatched. For example, a width of 2 legs
            // disconnects legs 2..5.
            if (newWidth.getNumLegs() <= element.getLeg()) {
                sendDisconnect(element, element.getLeg() % 2);
                PortKey[] connections = element.getConnectionsOnLeg(element.getLeg() % 2);
                for ( int cc = 0; cc < connections.length; cc++ ) {
                    PortKey conn = connections[cc];
                    // 0x580 is skipped because the send methods map it to no port and send nothing
                    // for it.
                    if ( conn.getId() != 0x580 ) {
                        OutputsModel.getOutputsModel().sendDisconnect(conn);
                    }
                }
            }
            // The width is set on every leg, including the ones that were kept.
            element.setBussWidth(newWidth);
        }
        fireEventChanged(BUSSES_WIDTH_UPDATED);
    }

    /**
     * @inheritDoc
     */
    public void sendSnapShot() {}

    /**
     * @inheritDoc
     */
    protected void registerListeners() {
        // start() runs only on the first registration. Later calls only re-add the listeners.
        if (!init) {
            init = true;
            start();
        }

        ApolloMgr.instance().addListener(this, Apollo.MAIN_MON_INS);
        BussesModel.getBussesModel().setActive(true);
    }

    /**
     * @inheritDoc
     */
    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.MAIN_MON_INS);
        BussesModel.getBussesModel().setActive(false);
    }

    /**
     * Return the name for this patch number, for the side of the leg the
     * number falls on.
     *
     * @param port - the patch number....
     * @return the name of the patch on that side of the leg.
     */
    public String getPatchName(int port) {
        // The port must map to an existing leg, since getConnectionData returns null otherwise.
        MainMonInsertData data = getConnectionData(port);
        return data.getPatchName(data.getLeg() % 2);
    }

    public MainMonInsertData getConnectionData(int portNumber) {
        // main mon patch numbers start at 1061, seven per main
        int main = (portNumber - 1061) / 7;
        int path = (portNumber - 1061) % 7;
        return getConnectionData(main, path);
    }

    /**
     * Returns null rather than throwing when either index is out of range.
     */
    public MainMonInsertData getConnectionData(int main, int spill) {
        if (main >= 0 && main < mainMon.size()) {
            List legs = (List) mainMon.get(main);
            if (spill >= 0 && spill < legs.size()) {
                return (MainMonInsertData) legs.get(spill);
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    public int getNumberOfMains() {
        return mainMon.size();
    }

    public void sendIsolate(MainMonInsertData path) {
        if (logger.isInfoEnabled()) {
            logger.info("isolating " + path);
        }
        // This is the inverse of the decoding in processQueueMsg. For example, ID 1 leg 3 gives
        // 10.
        int insertNumber = (7 * path.getID()) + path.getLeg();
        IsolatePacket isolatePacket = new IsolatePacket(
                insertNumber, !path.isIsolated());
        isolatePacket.setProtocolID(45);
        Communicator.instance().sendPacket(isolatePacket);
    }

    public void sendBussConnect(int bussPos, AssignableSetupEntity outputASE) {
        if (logger.isInfoEnabled()) {
            logger.info("patching " + outputASE + " to " + bussPos);
        }
        BussesPacket bussesPacket = new BussesPacket(outputASE, bussPos);
        Communicator.instance().sendPacket(bussesPacket);
    }

    public void sendConnect(
            int main, int spill, PortKey portToConnect, int r) {
        AssignableSetupEntity ase = null;
        // 0x580 resolves to no entity, so no connect packet is sent for it.
        if (portToConnect.getId() == 0x580) {
            ase = null;
        }
        else {
            ase = AudioSystem.getAudioSystem().getInputPort(
                    portToConnect);

        }
        sendConnect(main, spill, ase, r);
    }

    public void sendConnect(int main, int spill, AssignableSetupEntity ase,
                            int r) {
        if (logger.isInfoEnabled()) {
            logger.info(
                    "connecting " + main + "," + spill + " to " + ase + " on "
                    + r);
        }
        if (ase != null) {
            // Action 0 means connect.
            MainMonPatchPacket ipp = new MainMonPatchPacket(main, spill, ase,
                    r, 0);
            Communicator.instance().sendPacket(ipp);
        }
    }

    public void sendDisconnect(MainMonInsertData data, int dis) {
        if (data != null) {
            // Disconnects whatever key the insert currently holds.
            sendDisconnect(data.getID(), data.getLeg(), data.getPortKey(), dis);
        }
    }

    public void sendDisconnect(MainMonInsertData data, PortKey portToConnect,
                               int dis) {
        if (data != null) {
            sendDisconnect(data.getID(), data.getLeg(), portToConnect, dis);
        }
    }

    public void sendDisconnect(int main, int spill, PortKey portToConnect,
                               int dis) {
        AssignableSetupEntity ase = null;
        // 0x580 resolves to no entity, so no disconnect packet is sent for it.
        if (portToConnect.getId() == 0x580) {
            ase = null;
        }
        else {
            ase = AudioSystem.getAudioSystem().getInputPort(
                    portToConnect);

        }
        sendDisconnect(main, spill, ase, dis);
    }

    public void sendDisconnect(int main, int spill,
                               AssignableSetupEntity ase,
                               int dis) {
        if (ase != null) {
            if (logger.isInfoEnabled()) {
                logger.info("disconnect " + main + " " + spill + " " + ase);
            }
            // Action 1 means disconnect.
            MainMonPatchPacket ipp = new MainMonPatchPacket(main, spill, ase,
                    dis, 1);
            Communicator.instance().sendPacket(ipp);
        }
    }

}
