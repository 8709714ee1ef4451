/*
 * Keeps, for each output port, the source it is patched to, plus which outputs are isolated or
 * locked, all built from incoming console messages. The single instance subscribes through
 * registerListeners. processQueueMsg then sends each message by memory subtype to one reader.
 * Connection readers call processBussUpdate, which calls setNewBussState; that stores a BussId in
 * bussToOutputs and notifies listeners or the direct-output, monitor/talkback and external-meter
 * sub-models, chosen by the source's number range. The send methods build outgoing packets but
 * leave stored state alone until a state message comes back. BUSS_UPDATED events are held back
 * until a full snapshot of 1408 outputs has arrived.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.InputBussOutput;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.PathBussOutput;
import com.welvevia.zeus.common.model.BaseModel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.direct.DirectOutputModel;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This is the model for the output connections ie there will be 1408 of them.
 * The output connections are to Busses, inputoutputs or inserts.
 */

public class OutputsModel extends BaseModel implements OutputModelInterface {

    private static final Logger logger = Logger.getLogger(OutputsModel.class);

    /**
     * Built eagerly; with the constructor private, getOutputsModel always returns this one object.
     */
    private static final OutputsModel instance = new OutputsModel();

    /**
     * PATCH, INPUT_UPDATED and LOCK_UPDATED go through the inherited fireEventChanged,
     * ISOLATE_UPDATED goes through both paths, and SNAPSHOT_REC, BUSS_UPDATED, INSERT_UPDATED and
     * MAIN_MON_UPDATED go only to modelNotifier listeners.
     */
    public static final EventType PATCH = new DefaultEventType();
    public static final EventType INPUT_UPDATED = new DefaultEventType();
    public static final EventType PATH_UPDATED = new DefaultEventType();
    public static final EventType BUSS_UPDATED = new DefaultEventType();
    public static final EventType INSERT_UPDATED = new DefaultEventType();
    public static final EventType MAIN_MON_UPDATED = new DefaultEventType();
    public static final EventType SNAPSHOT_REC = new DefaultEventType();
    public static final EventType ISOLATE_UPDATED = new DefaultEventType();
    public static final EventType LOCK_UPDATED = new DefaultEventType();

    /**
     * Returned for outputs with no stored entry, so callers get source 4000 (the disconnected
     * value) with the default node 256 instead of null.
     */
    private static final OutputsModel.BussId NO_BUSS_ID = new OutputsModel.BussId(4000);


    /**
     * Ensures start and the BUSS_CONN_STATE subscription happen once, however often
     * registerListeners is called.
     */
    private boolean init = false;
    /**
     * Set once and never reset: becomes true when receivedOutputs holds 1408 distinct keys.
     */
    private boolean gotSnapshot = false;
    /**
     * Local-node keys seen in buss-state messages before the snapshot; being a set, repeated
     * messages for one output count once.
     */
    private Set receivedOutputs = new HashSet();

    /**
     * Output PortKey to the BussId (source number and node) the output is currently patched to.
     */
    private Map bussToOutputs = new HashMap();

    /**
     * Together with locked, holds keys of local outputs; the boolean from add/remove is used to
     * detect a real change.
     */
    private Set isolates = new HashSet();
    private Set locked = new HashSet();
    /**
     * Written only by setMoving and cleared by clearMoving; message handling never touches it.
     */
    private Set moving = new HashSet();

    /**
     * Keyed by the source's own PortKey (source number, node) for sources of 2000 and above;
     * getPatchName looks entries up via BussId.getPortKey.
     */
    private Map inputToOutput = new HashMap();

    private DirectOutputModel doModel = new DirectOutputModel();
    private MonTBOscModel monTbOscModel = new MonTBOscModel();
    private ExtMeterModel extMeterModel = new ExtMeterModel();

    private EventNotifier modelNotifier = new EventNotifier(false);


    private OutputsModel() {
        super("outputsModel");
    }

    public static final OutputsModel getOutputsModel() {
        return instance;
    }

