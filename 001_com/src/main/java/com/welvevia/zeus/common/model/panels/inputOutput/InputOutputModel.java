/*
 * Turns input and output status messages for the selected console path into cached fields and
 * change events, and clamps gain values before they are sent. processQueueMsg routes each queued
 * message by memory subtype to processInput or processOutput. Each of these reads a fixed binary
 * layout field by field and stores the results. It then builds InputState, InputLevels or
 * OutputState snapshots and compares them with the previous ones, so only the changed sections
 * fire an event. The gain helpers combine the active input type, the per-leg surround gains and
 * the path kind looked up through ConsoleState to keep a requested gain inside its allowed range.
 */
package com.welvevia.zeus.common.model.panels.inputOutput;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CountRefReceiver;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * registerListeners and unregisterListeners switch the subscription on and off. Between messages
 * the fields hold the last values received, and panel code reads them through the getters after an
 * event.
 */
public class InputOutputModel extends CountRefReceiver {
    private static final Logger logger = Logger.getLogger(InputOutputModel.class);
    public static final int GAIN_INC = 2;
    /**
     * Gain end stops by path kind: group and main paths use the group pair and other paths the
     * channel pair, while mic inputs raise the upper limit to MAX_MIC_GAIN. isGainOff also treats
     * MIN_GROUP_GAIN as the off value.
     */
    public static final int MAX_GROUP_GAIN = 100;
    public static final int MIN_GROUP_GAIN = -1000;
    public static final int MAX_CHAN_GAIN = 240;
    public static final int MIN_CHAN_GAIN = -180;
    public static final int MAX_MIC_GAIN = 780;
    /**
     * Number of surround legs; fixes the size of the surround gain array and the leg type array
     * read in processInput.
     */
    private static final int SURR_LEGS = 4;

    /**
     * Event keys fired by the handlers: the snapshot events signal a change of routing or
     * structural state, and the update events only a change of levels.
     */
    public static EventType INPUT_SNAPSHOT = new DefaultEventType();
    public static EventType OUTPUT_SNAPSHOT = new DefaultEventType();
    public static EventType SURR_LEVEL_UPDATE = new DefaultEventType();
    public static EventType OUTPUT_LEVEL_UPDATE = new DefaultEventType();
    public static EventType INP_LEVEL_UPDATE = new DefaultEventType();

    /**
     * Maps each input type code, boxed as an Integer, to its pair of display strings;
     * initTypeStrings fills it once.
     */
    private Map typeStringMap;

    /**
     * Path described by the last message; -1 until the first message arrives. Every path-kind
     * check resolves this number through ConsoleState.
     */
    private int currentPathNum = -1;

    /**
     * Gains and types of both inputs as last received, stored whichever input is the active
     * source.
     */
    private int inpOneChanGain;
    private int inpOnePortGain;
    private int inpTwoChanGain;
    private int inpTwoPortGain;

    /**
     * Levels stored from the last input message whose structural state matched the one before;
     * compared to decide on INP_LEVEL_UPDATE.
     */
    private InputLevels oldInputLevels;

    private int inpOneType;
    private int inpTwoType;

    /**
     * Details of the active input, replaced only when source is 1 or 2, so a source of 0 leaves
     * the previous value in place.
     */
    private InputData inputData;

    private OutputData outputData;
    /**
     * Previous level objects that processOutput compares against to decide on OUTPUT_LEVEL_UPDATE
     * and SURR_LEVEL_UPDATE.
     */
    private OutputData oldOutputData;

    private InputOutputSurrData surrData;
    private InputOutputSurrData oldSurrData;

    private BussesModel busesModel = BussesModel.getBussesModel();

    private int source;
    private BitSet toneSet;

    /**
     * Per-leg surround gains from the last input message; oldSurGainLst holds the array from the
     * message before, for change detection.
     */
    private int[] surGainLst;
    private int[] oldSurGainLst;

    private int typeOne;
    private int typeTwo;


    private boolean insertIn;
    private int insertSource;
    private int directSource;

    private BitSet directSet;
    private BitSet surroundSet;

    private boolean dirAflState;

    private int insertButtonState;

    /**
     * Gain limits derived from the four surround leg types, recomputed on each input message and
     * used as the base of the surround master range.
     */
    private int currentMaxGainAllowed;
    private int currentMinGainAllowed;

    /**
     * Last structural snapshots; a mismatch with a newly built one fires the matching snapshot
     * event.
     */
    private InputState oldInputState;
    private OutputState oldOutputState;

    /**
     * Port and channel gain of the input selected by source; their sum is the master gain used in
     * the surround spill limits.
     */
    private int currentPortGain;
    private int currentChannelGain;

