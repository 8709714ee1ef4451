/*
 * Holds the console's miscellaneous option state and keeps it in step with the core: mic headroom
 * and impedance, talkback and reverse-talkback levels, shaft-press bits, All A/All B press
 * settings with their retain and layer-lock bits, backstop press and fader reverse. Messages
 * arriving on the MISC_OPTS stream reach processQueueMsg, which dispatches on memory sub-type,
 * updates fields and fires the matching event to listeners. Outgoing changes are built as packets
 * and sent through the shared Communicator. The bit-field senders start from the last stored word
 * and overwrite it before any reply arrives. Messages are received only after registerListeners
 * has run.
 */
package com.welvevia.zeus.common.model.opt.misc;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class MiscOptModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(MiscOptModel.class);

    /**
     * Bit positions within the shaft-state word.
     */
    public static final int SHAFT_PRESS_DEFAULTS = 0;
    public static final int WILD_SHAFT_PRESS_DEFAULTS = 1;
    public static final int TRACK_SHAFT_PRESS_CUT = 2;

    public static final int WILD_CONTROL_ON_OFF = 3;

    public static final EventType HEADROOM = new DefaultEventType();
    public static final EventType IMPEDANCE = new DefaultEventType();
    public static final EventType RTB = new DefaultEventType();
    public static final EventType TB = new DefaultEventType();
    public static final EventType FADER_REVERSE = new DefaultEventType();
    public static EventType LIST_VIS_UPDATE = new DefaultEventType();
    public static EventType LIST_LABEL_UPDATE = new DefaultEventType();


    public static EventType SHAFT_STATE_UPDATE = new DefaultEventType();
    public static EventType ALL_A_ALL_B_UPDATE = new DefaultEventType();
    public static EventType BACKSTOP_PRESS_UPDATE = new DefaultEventType();

    /**
     * Bit positions within the All A/All B retain word; bit 0 is the retain flag itself.
     */
    public static final int ASSIGN_LOCK_BIT = 1;
    public static final int FADER_LOCK_BIT = 2;
    
    /**
     * Level selectors carried in the first short of a mic message and as the level field of an
     * outgoing MiscOptPacket.
     */
    private static final int MISC_MIC_HEADROOM = 0;
    private static final int MISC_MIC_IMPEDENCE = 1;
    private static final int MISC_TB_LEVEL = 2;
    private static final int MISC_RTB_LEVEL = 3;

    public static final int MONO_CHAN_PRE_PAN = 0;
    public static final int MONO_CHAN_POST_PAN = 1;
    public static final int STEREO_CHAN_PRE_PAN = 2;
    public static final int STEREO_CHAN_POST_PAN = 3;
    public static final int MONO_ENABLE = 4;

    public static final int WILD_CONTROL_ENABLED = 1;
    public static final int WILD_CONTROL_DISABLED = 0;


    private int currentHeadroom = 0;
    private int currentImpedance = 0;
    private int currentTb = 0;
    private int currentRtb = 0;

    private boolean enableWildControl;


    private List assignList = new ArrayList();
    /**
     * Fixed at construction; it decides whether listener registration also hooks desk-state fader
     * updates.
     */
    private boolean faderReverseEnabled = false;

    private int briefPress;
    private int longPress = 0;
    private int retain = 0;
    /**
     * Raw retain word as last read or last adjusted; retain and the two layer-lock flags are
     * decoded from it.
     */
    private int retainValue = 0;
    private boolean layerLockAssigns = false;
    private boolean layerLockAvailable = false;

    private boolean defaultShaftEnabled;
    private boolean wildShaftEnabled;
    private boolean backStopPress;
    private boolean reverseFader;
    private boolean trackShaftcuts;

    /**
     * Raw shaft-state word; sendShaftStateSelection edits it one bit at a time.
     */
    private int shaftStateVal;

    /**
     * Forwards the Boolean closure of a desk-state FADER_UPDATE into faderUpdatedByDeskState and
     * ignores other event types.
     */
    private EventListener faderUpdateListener = new EventListener() {
        public void eventGenerated(EventType event,
                                   Object closure, Object source) {
            if (event.equals(DeskStateModel.FADER_UPDATE)) {
                Boolean update = (Boolean) closure;
                faderUpdatedByDeskState(update.booleanValue());
            }
        }
    };

    public MiscOptModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
        // Only a reverse-fader mode of exactly 1 enables the option.
        faderReverseEnabled = AudioSystem.getAudioSystem().getRevFdrMode() == 1;
    }

    public boolean isFaderReverseEnabled() {
        return faderReverseEnabled;
    }

    public int getCurrentHeadroom() {
        return currentHeadroom;
    }

    public int getCurrentImpedance() {
        return currentImpedance;
    }

    public int getTBLevelIndex() {
        return currentTb;
    }

    public int getRTBLevelIndex() {
        return currentRtb;
    }

    public void processQueueMsg(IncomingMsg msg) {
        // Sub-types other than 26, 113, 160 and 199 are ignored without logging.
        if (msg.getMemorySubType() == 26) {
            micUpdate(msg);
        } else if (msg.getMemorySubType() == 113) {
            updateShaftStateVal(msg);
        } else if (msg.getMemorySubType() == 160) {
            updateAllAAllBLayerAction(msg);
        } else if (msg.getMemorySubType() == 199) {
            updateBackStopPress(msg);
        }
    }

    private void micUpdate(IncomingMsg msg) {
        WelveviaDataInput dataInputStream = msg.getInputStream();
        try {
            // The payload is two shorts: the level selector, then its value.
            int level = dataInputStream.readShort();
            int value = dataInputStream.readShort();
            if (logger.isInfoEnabled()) {
                logger.info("Level no.: " + level + " Value      " + value);
            }
            switch (level) {
                case (MISC_MIC_HEADROOM): {
                    // An event fires only when the value actually changes, so a repeated value
                    // sends no notification.
                    if (currentHeadroom != value) {
                        currentHeadroom = value;
                        fireEventChanged(HEADROOM);
                    }
                    break;
                }
                case (MISC_MIC_IMPEDENCE): {
                    if (currentImpedance != value) {
                        currentImpedance = value;
                        fireEventChanged(IMPEDANCE);
                    }
                    break;
                }
                case (MISC_TB_LEVEL): {
                    if (currentTb != value) {
                        currentTb = value;
                        fireEventChanged(TB);
                    }
                    break;
                }
                case (MISC_RTB_LEVEL): {
                    if (currentRtb != value) {
                        currentRtb = value;
                        fireEventChanged(RTB);
                    }
                    break;
                }
                default:
                    logger.warn("received unexpected level " + level);
            }
        } catch (IOException ex) {
            logger.fatal("reading from dataInputStream ", ex);
        }
    }

    private void updateAllAAllBLayerAction(IncomingMsg msg) {
        WelveviaDataInput dataInputStream = msg.getInputStream();
        try {
            // The payload is the brief press byte, the long press byte and the retain short.
            // Fields are assigned as they are read, so a failure after the first read leaves the
            // earlier fields updated and skips the event.
            briefPress = dataInputStream.readByte();
            longPress = dataInputStream.readByte();
            retainValue = dataInputStream.readShort();
            BitSet retainSet = BitSetFactory.getBitSet(retainValue);
            // Index 0 of the decoded retain word becomes a 1/0 flag; indices ASSIGN_LOCK_BIT and
            // FADER_LOCK_BIT give the two layer locks.
            retain = retainSet.get(0) ? 1 : 0;
            layerLockAssigns = retainSet.get(ASSIGN_LOCK_BIT);
            layerLockAvailable = retainSet.get(FADER_LOCK_BIT);
            if (logger.isInfoEnabled()){
                logger.info("FROM CORE : briefPress " + briefPress + " longPress " + longPress + " retain " + retain);
            }

            // Unlike micUpdate, this fires on every message even when nothing changed.
            fireEventChanged(ALL_A_ALL_B_UPDATE);
        } catch (IOException ex) {
            logger.warn("reading from dataInputStream All A All B", ex);
        }
    }    
    public int getAllAAllBBriefPress() {
        return briefPress;
    }
    public int getAllAAllBLongPress() {
        return longPress;
    }
    public int getAllAAllBRetain() {
        return retain;
    } 
    public boolean getLayerLockAssigns() {
        return layerLockAssigns;
    } 
    public boolean getLayerLockAvailable() {
        return layerLockAvailable;
    } 
    
    private void updateBackStopPress(IncomingMsg msg) {
        WelveviaDataInput dataInputStream = msg.getInputStream();
        try {
            // Any non-zero value counts as pressed, and the event fires for every message.
            backStopPress = dataInputStream.readUnsignedShort() != 0;
            fireEventChanged(BACKSTOP_PRESS_UPDATE);

            if (logger.isInfoEnabled()) {
                logger.info("Backstop press : " + backStopPress);
            }
        }
        catch (Exception ex) {
            logger.error("reading backStopPress Shaft Enabled Option : " + ex);
        }
    }

    public boolean getDefaultShaftEnabled() {
        return defaultShaftEnabled;
    }

    public boolean getWildShaftEnabled() {
        return wildShaftEnabled;
    }

    public boolean getBackstopEnabled() {
        return backStopPress;
    }

    public boolean getTrackShaftcuts() {
        return trackShaftcuts;
    }

    /**
     * Fires FADER_REVERSE on every call, even when the flag is unchanged.
     */
    public void faderUpdatedByDeskState(boolean enable) {
        reverseFader = enable;
        fireEventChanged(FADER_REVERSE);
    }


    public boolean getReverseFaderEnabled() {
        return reverseFader;
    }

    /**
     * The second argument is the level selector. MiscOptPacket stores it as level and writes it
     * first, followed by the index, which is the same order micUpdate reads.
     */
    private void sendLevel(int index, int value) {
        MiscOptPacket outgoingPacket = new MiscOptPacket(index, value);
        Communicator.instance().sendPacket(outgoingPacket);
    }

    public void sendMicHeadroom(int index) {
        // Sends only when the index differs from the last value the core reported. The local field
        // changes only when a later mic message carries the new value.
        if (index != currentHeadroom) {
            sendLevel(index, MISC_MIC_HEADROOM);
        }
    }

    public void sendMicImp(int index) {
        if (index != currentImpedance) {
            sendLevel(index, MISC_MIC_IMPEDENCE);
        }
    }

    public void sendRTB(int index) {
        if (index != currentRtb) {
            sendLevel(index, MISC_RTB_LEVEL);
        }
    }

    public void sendTB(int index) {
        if (index != currentTb) {
            sendLevel(index, MISC_TB_LEVEL);
        }
    }

    private static class MiscOptPacket extends OutgoingPacket {
        private int level;
        private int index;

        public MiscOptPacket(int index, int level) {
            this.index = index;
            this.level = level;
        }

        public int getProtocolID() {
            return 14;
        }

        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(level);
            dos.writeShort(index);
            if (logger.isInfoEnabled()) {
                logger.info("Value: " + level + " Index: " + index);
            }
        }
    }

    private void updateShaftStateVal(IncomingMsg msg) {
        WelveviaDataInput dataInputStream = msg.getInputStream();
        try {
            // Decoded by bit position: 0 is default shaft press, 1 is wild shaft press, 2 is track
            // cut and 3 is wild control.
            shaftStateVal = dataInputStream.readUnsignedShort();
            BitSet shaftSet = BitSetFactory.getBitSet(shaftStateVal);
            defaultShaftEnabled = shaftSet.get(SHAFT_PRESS_DEFAULTS);
            wildShaftEnabled = shaftSet.get(WILD_SHAFT_PRESS_DEFAULTS);
            enableWildControl = shaftSet.get(WILD_CONTROL_ON_OFF);
            trackShaftcuts = shaftSet.get(TRACK_SHAFT_PRESS_CUT);
            // Fires on every message, whether or not any bit changed.
            fireEventChanged(SHAFT_STATE_UPDATE);
            if (logger.isInfoEnabled()) {
                logger.info("Wild Control Push Switch Option : " + enableWildControl);
            }
        } catch (Exception ex) {
            logger.error("reading Shaft Control Push Switch Option : " + ex);
        }
    }

    public boolean getWildCOntrolOption() {
        return enableWildControl;
    }

    protected void registerListeners() {
        // This check matches the one in unregisterListeners, and the flag is fixed at
        // construction, so activation and listener removal stay paired.
        if (isFaderReverseEnabled()) {
            ConsoleState.getConsoleState().deskStateModelActivate(true);
            ConsoleState.getConsoleState().getDeskStateModel().addStateListener(faderUpdateListener);
        }
        startReceiving(Apollo.MISC_OPTS);
    }

    protected void unregisterListeners() {
        if (isFaderReverseEnabled()) {
            ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(faderUpdateListener);
            ConsoleState.getConsoleState().deskStateModelActivate(false);
        }
        stopReceiving(Apollo.MISC_OPTS);
    }

    public void sendShaftStateSelection(int bitIndex, boolean bitValue) {
        // Sends the whole word rather than a single bit, so it relies on shaftStateVal holding the
        // core's latest value.
        int newShaftStateVal = adjustShaftStateValue(bitIndex, bitValue, shaftStateVal);
        ShaftStatePacket packet = new ShaftStatePacket(newShaftStateVal);
        Communicator.instance().sendPacket(packet);
    }

    private int adjustShaftStateValue(int bitIndex, boolean bitValue, int currentShaftStateVal) {
        BitSet shaftStateSet = BitSetFactory.getBitSet(currentShaftStateVal);
        if (bitValue) {
            shaftStateSet.set(bitIndex);
        } else {
            shaftStateSet.clear(bitIndex);
        }
        // turning wild control on also clears the wild shaft press bit
        if (bitIndex == WILD_CONTROL_ON_OFF && bitValue) {
            shaftStateSet.clear(WILD_SHAFT_PRESS_DEFAULTS);
        }
        currentShaftStateVal = BitSetFactory.convertBitSet(shaftStateSet);
        // Stored at once, so a second call made before the core replies builds on this one. For
        // example, enabling bit 3 sets bit 3 and also clears bit 1 in both the stored word and the
        // sent word.
        shaftStateVal = currentShaftStateVal;
        return currentShaftStateVal;
    }


    private class ShaftStatePacket extends OutgoingPacket {
        private int shaftStateValue;

        public ShaftStatePacket(int shaftStateValue) {
            this.shaftStateValue = shaftStateValue;
        }

        public final int getProtocolID() {
            return 2;
        }

        public final void siphonData(DataOutput dos) throws IOException {
            // The whole shaft word travels as one short.
            dos.writeShort(shaftStateValue);
        }

        public String toString() {
            return String.valueOf(shaftStateValue);
        }

    }

    public void sendAllAAllBSelection(int shortPress, int longPress) {
        // The two-argument constructor sends the current retainValue along with the new press
        // settings.
        AllAAllBPacket packet = new AllAAllBPacket(shortPress, longPress);
        Communicator.instance().sendPacket(packet);
    }

    public void sendLayerLockSelection(int bitIndex, boolean bitValue) {
        // briefPress and longPress are resent exactly as last received, and only the retain word
        // changes. For example, clearing FADER_LOCK_BIT also clears ASSIGN_LOCK_BIT in the word
        // that is sent.
        int newRetain = adjustRetainValue(bitIndex, bitValue, retainValue);
        newRetain = adjustAssign(bitIndex, bitValue, newRetain);
        AllAAllBPacket packet = new AllAAllBPacket(briefPress, longPress, newRetain);
        Communicator.instance().sendPacket(packet);
    }

    // clearing the fader lock bit also clears the assign lock bit
    private int adjustAssign(int bitIndex, boolean bitValue, int newRetain) {
        int retRetain = newRetain;
        if (bitIndex == FADER_LOCK_BIT && (!bitValue)) {
            retRetain = adjustRetainValue(ASSIGN_LOCK_BIT, false, newRetain);
        }
        return retRetain;
    }

    private int adjustRetainValue(int bitIndex, boolean bitValue, int currentRetain) {
        BitSet retainSet = BitSetFactory.getBitSet(currentRetain);
        if (bitValue) {
            retainSet.set(bitIndex);
        } else {
            retainSet.clear(bitIndex);
        }
        currentRetain = BitSetFactory.convertBitSet(retainSet);
        // Stored at once, so the adjustAssign step and later sends start from the edited word.
        retainValue = currentRetain;
        return currentRetain;
    }

    private class AllAAllBPacket extends OutgoingPacket {
        private int packetBriefPress;
        private int packetLongPress;
        private int packetRetain;

        public AllAAllBPacket(int packetBriefPress, int packetLongPress, int packetRetain) {
            this.packetBriefPress = packetBriefPress;
            this.packetLongPress = packetLongPress;
            this.packetRetain = calcRetainValue(packetRetain);
        }

        public AllAAllBPacket(int packetLongPress) {
            // The single-argument form always sends a brief press of 1 with the current
            // retainValue.
            this(1, packetLongPress, retainValue);
        }

        public AllAAllBPacket(int packetBriefPress, int packetLongPress) {
            this(packetBriefPress, packetLongPress, retainValue);
        }

        private int calcRetainValue(int newRetain) {
            BitSet retainSet = new BitSet(newRetain);
            retainSet.clear(0);
            return BitSetFactory.convertBitSet(retainSet) + newRetain;
        }

        public final int getProtocolID() {
            return 15;
        }

        public final void siphonData(DataOutput dos) throws IOException {
            // Wire order is the brief press byte, the long press byte and then the retain short,
            // the same layout updateAllAAllBLayerAction reads.
            dos.writeByte(packetBriefPress);
            dos.writeByte(packetLongPress);
            dos.writeShort(packetRetain);
        }

        public String toString() {
            return new ToStringBuilder(this)
                    .append("packetBriefPress", packetBriefPress)
                    .append("packetLongPress", packetLongPress)
                    .append("packetRetain", packetRetain)
                    .toString();
        }
    }

}
