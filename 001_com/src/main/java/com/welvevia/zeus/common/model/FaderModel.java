/*
 * Keeps one Fader per number below numFaders, plus four spill faders, and updates them from
 * FADER_ASSIGNMENT messages. processQueueMsg decodes each packet and compares every field with the
 * stored Fader. It links the referenced paths in the PathModel back to that fader and fires
 * FADER_UPDATED only when something changed. Along the way it tracks the last fader whose
 * assignment flipped, the fader seen in spill interrogate, and the assigned path and spill leg;
 * the getters expose these and sendSnapShot replays the fader.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Encapsulates all the faders on a desk
 *
 */
public class FaderModel extends CountRefModel {
    public static EventType FADER_UPDATED = new DefaultEventType();

    /**
     * Spill faders are keyed from 100 upwards, so they share no key with console faders as long as
     * there are at most 100 of them.
     */
    public static final int FIRST_SPILL = 100;
    /**
     * Interrogate-hit value that marks a fader as the surround master and selects assignedPath in
     * processQueueMsg.
     */
    public static final int SPILL_INTERROGATE = 5;

    public static final int STROBE = 4;

    private static final Logger logger = Logger.getLogger(FaderModel.class);
    /**
     * Path number and spill leg derived in processQueueMsg from the last changed, assigned fader;
     * both start at 0.
     */
    private int assignedPath;
    private int assignedSpillLeg;

    public int getAssignedPath() {
        return assignedPath;
    }

    public int getAssignedSpillLeg() {
        return assignedSpillLeg;
    }

    /* Map<Integer, Fader> */
    private Map faders = new HashMap();
    /**
     * Fader whose assigned flag last flipped; null until then, and the only fader sendSnapShot
     * replays.
     */
    private Fader curFader = null;
    private int curFaderNum;

    /**
     * Last fader reporting SPILL_INTERROGATE on either hit, updated even when nothing else in its
     * packet changed.
     */
    private Fader surroundMaster;

    public FaderModel(int numFaders) {
        super("FaderModel");
        // With numFaders 48 the map holds keys 0 to 47 and 100 to 103, so getFaderCount returns
        // 52.
        for (int num = 0; num < numFaders; num++) {
            faders.put(new Integer(num), new Fader(num));
        }
        for (int num = 0; num < 4; num++) {
            faders.put(new Integer(num + FIRST_SPILL), new Fader(num + FIRST_SPILL));
        }
        start();
    }

    public int getFaderCount() {
        return faders.size();
    }

    public Fader getFader(int faderNumber) {
        return (Fader) faders.get(new Integer(faderNumber));
    }

    public Iterator getFaders() {
        // Copied out of the map and sorted on every call, so callers get ascending fader numbers,
        // e.g. 0 to 47 then 100 to 103, and nothing done to the list touches the map.
        List orderedFaders = new LinkedList(faders.values());
        Collections.sort(orderedFaders, new Comparator() {

            public int compare(Object o1, Object o2) {
                Fader f1 = (Fader) o1;

                Fader f2 = (Fader) o2;
                return new Integer(f1.getFaderNumber()).compareTo(new Integer(f2.getFaderNumber()));
            }
        });
        return orderedFaders.iterator();
    }