    /**
     * Input type codes as they arrive in the messages; they select the gain limits and the entries
     * in typeStringMap.
     */
    private static final int NO_TYPE = 0;
    public static final int MIC_TYPE = 1;
    private static final int LINE_TYPE = 2;
    public static final int AES_TYPE = 3;
    private static final int GROUP_TYPE = 4;
    private static final int MAIN_TYPE = 5;
    private static final int WAB_MADI_TYPE = 6;
    private static final int WAB_GIGA_TYPE = 7;
    private static final int SURROUND_TYPE = 8;
    private static final int DESK_TYPE = 10;

    /**
     * Tone value of the previous input message; starts at -1, so a first message carrying any
     * other tone fires an event.
     */
    private int oldTone = -1;

    private int currentBalance;


    /**
     * Constructor.
     *
     * @param msgHandler message handler
     */
    public InputOutputModel(BaseMsgHandler msgHandler) {
        // The fields and the type map are set up here so the getters and getTypeString return
        // objects before the first message is processed.
        super(msgHandler);
        initDefaultValues();
        initTypeStrings();
    }

    /**
     * Init default values.
     */
    private void initDefaultValues() {
        inputData = new InputData();
        outputData = new OutputData();
        surrData = new InputOutputSurrData();


        // Bit sets start with no bits set and the surround gains start at zero, so the getters and
        // the gain clamps work before any message.
        toneSet = BitSetFactory.getBitSet(0);
        surroundSet = BitSetFactory.getBitSet(0);
        directSet = BitSetFactory.getBitSet(0);
        surGainLst = new int[SURR_LEGS];
    }

    @Override
    protected void processQueueMsg(IncomingMsg msg) {
        // Memory subtype 157 carries the input structure and 158 the output structure; any other
        // subtype is ignored.
        if (msg.getMemorySubType() == 157) {
            processInput(msg);
        }
        else if (msg.getMemorySubType() == 158) {
            processOutput(msg);
        }
    }


