/*
 * Keeps a client-side picture of every audio-system insert and sends insert patch requests. One
 * AssInsert per insert is built at construction in index order, so an insert number is also its
 * list index. Incoming Apollo INSERTS messages update isolation and input sources. Insert-send
 * updates from OutputsModel are tracked in bussToPath and applied to leg 0 of the matching insert.
 * Changes are announced as INSERT_UPDATED, BUSS_CONNECT or BUSS_DISCONNECT, and outgoing requests
 * go through Communicator.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.AssInsert;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CountRefModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class InsertsModel extends CountRefModel implements OutputModelInterface {
    private static final Logger logger = Logger.getLogger(InsertsModel.class);

    public static final EventType INSERT_UPDATED = new DefaultEventType();
    public static final EventType BUSS_DISCONNECT = new DefaultEventType();
    public static final EventType BUSS_CONNECT = new DefaultEventType();
    /**
     * Only OutputsModel.INSERT_UPDATED is handled. Its closure is the buss PortKey whose send
     * changed.
     */
    private EventListener outputsListener = new EventListener() {
        @Override
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == OutputsModel.INSERT_UPDATED) {
                processInsertSend((PortKey)closure);
            }
        }
    };
    /**
     * Ensures start() runs once even if registerListeners is called again, while the Apollo
     * listener is added on every call.
     */
    private boolean init = false;
    private List inserts;
    /**
     * Maps a buss key to the insert that buss is connected to on leg 0. An absent key means the
     * buss is not connected.
     */
    private Map<PortKey, AssInsert> bussToPath = new HashMap<PortKey, AssInsert>();

    public InsertsModel() {
        super("InsertsModel");

        initInserts();
    }

    private void initInserts() {
        inserts = new ArrayList();
        int numInserts = AudioSystem.getAudioSystem().getInserts().length;

        for (int index = 0; index < numInserts; index++) {
            inserts.add(new AssInsert(index));
        }

        // Registered at construction rather than in registerListeners, so buss sends are tracked
        // from the start and unregisterListeners leaves this listener in place.
        OutputsModel.getOutputsModel().addModelListener(outputsListener);
    }

    @Override
    protected void processQueueMsg(IncomingMsg msg) {
        try {
            // Subtype 61 carries an isolate flag and 18 an insert return source. Other subtypes
            // are ignored. A read failure is logged as fatal and the message is dropped.
            if (msg.getMemorySubType() == 61) {
                processIsolate(msg);
            } else if (msg.getMemorySubType() == 18) {
                processInsertReturn(msg);
            }
        } catch (IOException ex) {
            logger.fatal("processing an Insert update", ex);
        }
    }

    @Override
    protected void registerListeners() {
        if (!init) {
            init = true;

            start();
        }

        ApolloMgr.instance().addListener(this, Apollo.INSERTS);
    }

    @Override
    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.INSERTS);
    }

    private void processIsolate(IncomingMsg msg) throws IOException {
        WelveviaDataInput inputStream = msg.getInputStream();
        int insertNum = inputStream.readUnsignedByte();
        int isolated = inputStream.readUnsignedByte();
        // Only the value 1 means isolated; any other byte clears the flag.
        boolean isIsolated = isolated == 1;

        if (logger.isInfoEnabled()) {
            logger.info("received isolate  for " + insertNum + " isolated: " + isIsolated);
        }

        if (insertNum >= inserts.size()) {
            return;
        }

        AssInsert insert = getInsertConnection(insertNum);

        // The event fires only when setIsolated returns true.
        if (insert.setIsolated(isIsolated)) {
            fireEventChanged(INSERT_UPDATED, insert);
        }
    }

    /**
     * Returns null for numbers at or past the insert count. A negative number is not checked and
     * makes the list throw.
     */
    public AssInsert getInsertConnection(int insertNum) {
        if (insertNum >= inserts.size()) {
            return null;
        }

        return (AssInsert)inserts.get(insertNum);
    }

    private void processInsertReturn(IncomingMsg msg) throws IOException {
        WelveviaDataInput inputStream = msg.getInputStream();
        int insertNum = inputStream.readUnsignedShort();
        Integer node = new Integer(inputStream.readShort());
        int leftSourceNum = inputStream.readUnsignedShort();
        int leftNetNum = inputStream.readUnsignedShort();

        // For a node other than LOCAL_DESK_NODE the network number replaces the source number. For
        // example, source 5 with net 12 gives a key with id 12, while the local desk keeps 5.
        if (!node.equals(AudioSystem.LOCAL_DESK_NODE)) {
            leftSourceNum = leftNetNum;
        }

        if (insertNum >= inserts.size()) {
            return;
        }

        AssInsert insert = getInsertConnection(insertNum);

        if (logger.isInfoEnabled()) {
            logger.info("processInsert received " + insertNum + " connect to source num " + leftSourceNum +
                " netNum: " + leftNetNum + " node: " + node);
        }

        PortKey orig = insert.getInputSource();
        PortKey newPort = new PortKey(leftSourceNum, node);

        // only act when the input source has changed
        if (!orig.equals(newPort)) {
            // The ownership model is told about the previous source before it is replaced.
            ConsoleState.getConsoleState().getOwnershipModel().updateWillGrab(orig, true);
            insert.setInputSource(newPort);
            fireEventChanged(INSERT_UPDATED, insert);
        }
    }

    // called when the outputs model reports an insert send update
    private void processInsertSend(PortKey bussKey) {
        // There are three outcomes. 4000 drops the mapping and disconnects any old insert. A
        // different insert number moves the buss: disconnect from the old insert, then connect to
        // the new one. The same insert is reconnected only if the buss is missing from its leg 0.
        // For example, a buss mapped to insert 2 that now reports 3 is disconnected from 2 and
        // added to 3. Reporting 2 again while it is still on leg 0 does nothing.
        int patchNum = OutputsModel.getOutputsModel().getPortNumber(bussKey);
        AssInsert oldPatch = bussToPath.get(bussKey);

        if (patchNum == 4000) {// disconnect  4000 means disconnect
            bussToPath.remove(bussKey);
            if (oldPatch != null) {
                disconnectTheBuss(oldPatch, bussKey);
            }
        } else if ((oldPatch == null) || (oldPatch.getNumber() != patchNum) || (oldPatch.isConnectedToALeg(0, bussKey) == -1)) {
            if ((oldPatch != null) && (oldPatch.getNumber() != patchNum)) {
                bussToPath.remove(bussKey);
                disconnectTheBuss(oldPatch, bussKey);
            }
            updateTheBuss(patchNum, bussKey);
        }
    }

    private void updateTheBuss(int patchNum, PortKey bussKey) {
        AssInsert assInsert = getInsertConnection(patchNum);
        // An unknown insert number leaves the buss unmapped, since any old mapping was already
        // removed.
        if (assInsert == null) {
            return;
        }

        // The current count of leg-0 connections is passed as the slot index, placing the buss
        // after the connections already there.
        assInsert.setPort(0, bussKey, assInsert.getNumberOfConnectionsForLeg(0));
        bussToPath.put(bussKey, assInsert);
        fireEventChanged(BUSS_CONNECT, assInsert);
    }

    private void disconnectTheBuss(AssInsert position, PortKey oldConnection) {
        position.disconnectPort(0, oldConnection);
        fireEventChanged(BUSS_DISCONNECT, position);
    }


    public String getPatchName(int patchNum) {
        AssInsert insert = getInsertConnection(patchNum);

        // Requires a number below the insert count; otherwise getInsertConnection returns null and
        // this call throws NullPointerException.
        return insert.getPatchName(0);
    }

    public void sendBussConnect(int bussId, AssignableSetupEntity outputAse) {
        if (logger.isInfoEnabled()) {
            logger.info("patching " + outputAse + " to " + bussId);
        }

        BussesPacket packet = new BussesPacket(outputAse, bussId);

        Communicator.instance().sendPacket(packet);
    }

    public void sendBussConnect(AssInsert insert, AssignableSetupEntity ase) {
        // The insert number serves as the buss id.
        sendBussConnect(insert.getNumber(), ase);
    }

    public void sendConnect(AssInsert insert, AssignableSetupEntity ase, int sourceNumber) {
        //if connected do disconnect first
        if (insert.isConnected()) {
            sendDisconnect(insert, insert.getConnection(), sourceNumber);
        }

        InsertsPatchPacket ipp = new InsertsPatchPacket(insert, ase, sourceNumber, 0);
        Communicator.instance().sendPacket(ipp);
    }


    public void sendConnectOnly(AssInsert insert, AssignableSetupEntity ase, int sourceNumber) {
        // Same packet as sendConnect, without the preceding disconnect.
        InsertsPatchPacket ipp = new InsertsPatchPacket(insert, ase, sourceNumber, 0);
        Communicator.instance().sendPacket(ipp);
    }

    public void sendDisconnect(AssInsert insert, AssignableSetupEntity ase, int sourceNumber) {
        // A null entity sends nothing.
        if (ase != null) {
            InsertsPatchPacket ipp = new InsertsPatchPacket(insert, ase, sourceNumber, 1);
            Communicator.instance().sendPacket(ipp);
        }
    }

    @Override
    public void sendSnapShot() {
    }
}
