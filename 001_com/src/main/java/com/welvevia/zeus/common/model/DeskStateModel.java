/*
 * Decodes Apollo DESK_STATE messages and republishes them as events. processQueueMsg reads a
 * two-byte id and a ten-byte payload, wraps the payload in its own stream, and hands it to one
 * handler per id. Each handler reads its fields from that stream and stores what the getters
 * expose. It then fires an event on stateNotifier or pushes bus data into the shared BussesModel.
 * Listeners attach with addStateListener, and sendSnapShot replays the wild, ENABLED_UPDATE and
 * aux state to listeners that join after the messages arrived.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds the desk state settings received from the desk and notifies listeners of changes.
 */
public class DeskStateModel extends CountRefModel {
    private static final Logger logger = Logger.getLogger(DeskStateModel.class.getName());

    /**
     * Message ids matched against the leading short of each DESK_STATE message in processQueueMsg;
     * an id with no case there is ignored.
     */
    private static final int DS_MOVECOPY = 0x04;
    private static final int DS_PATHCOPY = 0x06;

    private static final int DS_WILD = 0x08;
    private static final int DS_MAINS = 0x0A;

    private static final int DS_GROUP = 0x0B;
    private static final int DS_AUX = 0x0C;

    private static final int DS_REVFADER = 0x0F;

    private static final int DS_PART_MEM = 0x10;

    private static final int DS_VCA_GRP_EDIT = 0x11; // used to set the VCA group edit mode.

    private static final int DS_LINK_INPUT_GAIN = 0x12; // used to set the Link Input Gain edit mode

    private static final int DS_INTERROGATE_DELAY = 0x13; // used to sets state of FDR Interrogate Button, Reverse,Delay,Active Path & Bus or AUX,
    //  Selects interrogate mode  & Replay records a bit

    private static final int DS_DELAY_UNITS = 0x14; //  sets the units used for Delay button  on the Surface

    private static final int DS_PC_ASS_FDR = 0x15; //  send Pc assigned fader number to Zeus and set LED mode and pulse rate

    private static final int DS_FADER_BAR = 0x16; //  sets the state of the fader bar mode

    private static final int DS_ROSS_VIDEO = 0x17; //  sets led ring mode if in ross video mode
    /**
     * Event types fired on stateNotifier. FADER_UPDATE carries the reverse-fader flag.
     * FADER_MOVE_MODE, FADER_BAR_EVT and INTERROGATE_STATE_CHANGE carry no payload, so their
     * listeners must read the matching getter.
     */
    public static EventType FADER_UPDATE = new DefaultEventType();
    public static EventType COPY_MOVE = new DefaultEventType();
    public static EventType PATH_COPY = new DefaultEventType();

    public static EventType UPDATE_WILD = new DefaultEventType();

    public static EventType PART_MEM_ENABLED = new DefaultEventType();

    public static EventType VCA_GRP_EDIT = new DefaultEventType();

    public static EventType LINK_INPUT_GAIN_EDIT = new DefaultEventType();

    public static EventType DELAY_UNITS = new DefaultEventType();

    public static EventType AUX_IN_STEREO = new DefaultEventType();

    public static EventType PC_FADER_INFO = new DefaultEventType();

    public static EventType FADER_MOVE_MODE = new DefaultEventType();

    public static EventType FADER_BAR_EVT = new DefaultEventType();

    public static EventType INTERROGATE_STATE_CHANGE = new DefaultEventType();


    public static EventType ROSS_VIDEO_STATE_EVT = new DefaultEventType();


    /**
     * Private notifier, so the inherited fireEventChanged cannot reach it; only listeners added
     * through addStateListener hear what is fired here.
     */
    private EventNotifier stateNotifier = new EventNotifier(false);

    private boolean vcaGroupEdit = false;
    private boolean linkInputGainEdit = false;
    private int moveFaderMode = 0x00;  // used by FADER MODE button When Reverse Fader is in operation default is OFF
    private int faderBar = 0;

    private boolean interBtnState; // set by interBtnState bit if SET Fader Interrogate Button on
    private boolean reverseRoutingInter; // set by reverseRoutingInter if SET, Selcted Bus /Aux on Surface labelled to show source ( reverse routing )
    private int intButtonNumber; // bus number for Mixmem assigned to folowedman if folowedman mode seleted on surface
    private boolean busRoutingInter; // set by busRouting is SET, Selcted Bus /Aux is in follow man mode, turn switch on to cancel follow man mode
    /**
     * delayInter, replayActive and layerLockMode are set, like interBtnState, from single bits of
     * the first byte of a DS_INTERROGATE_DELAY payload, and all stay false until one arrives.
     */
    private boolean delayInter;
    private boolean replayActive;
    private boolean rossVideoActive;

    private boolean layerLockMode;