    /**
     * Process Input.
     * Handles the receipt of an input mem structure.
     *
     * @param msg
     */
    protected void processInput(IncomingMsg msg) {
        try {
            // The fields must be read in exactly this order and width. Each read advances the
            // stream, so adding or dropping one read shifts every later value.
            WelveviaDataInput dataInputStream = msg.getInputStream();
            //This is from struct MPI_IN_GUI_PRIME_MEM
            currentPathNum = dataInputStream.readShort(); /* Path number */
            source = dataInputStream.readByte(); /* 0=Immediate, 1,2=Channels 1,2 */
            int tone = dataInputStream.readByte(); /* Tone bits. */
            // The tone byte is kept both as a BitSet for getToneSet and as a raw value for
            // InputState and the change check below.
            toneSet = BitSetFactory.getBitSet(tone);
            int deskPortStereo = dataInputStream.readByte(); /* Deskport bits. */
            int deskPortSampleRateConverter = dataInputStream.readByte(); /* Deskport SRC value */
            int stereo = dataInputStream.readShort(); /* Asignments. */
            currentBalance = dataInputStream.readShort(); /* Balance, +/- 120 dB@60. */
            // The label is a fixed 8-byte field decoded with the default charset. trim removes
            // padding at the ends and the cut at the first NUL drops anything after it; for
            // example, the bytes VOX, NUL, abc give "VOX".
            byte[] readStr = new byte[8];
            dataInputStream.readFully(readStr);
            String inputlabel = new String(readStr).trim(); /* Current primary label(max 8 chr) */
            int nullIndex = inputlabel.indexOf((char)0);
            if (nullIndex>-1) {
                inputlabel = inputlabel.substring(0, nullIndex);
            }

            inputlabel = inputlabel.trim();
            // Bits 0 and 1 of the desk port byte become the two fourEight flags, and any nonzero
            // converter byte counts as on.
            BitSet deskPortStereoSet = BitSetFactory.getBitSet(deskPortStereo);
            boolean fourEightLeft = deskPortStereoSet.get(0);
            boolean fourEightRight = deskPortStereoSet.get(1);

            boolean src = (deskPortSampleRateConverter != 0);

            // Two gain blocks follow, one per input, each made of channel gain, port gain and
            // type. Both blocks are always stored, but only the one matching source is copied into
            // inputData and the current gains; with source 0 neither is, so those keep their
            // earlier values.
            for (int i = 0; i < 2; i++) {
                int channelGain = dataInputStream.readShort();
                int portGain = dataInputStream.readShort();
                int type = dataInputStream.readShort();

                if (i == 0) {
                    inpOneChanGain = channelGain;
                    inpOnePortGain = portGain;
                    inpOneType = type;

                    //For this input if source is 1 then set the gains as per this input!
                    if (source == 1) {
                        holdInputData(stereo, inputlabel, src, fourEightLeft, fourEightRight, type);
                        currentPortGain = portGain;
                        currentChannelGain = channelGain;
                    }
                }
                else {
                    inpTwoChanGain = channelGain;
                    inpTwoPortGain = portGain;
                    inpTwoType = type;

                    if (source == 2) {
                        //For this input!
                        holdInputData(stereo, inputlabel, src, fourEightLeft, fourEightRight, type);
                        currentPortGain = portGain;
                        currentChannelGain = channelGain;
                    }

                }
            }

            //Surround gains, one per leg.
            surGainLst = new int[SURR_LEGS];
            // surGainLst has just been replaced by a new array, so oldSurGainLst still holds the
            // previous message's gains for the comparison below.
            for (int i = 0; i < SURR_LEGS; i++) {
                int deskPortGain = dataInputStream.readShort(); // Surr Gain dB
                surGainLst[i] = deskPortGain;
            }

            // Leg types are read as unsigned bytes (0 to 255), and codes without a case fall into
            // the default channel limits.
            int[] types = new int[SURR_LEGS];
            for (int i = 0; i < SURR_LEGS; i++) {
                int typeOnLeg = dataInputStream.readUnsignedByte();
                types[i] = typeOnLeg;
            }

            //Set the values depending on the type for the gains that get used!
            currentMaxGainAllowed = calcMaxTypeGain(types);
            // currentPathNum is already set, so the NO_TYPE case checks this message's path for
            // Main. Example: leg types MIC, LINE, NO_TYPE, NO_TYPE on a channel give maxima 780,
            // 240, 240, 240, and the smallest, 240, becomes currentMaxGainAllowed.
            currentMinGainAllowed = calcMinTypeGain(types);

            if (logger.isInfoEnabled()) {
                logger.info("INPUT currentPathNum " + currentPathNum + " source " + source +
                        " tone " + tone + " deskPortStereo " + deskPortStereo +
                        " deskPortSampleRateConverter " + deskPortSampleRateConverter +
                        " stereo " + stereo + " balance " + currentBalance +
                        " inputlabel " + inputlabel);
            }

            // A tone change fires OUTPUT_SNAPSHOT rather than an input event, even though the tone
            // is also part of InputState.
            if (tone != oldTone) {
                fireEventChanged(OUTPUT_SNAPSHOT);
            }

            oldTone = tone;

            //Whole page:
            //Inputs A+B:
            InputState currentInputState = new InputState(currentPathNum, source, tone, deskPortStereo,
                    deskPortSampleRateConverter, stereo, inputlabel, inputData, types);

            // Inputs Balance:
            InputLevels inputLevels = new InputLevels(currentBalance, inpOneChanGain, inpOnePortGain,
                    inpTwoChanGain, inpTwoPortGain);

            // The levels are kept apart from InputState, so a gain move alone does not force a
            // full snapshot. Arrays.equals against the initial null oldSurGainLst returns false,
            // so the first message always fires SURR_LEVEL_UPDATE.
            if (!Arrays.equals(surGainLst, oldSurGainLst)) {
                fireEventChanged(SURR_LEVEL_UPDATE);
            }

            oldSurGainLst = surGainLst;

            // A structural change fires only INPUT_SNAPSHOT and leaves oldInputLevels untouched.
            // Levels are compared and stored only on messages whose state matches the previous
            // one.
            if (!currentInputState.equals(oldInputState)) {
                oldInputState = currentInputState;
                fireEventChanged(INPUT_SNAPSHOT);
            }
            else {
                oldInputState = currentInputState;

                if (!inputLevels.equals(oldInputLevels)) {
                    fireEventChanged(INP_LEVEL_UPDATE);
                }

                oldInputLevels = inputLevels;
            }
        }
        catch (Exception ex) {
            // A failure while reading logs a warning and skips the remaining steps; fields already
            // assigned from this message keep their new values.
            logger.warn("Error processing input message", ex);
        }
    }

