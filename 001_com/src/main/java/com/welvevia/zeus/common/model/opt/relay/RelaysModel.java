/*
 * Keeps a client-side model of relay, opto and darlington outputs and of the function and
 * input-channel triggers that drive them. The model is built once through init when listeners are
 * registered, and is then changed only by relay-assignment messages that processQueueMsg decodes
 * and hands to updateRelay. updateRelay moves a relay between trigger rows in relayFunctions or
 * channelData and fires RELAYS_UPDATE, TRIGGER_UPDATE and REMOVE_TRIGGER for listeners. The public
 * assign, remove, patch, mode and lock methods only send packets and do not edit the model. A
 * trigger that is already connected gets copied into a new row, so each row carries one relay
 * connection.
 */
package com.welvevia.zeus.common.model.opt.relay;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.LockPacket;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.CountRefReceiver;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class RelaysModel extends CountRefReceiver {

    private static final Logger logger = Logger.getLogger(RelaysModel.class);


    public static final EventType TRIGGER_UPDATE = new DefaultEventType();
    public static final EventType RELAYS_UPDATE = new DefaultEventType();
    public static final EventType REMOVE_TRIGGER = new DefaultEventType();

    /**
     * Slot counts per card, read once when the class is initialised. Their sum, plus 4 on Zeta
     * desks, is the width of each card row in relays and the divisor used to split a flat relay
     * index into card and slot.
     */
    private static final int NUM_RELAYS_PER_CARD = AudioSystem.getAudioSystem().getNumberOfRelayOutputPerCard();
    private static final int NUM_OPTO_OUTPUT_PER_CARD = AudioSystem.getAudioSystem().getNumberOfOptoOutputPerCard();
    private static final int NUM_DARLINGTON_OUTPUT_PER_CARD = AudioSystem.getAudioSystem().getNumberOfDarlingtonOutputPerCard();

    /**
     * Function trigger rows in display order, built by initFunctionData. A row index into this
     * list is what RowUpdateHolder carries when its list id is empty.
     */
    private List relayFunctions;
    /**
     * Maps an IOList name to its RelaysChannel rows: one per Port entity, plus any copies inserted
     * when a channel already had a connection.
     */
    private Map channelData = new HashMap();

    /**
     * Indexed [card][slot]. The flat row used by getRelay and sent in packets is card * width +
     * slot.
     */
    private Relay[] [] relays;
    /**
     * Set by init so the model is built only on the first registerListeners call.
     */
    private boolean init = false;

    /**
     * State of the last processed assignment message, kept so that sendSnapShot can fire the same
     * events again. updateRelay resets globRowUpdateHolder to null on every call, and it stays
     * null unless a trigger row was inserted.
     */
    private RowUpdateHolder globRowUpdateHolder;
    private int globRelayID;
    private int globFuncID;
    private int globMode;
    private Relay globRelay;


    public RelaysModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }

    /**
     * Set up the model data
     */
    private void initRelays() {
        // One row of slots is allocated per relay/opto card reported by the audio system.
        int numCards = AudioSystem.getAudioSystem().getMiscAudioInfo().getNumRelayOptoCards();
        if(DeskType.isZeta()){
          // On Zeta, each card gets four extra slots at the front. The slot layout is 4 Internal,
          // then the opto, relay and darlington outputs in that order.
          relays = new Relay[numCards][NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD+4];
        }
        else {
          relays = new Relay[numCards][NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD];
        }
        // j is declared once per card and carried from loop to loop, so each loop starts where the
        // previous type ended.
        for (int i = 0; i < relays.length; i++) {
            // Initialise the 4 hardwired relays for zeta main card
            int j = 0;
            if (DeskType.isZeta()) {
              for (; j < 4; j++) {
                  Relay theRelay = new Relay(i,j);
                       theRelay.setType("Internal");
                  relays[i][j] = theRelay;
                  // Set the main card hardwired relays to protected
                  if (i ==0 && j != 2) {
                    relays[i][j].setFixed(true);
                  }
              }

              // Initialise the opto outputs
              for (; j < NUM_OPTO_OUTPUT_PER_CARD+4; j++) {
                  Relay theRelay = new Relay(i,j);
                         theRelay.setType("Opto");
                  relays[i][j] = theRelay;
             }

              // Initialise the relays
              for (; j < NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+4; j++) {
                  Relay theRelay = new Relay(i,j);
                  theRelay.setType("Relay");
                  relays[i][j] = theRelay;
                  // Set the main card hardwired relays to protected
                  if (i ==0 && j >= 0 && j <=3) {
                    if (i ==0 && j != 2) {
                     relays[i][j].setFixed(true);
                    }
                  }
              }

              // Initialise the darlington outputs
              for (; j < NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD+4; j++) {
                  Relay theRelay = new Relay(i,j);
                         theRelay.setType("Darlington");
                  relays[i][j] = theRelay;
              }
            }
            else {
              // Non-Zeta cards fill slots 0 up to the relay-plus-opto count, and every one of them
              // is typed Relay.
              for (; j < NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD; j++) {
                  Relay theRelay = new Relay(i,j);
                  theRelay.setType("Relay");
                  relays[i][j] = theRelay;
                  // Set the main card hardwired relays to protected
                  if (i ==0 && j >= 0 && j <=3) {
                    if (i ==0 && j != 2) {
                      relays[i][j].setFixed(true);
                    }
                  }
              }
            }
        }
    }

    /**
     * Init the IOLists
     */
    private void initAllChannelData() {
        // Each element of the returned list is itself a list of IOLists, so the two loops visit
        // every input IOList and register its channels.
        List allIOLists = AudioSystem.getAudioSystem().getAllInputPortLists();
        for (Iterator panelListIter = allIOLists.iterator(); panelListIter.hasNext();) {
            List lists = (List)panelListIter.next();
            for (Iterator listIter = lists.iterator(); listIter.hasNext();) {
                IOList list = (IOList)listIter.next();
                initChannelData(list);
            }
        }
    }

    /**
     * Set up the channels relevant to this ioList
     *
     * @param ioList to initialise
     */
    public void initChannelData(IOList ioList) {
        String key = ioList.getName();

        // A name that is already present is skipped, so calling this again for a known list keeps
        // its existing rows and their connections.
        if (!channelData.containsKey(key)) {
            List channels = new LinkedList();
            AssignableSetupEntity[] entities = new AssignableSetupEntity[ioList.size()];
            ioList.getEntities(entities);
            for (int index = 0; index < entities.length; index++) {
                AssignableSetupEntity entity = entities[index];
                // Only Port entities become channel rows; other assignable entities in the list
                // are left out.
                if (entity instanceof Port) {
                    RelaysChannel target = new RelaysChannel((Port)entity);
                    channels.add(target);
                }
            }
            channelData.put(key, channels);
        }
    }

    /**
     * Process the incoming relay msg from dsp
     *
     * @param msg from queue
     */
    @Override
    public void processQueueMsg(IncomingMsg msg) {

        // Only memory subtype 22 carries a relay assignment; any other subtype is ignored.
        if (msg.getMemorySubType() == 22) {
            if (logger.isInfoEnabled()) {
                logger.info("Relay option received");
            }

            WelveviaDataInput dataInputStream = msg.getInputStream();

            // Fields are read in wire order: relay ID and function ID as unsigned bytes, the
            // source port id as a signed short, mode and locked as signed bytes, then the source
            // node as an unsigned short.
            try {
                // Relay ID
                globRelayID = dataInputStream.readUnsignedByte();
                // Func ID
                globFuncID = dataInputStream.readUnsignedByte();
                int inputSrc = dataInputStream.readShort();
                // Mode
                globMode = (int)dataInputStream.readByte();
                // Locked
                int locked = (int)dataInputStream.readByte();
                Integer node = new Integer(dataInputStream.readUnsignedShort());

                PortKey inputKey = new PortKey(inputSrc, node);

                if (logger.isInfoEnabled()) {
                    logger.info("Relay:     " + globRelayID);
                    logger.info("Func. ID:  " + globFuncID);
                    logger.info("inputKey: " + inputKey);
                    logger.info("Mode:      " + globMode);
                    logger.info("Locked:    " + locked);
                }
                updateRelay(globRelayID, globFuncID, inputKey, globMode, locked);

            }
            catch (IOException ex) {
                // On a read failure, updateRelay is not called, although globRelayID and
                // globFuncID may already hold the fields read before the failure.
                logger.fatal("reading from stream ", ex);
            }
        }
    }

    /**
     * Update a relay object from the msg received from dsp
     *
     * @param relayID  uint8
     * @param funcID   uint8
     * @param inputKey PortKey
     * @param mode     uint8
     * @param locked   uint8
     */
    private void updateRelay(int relayID, int funcID, PortKey inputKey, int mode, int locked) {
        // The flat relayID is split into card and slot using the per-card width. For example, with
        // a width of 28, relayID 30 gives card 1, slot 2. Indices outside the array are only
        // logged.
        int relayCard;
        int relayNum;

        if(DeskType.isZeta()) {
          relayCard = relayID / (NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD+4);
          relayNum = relayID % (NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD+4);
        }
        else {
          relayCard = relayID / (NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD);
          relayNum = relayID % (NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD);
        }
        globRowUpdateHolder = null;

        if (relayCard < relays.length && relayNum < relays[relayCard].length) {
            Relay relay = relays[relayCard][relayNum];
            globRelay = relay;
            // If function, source and mode all match, no event fires and the incoming locked value
            // is not stored.
            if (relayEquals(relay, funcID, inputKey, mode)) {//if no change then return
                return;
            }

            updateMode(relay, relayID, mode);

            // A change of mode alone stops after updateMode. Locked, like function and source, is
            // stored only when the function or source differs.
            if ((relay.getFuncID() != funcID) || !relay.getSource().equals(inputKey)) {
                RelaysTrigger oldTrigger = relay.getTrigger();
                if(oldTrigger != null){
                    // The old trigger is detached first, so its row or connection is free before
                    // the relay is attached elsewhere.
                    removeOldTrigger(oldTrigger, relay);
                }
                int insertedRow;
                RelaysTrigger trigger;
                boolean inserted;
                // Function ID 0 leaves the relay without a trigger. ID 1 attaches it to the input
                // channel whose source is inputKey. Any other ID attaches it to a function row.
                switch (funcID) {
                    case 0:
                        break;
                    case 1:
                        globRowUpdateHolder = insertChannel(inputKey, relay);
                        break;
                    default:
                        // findFunctionRow returns the last row with this ID, or -1; for -1,
                        // getFunctionTarget returns null and addConnection does nothing. A needed
                        // copy goes just after that row. For example, if rows 5 and 6 hold ID 20,
                        // the copy is inserted at row 7.
                        insertedRow = findFunctionRow(funcID);
                        trigger = getFunctionTarget(insertedRow);
                        insertedRow++;
                        inserted = addConnection(trigger, relay, insertedRow, relayFunctions);
                        if (inserted) {
                            globRowUpdateHolder = new RowUpdateHolder(insertedRow, "");
                        }
                        break;
                }

                if (relay != null) {
                    relay.setFuncID(funcID);
                    relay.setSource(inputKey);
                    relay.setLocked(locked);
                    relay.setAction(mode);
                }
                else {
                    if (logger.isInfoEnabled()) {
                        logger.info("Null relay assignment");
                    }
                }
                // TRIGGER_UPDATE is fired even when no row was inserted, in which case its payload
                // is null.
                fireEventChanged(RELAYS_UPDATE,new Integer(relayID),this);
                fireEventChanged(TRIGGER_UPDATE, globRowUpdateHolder, this);
            }
        }
        else {
            if (logger.isInfoEnabled()) {
                logger.info("Invalid relay [" + relayCard + ":" + relayNum + "]");
            }
        }
    }

    /**
     * If relay has changed
     * @param relay
     * @param relayID
     * @param mode
     */
    private void updateMode(Relay relay, int relayID, int mode) {
        // RELAYS_UPDATE is fired only when the stored action actually differs from the new mode.
        if (relay.getAction() != mode) {
            relay.setAction(mode);
            fireEventChanged(RELAYS_UPDATE, new Integer(relayID), this);
        }
    }

    /**
     * If relay has changed at all
     *
     * @param relay
     * @param funcID
     * @param inputKey
     * @param mode
     * @return
     */
    private boolean relayEquals(Relay relay, int funcID, PortKey inputKey, int mode) {
        // Mode is part of the comparison, so a change of mode alone still reaches updateMode.
        return ((relay.getFuncID() == funcID)
                && relay.getSource().equals(inputKey)
                && (relay.getAction() == mode));

    }

    /**
     * When other rows share the trigger's function ID, or its channel source in any list, the
     * relay's own row is deleted and REMOVE_TRIGGER carries its position. When it is the only such
     * row, the row stays and only its connection is cleared. In both cases the relay ends with no
     * trigger.
     */
    private void removeOldTrigger(RelaysTrigger oldTrigger, Relay relay) {
        if (oldTrigger instanceof RelaysFunction) {
            if (getNumFunctions(oldTrigger.getTriggerID()) > 1) {
                int oldRow = findAndRemoveFunctionRow(oldTrigger, relay);
                fireEventChanged(REMOVE_TRIGGER, new RowUpdateHolder(oldRow, ""), this);

            }
            else {
                oldTrigger.removeConnection(relay);
            }
        }
        else if (oldTrigger instanceof RelaysChannel) {
            if (getNumChannels(((RelaysChannel)oldTrigger).getSource()) > 1) {
                RowUpdateHolder holder = findAndRemoveChannelRow(oldTrigger, relay);
                // The holder is null when no row with this source matches the relay's card and
                // slot; then no event is fired.
                if (holder != null) {
                    fireEventChanged(REMOVE_TRIGGER, holder, this);
                }

            }
            else {
                oldTrigger.removeConnection(relay);
            }
        }
        relay.removeTrigger();
    }

    /**
     * Returns true only when a new row was inserted at currentPos in triggers. A null trigger is
     * ignored and returns false. Synchronized on the model together with getChannelRowCount.
     */
    private synchronized boolean addConnection(RelaysTrigger trigger, Relay relay, int currentPos, List triggers) {
        boolean inserted = false;

        if (trigger != null) {
            if (trigger.isConnected()) { //because same function cant have many connections
                RelaysTrigger newTrigger;
                if (trigger instanceof RelaysFunction) {
                    // The copy keeps the original's ID, label, input type and lock flag, but
                    // carries only the new connection.
                    newTrigger = new RelaysFunction(trigger.getTriggerID(), trigger.getLabel(), trigger.getInputType(), trigger.isLocked());
                }
                else {
                    newTrigger = new RelaysChannel((RelaysChannel)trigger);
                }
                newTrigger.addConnection(relay);
                relay.setTrigger(newTrigger);
                triggers.add(currentPos, newTrigger);
                inserted = true;
            }
            else {
                trigger.addConnection(relay);
                relay.setTrigger(trigger);
            }
        }
        return inserted;
    }


    /**
     * Because the scan does not stop at a match, the index of the last row with this ID wins.
     */
    private int findFunctionRow(int funcID) {
        int row = -1;
        int index = 0;

        for (Iterator iter = getFunctionData().iterator(); iter.hasNext();) {
            RelaysFunction function = (RelaysFunction)iter.next();
            if (function.getTriggerID() == funcID) {
                row = index;
            }
            index++;
        }

        return row;
    }

    private int getNumFunctions(int funcid) {
        int count = 0;

        for (Iterator iter = getFunctionData().iterator(); iter.hasNext();) {
            RelaysFunction function = (RelaysFunction)iter.next();
            if (function.getTriggerID() == funcid) {
                count++;
            }
        }

        return count;
    }

    /**
     * Counts matching sources across every IOList, because copies of one channel can sit in the
     * same list or in several lists.
     */
    private int getNumChannels(PortKey source) {
        int count = 0;
        for (Iterator iter = channelData.keySet().iterator(); iter.hasNext();) {
            List channels = (List)channelData.get(iter.next());
            int size = channels.size();
            for (int index = 0; index < size; index++) {
                RelaysChannel channel = (RelaysChannel)channels.get(index);
                if (channel.getSource().equals(source)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Picks the last function row whose ID matches and whose card and relay equal the relay's,
     * deletes it from relayFunctions and returns its index for the REMOVE_TRIGGER event.
     */
    private int findAndRemoveFunctionRow(RelaysTrigger trigger, Relay relay) {
        int funcID = trigger.getTriggerID();
        int row = -1;
        int index = 0;


        for (Iterator iter = getFunctionData().iterator(); iter.hasNext();) {
            RelaysFunction function = (RelaysFunction)iter.next();
            if (function.getTriggerID() == funcID) {
                if (function.getCard() == relay.getCard() && function.getRelay() == relay.getRelay()) {
                    row = index;
                }
            }
            index++;
        }

        getFunctionData().remove(row);
        return row;
    }

    /**
     * Remove trigger object from the list
     *
     * @param trigger trigger field
     * @param relay   relay field
     * @return row updated
     */
    private RowUpdateHolder findAndRemoveChannelRow(RelaysTrigger trigger, Relay relay) {
        RowUpdateHolder holder = null;
        PortKey source = ((RelaysChannel)trigger).getSource();
        int index = 0;
        List triggerChannels = null;

        // Both loops stop at the first row whose source and card/relay match, so triggerChannels
        // still refers to the list holding that row when it is removed below.
        for (Iterator ioIter = channelData.keySet().iterator(); ioIter.hasNext() && holder == null;) {
            String ioListId = (String)ioIter.next();
            triggerChannels = (List)channelData.get(ioListId);
            index = 0;
            for (Iterator listIter = triggerChannels.iterator(); listIter.hasNext() && holder == null;) {
                RelaysChannel channel = (RelaysChannel)listIter.next();
                if (channel.getSource().equals(source)) {
                    if (channel.getCard() == relay.getCard() && channel.getRelay() == relay.getRelay()) {
                        holder = new RowUpdateHolder(index, ioListId);
                    }
                }
                index++;
            }
        }

        if (holder != null) {
            // getRow returns an int, so this removes by index rather than by object.
            triggerChannels.remove((holder.getRow()));
        }
        return holder;
    }

    /**
     * Connect the relay to the channel with the given source, inserting a
     * new channel object if that channel is already connected
     *
     * @param source portkey
     * @param relay  relay object
     * @return row token
     */
    private RowUpdateHolder insertChannel(PortKey source, Relay relay) {
        // Lists are searched in map order, and the search stops after the first list that contains
        // the source. Within that list, the last matching row is kept. A copy is inserted at that
        // row index, pushing the existing row down by one. If no list holds the source, channel
        // stays null and the method returns null.
        RelaysChannel channel = null;
        int row = 0;
        int channelRow;
        String listName = "";

        for (Iterator ioIter = channelData.keySet().iterator(); ioIter.hasNext() && channel == null; ) {
            listName = (String)ioIter.next();
            List triggerChannels = (List)channelData.get(listName);
            channelRow = 0;
            for (Iterator listIter = triggerChannels.iterator(); listIter.hasNext();) {
                RelaysChannel relaysChannel = (RelaysChannel)listIter.next();
                if (relaysChannel.getSource().equals(source)) {
                    channel = relaysChannel;
                    row = channelRow;
                }
                channelRow++;
            }
        }

        List channels = (List)channelData.get(listName);
        if (addConnection(channel, relay, row, channels)) {
            return new RowUpdateHolder(row, listName);
        }
        return null;
    }

    /**
     * Set up the default model data
     */
    private void initFunctionData() {
        // The factory list is copied into a new LinkedList, so the sort and the reordering below
        // work on that copy.
        List functions = RelayFunctionsFactory.getRelayFunctions();

        relayFunctions = new LinkedList(functions);
        // With these bounds, the order becomes IDs 1 to 17, then 47 to 52, then 18 to 46, then 53
        // and above.
        Collections.sort(relayFunctions, new FunctionComparator(17, 47, 52));

        for (Iterator iter = relayFunctions.iterator(); iter.hasNext();) {
            RelaysFunction rf = (RelaysFunction)iter.next();
            // The row with ID 53 is then moved to position 3, ahead of its sorted place.
            if (rf.getTriggerID() == 53) {
                relayFunctions.remove(relayFunctions.indexOf(rf));
                relayFunctions.add(3, rf);
            }
        }
    }

    /**
     * Function comparator
     */
    public static class FunctionComparator implements Comparator {

        /**
         * insertionPoint is the ID after which the startA to endA block is placed; startA and endA
         * are inclusive bounds.
         */
        private int insertionPoint;
        private int startA;
        private int endA;

        public FunctionComparator(int ins, int startA, int endA) {
            insertionPoint = ins;
            this.startA = startA;
            this.endA = endA;
        }


        /**
         * Sorts into three bands: IDs up to insertionPoint in numeric order, then the startA to
         * endA block, then the remaining IDs above insertionPoint. With (17, 47, 52), 18 against
         * 50 returns 1, so 50 sorts first, while 16 against 50 falls through to numeric order.
         */
        public int compare(Object o1, Object o2) {
            RelaysTrigger relayTrigger1 = (RelaysTrigger)o1;
            RelaysTrigger relayTrigger2 = (RelaysTrigger)o2;

            int retVal;
            int i1 = relayTrigger1.getTriggerID();
            int i2 = relayTrigger2.getTriggerID();

            if (i1 >= startA && i1 <= endA && ((i2 <= endA) && (i2 >= startA))) {
                retVal = (new Integer(i1)).compareTo(new Integer(i2));
            }
            else if (i1 > insertionPoint && (i2 >= startA && i2 <= endA)) {
                retVal = 1;
            }
            else if ((i1 >= startA && i1 <= endA) && i2 > insertionPoint) {
                retVal = -1;
            }
            else {
                retVal = (new Integer(i1)).compareTo(new Integer(i2));
            }

            return retVal;
        }
    }

    /**
     * Used for passing arguments up the event chain
     */
    public class RowUpdateHolder {
        /**
         * When ioListId is empty, row indexes relayFunctions; otherwise, row indexes the channel
         * list stored under that IOList name.
         */
        private int row;
        private String ioListId;

        public RowUpdateHolder(int row, String ioListId) {
            this.row = row;
            this.ioListId = ioListId;
        }

        public int getRow() {
            return row;
        }

        public String getIOListID() {
            return ioListId;
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this).append("row", row).append("ioListId", ioListId).toString();
        }
    }

    /***********************************************************************************************
     * Getters
     **********************************************************************************************/

    public List getFunctionData() {
        return relayFunctions;
    }

    /**
     * A row of -1 from findFunctionRow yields null rather than an index error.
     */
    public RelaysFunction getFunctionTarget(int row) {
        if (row < 0) {
            return null;
        }
        return (RelaysFunction)relayFunctions.get(row);
    }

    /**
     * listName must be a key registered by initChannelData.
     */
    public synchronized int getChannelRowCount(String listName) {
        List data = (List)channelData.get(listName);
        return data.size();
    }

    public RelaysTrigger getChannelTarget(int row, String listName) {
        List data = (List)channelData.get(listName);
        return (RelaysTrigger)data.get(row);
    }

    public int getRelaysRowCount() {
        // The width is read from card 0, so at least one card must exist.
        return relays.length * relays[0].length;
    }

    /**
     * Uses the same card/slot split as updateRelay; a row past the last card is not range-checked
     * here.
     */
    public Relay getRelay(int row) {
        int cardNum=0;
        int relayNum=0;
        if(DeskType.isZeta()) {
          cardNum = row / (NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD+4);
          relayNum = row % (NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD+4);
        }
        else {
          cardNum = row / (NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD);
          relayNum = row % (NUM_RELAYS_PER_CARD+NUM_OPTO_OUTPUT_PER_CARD+NUM_DARLINGTON_OUTPUT_PER_CARD);
        }
        return relays[cardNum][relayNum];
    }

    /***********************************************************************************************
     * Sending this to Engine
     **********************************************************************************************/


    /**
     * Send a remove relay assignment to engine
     *
     * @param relaysRow relaysRow
     */
    public void removeAssign(int relaysRow) {
        // Function 0 with NO_PORT and mode 0 is the clear assignment, since updateRelay leaves a
        // relay without a trigger for function ID 0.
        sendConnection(relaysRow, 0, MiscValues.NO_PORT, 0);
    }

    /**
     * Send a delete from relay
     * @param srcRow
     * @param dstRow
     */    
    public void removeSourceAndDestinations(int srcRow, int dstRow){
    	Relay srcRelay = getRelay(srcRow);
    	Relay dstRelay = getRelay(dstRow);
        // Neither relay is cleared unless both are unlocked.
        if((!srcRelay.isLocked()) && (!dstRelay.isLocked())){
            sendConnection(srcRow, 0, MiscValues.NO_PORT, 0);
            sendConnection(dstRow, 0, MiscValues.NO_PORT, 0);
        }
    }

    /**
     * Send a request to dsp to change the mode of a relay.
     *
     * @param relayRow row of relay to change
     * @param mode     new mode
     */
    public void changeRelayMode(int relayRow, int mode) {

        Relay relay = getRelay(relayRow);

        // Relays that are unassigned, locked or fixed are left alone. Otherwise the current
        // function and source are resent with the new mode, and the local relay object is not
        // changed here.
        if ((relay.getTrigger() != null) && !relay.isLocked() && !relay.isFixed()) {
            int funcID = relay.getFuncID();
            PortKey sourceNum = relay.getSource();
            sendConnection(relayRow, funcID, sourceNum, mode);
        }
    }

    /**
     * Send a lock request.
     *
     * @param relayRow row
     * @param lock     lock yes true
     */
    public void lockRelay(int relayRow, boolean lock) {
        // The flat relay row identifies the relay in the lock request.
        Communicator.instance().sendPacket(new LockPacket(LockPacket.LOCK_RELAY, relayRow, lock));
    }

    /**
     * Assigns any trigger to a relay, clearing an existing trigger first
     *
     * @param trigger    field to insert into relay
     * @param relaysRow: relay to insert
     */
    public void assignRelay(RelaysTrigger trigger, int relaysRow) {
        PortKey sourceNum = MiscValues.NO_PORT;
        int funcID = 0;
        Relay relay = getRelay(relaysRow);
        funcID = trigger.getTriggerID();

        if (trigger instanceof RelaysFunction) {
            sourceNum = MiscValues.NO_PORT;
        }
        else if (trigger instanceof RelaysChannel) {
            sourceNum = ((RelaysChannel)trigger).getSource();
        }
        // An existing assignment is cleared by a separate packet, sent before the new assignment.
        RelaysTrigger oldConnection = relay.getTrigger();
        if (oldConnection != null) {
            sendConnection(relaysRow, 0, MiscValues.NO_PORT, 0);
        }
        sendConnection(relaysRow, funcID, sourceNum, 1);//update dsp, using mode 1 for assigns
    }

    /**
     * The source relay's function or channel and its mode are copied onto the destination row. A
     * source with no trigger sends function 0 and NO_PORT, which clears the destination.
     */
    public void patchRelays(int srcRow, int dstRow){
      Relay srcRelay = getRelay(srcRow);
      getRelay(dstRow);
      RelaysTrigger srcRelaysTrigger = srcRelay.getTrigger();
      int funcID = 0;
      PortKey sourceNum = MiscValues.NO_PORT;
      int mode = srcRelay.getAction();
      if (srcRelaysTrigger instanceof RelaysFunction) {
          RelaysFunction srcRelaysFunction = ((RelaysFunction)srcRelaysTrigger);
          funcID = srcRelaysFunction.getTriggerID();
      }
      else if (srcRelaysTrigger instanceof RelaysChannel) {
          RelaysChannel srcRelaysChannel = ((RelaysChannel)srcRelaysTrigger);
          funcID = srcRelaysChannel.getTriggerID();
          sourceNum = srcRelaysChannel.getSource();
      }
      // Do a PUT on the dest row - i.e a normal assign
      sendConnection(dstRow, funcID, sourceNum, mode);
      // The source relay's moving flag is cleared once the destination assignment has been sent.
      srcRelay.setMoving(false);
    }

    /**
     * Send engine an update relays msg
     * @param relay relay
     * @param funcID function id
     * @param source source of relay
     * @param mode relays mode
     */
    private void sendConnection(int relay, int funcID, PortKey source, int mode) {
        if (logger.isInfoEnabled()) {
            logger.info("sending relay assignment");
            logger.info("relay: " + relay);
            logger.info("funcID: " + funcID);
            logger.info("source: " + source);
            logger.info("mode: " + mode);
        }
        // Every outgoing assignment path in this class goes through here as a single RelaysPacket.
        RelaysPacket packet = new RelaysPacket(relay, funcID, source, mode);
        Communicator.instance().sendPacket(packet);
    }

    /**
     * The class for packetizing the relay assignment packet.
     */
    private class RelaysPacket extends OutgoingPacket {

        /**
         * relay is the flat row from getRelay, not a card/slot pair.
         */
        private int relay;
        private int funcID;
        private PortKey source;
        private int mode;

        /**
         * @param relay  uint8
         * @param funcID uint8
         * @param source port key
         * @param mode   uint8
         */
        public RelaysPacket(int relay, int funcID, PortKey source, int mode) {
            this.relay = relay;
            this.funcID = funcID;
            this.source = source;
            this.mode = mode;
        }

        /**
         * Gets the protocol ID of the relays packet.
         *
         * @return The relays packet protocol ID.
         */
        @Override
        public int getProtocolID() {
            // Protocol ID 9 tells the receiver that the packet is a relay assignment.
            return 9;
        }

        /**
         * Packetizes this packet.
         *
         * @param dos The stream where this packet is to be placed.
         */
        @Override
        public void siphonData(DataOutput dos) throws IOException {
            // The packet is seven bytes in this order: relay, function, source id, source node,
            // mode. writeByte keeps only the low 8 bits, so a flat relay row above 255 wraps.
            dos.writeByte(relay);
            dos.writeByte(funcID);
            dos.writeShort(source.getId());
            dos.writeShort(source.getNodeValue());
            dos.writeByte(mode);
        }
    }

    /**
     * Builds relays, then the channel rows, then the function rows; later calls return at once.
     */
    private void init() {
        if (init) {
            return;
        }
        init = true;
        initRelays();
        initAllChannelData();
        initFunctionData();
    }

    @Override
    protected void registerListeners() {
        // The model is built before receiving starts, so incoming messages always find the arrays
        // and lists in place.
        init();
        startReceiving(Apollo.RX_RELAY_ASSIGN);
    }

    @Override
    protected void unregisterListeners() {
        stopReceiving(Apollo.RX_RELAY_ASSIGN);
    }

    @Override
    public void sendSnapShot() {
        // Replays the last processed message. updateMode fires only if the stored relay's action
        // differs from the last received mode, and then both events fire with the stored ID and
        // holder.
        if (globRelay != null) {
            updateMode(globRelay, globRelayID, globMode);
        }

        fireEventChanged(RELAYS_UPDATE, new Integer(globRelayID), this);
        fireEventChanged(TRIGGER_UPDATE, globRowUpdateHolder, this);
    }
}
