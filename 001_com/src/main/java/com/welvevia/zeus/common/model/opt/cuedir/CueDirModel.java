/*
 * Keeps a local copy of the cue director's external port maps: 96 input slots and 48 output slots,
 * each with a left and a right leg. It also sends change requests for those legs.
 * registerListeners builds the slot lists once and only then starts receiving on the cue director
 * channel, so the lists exist before any message arrives. Incoming messages of subtype 69 or 70
 * update one input or output slot, and fire EXTERNAL_INPUT or EXTERNAL_OUTPUT only when a leg
 * really changed. createAssoc, removeAssoc and moveAssoc never touch the local maps; they only
 * send protocol 51 packets, and the maps change only through later incoming map messages.
 */
package com.welvevia.zeus.common.model.opt.cuedir;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stores all the external mappings in two lists.
 */
public class CueDirModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(CueDirModel.class);

    /**
     * Mode values written as the first short of each connection packet; callers pass one of these
     * as the mode argument.
     */
    public static final int IN_MODE = 0;
    public static final int OUT_MODE = 1;

    /**
     * Slot counts used by initIoLists; each slot's index is also its external port id, so valid
     * ids are 0 to 95 for inputs and 0 to 47 for outputs.
     */
    private static final int NUM_EXT_INPUTS = 96;
    private static final int NUM_EXT_OUTPUTS = 48;

    /**
     * Event types fired by processQueueMsg, with the changed slot index passed as an Integer.
     */
    public static final EventType EXTERNAL_INPUT = new DefaultEventType();
    public static final EventType EXTERNAL_OUTPUT = new DefaultEventType();


    /**
     * Lists of ExternalIOMap indexed by external port id; both stay null until init() runs from
     * registerListeners.
     */
    private List inputList;
    private List outputList;

    /**
     * Guards initIoLists so that registering again keeps the existing slots and their leg values
     * instead of rebuilding them.
     */
    private boolean init = false;

    /**
     * Creates a new <code>CueDirModel</code> instance.
     *
     * @param msgHandler a <code>BaseMsgHandler</code> value
     */
    public CueDirModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }

    /**
     * Handles external input (69) and external output (70) map messages.
     *
     * @param msg Details in the msg.
     */
    @Override
    public void processQueueMsg(IncomingMsg msg) {
        try {
            // Only subtypes 69 (input map) and 70 (output map) are handled; any other subtype is
            // ignored without a log entry.
            if (msg.getMemorySubType() == 69 ||
                    msg.getMemorySubType() == 70) {
                final WelveviaDataInput dataInputStream = msg.getInputStream();
                // The five shorts must be read in this fixed order: external slot, then left node
                // and port, then right node and port.
                final int extPortID = dataInputStream.readShort(); // extPort index 0 to 95 in, 0 to 47 out
                final int leftNode = dataInputStream.readShort();
                final int leftPortID = dataInputStream.readShort();
                final int rgtNode = dataInputStream.readShort();
                final int rightPortID = dataInputStream.readShort();


                if (logger.isInfoEnabled()) {
                    logger.info("extPortID " + extPortID + "LEFT: leftNode " + leftNode + " leftSource " + leftPortID +
                            " RIGHT : rgtNode " + rgtNode + " rightPortID " + rightPortID);
                }

                // Each leg becomes a PortKey of port id and node, which the slot later compares
                // with equals to detect a change.
                final PortKey leftPortKey = new PortKey(leftPortID, new Integer(leftNode));
                final PortKey rightPortKey = new PortKey(rightPortID, new Integer(rgtNode));
                if (msg.getMemorySubType() == 69) {
                    // input
                    if (logger.isInfoEnabled()) {
                        logger.info("Input map rxd: " + extPortID + " -> " + leftPortID + ":" + rightPortID);
                    }
                    // A bounds check against the list size means an out-of-range slot, for example
                    // 96 for inputs, is logged and dropped instead of throwing.
                    if (extPortID >= 0 && extPortID < inputList.size()) {
                        final ExternalIOMap externalIOMap = (ExternalIOMap)inputList.get(extPortID);
                        // The event fires only if at least one leg changed, so a repeated
                        // identical message produces no event.
                        if (updateAssocList(externalIOMap, leftPortKey, rightPortKey)) {
                            fireEventChanged(EXTERNAL_INPUT, new Integer(extPortID), this);
                        }
                    } else {
                        logger.warn("Input map rxd: " + extPortID + " not valid");
                    }
                } else if (msg.getMemorySubType() == 70) {
                    // output
                    if (logger.isInfoEnabled()) {
                        logger.info("Output map rxd: " + extPortID + " -> " + leftPortID + ":" + rightPortID);
                    }
                    // Same check for outputs, where slot 48 and above is rejected.
                    if (extPortID >= 0 && extPortID < outputList.size()) {
                        final ExternalIOMap externalIOMap = (ExternalIOMap)outputList.get(extPortID);
                        if (updateAssocList(externalIOMap, leftPortKey, rightPortKey)) {
                            fireEventChanged(EXTERNAL_OUTPUT, new Integer(extPortID), this);
                        }
                    } else {
                        logger.warn("Output map rxd: " + extPortID + " not valid");
                    }

                }
            }
        } catch (IOException ex) {
            // All five values are read before any slot is touched, so a failed read leaves every
            // slot unchanged.
            logger.error("processing cue director msg ", ex);
        }
    }

     /**
     * Populate the Cue Director Input and output Lists with respective number of cells.
     */
    private void initIoLists() {
        // Slot objects are created once here and then changed in place; getInput and getOutput
        // hand out these same objects.
        inputList = new ArrayList(NUM_EXT_INPUTS);
        for (int index = 0; index < NUM_EXT_INPUTS; index++) {
            final ExternalIOMap externalIoMap = new ExternalIOMap(index);
            inputList.add(externalIoMap);
        }
        outputList = new ArrayList(NUM_EXT_OUTPUTS);
        for (int index = 0; index < NUM_EXT_OUTPUTS; index++) {
            final ExternalIOMap externalIoMap = new ExternalIOMap(index);
            outputList.add(externalIoMap);
        }
    }

    /**
     * Updates both legs of the map with the received ports.
     *
     * @param externalIOMap ExternalIoMap
     * @param leftPortID    left leg port
     * @param rightPortID   right leg port
     * @return true if either leg changed
     */
    private boolean updateAssocList(ExternalIOMap externalIOMap, PortKey leftPortID, PortKey rightPortID) {
        boolean change = false;
        change = externalIOMap.setLeftPortID(leftPortID);
        // setRightPortID is called on its own rather than inside a short-circuit or, so the right
        // leg is still updated when the left leg has already changed.
        if (externalIOMap.setRightPortID(rightPortID)) {
            change = true;
        }
        return change;
    }


    /**
     * Retrieve the Cue director Inputs n.b. these are external to Apollo.
     *
     * @param row int
     * @return ExternalIOMap
     */
    public ExternalIOMap getInput(int row) {
        // Throws IndexOutOfBoundsException for rows outside 0 to 95, and fails if called before
        // registerListeners has built the list.
        return (ExternalIOMap)inputList.get(row);
    }

    /**
     * number of inputs in this case 96.
     *
     * @return int
     */
    public int getNumInputs() {
        return inputList.size();
    }


    /**
     * Retrieve the Cue director outputs n.b. these are external to Apollo.
     *
     * @param row int
     * @return ExternalIOMap
     */
    public ExternalIOMap getOutput(int row) {
        // Throws IndexOutOfBoundsException for rows outside 0 to 47, and fails if called before
        // registerListeners has built the list.
        return (ExternalIOMap)outputList.get(row);
    }

    /**
     * Number of outputs in this case 48.
     *
     * @return int
     */
    public int getNumOutputs() {
        return outputList.size();
    }

    /**
     * Get the input or output Port for the key from the audio system.
     *
     * @param isInput boolean
     * @param portKey PortKey
     * @return Port
     */
    private Port getPort(boolean isInput, PortKey portKey) {
        // Looks the key up in either the input or the output port table of the shared AudioSystem;
        // isInput picks the table.
        Port port;
        if (isInput) {
            port = AudioSystem.getAudioSystem().getInputPort(portKey);
        } else {
            port = AudioSystem.getAudioSystem().getOutputPort(portKey);
        }
        return port;
    }

    /**
     * Requests that the given leg be set to NO_PORT, sending the association and type of the port
     * currently on that leg, so that leg must hold a key the audio system can resolve; the map
     * itself is not changed here.
     */
    public void removeAssoc(int mode, ExternalIOMap map, int leg, boolean isInput) {
        final int extPortID = map.getExtPortID();
        final PortKey portKey = map.getPortKey(leg);
        final int assoc = getPort(isInput, portKey).getAssociation();
        final int type = getPort(isInput, portKey).getTypeValue();
        sendPortConnection(mode, extPortID, leg, MiscValues.NO_PORT, assoc, type);
    }

    /**
     * Moves one port from a leg of srcMap onto a leg of dstMap by sending three packets in order:
     * clear source leg, clear destination leg, assign the source key to the destination leg.
     */
    public void moveAssoc(int mode, ExternalIOMap srcMap, int srcLeg,
                          ExternalIOMap dstMap, int dstLeg, boolean isInput) {
        final int extPortID = srcMap.getExtPortID();
        final PortKey portKey = srcMap.getPortKey(srcLeg);
        final int newMapPortID = dstMap.getExtPortID();

        // The destination leg is cleared as well, so it is empty before the source key is sent to
        // it; the source key was read above, before any packet goes out.
        removeAssoc(mode, srcMap, srcLeg, isInput);
        removeAssoc(mode, dstMap, dstLeg, isInput);
        final int assoc = getPort(isInput, portKey).getAssociation();
        final int type = getPort(isInput, portKey).getTypeValue();

        sendPortConnection(mode, newMapPortID, dstLeg, portKey, assoc, type);
    }

    /**
     * Clears whatever is on the leg first and then sends the entity's key; the entity is cast to
     * Port for its type value, so it must be a Port.
     */
    public void createAssoc(int mode, ExternalIOMap map,
                            AssignableSetupEntity entity, int leg, boolean isInput) {
        final int extPortID = map.getExtPortID();

        removeAssoc(mode, map, leg, isInput);
        sendPortConnection(mode, extPortID, leg, entity.getPortKey(),
                entity.getAssociation(), ((Port)entity).getTypeValue());
    }

    /**
     * Builds one packet per request and hands it to the Communicator singleton for sending.
     */
    private void sendPortConnection(int mode, int extPortID, int leg, PortKey portKey, int assoc, int type) {
        final PortConnectionPacket packet = new PortConnectionPacket(mode, extPortID, leg, portKey, assoc, type);
        Communicator.instance().sendPacket(packet);
    }

    /**
     * Packet carrying a single leg assignment; its values are fixed at construction and written
     * out by siphonData.
     */
    private class PortConnectionPacket extends OutgoingPacket {
        private int mode;
        private int extPortID;
        private int leg;
        private PortKey portKey;
        private int source;
        private int assoc;
        private int type;

        public PortConnectionPacket(int mode, int extPortID, int leg, PortKey portKey,
                                    int assoc, int type) {
            this.mode = mode;
            this.extPortID = extPortID;
            this.leg = leg;
            this.portKey = portKey;
            this.assoc = assoc;
            this.type = type;
        }

        @Override
        public int getProtocolID() {
            return 51;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {
            if (logger.isInfoEnabled()) {
                logger.info("Sending Cur Director connection packet - mode " + mode +
                        " extPortID: " + extPortID + " leg: " + leg +
                        " portKey: " + portKey + " assoc " + assoc + " type " + type);
            }
            // The wire format is seven shorts in this fixed order: mode, external port id, leg,
            // node, port id, association, type.
            dos.writeShort(mode);
            dos.writeShort(extPortID);
            dos.writeShort(leg);
            dos.writeShort(portKey.getNodeValue());
            dos.writeShort(portKey.getId());
            dos.writeShort(assoc);
            dos.writeShort(type);
        }
    }


    private void init() {
        if (!init) {
            init = true;
            initIoLists();
        }
    }


    /**
     * Initialises the lists on first use and starts receiving cue director messages.
     */
    @Override
    protected void registerListeners() {
        init();
        // The lists are built before receiving starts, so the first message never meets null
        // lists.
        startReceiving(Apollo.CUE_DIR);
    }

    /**
     * Stops receiving cue director messages.
     */
    @Override
    protected void unregisterListeners() {
        // The lists and their values are kept after this, and init() will not rebuild them on the
        // next register.
        stopReceiving(Apollo.CUE_DIR);
    }
}