    /**
     * Reads the output structure for the current path and stores the routing fields. It then
     * replaces outputData and surrData with fresh objects and fires events by comparing them with
     * the previous snapshots.
     */
    protected void processOutput(IncomingMsg msg) {
        try {
            WelveviaDataInput dataInputStream = msg.getInputStream();
            //This is from MPI_OUT_GUI_PRIME_MEM
            currentPathNum = dataInputStream.readShort(); /* Path number */
            // This local source shadows the input source field. Only bit 0 is unpacked, as the
            // insert flag, but the whole value goes into OutputState.
            int source = dataInputStream.readShort(); /* Source state enum */
            BitSet sourceSet = BitSetFactory.getBitSet(source);
            insertIn = sourceSet.get(0); // Insert input
            insertSource = dataInputStream.readByte(); // Insert input source (OutInsertSourceState)
            directSource = dataInputStream.readByte(); // Direct output source (OutDirSurrSourceState)
            int direct = dataInputStream.readShort(); // Direct ports assigned/output
            directSet = BitSetFactory.getBitSet(direct);
            int surround = dataInputStream.readShort(); // Surround ports assigned/output
            surroundSet = BitSetFactory.getBitSet(surround);
            // Width and the insert state are read unsigned (0 to 255), while divergence and the
            // two source bytes are read signed.
            int width = dataInputStream.readUnsignedByte(); // Width
            int divergence = dataInputStream.readByte(); // Divergence as a percentage
            int directLevel = dataInputStream.readShort(); // Dircet level (float so short as 100= 1)
            int frontPan = dataInputStream.readShort(); // Front pan (float so short as 100= 1)
            int lfeLevel = dataInputStream.readShort(); // LFE level (float so short as 100= 1)
            int rearPan = dataInputStream.readShort(); // Rear pan  (float so short as 100= 1)
            int frontBackPan = dataInputStream.readShort(); // Front/Back pan (float so short as 100= 1)
            int rearLevel = dataInputStream.readShort(); // Rear level (float so short as 100= 1)
            int level50 = dataInputStream.readShort(); // Level 50  (float so short as 100= 1)
            // Any nonzero byte counts as on.
            dirAflState = dataInputStream.readByte() != 0; // bool state for Direct Afl L
            insertButtonState = dataInputStream.readUnsignedByte(); // Insert state

            if (logger.isInfoEnabled()) {
                logger.info("OUTPUT currentPathNum " + currentPathNum + " source " + source +
                        " insertIn " + insertIn + " insertSource " + insertSource +
                        " directSource " + directSource + " direct " + direct +
                        " surround " + surround + " width " + width + " divergence " + divergence +
                        " directLevel " + directLevel + " frontPan " + frontPan + " lfeLevel " + lfeLevel +
                        " rearPan " + rearPan + " frontBackPan " + frontBackPan +
                        " rearLevel " + rearLevel + " level50 " + level50);
            }

            //Output state:
            OutputState currentOuputState = new OutputState(currentPathNum, source, insertIn, insertSource, directSource,
                    direct, surround, dirAflState, insertButtonState);

            // Levels and pans go into new OutputData and InputOutputSurrData objects on each
            // message, so they are compared separately from the routing state held in OutputState.
            outputData = new OutputData(directLevel, width, frontPan);

            surrData = new InputOutputSurrData(frontBackPan, rearLevel, rearPan, lfeLevel,
                    level50, divergence);

            // A routing change fires only OUTPUT_SNAPSHOT and leaves oldOutputData and oldSurrData
            // as they were. Level and surround changes are checked only when the routing matches;
            // both old values start null, so the first matching message fires both updates.
            if (!currentOuputState.equals(oldOutputState)) {
                oldOutputState = currentOuputState;
                fireEventChanged(OUTPUT_SNAPSHOT);
            }
            else {
                oldOutputState = currentOuputState;

                if (!outputData.equals(oldOutputData)) {
                    oldOutputData = outputData;
                    fireEventChanged(OUTPUT_LEVEL_UPDATE);
                }
                else {
                    oldOutputData = outputData;
                }

                if (!surrData.equals(oldSurrData)) {
                    oldSurrData = surrData;
                    fireEventChanged(SURR_LEVEL_UPDATE);
                }
                else {
                    oldSurrData = surrData;
                }

            }
        }
        catch (Exception e) {
            // A failure while reading logs a warning and skips the comparisons; fields already
            // assigned from this message keep their new values.
            logger.warn("Error processing output message", e);
        }
    }

    @Override
    protected void registerListeners() {
        // Activates the shared BussesModel, which calGainSendVal consults for surround groups, and
        // subscribes to input/output status messages; unregisterListeners reverses both.
        busesModel.setActive(true);
        startReceiving(Apollo.INPUT_OUTPUT_STATUS);
    }

    @Override
    protected void unregisterListeners() {
        busesModel.setActive(false);
        stopReceiving(Apollo.INPUT_OUTPUT_STATUS);

    }

    @Override
    public void sendSnapShot() {
        // Fires both snapshot events and the surround level event so listeners reread the getters;
        // the input and output level events are not fired here.
        fireEventChanged(INPUT_SNAPSHOT);
        fireEventChanged(OUTPUT_SNAPSHOT);
        fireEventChanged(SURR_LEVEL_UPDATE);
    }

    private void holdInputData(int stereo, String inputlabel, boolean src, boolean fourEightLeft, boolean fourEightRight, int type) {
        // The stereo assignment bits are unpacked into a BitSet and stored with the active input's
        // type, which calSendVal later reads for clamping.
        BitSet stereoSet = BitSetFactory.getBitSet(stereo);
        inputData = new InputData(stereoSet, inputlabel, src, fourEightLeft, fourEightRight, type);
    }