    /**
     * Last wild selection and control bits as {Integer, BitSet}; null until a DS_WILD message
     * arrives, which is how sendSnapShot knows whether to replay it.
     */
    private Object[] wildParam;

    /**
     * Per-bus bit sets from the latest mains, group and aux messages, each list replaced wholesale
     * on every message and null before the first one.
     */
    private List mainsDataList;
    private List groupDataList;
    private List auxDataList;

    public DeskStateModel() {
        super("DeskStateModel");
        // start() runs after the field initialisers, so stateNotifier already exists when it is
        // called.
        start();
    }


    public void addStateListener(EventListener listener) {
        stateNotifier.addListener(listener);
    }


    public void removeStateListener(EventListener listener) {
        stateNotifier.removeListener(listener);
    }


    public void processQueueMsg(IncomingMsg msg) {
        // Only DESK_STATE messages are handled; any other event type is ignored.
        if (msg.getEventType().equals(Apollo.DESK_STATE)) {
            try {
                WelveviaDataInput dis = msg.getInputStream();

                //first 2 bytes is the type.
                int id = dis.readShort();
                //followed by 10 bytes of data
                byte data[] = new byte[10];
                // The payload is read as ten bytes whatever the id, so the outer stream is
                // consumed the same way even when a handler needs fewer; an IOException from these
                // header reads drops the whole message and is logged below.
                dis.readFully(data);
                //binary data, so be careful if someone goes packing, it wont work.
                WelveviaDataInput memIn = StreamFactory.getInputStream(new ByteArrayInputStream(data));

                // Handlers read from memIn, not dis, so each one sees only the ten payload bytes
                // starting at offset zero.
                switch (id) {
                    case DS_MOVECOPY:
                        processMoveCopyData(memIn);
                        break;
                    case DS_PATHCOPY:
                        processPathCopyData(memIn);
                        break;
                    case DS_WILD:
                        processWildData(memIn);
                        break;
                    case DS_MAINS:
                        processMainsData(memIn);
                        break;
                    case DS_GROUP:
                        processGroupData(memIn);
                        break;
                    case DS_AUX:
                        processAuxData(memIn);
                        break;
                    case DS_REVFADER:
                        processReverseFaderData(memIn);
                        break;
                    case DS_PART_MEM:
                        processPartialMemoryState(memIn);
                        break;
                    case DS_VCA_GRP_EDIT:
                        processVCAGroupEdit(memIn);
                        break;
                    case DS_LINK_INPUT_GAIN:
                        processLinkInputGainEdit(memIn);
                        break;
                    case DS_INTERROGATE_DELAY:
                        processDelayInterrogate(memIn);
                        break;
                    case DS_DELAY_UNITS:
                        processDelayUnits(memIn);
                        break;
                    case DS_PC_ASS_FDR:
                        processPcFaderInfo(memIn);
                        break;
                    case DS_FADER_BAR:
                        processFaderBar(memIn);
                        break;
                    case DS_ROSS_VIDEO:
                        processRossVideoState(memIn);
                        break;
                }
            } catch (IOException e) {
                logger.fatal("Error reading desk state", e);
            }
        }
    }

    private void processMoveCopyData(WelveviaDataInput memIn) {
        try {
            // The first byte is the move/copy bit field and the second the fader move mode; the
            // field is stored before either event fires, so FADER_MOVE_MODE listeners read the new
            // value through getMoveFaderMode.
            int mveCpy = memIn.readByte();
            moveFaderMode = memIn.readByte();
            stateNotifier.fireEventChanged(COPY_MOVE, BitSetFactory.getBitSet(mveCpy), this);
            stateNotifier.fireEventChanged(FADER_MOVE_MODE);
        } catch (IOException e) {
            logger.fatal("Error reading desk state: move/copy", e);
        }
    }

    private void processPathCopyData(WelveviaDataInput memIn) {
        try {
            BitSet pathCopyBits = BitSetFactory.getBitSet(memIn.readShort());
            stateNotifier.fireEventChanged(PATH_COPY, pathCopyBits, this);
        } catch (IOException e) {
            logger.fatal("Error reading desk state: path copy", e);
        }
    }

    private void processWildData(WelveviaDataInput memIn) {
        try {
            // Layout is a short wild selection followed by a short of control bits.
            int wildSelected = memIn.readShort();
            BitSet wldCtrl = BitSetFactory.getBitSet(memIn.readShort());
            // Cached so sendSnapShot can resend it; every listener is handed this same array
            // object.
            this.wildParam = new Object[]{new Integer(wildSelected), wldCtrl};
            stateNotifier.fireEventChanged(UPDATE_WILD, wildParam, this);
        } catch (IOException e) {
            logger.fatal("Error reading desk state: wilds", e);
        }
    }