    public void processQueueMsg(IncomingMsg msg) {
        if (msg.getEventType().equals(Apollo.FADER_ASSIGNMENT)) {
            WelveviaDataInput dis = msg.getInputStream();
            boolean changed = false;
            try {
                // Packet layout is a fader byte, a flag byte, unsigned shorts for paths A and B,
                // two interrogate bytes, a locked byte, and one byte that is read and ignored.
                int faderNumber = dis.readUnsignedByte();
                int bitSet = dis.readUnsignedByte();
                int pathANum = dis.readUnsignedShort();
                int pathBNum = dis.readUnsignedShort();
                int interrogateHitA = dis.readUnsignedByte();
                int interrogateHitB = dis.readUnsignedByte();

                int lockedValue = dis.readUnsignedByte();
                dis.readUnsignedByte();



                // An unknown number, such as one at or past numFaders below 100, gives null and is
                // only logged in the else branch.
                Fader fader = getFader(faderNumber);

                if (logger.isInfoEnabled()) {
                    logger.info("got faderUpdate for " + faderNumber + " " + pathANum + " " + pathBNum + " " + (fader == null));
                }

                if (fader != null) {

                    // Bit 0 is the assigned flag and bit 1 the layer; bitSet 3 means assigned on
                    // layer 1, and bitSet 2 means unassigned on layer 1.
                    boolean isAssigned = (bitSet & 0x01) == 0x01;
                    if (isAssigned != fader.isAssigned()) {
                        fader.setAssigned(isAssigned);
                        // curFader moves only when the assigned flag flips, not on other changes.
                        curFader = fader;
                        curFaderNum = faderNumber;
                        changed = true;
                    }

                    int assignedLayer = (bitSet & 0x02) >> 1;
                    if (assignedLayer != fader.getAssignedLayer()) {
                        changed = true;
                        if (assignedLayer == 0) {
                            fader.setAssignedLayer(0);
                        } else {
                            fader.setAssignedLayer(1);
                        }
                    }

                    PathModel pm = ConsoleState.getConsoleState().getPathModel();

                    Path pathA = pm.getPath(pathANum);
                    Path pathB = pm.getPath(pathBNum);
                    // Links each existing path to this fader when it points elsewhere; a path
                    // number PathModel doesn't know is skipped.
                    if (pathA != null && !fader.equals(pathA.getFader())) {
                        pathA.setFader(fader);
                        changed = true;
                    }

                    if (pathB != null && !fader.equals(pathB.getFader())) {
                        pathB.setFader(fader);
                        changed = true;

                    }

                    if (fader.getPathANum() != pathANum) {
                        fader.setPathANum(pathANum);
                        changed = true;
                    }

                    if (fader.getPathBNum() != pathBNum) {
                        fader.setPathBNum(pathBNum);
                        changed = true;

                    }

                    if (fader.getInterrogateHitA() != interrogateHitA) {
                        fader.setInterrogateHitA(interrogateHitA);
                        changed = true;
                    }

                    if (fader.getInterrogateHitB() != interrogateHitB) {
                        fader.setInterrogateHitB(interrogateHitB);
                        changed = true;
                    }

                    // Uses the stored hits just updated above and runs for every known fader, even
                    // when changed stays false.
                    if ((fader.getInterrogateHitA() == SPILL_INTERROGATE) || (fader.getInterrogateHitB() == SPILL_INTERROGATE)) {
                        surroundMaster = fader;
                    }
                    if (fader.getLockedValue() != lockedValue) {
                        fader.setLockedValue(lockedValue);
                        changed = true;
                    }


                    // All derived state and the event depend on changed, so a repeated identical
                    // packet does nothing beyond the surroundMaster check.
                    if (changed) {
                        // set assigned path if this is the last interrogated fader
                        if (interrogateHitA == SPILL_INTERROGATE) {
                            assignedPath = pathANum;
                        } else if (interrogateHitB == SPILL_INTERROGATE) {
                            assignedPath = pathBNum;
                        }

                        // we know if the fader is assigned and what we are assigned to
                        if (fader.isAssigned()) {
                            // Spill faders only set the leg, e.g. fader 102 gives leg 2, leaving
                            // assignedPath as set just above.
                            if (faderNumber >= FIRST_SPILL) {
                                assignedSpillLeg = faderNumber - FIRST_SPILL;
                            } else {
                                // Layer 0 selects path A and layer 1 path B; for layer 1 with
                                // pathBNum 37, assignedPath becomes 37.
                                if (fader.getAssignedLayer() == 0) {
                                    assignedPath = pathANum;
                                } else {
                                    assignedPath = pathBNum;
                                }

                                Path assigned = pm.getPath(assignedPath);
                                // Surround channels and groups that BussesModel reports as
                                // surround both give leg 10; any other path, or a number PathModel
                                // doesn't know, gives 0.
                                if (assigned instanceof SurroundChannel) {
                                    assignedSpillLeg = 10;
                                } else if ((assigned instanceof Group) && BussesModel.getBussesModel().isGroupSurround((Group) assigned)) {
                                    assignedSpillLeg = 10;
                                } else {
                                    assignedSpillLeg = 0;
                                }
                            }
                        }

                        super.fireEventChanged(FADER_UPDATED, fader);
                    }
                } else {
                    logger.warn("Received info for fader " + faderNumber + " max faders " + faders.size());
                }
            } catch (IOException e) {
                logger.error("reading fader packet", e);
            }
        }
    }

    /**
     * Returns if the fader refer to a spill fader
     *
     * @param faderNumber the fader number
     * @return returns true if a spill fader
     */
    public static boolean isSpillFader(int faderNumber) {
        // Both ends are included, so 100 and 104 give true while 99 and 105 give false.
        return (faderNumber >= FIRST_SPILL) && (faderNumber <= FIRST_SPILL + 4);
    }


    /**
     * Returns the spill fader index
     *
     * @param faderNumber the fader number
     * @return the fader number relative to the first spill fader
     */
    public static int getSpillFaderNumber(int faderNumber) {
        // 100 here equals FIRST_SPILL, so fader 102 maps to 2.
        return faderNumber - 100;
    }


    /**
     * Returns the fader number relative to the end of the console faders
     *
     * @param faderNumber the fader number
     * @return the fader number minus the number of console faders
     */
    public static int getMainFaderNumber(int faderNumber) {
        int numFaders = AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders();
        AudioSystem.getAudioSystem().getNumberOfMainFaders();

        // With 48 console faders, fader 50 maps to 2.
        return faderNumber - numFaders;
    }


    public Fader getCurFader() {
        return curFader;
    }

    public int getCurFaderNum() {
        return curFaderNum;
    }

    public Fader getSurroundMaster() {
        return surroundMaster;
    }

    public String toString() {
        return "[FaderModel: " + faders.size() + " faders]";
    }

    protected void registerListeners() {
        ApolloMgr.instance().addListener(this, Apollo.FADER_ASSIGNMENT);
    }

    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.FADER_ASSIGNMENT);
    }

    public void sendSnapShot() {
        // Replays only the last fader whose assignment flipped, and nothing when none has flipped
        // yet.
        if (curFader != null) {
            super.fireEventChanged(FADER_UPDATED, curFader);
        }
    }
}