    public int getCurrentPathNum() {
        return currentPathNum;
    }

    public Path getInpOutPath() {
        // Looked up on each call, so the result follows both the path model and the last received
        // path number.
        return ConsoleState.getConsoleState().getPathModel().getPath(currentPathNum);
    }

    public Color getPathColour() {
        Fader fader = null;
        // Green by default, and orange when the current desk layer is 1.
        Color pathColour = DeskColours.GREEN_ON;
        int layer = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getCurLayer();

        if (layer == 1) {
            pathColour = DeskColours.ORANGE_ON;
        }

        return pathColour;
    }

    public int getCurrentBalance() {
        return currentBalance;
    }

    public int getCurrentPortGain() {
        return currentPortGain;
    }

    public int getInpOnePortGain() {
        return inpOnePortGain;
    }

    public int getInpOneChanGain() {
        return inpOneChanGain;
    }

    public int getSource() {
        return source;
    }

    public BitSet getToneSet() {
        return toneSet;
    }

    public InputData getInputData() {
        return inputData;
    }

    public int[] getSurGainLst() {
        return surGainLst;
    }

    /**
     * This returns the String that represents which type the supplied type is.
     * Linked means the U1-U2
     *
     * @param linked
     * @param typeVal
     * @return
     */
    public String getTypeString(boolean linked, int typeVal) {
        String typeString = "";
        // The lookup uses an Integer key, so types with no entry, such as GROUP_TYPE, MAIN_TYPE,
        // WAB_GIGA_TYPE and SURROUND_TYPE, give an empty string. Example: MIC_TYPE gives "M" when
        // linked and "MIC" otherwise.
        TypeStringHolder stringHolder = (TypeStringHolder)typeStringMap.get(new Integer(typeVal));

        if (stringHolder != null) {
            if (linked) {
                typeString = stringHolder.getLinkedStr();
            }
            else {
                typeString = stringHolder.getNotLinkedStr();
            }
        }

        return typeString;
    }

    public int getInpOneType() {
        return inpOneType;
    }

    public int getInpTwoType() {
        return inpTwoType;
    }

    public int getInpTwoChGain() {
        return inpTwoChanGain;
    }

    public int getInpTwoPortGain() {
        return inpTwoPortGain;
    }

    public boolean getInsertIn() {
        return insertIn;
    }

    public int getInsertSource() {
        return insertSource;
    }

    public int getDirectSource() {
        return directSource;
    }

    public BitSet getDirectSet() {
        return directSet;
    }

    public boolean getDirAflState() {
        return dirAflState;
    }

    public OutputData getOutputData() {
        return outputData;
    }

    public int getCurrentChannelGain() {
        return currentChannelGain;
    }

    public BitSet getSurroundSet() {
        return surroundSet;
    }

    public InputOutputSurrData getSurrData() {
        return surrData;
    }

    public int getInsertButtonState() {
        return insertButtonState;
    }

//Gain stuff
    public boolean isPathGroup() {
        // Each of these checks resolves the path again through ConsoleState, so a caller that
        // tests both does two lookups.
        return getInpOutPath() instanceof Group;
    }

    public boolean isPathMain() {
        return getInpOutPath() instanceof Main;
    }

    /**
     * The end stops depend only on the path kind, not the input type: a group or main gives -1000
     * here and 100 in getMaxEndStop, and any other path gives -180 and 240.
     */
    public int getMinEndStop() {
        int endStop;

        if (isPathGroup() || isPathMain()) {
            endStop = MIN_GROUP_GAIN;
        }
        else {
            endStop = MIN_CHAN_GAIN;
        }

        return endStop;
    }

    public int getMaxEndStop() {
        int endStop;

        if (isPathGroup() || isPathMain()) {
            endStop = MAX_GROUP_GAIN;
        }
        else {
            endStop = MAX_CHAN_GAIN;
        }

        return endStop;
    }


    /**
     * Returns the most negative leg gain, or 0 when no leg is below zero. Arrays.sort reorders
     * surGainLst in place, so after a clamp the array from getSurGainLst is in ascending order
     * rather than leg order.
     */
    private int getMinNegSpillGain() {
        int min = 0;
        Arrays.sort(surGainLst);  // Make sure we are sorted

        if (surGainLst[0] < 0) {
            min = surGainLst[0];
        }

        return min;
    }

    /**
     * Returns the largest positive leg gain, or 0 when no leg is above zero; like
     * getMinNegSpillGain, it also sorts surGainLst in place.
     */
    private int getMaxPosSpillGain() {
        int max = 0;
        Arrays.sort(surGainLst); // Make sure we are sorted

        if (surGainLst[surGainLst.length - 1] > 0) {
            max = surGainLst[surGainLst.length - 1];
        }

        return max;
    }