    private void processMainsData(WelveviaDataInput memIn) {
        try {
            // One short per main fader; the count comes from AudioSystem when the message arrives
            // and is asked again on every loop pass.
            this.mainsDataList = new ArrayList(AudioSystem.getAudioSystem().getNumberOfMainFaders());
            for (int index = 0; index < AudioSystem.getAudioSystem().getNumberOfMainFaders(); index++) {
                BitSet data = BitSetFactory.getBitSet(memIn.readShort());
                mainsDataList.add(index, data);
            }
            // Mains data goes only to BussesModel, with no event on stateNotifier and no replay in
            // sendSnapShot.
            BussesModel.getBussesModel().updateMain(mainsDataList);
        } catch (IOException e) {
            logger.fatal("Error reading desk state: mains", e);
        }
    }

    private void processGroupData(WelveviaDataInput memIn) {
        try {
            // Groups are fixed at eight, one byte each, taking eight of the ten payload bytes.
            this.groupDataList = new ArrayList(8);
            for (int index = 0; index < 8; index++) {
                BitSet data = BitSetFactory.getBitSet(memIn.readByte());
                groupDataList.add(index, data);
            }
            BussesModel.getBussesModel().updateGroup(groupDataList);
        } catch (IOException e) {
            logger.fatal("Error reading desk state: group", e);
        }
    }

    private void processAuxData(WelveviaDataInput memIn) {
        // Built fresh for each message, keyed by aux index 0 to MAX_AUXES - 1.
        Map auxInStereoMap = new HashMap();
        try {
            this.auxDataList = new ArrayList(MiscValues.MAX_AUXES);
            for (int index = 0; index < MiscValues.MAX_AUXES; index++) {
                BitSet data = BitSetFactory.getBitSet(memIn.readByte());
                auxDataList.add(index, data);

                // Bit 0 of each aux byte becomes that aux's stereo flag in the map.
                Boolean stereo = data.get(0) ? Boolean.TRUE : Boolean.FALSE;
                auxInStereoMap.put(new Integer(index), stereo);
            }
            // BussesModel is updated before AUX_IN_STEREO fires, so listeners reacting to the
            // event already find the new aux data there.
            BussesModel.getBussesModel().updateAux(auxDataList);
            stateNotifier.fireEventChanged(AUX_IN_STEREO, auxInStereoMap, this);
        } catch (IOException e) {
            logger.fatal("Error reading desk state: auxes", e);
        }

    }


    private void processReverseFaderData(WelveviaDataInput memIn) {
        try {
            int refFdr = memIn.readShort();
            // Only a value of exactly 1 counts as on; 2 or -1, for example, give false.
            stateNotifier.fireEventChanged(FADER_UPDATE, new Boolean(refFdr == 1), this);
        } catch (IOException e) {
            logger.fatal("Error reading desk state: reverse fader", e);
        }
    }


    private void processPartialMemoryState(WelveviaDataInput memIn) {
        try {
            int partMemValue = memIn.readUnsignedByte();
            boolean partMemEnabled = (partMemValue == 1);
            // Fired through the inherited fireEventChanged rather than stateNotifier, so it
            // reaches the model's own listeners and not those added with addStateListener.
            fireEventChanged(PART_MEM_ENABLED, new Boolean(partMemEnabled));
        } catch (Exception ex) {
            logger.fatal("Error reading desk state: Partial Memory ", ex);
        }
    }

    private void processVCAGroupEdit(WelveviaDataInput memIn) {
        try {
            // Read unsigned, so the mode is on only for 1; 0 and every other value switch it off.
            int vcaGroupEditValue = memIn.readUnsignedShort();
            vcaGroupEdit = vcaGroupEditValue == 1;
            Boolean vcaGroupEditMode = (vcaGroupEdit ? Boolean.TRUE : Boolean.FALSE);
            stateNotifier.fireEventChanged(VCA_GRP_EDIT, vcaGroupEditMode, this);
        } catch (IOException ex) {
            logger.fatal("Error reading desk state: VCA group edit setting", ex);
        }
    }

    private void processLinkInputGainEdit(WelveviaDataInput memIn) {
        try {
            // Same encoding as the VCA group edit flag: exactly 1 enables the mode.
            int linkInputEditValue = memIn.readUnsignedShort();
            linkInputGainEdit = linkInputEditValue == 1;
            Boolean linkInputEditMode = (linkInputGainEdit ? Boolean.TRUE : Boolean.FALSE);
            stateNotifier.fireEventChanged(LINK_INPUT_GAIN_EDIT, linkInputEditMode, this);
        } catch (IOException ex) {
            logger.fatal("Error reading desk state: Link Input Gain Edit", ex);
        }
    }

