/*
 * Keeps one SpillData record per surround path on a fader, holding per-leg button states and
 * levels, and exchanges these values with the console. Listeners on the path, fader and busses
 * models keep the path-number map in step with which faders carry surround paths. Incoming
 * spill-state messages, either a full snapshot or a single update, are decoded into updateData,
 * which changes the matching SpillData and reports whether anything differed. Send methods build a
 * SpillStatePacket of path, leg, function and value. registerListeners fills the map, and messages
 * for paths missing from it change nothing.
 */
package com.welvevia.zeus.common.model.people.spill;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.data.busses.MainData;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class SpillModel extends BaseMsgReceiver {

    private static final Logger logger = Logger
            .getLogger(SpillModel.class);

    /**
     * FADER_UPDATED signals that map entries were added, replaced or removed, while VALUES_UPDATED
     * signals that stored leg values changed.
     */
    public static final EventType FADER_UPDATED = new DefaultEventType();
    public static final EventType VALUES_UPDATED = new DefaultEventType();
    public static final EventType SPILLS_UPDATED = new DefaultEventType();

    /**
     * Each path has four legs, and a snapshot also carries exactly four path entries.
     */
    static final int NUM_LEGS = 4;

    /**
     * Function codes carried on the wire: they are matched in updateData and written into outgoing
     * packets.
     */
    private static final int EQ = 1;
    private static final int FILTER = 7;
    private static final int DYN = 13;
    private static final int SIDE_CH = 50;

    /**
     * There is one cut code per leg, chosen by getCutFunctionFromLeg, and updateData stores all
     * four in the same per-leg cut flag.
     */
    private static final int LR_CUT = 2;
    private static final int C_CUT = 8;
    private static final int LFE_CUT = 14;
    private static final int LSRS_CUT = 20;

    /**
     * Function codes whose values are signed shorts stored as ints rather than on/off flags.
     */
    public static final int FADER_LEVEL = 100;
    public static final int DOWN_MIX_OFFSET = 101;

    public static final int SP_FADER_DEFAULT = 102;
    public static final int SP_DOWNMIX_DEFAULT = 103;

    /**
     * Every button send method passes this as the value, so only path, leg and function vary for
     * them.
     */
    private static final int BLANK_VALUE = 0;

    /**
     * Fader and path events re-run faderUpdated with events fired, while group and main updates
     * look up the bus's path and add or drop its entry according to the bus's surround flag.
     */
    private EventListener pathFaderListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure,
                                   Object objectSrc) {
            if (event == FaderModel.FADER_UPDATED) {
                faderUpdated((Fader)closure, true);
            } else if (event == PathModel.PATH_UPDATED ||
                    event == PathModel.PATH_ADDED) {
                Fader fader = ((Path)closure).getFader();
                if (fader != null) {
                    faderUpdated(fader, true);
                }
            } else if (event == BussesModel.GROUP_UPDATED) {
                // For group updates the closure is the group number as an Integer.
                GroupData group = BussesModel.getBussesModel()
                         .getGroupData(((Integer)closure).intValue());
                int pathNum = group.getPathNumber();
                Path path = ConsoleState.getConsoleState().getPathModel()
                    .getPath(pathNum);
                if (path != null) {
                    Fader fader = path.getFader();
                    if (fader != null) {
                        bussChangeUpdated(fader, path,
                                          group.isSurround());
                    }
                }
            } else if (event == BussesModel.MAINS_UPDATED) {
                MainData main = (MainData)closure;
                int pathNum = main.getPathNumber();
                Path path = ConsoleState.getConsoleState().getPathModel()
                    .getPath(pathNum);
                if (path != null) {
                    Fader fader = path.getFader();
                    if (fader != null) {
                        bussChangeUpdated(fader, path,
                                          main.isSurround());
                    }
                }
            }             
        }
    };

    /**
     * Keys are Integer path numbers and values are SpillData records, in raw-typed collections.
     */
    private Map pathSpillMap = new HashMap();

    public SpillModel(BaseMsgHandler baseMsgHandler) {
        super(baseMsgHandler);
    }

    /**
     * Subtype 153 is a full snapshot and 154 a single update; other subtypes are ignored. An
     * IOException is logged, not rethrown, so a snapshot cut short keeps the changes already
     * applied and fires no VALUES_UPDATED.
     */
    public void processQueueMsg(IncomingMsg msg) {
        WelveviaDataInput inputStream = msg.getInputStream();

        try {
            if (msg.getMemorySubType() == 153) {
                processSnapshot(inputStream);
            } else if (msg.getMemorySubType() == 154) {
                processUpdate(inputStream);
            }
        } catch (IOException ex) {
            logger.fatal("reading core message", ex);
        }
    }

    /**
     * Reads four entries, each a 2-byte path number followed by four legs of 4 unsigned bytes and
     * 3 shorts, so 10 bytes per leg, 42 per entry and 168 in all.
     */
    private void processSnapshot(WelveviaDataInput dis) throws IOException {

        boolean change = false;
        int surrPath;
        int leg;

        for (int index = 0; index < NUM_LEGS; index++) {
            surrPath = dis.readUnsignedShort();
            if (logger.isInfoEnabled()) {
                logger.info("received " + surrPath);
            }
            Path path = ConsoleState.getConsoleState().getPathModel()
                .getPath(surrPath);
            if (path != null) {
                for (leg = 0; leg < NUM_LEGS; leg++) {
                    // updateData is placed before the OR so it always runs; with change first, a
                    // true change would short-circuit and skip storing later fields.
                    change = updateData(surrPath, leg, EQ,
                        dis.readUnsignedByte()) || change;
                    change = updateData(surrPath, leg, FILTER,
                        dis.readUnsignedByte()) || change;
                    change = updateData(surrPath, leg, DYN,
                        dis.readUnsignedByte()) || change;
                    change = updateData(surrPath, leg, SIDE_CH,
                        dis.readUnsignedByte()) || change;

                    int fdrLevel = dis.readShort();
                    change = updateData(surrPath, leg, FADER_LEVEL, fdrLevel) ||
                             change;
                    // The cut value is routed by leg, e.g. leg 2 maps to LFE_CUT, and all of them
                    // set that leg's cut flag.
                    change = updateData(surrPath, leg, getCutFunctionFromLeg(leg),
                                        dis.readShort()) || change;

                    int downMixLevel = dis.readShort();
                    change = updateData(surrPath, leg, DOWN_MIX_OFFSET,
                                        downMixLevel) || change;
                    // SPILLS_UPDATED fires once per leg, so four times per known path, whether or
                    // not any value changed.
                    fireEventChanged(SPILLS_UPDATED, 
                            path,
                            this);
                }
            } else {
                // For an unknown path the bytes are still consumed so the next entry starts at the
                // right offset.
                for (leg = 0; leg < NUM_LEGS; leg++) {
                    dis.readUnsignedByte();
                    dis.readUnsignedByte();
                    dis.readUnsignedByte();
                    dis.readUnsignedByte();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                }
            }
        }

        // A single VALUES_UPDATED covers every change across the whole snapshot.
        if (change) {
            fireEventChanged(VALUES_UPDATED);
        }
    }

    /**
     * Reads path, leg and function as unsigned shorts and the value as a signed short; e.g. path
     * 12, leg 1, function 1, value 1 turns EQ on for leg 1 of path 12.
     */
    private void processUpdate(WelveviaDataInput dis) throws IOException {

        int surrPath, surrLeg, function, value;

        surrPath = dis.readUnsignedShort();
        surrLeg = dis.readUnsignedShort();
        function = dis.readUnsignedShort();
        value = dis.readShort();

        boolean change = updateData(surrPath, surrLeg, function, value);
        if (change) {
            fireEventChanged(VALUES_UPDATED);
        }

    }

    /**
     * Returns true only when the stored value actually differed, so duplicate messages fire no
     * event. A path not in the map returns false without logging, and an unknown function logs a
     * warning and returns false.
     */
    private boolean updateData(int surrPath, int surrLeg, int function, int value) {

        boolean change = false;

        SpillData spillData = getSpillData(surrPath);

        if (spillData != null) {

            if (logger.isInfoEnabled()) {
                logger.info("received " + surrPath + " leg: " + surrLeg + " function: " + function
                                    + " value " + value);
            }

            boolean buttonValue;

            switch (function) {
                case EQ:
                    // Only a value of exactly 1 means on; e.g. 2 or -1 count as off.
                    buttonValue = (value == 1);
                    if (buttonValue != spillData.getEq(surrLeg).booleanValue()) {
                        spillData.setEq(buttonValue, surrLeg);
                        change = true;
                    }
                    break;
                case LR_CUT:
                case C_CUT:
                case LFE_CUT:
                case LSRS_CUT:
                    buttonValue = (value == 1);
                    if (buttonValue != spillData.getCut(surrLeg).booleanValue()) {
                        spillData.setCut(buttonValue, surrLeg);
                        change = true;
                    }
                    break;
                case FILTER:
                    buttonValue = (value == 1);
                    if (buttonValue != spillData.getFilter(surrLeg).booleanValue()) {
                        spillData.setFilter(buttonValue, surrLeg);
                        change = true;
                    }
                    break;
                case DYN:
                    buttonValue = (value == 1);
                    if (buttonValue != spillData.getDynCtrl(surrLeg).booleanValue()) {
                        spillData.setDynCtrl(buttonValue, surrLeg);
                        change = true;
                    }
                    break;
                case SIDE_CH:
                    buttonValue = (value == 1);
                    if (buttonValue != spillData.getSideChain(surrLeg).booleanValue()) {
                        spillData.setSideChain(buttonValue, surrLeg);
                        change = true;
                    }
                    break;
                case FADER_LEVEL:
                    // Levels are compared as whole ints, so any different value, including a
                    // negative one, is stored.
                    if (value != spillData.getFaderOffset(surrLeg).intValue()) {
                        spillData.setFaderOffset(value, surrLeg);
                        change = true;
                    }
                    break;
                case DOWN_MIX_OFFSET:
                    if (value != spillData.getDownMixLevel(surrLeg).intValue()) {
                        spillData.setDownMixLevel(value, surrLeg);
                        change = true;
                    }
                    break;
                default:
                    logger.warn("Unknown function " + function);
            }
        }

        return change;
    }

    /**
     * Returns null when the path is not tracked.
     */
    public SpillData getSpillData(Integer pathNum) {
        return (SpillData)pathSpillMap.get(pathNum);
    }

    public SpillData getSpillData(int pathNum) {
        return getSpillData(new Integer(pathNum));
    }

    /**
     * Returns the map's live key-set view, so it reflects later additions and removals.
     */
    public Set getSpillPaths() {
        return pathSpillMap.keySet();
    }

    /**
     * Rebuilds the map from the current faders first, then subscribes the listener to the three
     * models, activates them and starts receiving spill-state messages.
     */
    protected void registerListeners() {
        initFaderMap();
        ConsoleState.getConsoleState().getPathModel().addListener(pathFaderListener);
        ConsoleState.getConsoleState().getFaderModel().addListener(pathFaderListener);
        BussesModel.getBussesModel().addListener(pathFaderListener);
        ConsoleState.getConsoleState().activatePathModel();
        ConsoleState.getConsoleState().activateFaderModel();
        BussesModel.getBussesModel().setActive(true);
        startReceiving(Apollo.SPILL_STATE);
    }

    /**
     * Undoes registerListeners step for step; the map is left as is and is cleared on the next
     * registerListeners.
     */
    protected void unregisterListeners() {
        ConsoleState.getConsoleState().getPathModel().removeListener(pathFaderListener);
        ConsoleState.getConsoleState().getFaderModel().removeListener(pathFaderListener);
        BussesModel.getBussesModel().removeListener(pathFaderListener);
        ConsoleState.getConsoleState().deactivatePathModel();
        ConsoleState.getConsoleState().deactivateFaderModel();
        BussesModel.getBussesModel().setActive(false);
        stopReceiving(Apollo.SPILL_STATE);
    }

    /**
     * Rebuilds with per-fader events suppressed, then fires one FADER_UPDATED for the whole
     * rebuild.
     */
    private void initFaderMap() {
        pathSpillMap.clear();
        FaderModel faderModel = ConsoleState.getConsoleState().getFaderModel();
        Iterator faderIter = faderModel.getFaders();
        while (faderIter.hasNext()) {
            faderUpdated((Fader)faderIter.next(), false);
        }
        
        fireEventChanged(FADER_UPDATED);
    }

    /**
     * A path counts as surround if it is a surround channel, a group whose GroupData is surround,
     * or a main the busses model reports as surround.
     */
    public boolean isPathSurr(Path path) {
        return (path instanceof SurroundChannel ||
               isSurrGroup(path) ||
               BussesModel.getBussesModel().isSurrMain(path));
    }

    /**
     * A null or non-group path yields false without consulting the busses model.
     */
    private boolean isSurrGroup(Path path) {
        boolean isSurrGroup = false;
        if (path instanceof Group) {
            GroupData groupData = BussesModel.getBussesModel()
                .getGroupData((Group)path);
            isSurrGroup = groupData.isSurround();
        }
        return isSurrGroup;
    }

    /**
     * Adds a fresh SpillData when a bus becomes surround and is untracked, removes the entry when
     * it stops being surround, and fires FADER_UPDATED only when the map changed. An existing
     * entry is kept even if its fader differs.
     */
    private void bussChangeUpdated(Fader fader, Path path, boolean isSurround) {
        Integer pathNumKey = new Integer(path.getPathNumber());
        if (isSurround) {
            if (!pathSpillMap.containsKey(pathNumKey)) {
                pathSpillMap.put(pathNumKey,
                                 new SpillData(fader));
                fireEventChanged(FADER_UPDATED);
            }
        } else {
            if (pathSpillMap.containsKey(pathNumKey)) {
                pathSpillMap.remove(pathNumKey);
                fireEventChanged(FADER_UPDATED);
            }
        }
    }
                             
    
    /**
     * For each surround path on the fader, adds an entry or replaces one held by a different
     * fader, keeping the record when the fader is the same. It then sweeps out entries whose fader
     * no longer carries that path on either side. Faders numbered 100 or above skip the adding
     * step but still run the sweep.
     */
    private void faderUpdated(Fader fader, boolean fireEvents) {

        Path pathA = fader.getPathA();
        Path pathB = fader.getPathB();

        // Only faders numbered below 100 are added
        if (fader.getFaderNumber() < 100) {

            if (isPathSurr(pathA)) {
                Integer pathNumKey = new Integer(pathA.getPathNumber());
                if (!pathSpillMap.containsKey(pathNumKey)) {
                    // New path
                    pathSpillMap.put(pathNumKey, new SpillData(fader));
                } else {
                    SpillData existingData =
                        (SpillData)pathSpillMap.get(pathNumKey);
                    // Replacing the record drops the old record's values in favour of a new
                    // SpillData bound to this fader.
                    if (!existingData.getFader().equals(fader)) {
                        // Path on new fader, update
                        pathSpillMap.remove(pathNumKey);
                        pathSpillMap.put(pathNumKey, new SpillData(fader));
                    }
                }

                // Fires whenever pathA is surround, even when the map was left unchanged.
                if (fireEvents) {
                    fireEventChanged(FADER_UPDATED);
                }
            }

            if (isPathSurr(pathB)) {
                Integer pathNumKey = new Integer(pathB.getPathNumber());
                if (!pathSpillMap.containsKey(new Integer(pathB.getPathNumber()))) {
                    // New path
                    pathSpillMap.put(new Integer(pathB.getPathNumber()),
                                     new SpillData(fader));
                } else {
                    SpillData existingData =
                        (SpillData)pathSpillMap.get(pathNumKey);
                    if (!existingData.getFader().equals(fader)) {
                        // Path on new fader, update
                        pathSpillMap.remove(pathNumKey);
                        pathSpillMap.put(pathNumKey, new SpillData(fader));
                    }

                }

                if (fireEvents) {
                    fireEventChanged(FADER_UPDATED);
                }
            }
        }

        // Check for unused paths

        Iterator iter = pathSpillMap.keySet().iterator();
        // E.g. an entry keyed 12 whose fader now has pathA 13 and no pathB is removed. Removal
        // goes through the iterator so the loop can continue over the same key set.
        while (iter.hasNext()) {
            Integer pathNum = (Integer)iter.next();
            SpillData spillData = (SpillData)pathSpillMap.get(pathNum);

            if (spillData.getFader().getPathA() == null ||
                  pathNum.intValue() !=
                  spillData.getFader().getPathA().getPathNumber()) {
                
                if (spillData.getFader().getPathB() == null ||
                  pathNum.intValue() !=
                  spillData.getFader().getPathB().getPathNumber()) {

                    iter.remove();
                    // One event fires per removed entry when events are enabled.
                    if (fireEvents) {
                        fireEventChanged(FADER_UPDATED);
                    }
                }
            }
        }
    }

    /**
     * Button sends carry only path, leg and function, with BLANK_VALUE as the value.
     */
    public void sendEqUpdate(Path path, int leg) {
        Communicator.instance().sendPacket(
                new SpillStatePacket(path.getPathNumber(), leg, EQ, BLANK_VALUE));
    }

    public void sendFilterUpdate(Path path, int leg) {
        Communicator.instance().sendPacket(
                new SpillStatePacket(path.getPathNumber(), leg, FILTER, BLANK_VALUE));
    }

    public void sendSideChainUpdate(Path path, int leg) {
        Communicator.instance().sendPacket(
                new SpillStatePacket(path.getPathNumber(), leg, SIDE_CH, BLANK_VALUE));
    }

    /**
     * Leg 0 gives LR_CUT, 1 gives C_CUT, 2 gives LFE_CUT, and any other value, including negative
     * or above 3, gives LSRS_CUT.
     */
    private int getCutFunctionFromLeg(int leg) {
        int function;

        switch (leg) {
            case 0:
                function = LR_CUT;
                break;
            case 1:
                function = C_CUT;
                break;
            case 2:
                function = LFE_CUT;
                break;
            default:
                function = LSRS_CUT;
                break;
        }
        return function;
    }

    public void sendCutUpdate(Path path, int leg) {

        // The leg selects the cut code and is also sent as the leg field.
        int function = getCutFunctionFromLeg(leg);

        Communicator.instance().sendPacket(
                new SpillStatePacket(path.getPathNumber(), leg, function, BLANK_VALUE));
    }

    public void sendDynUpdate(Path path, int leg) {
        Communicator.instance().sendPacket(
                new SpillStatePacket(path.getPathNumber(), leg, DYN, BLANK_VALUE));
    }

    /**
     * Sends any function and value unchanged, e.g. FADER_LEVEL with a new level.
     */
    public void sendUpdate(Path path, int leg, int function, int change) {
        SpillStatePacket packet = new SpillStatePacket(path.getPathNumber(), leg, function, 
                change);
        Communicator.instance().sendPacket(packet);
    }

    /**
     * Serialises as four 16-bit fields, 8 bytes in all, under protocol ID 82.
     */
    private static final class SpillStatePacket extends OutgoingPacket {

        private int surrPath;
        private int leg;
        private int function;
        private int value;

        public SpillStatePacket(int surrPath, int leg, int function,
                                int value) {
            this.surrPath = surrPath;
            this.leg = leg;
            this.function = function;
            this.value = value;
        }

        public int getProtocolID() {
            return 82;
        }

        /**
         * writeShort keeps only the low 16 bits, so e.g. a value of 70000 goes out as 4464, and
         * negatives read back with readShort keep their sign.
         */
        public void siphonData(DataOutput dos) throws java.io.IOException {
            dos.writeShort(surrPath);
            dos.writeShort(leg);
            dos.writeShort(function);
            dos.writeShort(value);
            if (logger.isInfoEnabled()) {
                logger.info("sending " + toString());
            }
        }

        /**
         * Used by siphonData's info log to show all four fields.
         */
        public String toString() {
            return new ToStringBuilder(this)
                    .append("surrPath", surrPath)
                    .append("leg", leg)
                    .append("function", function)
                    .append("value", value).toString();
        }

    }

}