    /**
     * The master gain is the active input's port gain plus its channel gain, both set in
     * processInput only when source is 1 or 2.
     */
    private int getAppMasterGain() {
        getInputData();
        int portGain = getCurrentPortGain();
        int chGain = getCurrentChannelGain();
        return portGain + chGain;
    }

    /**
     * Lowers the upper limit by how far the highest leg sits above the master. Example: legs -30,
     * 0, 10, 50 with port 20 and channel 10 give a master of 30 and a spill of 50 - 30 = 20, so a
     * limit of 240 becomes 220.
     */
    private int getMaxSurrMasterGain() {
        int spillGain = getMaxPosSpillGain() - getAppMasterGain();
        int maxGain = currentMaxGainAllowed;

        if (spillGain > 0) {
            maxGain = currentMaxGainAllowed - spillGain;
        }

        return maxGain;
    }

    /**
     * Raises the lower limit by how far the lowest leg sits below the master. With the same legs
     * and master 30, the spill is -30 - 30 = -60, so a limit of -180 becomes -120. When no leg is
     * negative the spill is minus the master, so a positive master still raises the limit.
     */
    private int getMinSurrMasterGain() {
        int spillGain = getMinNegSpillGain() - getAppMasterGain();
        int minGain = currentMinGainAllowed;

        if (spillGain < 0) {
            minGain = currentMinGainAllowed - spillGain;
        }

        return minGain;
    }

    /**
     * Clamps a requested gain before it is sent. A SurroundChannel path, or a group that
     * BussesModel marks as surround, uses the surround master range, and any other path uses the
     * range for the active input's type.
     */
    public int calGainSendVal(int sendVal) {

        boolean isSurround = false;
        Path path = getInpOutPath();

        if (isPathGroup()) {
            Group group = (Group)path;

            if (busesModel.isGroupSurround(group.getGroupNumber())) {
                isSurround = true;
            }
        }

        if ((path instanceof SurroundChannel) || isSurround) { // Surround Master or Surround Group
            sendVal = calSurrMasterGainSendVal(sendVal);
        }
        else {
            sendVal = calSendVal(sendVal);
        }

        return sendVal;
    }

    /**
     * Clamps to the limits of the type stored in inputData, which belongs to the active input.
     * Example: for MIC_TYPE, 900 becomes 780 and -200 becomes -180.
     */
    private int calSendVal(int sendVal) {
        int type = getInputData().getType();

        if (sendVal > calcMaxTypeGain(type)) {
            sendVal = calcMaxTypeGain(type);
        }
        else if (sendVal < calcMinTypeGain(type)) {
            sendVal = calcMinTypeGain(type);
        }

        return sendVal;
    }

    /**
     * Clamps to the spill-adjusted range. The lower bound is checked first, so if the adjusted
     * minimum exceeds the maximum, a value below the minimum comes back as the minimum.
     */
    private int calSurrMasterGainSendVal(int sendVal) {
        if (sendVal < getMinSurrMasterGain()) {
            sendVal = getMinSurrMasterGain();
        }
        else if (sendVal > getMaxSurrMasterGain()) {
            sendVal = getMaxSurrMasterGain();
        }

        return sendVal;
    }

    /**
     * MIC_TYPE allows the mic maximum, group and main types the group maximum, and other or
     * unknown codes the channel maximum. NO_TYPE switches to the group value only when the current
     * path is a Main.
     */
    private int calcMaxTypeGain(int type) {
        int gain;

        switch (type) {
            case NO_TYPE :
                gain = MAX_CHAN_GAIN;

                if (isPathMain()) { // Set to Main gain settings
                    gain = MAX_GROUP_GAIN;
                }

                break;
            case WAB_MADI_TYPE :
            case WAB_GIGA_TYPE :
            case SURROUND_TYPE :
            case LINE_TYPE :
            case AES_TYPE :
            case DESK_TYPE :
                gain = MAX_CHAN_GAIN;
                break;
            case MIC_TYPE :
                gain = MAX_MIC_GAIN;
                break;
            case MAIN_TYPE :
            case GROUP_TYPE :
                gain = MAX_GROUP_GAIN;
                break;
            default :
               gain = MAX_CHAN_GAIN;
               break;
        }

        return gain;
    }

    /**
     * Returns the smallest maximum over all legs, so the most restrictive leg sets the ceiling;
     * types must not be empty, and processInput always passes four.
     */
    private int calcMaxTypeGain(int[] types) {
        int[] gains = new int[types.length];

        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            int gain = calcMaxTypeGain(type);
            gains[i] = gain;
        }

        Arrays.sort(gains);