    private void processDelayInterrogate(WelveviaDataInput memIn) {
        try {
            // Payload layout is one flag byte, then three shorts for reverse routing, button
            // number and bus routing, seven bytes in all; any non-zero routing short counts as
            // true.
            int firstByte = memIn.readByte();

            reverseRoutingInter = (memIn.readShort() != 0);

            intButtonNumber = memIn.readShort();

            busRoutingInter = (memIn.readShort() != 0);

            // Only bits 0, 3, 4 and 7 of the first byte are kept; the rest are ignored.
            BitSet interBits = BitSetFactory.getBitSet(firstByte);
            interBtnState = interBits.get(0);
            delayInter = interBits.get(3);
            layerLockMode = interBits.get(4);
            replayActive = interBits.get(7);
            // Fired without payload after every field is set, so listeners read the getters; if a
            // read fails part way, fields already assigned keep their new values and no event
            // fires.
            stateNotifier.fireEventChanged(INTERROGATE_STATE_CHANGE);

        } catch (IOException ex) {
            logger.fatal("Error reading desk state: Delay Interrogate LED Mode", ex);
        }
    }

    private void processDelayUnits(WelveviaDataInput memIn) {
        try {
            // Read unsigned, so units range from 0 to 65535 and are passed on as an Integer.
            int units = memIn.readUnsignedShort();
            stateNotifier.fireEventChanged(DELAY_UNITS, new Integer(units), this);
        } catch (Exception ex) {
            logger.fatal("Error reading desk state: Delay Units", ex);

        }
    }

    private void processPcFaderInfo(WelveviaDataInput memIn) {
        try {
            // Nothing is read here: listeners receive the stream itself, positioned at the start
            // of the ten payload bytes, and must decode it; any exception from firing is only
            // logged as a warning.
            stateNotifier.fireEventChanged(PC_FADER_INFO, memIn, this);
        } catch (Exception ex) {
            logger.warn("Error reading desk state: Pc Fader info", ex);

        }
    }

    private void processFaderBar(WelveviaDataInput memIn) {
        try {
            // Stored before the payload-free FADER_BAR_EVT fires, so listeners read it through
            // getFaderBar.
            faderBar = memIn.readByte();
            stateNotifier.fireEventChanged(FADER_BAR_EVT);

        } catch (IOException ex) {
            logger.warn("Error reading desk state: All Btn Mode", ex);
        }
    }

    private void processRossVideoState(WelveviaDataInput memIn) {
        try {
            int val = memIn.readByte();
            // Any non-zero byte turns the mode on.
            rossVideoActive = (val != 0);
            Boolean rossVideoMode = (rossVideoActive ? Boolean.TRUE : Boolean.FALSE);
            stateNotifier.fireEventChanged(ROSS_VIDEO_STATE_EVT, rossVideoMode, this);

        } catch (IOException ex) {
            logger.warn("Error reading desk state: Ross video mode", ex);
        }
    }


    protected void registerListeners() {
        // Subscribes this model to DESK_STATE messages, which then arrive in processQueueMsg.
        ApolloMgr.instance().addListener(this, Apollo.DESK_STATE);
    }


    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.DESK_STATE);
    }

    public boolean getLinkInputGainEdit() {
        return linkInputGainEdit;
    }

    public boolean getVcaGroupEdit() {
        return vcaGroupEdit;
    }

    public int getMoveFaderMode() {
        return moveFaderMode;
    }

    public int getFaderBar() {
        return faderBar;
    }


    /**
     * The interrogate getters reflect the last DS_INTERROGATE_DELAY payload and hold their
     * defaults, false or 0, until one is received.
     */
    public boolean getInterBtnState() {
        return interBtnState;
    }

    public boolean getReverseRoutingState() {
        return reverseRoutingInter;
    }

    public int getInterBtnNumber() {
        return intButtonNumber;
    }

    public boolean getDelayInter() {
        return delayInter;
    }

    public boolean getBusRoutingInter() {
        return busRoutingInter;
    }


    public boolean getReplayActive() {
        return replayActive;
    }

    public boolean getRossVideoActive() {
        return rossVideoActive;
    }

    public boolean getLayerLockModeActive() {
        return layerLockMode;
    }

    /**
     * Replays cached state for late listeners. The wild and aux updates are skipped until a wild
     * message and aux data have arrived.
     */
    public void sendSnapShot() {
        if (wildParam != null) {
            stateNotifier.fireEventChanged(UPDATE_WILD, wildParam, this);
        }

        // Fired on every snapshot with no payload, even before any desk state has arrived.
        stateNotifier.fireEventChanged(PcActivePathModel.ENABLED_UPDATE);

        if (auxDataList != null) {
            // Aux state is replayed by pushing the cached list back into BussesModel;
            // AUX_IN_STEREO is not fired again.
            BussesModel.getBussesModel().updateAux(auxDataList);
        }

    }

}