    public void setActive(boolean value) {
        super.setActive(value);
        // Only the direct-output sub-model follows the active flag; the other two sub-models are
        // not told.
        doModel.setActive(value);
    }

    public void addModelListener(EventListener listener) {
        modelNotifier.addListener(listener);
    }


    protected void registerListeners() {
        if (!init) {
            // Repeated calls add the BUSS_ISO_LOCK_STATE listener each time, while
            // unregisterListeners removes only that one, so the connection-state subscription
            // stays in place.
            start();
            ApolloMgr.instance().addListener(this, Apollo.BUSS_CONN_STATE);
            init = true;
        }
        ApolloMgr.instance().addListener(this, Apollo.BUSS_ISO_LOCK_STATE);
    }

    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.BUSS_ISO_LOCK_STATE);
    }

    protected void processQueueMsg(IncomingMsg msg) {

        // Subtypes other than the five listed are ignored; an IOException from any reader is
        // logged and the rest of that message dropped.
        try {
            if (msg.getMemorySubType() == 19) {
                updateBussState(msg);
            } else if (msg.getMemorySubType() == 93) {
                updateOutConnState(msg);
            } else if (msg.getMemorySubType() == 64) {
                updateIsolate(msg);
            } else if (msg.getMemorySubType() == 78) {
                updateLockBlock(msg);
            } else if (msg.getMemorySubType() == 77) {
                updateLock(msg);

            }
        }
        catch (IOException ex) {
            logger.fatal("receiving BUSS_STATE ", ex);
        }
    }


    /**
     * Reads a block of 16 ports from blockStart, where bit i of blockLocks is the lock of port
     * blockStart+i; for blockStart 32 and blockLocks 0x0005, ports 32 and 34 become locked and 33
     * and 35 to 47 unlocked.
     */
    private void updateLockBlock(IncomingMsg msg) throws IOException {
        WelveviaDataInput inputStream = msg.getInputStream();
        int blockStart = (int) inputStream.readShort();
        int blockLocks = (int) inputStream.readShort();

        int mask = 1;
        boolean change = false;
        for (int port = blockStart; port < blockStart + 16; port++) {
            PortKey portKey = new PortKey(port, AudioSystem.LOCAL_DESK_NODE);
            // Ports that do not exist are skipped, but the mask still shifts below so later bits
            // stay aligned with their ports.
            if(AudioSystem.getAudioSystem().outputPortExists(portKey)) {
                if ((blockLocks & mask) == mask) {
                    // The add or remove sits left of the || so it always runs; with change first,
                    // short-circuiting would skip it once any earlier port changed.
                    change = locked.add(portKey) || change;
                } else {
                    change = locked.remove(portKey) || change;
                }
            }
            mask <<= 1;
        }

        if (logger.isInfoEnabled()) {
            logger.info(change + " Output port locks " + Integer.toString(blockStart) + " to " + Integer.toString(blockStart + 15) + " = 0x" + Integer.toHexString(blockLocks));
        }

        if (change) {
            // Fired without a port key because up to 16 ports may have changed.
            fireEventChanged(LOCK_UPDATED);
        }
    }

    /**
     * Any positive flag locks the port and zero or a negative value unlocks it; the event carries
     * the port key and is fired only if the set actually changed.
     */
    private void updateLock(IncomingMsg msg) throws IOException {
        WelveviaDataInput inputStream = msg.getInputStream();
        int outputPort = (int) inputStream.readShort();
        int isLocked = (int) inputStream.readShort();
        PortKey portKey = new PortKey(outputPort, AudioSystem.LOCAL_DESK_NODE);
        boolean changed = false;
        if(AudioSystem.getAudioSystem().outputPortExists(portKey)) {
            if ( isLocked > 0 ) {
                changed = locked.add(portKey);
            } else {
                changed = locked.remove(portKey);
            }

            if (logger.isInfoEnabled()) {
                if (isLocked > 0) {
                    logger.info(changed + " Op port " + outputPort + " LOCKED ");
                } else {
                    logger.info(changed + " Op port " + outputPort + " not locked ");
                }
            }
            if ( changed ) {
                fireEventChanged(LOCK_UPDATED, portKey);
            }
        }


    }

    private void updateIsolate(IncomingMsg msg) throws IOException {
        WelveviaDataInput inputStream = msg.getInputStream();
        int data = inputStream.readUnsignedShort();

        // The top bit is the isolate flag and the low 15 bits the output number: 0x8005 isolates
        // output 5, 0x0005 clears it.
        int bool = data >>> 15;
        int outputNum = data & 0x7FFF;

        boolean isolated = (bool == 1);
        Integer node = AudioSystem.LOCAL_DESK_NODE;
        PortKey outputKey = new PortKey(outputNum, node);
        if (AudioSystem.getAudioSystem().outputPortExists(outputKey)) {
            if (logger.isInfoEnabled()) {
                logger.info("received " + outputNum + " isolate " + isolated);
            }
            boolean change;
            if (isolated) {
                change = isolates.add(outputKey);
            } else {
                change = isolates.remove(outputKey);
            }

            if (change) {
                // Uses the stored source, or NO_BUSS_ID (4000) if the output was never patched, so
                // each sub-model can check the isolate against its own range.
                OutputsModel.BussId sourceID = getSourceIDFromOutputID(outputKey);
                fireEventChanged(ISOLATE_UPDATED, outputKey);
                modelNotifier.fireEventChanged(ISOLATE_UPDATED, outputKey, this);

                doModel.updateIsolate(sourceID.getBussId(), outputKey);
                monTbOscModel.updateIsolate(sourceID.getBussId(), outputKey);
                extMeterModel.updateIsolate(sourceID.getBussId(), outputKey);
            }


        }
    }

    public boolean isOutputIsolated(PortKey output) {
        return isolates.contains(output);
    }

    public boolean isOutputLocked(PortKey outputNum) {
        return locked.contains(outputNum);
    }

    private void updateOutConnState(IncomingMsg msg) throws IOException {
        WelveviaDataInput inputStream = msg.getInputStream();
        /*
         * Output connection state
         * PARAM: 0x0001 USHORT: node
         * PARAM: 0x0002 USHORT: output source
         * PARAM: 0x0003 USHORT: destination channel
         */
        int node = inputStream.readUnsignedShort();
        int outputSource = inputStream.readUnsignedShort();
        int bussId = inputStream.readUnsignedShort(); // Can cope with output sources greater than 0x7FFF
        if (logger.isInfoEnabled()) {
            logger.info("received OutConnState: " + node + " outputSource: " + outputSource + " bussId: " + bussId);
        }
        // The key uses the node from the message, while processBussUpdate is given the local desk
        // node as the source node.
        PortKey outputKey = new PortKey(outputSource, new Integer(node));
        if (AudioSystem.getAudioSystem().outputPortExists(outputKey)) {
            processBussUpdate(outputKey, bussId, AudioSystem.LOCAL_DESK_NODE);
        }
    }

    /**
     * Reads four unsigned shorts in order (output, source, source node, network source); the last
     * two are read even when the source is local, so the stream stays in step.
     */
    private void updateBussState(IncomingMsg msg) throws IOException {
        WelveviaDataInput inputStream = msg.getInputStream();
        int output = inputStream.readUnsignedShort();
        int bussId = inputStream.readUnsignedShort(); // Can cope with output sources greater than 0x7FFF
        if (logger.isInfoEnabled()) {
            logger.info("received BussState: " + output + " bussId: " + bussId);
        }

        // a source on another node is mapped into the input range
        int ipNode = inputStream.readUnsignedShort();
        int ipNetSource = inputStream.readUnsignedShort();
        if (ipNode != AudioSystem.LOCAL_DESK_NODE.intValue()) {
            // A source on another node becomes network source plus 2000, so source 7 on a remote
            // node is stored as 2007 and handled as an input by setNewBussState.
            bussId = ipNetSource + 2000;
        }

        Integer node = AudioSystem.LOCAL_DESK_NODE;
        PortKey outputKey = new PortKey(output, node);
        Port port = AudioSystem.getAudioSystem().getOutputPort(outputKey);
        if (!gotSnapshot) {
            // Counted even when the port below is null, so the snapshot depends on which outputs
            // were reported, not on which exist locally.
            receivedOutputs.add(outputKey);
        }
        if (port != null) {
            processBussUpdate(outputKey, bussId, ipNode);
        }
        // receivedOutputs already has this output, so if processBussUpdate reached fireBussUpdated
        // it may have fired SNAPSHOT_REC and set gotSnapshot; this check covers the other paths,
        // and either way the event fires once.
        if (!gotSnapshot
                && receivedOutputs.size() == 1408) {
            gotSnapshot = true;
            modelNotifier.fireEventChanged(SNAPSHOT_REC);
        }
    }

    /**
     * Same source again does nothing. When an output moves straight from one connected source to
     * another, a disconnect (4000, node 0x100) is stored first so listeners for the old range
     * clear it, then the new source is stored; for example 400 to 1100 fires every disconnect
     * notice, then updates the monitor/talkback model. Going to 4000 also clears the owner's grab
     * flag, and an output with no earlier entry goes straight to the new state.
     */
    private void processBussUpdate(PortKey outputKey, int bussId, int node) {
        OutputsModel.BussId origBussId = (OutputsModel.BussId) bussToOutputs.get(outputKey);
        if (origBussId != null) {
            int origSource = origBussId.getBussId();
            if (origSource == bussId) {
                return; // no change
            }
            if (bussId != 4000
                    && origSource != 4000) {
                if (logger.isInfoEnabled()) {
                    logger.info("output: " + outputKey + " is still connected to " + origSource);
                }

                setNewBussState(outputKey, 4000, 0x100);
            } else if (bussId == 4000) {
                clearGrabFlag(outputKey);
            }
        }
        setNewBussState(outputKey, bussId, node);
    }

    /**
     * Does nothing unless the port exists and lookup returns it; the flag is cleared on the port's
     * owner, not the port.
     */
    public void clearGrabFlag(PortKey portKey) {
        Port port = null;
        if (AudioSystem.getAudioSystem().outputPortExists(portKey)) {
            port = AudioSystem.getAudioSystem().getOutputPort(portKey);
        }

        if (port != null) {
            port.getOwner().setWillGrab(false);
        }

    }

    public void removeAllRemotePortConnections() {

        // Iterates a copy so processBussUpdate can write bussToOutputs during the loop; entries
        // already at 4000 fall out at processBussUpdate's no-change return.
        Map bussMap = new HashMap(bussToOutputs);

        Iterator iter = bussMap.keySet().iterator();


        while (iter.hasNext()) {
            PortKey outputKey = (PortKey) iter.next();

            // Compares by value, so only keys whose node differs from the local desk node are
            // treated as remote.
            if (!AudioSystem.LOCAL_DESK_NODE.equals(outputKey.getNode())) {
                if (AudioSystem.getAudioSystem().outputPortExists(outputKey)) {
                    processBussUpdate(outputKey, 4000, 0x100);
                }
            }
        }
    }

    /**
     * The order of range tests matters: 4000 is above 2000, so it is excluded from the input
     * branch and reaches the final branch. Sources 192 to 360, 1195 to 1307 and 1882 to 1999 fall
     * through to fireBussUpdated; for example 1200 is none of insert, monitor, direct output or
     * meter, so it becomes a buss update.
     */
    private void setNewBussState(PortKey outputKey, int bussId, int node) {
        // store the new state
        bussToOutputs.put(outputKey, new OutputsModel.BussId(bussId, node));

        if (bussId >= 2000 && bussId != 4000) {
            // it's an input
            // send input updated for input model
            updateInputList(new PortKey(bussId, new Integer(node)));
            fireEventChanged(INPUT_UPDATED, outputKey);
        } else if (bussId >= 0 && bussId <= 191) { // inserts
            fireInsertUpdated(outputKey);
        } else if (bussId >= 1061 && bussId <= 1088) { // main / line monitors
            fireMainMonUpdated(outputKey);
        } else if ((bussId >= 361 && bussId <= 1060)
                || (bussId >= 1366 && bussId <= 1413)
                || (bussId >= 1414 && bussId <= 1881)
                ) {
            doModel.updatePathOutput(bussId, outputKey);
        } else if (bussId >= 1089 && bussId <= 1194) {
            monTbOscModel.updateBussOutput(bussId, outputKey);
        } else if (bussId >= 1308 && bussId <= 1365) {
            extMeterModel.updateBussOutput(bussId, outputKey);
        } else if (bussId != 4000) {
            fireBussUpdated(outputKey);
        } else if (bussId == 4000) {
            // disconnected: notify every listener
            fireEventChanged(INPUT_UPDATED, outputKey);
            fireBussUpdated(outputKey);
            fireInsertUpdated(outputKey);
            fireMainMonUpdated(outputKey);
            doModel.updatePathOutput(bussId, outputKey);
            monTbOscModel.updateBussOutput(bussId, outputKey);
            extMeterModel.updateBussOutput(bussId, outputKey);
        }


        // Fired for every stored state, after the range-specific notices, including each half of a
        // two-step change.
        fireEventChanged(PATCH, outputKey);
    }

    private void fireInsertUpdated(PortKey output) {
        modelNotifier.fireEventChanged(INSERT_UPDATED, output, this);
    }

    private void fireMainMonUpdated(PortKey output) {
        modelNotifier.fireEventChanged(MAIN_MON_UPDATED, output, this);
    }

    /**
     * Before the snapshot, buss updates are held back, except that the call finding all 1408
     * outputs fires SNAPSHOT_REC in place of BUSS_UPDATED.
     */
    private void fireBussUpdated(PortKey output) {
        if (!gotSnapshot
                && receivedOutputs.size() == 1408) {
            gotSnapshot = true;
            modelNotifier.fireEventChanged(SNAPSHOT_REC);
        } else if (gotSnapshot) {
            modelNotifier.fireEventChanged(BUSS_UPDATED, output, this);
        }
    }

    public boolean isInsert(int bussId) {
        // Same range that setNewBussState and getPatchName treat as inserts.
        return (bussId >= 0 && bussId <= 191);
    }

    public boolean isInputOutput(int bussId) {
        return bussId >= 2000;
    }

    public int getPortNumber(PortKey outputKey) {
        OutputsModel.BussId bussId = (OutputsModel.BussId) bussToOutputs.get(outputKey);
        int portNum;
        if (bussId == null) {
            // Outputs with no stored entry report 4000, as if disconnected.
            portNum = 4000;
        } else {
            portNum = bussId.getBussId();
        }
        return portNum;
    }

    private void updateInputList(PortKey sourceNumber) {
        InputBussOutput bussOutput;
        // An existing entry is kept so its accumulated data survives; a new one is created only
        // for a source seen for the first time.
        if (inputToOutput.containsKey(sourceNumber)) {
            bussOutput = (InputBussOutput) inputToOutput.get(sourceNumber);
        } else {
            bussOutput = new InputBussOutput(sourceNumber);
        }

        inputToOutput.put(sourceNumber, bussOutput);

    }

    /**
     * Uses the same ranges as setNewBussState, plus 192 to 360, which go to the busses output
     * model; 4000 and unmatched numbers give an empty name. For inputs the lookup key is the
     * stored source and node, e.g. BussId(2007, 3) finds PortKey(2007, 3), and the name is its
     * name plus leg label 0, or empty if nothing is registered.
     */
    public String getPatchName(PortKey outputId) {
        String patchName = "";
        OutputsModel.BussId bussSource = getSourceIDFromOutputID(outputId);
        int sourceID = bussSource.getBussId();
        if (sourceID == 4000) {
            patchName = "";
        } else if (sourceID >= 2000) {
            // input output
            InputBussOutput bo = (InputBussOutput) inputToOutput.get(bussSource.getPortKey());
            if (bo != null) {
                patchName = bo.getName() + bo.getLegLabel(0);
            }
        } else if (sourceID >= 192 && sourceID <= 360) {
            patchName = ConsoleState.getConsoleState().getBussesOutputModel().getPatchName(sourceID);
        } else if (sourceID >= 0 && sourceID <= 191) {
            patchName = ConsoleState.getConsoleState().getInsertsModel().getPatchName(sourceID);
        } else if (sourceID >= 1061 && sourceID <= 1088) {
            patchName = ConsoleState.getConsoleState().getMainLineMonModel().getPatchName(sourceID);
        } else if ((sourceID >= 361 && sourceID <= 1060)
                || (sourceID >= 1366 && sourceID <= 1413)
                || (sourceID >= 1414 && sourceID <= 1881)
                ) {
            patchName = doModel.getPatchName(sourceID);
        } else if (sourceID >= 1089 && sourceID <= 1194) {
            patchName = monTbOscModel.getPatchName(sourceID);
        } else if (sourceID >= 1308 && sourceID <= 1365) {
            patchName = extMeterModel.getPatchName(sourceID);
        } else {
            patchName = "";
        }
        return patchName;
    }

    public Collection getExtMeters() {
        return extMeterModel.getBusses();
    }

    public void addExtMeterListener(EventListener listener) {
        extMeterModel.addListener(listener);
    }

    public void addMonTbOscListener(EventListener listener) {
        monTbOscModel.addListener(listener);
    }

    public Collection getMonTbOscs() {
        return monTbOscModel.getBusses();
    }

    public InputBussOutput getInputOutput(PortKey portKey) {
        return (InputBussOutput) inputToOutput.get(portKey);
    }

    public PathBussOutput getPathBussOutputFromPath(Path path) {
        return doModel.getPathBussOutputFromPath(path);
    }

    public void addFaderListener(EventListener listener) {
        doModel.addListener(listener);
    }


    public int getSourceBussIDFromOutputID(PortKey outputKey) {
        return getSourceIDFromOutputID(outputKey).getBussId();
    }

    /**
     * Never returns null: an unknown output gives NO_BUSS_ID.
     */
    public OutputsModel.BussId getSourceIDFromOutputID(PortKey outputKey) {
        OutputsModel.BussId bussId;
        if (!bussToOutputs.containsKey(outputKey)) {
            bussId = NO_BUSS_ID;
        } else {
            bussId = (OutputsModel.BussId) bussToOutputs.get(outputKey);
        }
        return bussId;

    }

    public void sendDisconnect(PortKey ase) {
        if (logger.isInfoEnabled()) {
            logger.info("sendDisconnect for " + ase);
        }

        // Null keys and MiscValues.NO_PORT are ignored; otherwise the packet asks for source 4000
        // and bussToOutputs changes only when a matching state message is processed.
        if (ase == null || ase.equals(MiscValues.NO_PORT)) {
            return;
        }

        AssignableSetupEntity outputAse = AudioSystem.getAudioSystem().getOutputPort(ase);
        BussesPacket packet = new BussesPacket(outputAse, 4000);

        Communicator.instance().sendPacket(packet);

    }

    public void sendDisconnect(AssignableSetupEntity ase) {
        if (ase != null) {
            sendDisconnect(ase.getPortKey());
        }
    }

    /**
     * Toggles the lock: sends the opposite of the current state, only for outputs with a stored
     * source other than 4000, so unpatched outputs send nothing.
     */
    public void sendLock(AssignableSetupEntity destAse) {

        OutputsModel.BussId bussId = (OutputsModel.BussId) bussToOutputs.get(destAse.getPortKey());

        if (bussId != null) {
            int currentPatch = bussId.getBussId();

            if (currentPatch != 4000) {

                boolean isLocked = isOutputLocked(destAse.getPortKey());

                LockPacket packet = new LockPacket(destAse.getID(), !isLocked);

                Communicator.instance().sendPacket(packet);

            }
        }

    }

    /**
     * Toggles isolation under the same rule as sendLock; the protocol id is set on the packet here
     * rather than supplied by the packet class.
     */
    public void sendIsolate(AssignableSetupEntity destAse) {

        OutputsModel.BussId bussId = (OutputsModel.BussId) bussToOutputs.get(destAse.getPortKey());

        if (bussId != null) {
            int currentPatch = bussId.getBussId();
            if (currentPatch != 4000) {

                boolean isolate = !isolates.contains(destAse.getPortKey());

                IsolatePacket packet = new IsolatePacket(destAse.getPortKey(), isolate);

                packet.setProtocolID(0x002F);
                Communicator.instance().sendPacket(packet);
            }
        }
    }

    public void sendBussConnect(int bussId, AssignableSetupEntity outputAse) {
        if (logger.isInfoEnabled()) {
            logger.info("patching " + outputAse + " to " + bussId);
        }
        BussesPacket packet = new BussesPacket(outputAse, bussId);
        Communicator.instance().sendPacket(packet);
    }

    public void sendBussConnect(int bussId, PortKey outputPortKey) {
        // The output port is looked up and passed on unchecked, so an unknown key passes whatever
        // getOutputPort returns.
        AssignableSetupEntity ase = AudioSystem.getAudioSystem().getOutputPort(outputPortKey);
        sendBussConnect(bussId, ase);
    }

    public void sendInputOutputConnect(AssignableSetupEntity inputAse, AssignableSetupEntity outputAse) {
        InputOutputPacket packet = new InputOutputPacket(inputAse, outputAse);
        Communicator.instance().sendPacket(packet);
    }


    public void setMoving(PortKey id) {
        moving.add(id);
    }

    public void clearMoving() {
        moving.clear();
    }

    public boolean isMoving(PortKey id) {
        return moving.contains(id);
    }

    public Set getMoving() {
        return moving;
    }

    /**
     * Null and unknown outputs count as unpatched, since unknown ones map to NO_BUSS_ID.
     */
    public boolean isOutputPatched(PortKey outputId) {
        boolean isPatched = false;
        if (outputId != null) {
            OutputsModel.BussId bussSource = getSourceIDFromOutputID(outputId);
            int sourceID = bussSource.getBussId();
            if (sourceID != 4000) {
                isPatched = true;
            }
        }
        return isPatched;
    }

    /**
     * Protocol 0x0035 with a payload of the port id as a short, a zero byte and the new lock flag
     * as one byte.
     */
    private class LockPacket extends OutgoingPacket {
        private int id;
        private boolean lock;

        public LockPacket(int id, boolean lock) {
            this.id = id;
            this.lock = lock;
        }

        public int getProtocolID() {
            return (0x0035);
        }

        public void siphonData(DataOutput dos) throws IOException {
            if (logger.isInfoEnabled()) {
                logger.info("sending packet to Lock " + id + " " + lock);
            }

            dos.writeShort(id);
            dos.writeByte(0);
            dos.writeBoolean(lock);
        }

    }

    /**
     * Source number plus node; node is 256 when the one-argument constructor is used. equals and
     * hashCode both cover both fields, e.g. BussId(5, 256) hashes to (37*17+5)*37+256 = 23714.
     */
    public static class BussId {
		private int bussId;
		private int node = 256;



		public BussId(int bussId, int node) {
			this.bussId = bussId;
			this.node = node;
		}

		public BussId(int bussId) {
			this.bussId = bussId;
		}

		public int getBussId() {
			return bussId;
		}

		public int getNode() {
			return node;
		}

		/**
		 * Builds the key under which inputToOutput stores input sources.
		 */
		public PortKey getPortKey() {
			return new PortKey(bussId, new Integer(node));
		}

		public boolean equals(Object o) {
			if (o == null) {
				return false;
			}
			OutputsModel.BussId obj = (OutputsModel.BussId) o;
			return (node == obj.node) && (bussId == obj.bussId);
		}

		public int hashCode() {
			int result = 17;
			result = 37 * result + bussId;
			result = 37 * result + node;
			return result;
		}
	}

}