        return gains[0];
    }

    /**
     * Mirrors calcMaxTypeGain for the lower limit, except that MIC_TYPE shares the channel
     * minimum.
     */
    private int calcMinTypeGain(int type) {
        int gain;

        switch (type) {
            case NO_TYPE :
                gain = MIN_CHAN_GAIN;

                if (isPathMain()) { // Set to Main gain settings
                    gain = MIN_GROUP_GAIN;
                }

                break;
            case WAB_MADI_TYPE :
            case WAB_GIGA_TYPE :
            case SURROUND_TYPE :
            case LINE_TYPE :
            case AES_TYPE :
            case MIC_TYPE :
            case DESK_TYPE :
                gain = MIN_CHAN_GAIN;
                break;
            case MAIN_TYPE :
            case GROUP_TYPE :
                gain = MIN_GROUP_GAIN;
                break;
            default :
               gain = MIN_CHAN_GAIN;
               break;
        }

        return gain;
    }

    /**
     * Returns the lowest minimum over all legs, so a single group or main leg widens the floor;
     * for example, GROUP_TYPE, LINE_TYPE, LINE_TYPE, LINE_TYPE give -1000.
     */
    private int calcMinTypeGain(int[] types) {
        int[] gains = new int[types.length];

        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            gains[i] = calcMinTypeGain(type);
        }

        Arrays.sort(gains);

        return gains[0];
    }



    /**
     * Each entry pairs the full label used when unlinked with the short one used when linked;
     * AES_TYPE and WAB_MADI_TYPE share the short "D".
     */
    private void initTypeStrings() {
        typeStringMap = new HashMap<Integer,TypeStringHolder>();
        typeStringMap.put(new Integer(NO_TYPE), new TypeStringHolder("", "-"));
        typeStringMap.put(new Integer(MIC_TYPE), new TypeStringHolder("MIC", "M"));
        typeStringMap.put(new Integer(LINE_TYPE), new TypeStringHolder("LINE", "L"));
        typeStringMap.put(new Integer(AES_TYPE), new TypeStringHolder("AES", "D"));
        typeStringMap.put(new Integer(WAB_MADI_TYPE), new TypeStringHolder("MADI", "D"));
        typeStringMap.put(new Integer(DESK_TYPE), new TypeStringHolder("NET", "B"));
    }

    /**
     * Only the exact value MIN_GROUP_GAIN counts as off, whatever the path kind.
     */
    public boolean isGainOff(int gainVal) {
        boolean isOff = false;

        if (gainVal == MIN_GROUP_GAIN) {
            isOff = true;
        }

        return isOff;
    }

    /**
     * The String holder for the String representation of the type.
     */
    private class TypeStringHolder {
        private String notLinkedStr;
        private String linkedStr;

        public TypeStringHolder(final String notLinkedStr, final String linkedStr) {
            this.notLinkedStr = notLinkedStr;
            this.linkedStr = linkedStr;
        }

        public String getNotLinkedStr() {
            return notLinkedStr;
        }

        public String getLinkedStr() {
            return linkedStr;
        }

    }

    /**
     * Input state of the console. Basically A+B.
     */
    private class InputState {
        private int pathNum;
        private int source;
        private int tone;
        private int deskPortStereo;
        private int sampleRate;
        private int stereo;
        private String inputLabel;

        private InputData inputDataState;
        private int[] typesLst;

        public InputState(int pathNum, int source, int tone, int deskPortStereo,
                          int sampleRate, int stereo, String inputLabel, InputData inputDataState,
                          int[] typesLst) {
            this.pathNum = pathNum;
            this.source = source;
            this.tone = tone;
            this.deskPortStereo = deskPortStereo;
            this.sampleRate = sampleRate;
            this.stereo = stereo;
            this.inputLabel = inputLabel;
            this.inputDataState = inputDataState;
            this.typesLst = typesLst;
        }

        @Override
        public boolean equals(Object obj) {
            boolean isEqual = false;

            if (!(obj instanceof InputState)) {
                return false;
            }

            InputState newState = (InputState)obj;

            // inputLabel is never null here, because processInput always builds it from the byte
            // field; the inputData comparison uses InputData.equals.
            if ((pathNum == newState.pathNum) &&
                    (source == newState.source) &&
                    (tone == newState.tone) &&
                    (deskPortStereo == newState.deskPortStereo) &&
                    (sampleRate == newState.sampleRate) &&
                    (stereo == newState.stereo) &&
                    (inputLabel.equals(newState.inputLabel)) &&
                    (inputDataState.equals(newState.inputDataState)) &&
                    (Arrays.equals(typesLst, newState.typesLst))) {
                isEqual = true;
            }

            return isEqual;
        }

        @Override
        public int hashCode() {
            // Folds each field in with the 17/37 multiply-add, folding the type array element by
            // element to match the Arrays.equals comparison.
            int result = 17;
            result = 37 * result + pathNum;
            result = 37 * result + source;
            result = 37 * result + tone;
            result = 37 * result + deskPortStereo;
            result = 37 * result + sampleRate;
            result = 37 * result + stereo;
            result = 37 * result + inputLabel.hashCode();
            result = 37 * result + inputDataState.hashCode();

            for (int i = 0; i < typesLst.length; i++) {
                result = 37 * result + typesLst[i];
            }

            return result;
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this)
                .append("pathNum", pathNum)
                .append("source", source)
                .append("tone", tone)
                .append("deskPortStereo", deskPortStereo)
                .append("sampleRate", sampleRate)
                .append("stereo", stereo)
                .append("inputLabel", inputLabel)
                .append("inputDataState", inputDataState)
                .append("typesLst", typesLst)
                .toString();
        }


    }

    /**
     * Class to hold the level and gains for the Balance section of the Input Output.
     */
    private class InputLevels {
        private int balance;
        private int oneChanGain;
        private int onePortGain;
        private int twoChanGain;
        private int twoPortGain;

        public InputLevels(int balance, int oneChanGain, int onePortGain, int twoChanGain, int twoPortGain) {
            this.balance = balance;
            this.oneChanGain = oneChanGain;
            this.onePortGain = onePortGain;
            this.twoChanGain = twoChanGain;
            this.twoPortGain = twoPortGain;
        }

        /**
         * Just compare logical.
         */
        @Override
        public boolean equals(Object obj) {
            boolean isEqual = false;

            if (!(obj instanceof InputLevels)) {
                return false;
            }

            InputLevels newLevel = (InputLevels)obj;

            if ((balance == newLevel.balance) &&
                    (oneChanGain == newLevel.oneChanGain) &&
                    (onePortGain == newLevel.onePortGain) &&
                    (twoChanGain == newLevel.twoChanGain) &&
                    (twoPortGain == newLevel.twoPortGain)) {
                isEqual = true;
            }

            return isEqual;
        }

        /**
         * Just compare logical so no need for exact.
         */
        @Override
        public int hashCode() {
            int result = 17;
            result = 37 * result + balance;
            result = 37 * result + oneChanGain;
            result = 37 * result + onePortGain;
            result = 37 * result + twoChanGain;
            result = 37 * result + twoPortGain;
            return result;
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this)
                .append("balance", balance)
                .append("oneChanGain", oneChanGain)
                .append("onePortGain", onePortGain)
                .append("twoChanGain", twoChanGain)
                .append("twoPortGain", twoPortGain)
                .toString();
        }
    }

    /**
     * The state of the output for the Inp/output section.
     */
    private class OutputState {
        private int pathNum;
        private int source;
        private boolean insIn;
        private int insSource;
        private int dirSource;
        private int direct;
        private int surround;
        private boolean aflState;
        private int insertState;

        public OutputState(int pathNum, int source, boolean insIn, int insSource,
                           int dirSource, int direct, int surround, boolean aflState,
                           int insertState) {
            this.pathNum = pathNum;
            this.source = source;
            this.insIn = insIn;
            this.insSource = insSource;
            this.dirSource = dirSource;
            this.direct = direct;
            this.surround = surround;
            this.aflState = aflState;
            this.insertState = insertState;
        }

        @Override
        public boolean equals(Object obj) {
            boolean isEqual = false;

            if (!(obj instanceof OutputState)) {
                return false;
            }

            OutputState newState = (OutputState)obj;

            if ((pathNum == newState.pathNum) &&
                    (source == newState.source) &&
                    (insIn == newState.insIn) &&
                    (insSource == newState.insSource) &&
                    (dirSource == newState.dirSource) &&
                    (direct == newState.direct) &&
                    (surround == newState.surround) &&
                    (aflState == newState.aflState) &&
                    (insertState == newState.insertState)) {
                isEqual = true;
            }

            return isEqual;
        }

        @Override
        public int hashCode() {
            // The two boolean fields are left out of the hash. Equal states still get equal
            // hashes, because equals compares every field used here.
            int result = 17;
            result = 37 * result + pathNum;
            result = 37 * result + source;
            result = 37 * result + insSource;
            result = 37 * result + dirSource;
            result = 37 * result + direct;
            result = 37 * result + surround;
            result = 37 * result + insertState;
            return result;
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this)
                .append("pathNum", pathNum)
                .append("source", source)
                .append("insertIn", insertIn)
                .append("insSource", insSource)
                .append("dirSource", dirSource)
                .append("direct", direct)
                .append("surround", surround)
                .append("afl state", aflState)
                .append("insertState", insertState)
                .toString();
        }

    }

}
