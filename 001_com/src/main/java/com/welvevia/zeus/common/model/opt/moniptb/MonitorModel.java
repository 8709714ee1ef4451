package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.MainLineMonitor;
import com.welvevia.system.audio.common.Monitors;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.MiscUtils;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.SaveRestoreInterface;
import com.welvevia.zeus.common.model.State;

import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * This abstraction will manage both the MSB buttons and the EXT MSB InHouse patching.
 */
public class MonitorModel extends BaseMsgReceiver implements SaveRestoreInterface {

    private static final Logger logger = Logger.getLogger(MonitorModel.class);

    public static final int NUM_CHARS_ON_BTN = 6;

    /**
     * Number of main line types of monitoring.
     */
    private static final int NUM_MAIN_ROWS = 5;

    /**
     * The offset value for a main line
     */
    public static final int MAIN_OFFSET = 10000;

    /**
     * Offset added to the type value of external buttons when
     * exchanged with the core.
     */
    private static final int EXT_WIDTH_OFFSET = 5;

    public static final int NUM_ASS_SEL_BUTTONS = 16;

    public static final int NUM_ZETA_ASS_SEL_BUTTONS = 12;

    public static final int BANK_START = 226;
    public static final int NUM_BANK = 7;
    public static final int BANK_END = BANK_START + NUM_BANK;

    public static final int METER_BANK_START = 12;
    public static final int METER_BANK_END = 17;

    public static final int SEL_START = 18;

    public static final int SEL_END = 130;

    private static final int LS_MON = 241;

    public static final EventType MONITOR_UPDATED = new DefaultEventType();
    public static final EventType MSB_UPDATED = new DefaultEventType();
    public static final EventType EXTERNAL_UPDATED = new DefaultEventType();
    public static final EventType LOAD_ERROR = new DefaultEventType();


    private Map msbButtons = new HashMap();


    /**
     * The patching between the buttons and what gets displayed.
     */
    private Map externalMonitors = new HashMap();


    /**
     * This is a mapping of what external input goes on which monitor, its a mapping
     * of monitor rows to external monitors.
     * The index is the row number; the main fader monitors are included as well.
     */
    private List posMap = new LinkedList();


    /**
     * This is a map which will hold the Ext_MSB input patches if they come in before
     * the buttons they belong to.
     */

    private Map holdingMap = new HashMap();

    private String currentConfigName = "";

    private String coreName = "";

    private boolean init = false;

    private boolean stateChanged;


    private int numMSBAllocsExpected = LS_MON;

    private int msbAllocReceivedCount = 0;

    /**
     * The model is created on the basis of two distinct lots of data received from
     * apollo, the button data from MSB_ALLOC_STATE and the EXT data from EXT_MON_INPUT.
     */
    public MonitorModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }


    @Override
    public void processQueueMsg(IncomingMsg msg) {
        try {
            WelveviaDataInput dataInputStream = msg.getInputStream();

            if(msg.getMemorySubType() == 45) {
                // Rxd 45 message
                processExtMonInput(dataInputStream);
            } else if(msg.getMemorySubType() == 46) {
                processMSBAlloc(dataInputStream);
            } else if(msg.getMemorySubType() == 139) {
                processExtInpPatchToMainLine(dataInputStream);
            } else if(msg.getMemorySubType() == 146) {
                processMonConfigState(dataInputStream);
            }
        } catch (IOException ex) {
            logger.fatal("reading a EXT_MON_INPUT msg ", ex);
        }

    }

    private void processMonConfigState(WelveviaDataInput dataInputStream) throws IOException {
        byte[] name = new byte[32];
        dataInputStream.readFully(name);
        // The 32-byte name may be padded with NULs. trim() only strips them from the ends, so the
        // text is cut again at the first NUL inside.
        coreName = new String(name).trim();
        int nullIndex = coreName.indexOf(0);
        if(nullIndex > -1) {
            coreName = coreName.substring(0, nullIndex);
        }
        // The result of trim() is discarded here, so coreName is not changed by this line.
        coreName.trim();
        currentConfigName = coreName;
        fireEventChanged(RCVD_CORE_SETTINGS,coreName, this);
    }


    public void fireStateChanged(boolean newState) {
        this.stateChanged = newState;
        fireEventChanged(State.STATE_CHANGED);
    }


    private void processMSBAlloc(WelveviaDataInput dataInputStream) throws IOException {
        // On an assignable panel this counts the MSB_ALLOC_STATE replies against the number send()
        // asked for. When the count is reached, the expected count goes back to LS_MON.
        if(isAssignableMonitorPanel()) {
            msbAllocReceivedCount++;
            // Reset to the default expected count once every reply has arrived.
            if(msbAllocReceivedCount >= numMSBAllocsExpected) {
                numMSBAllocsExpected = LS_MON;
            }
        }

        int msbId = dataInputStream.readUnsignedShort();

        // The Monitor Return button is set up locally in init(), so core updates for it are
        // ignored. Its fields are not read, so the rest of the message is skipped.
        if(msbId == LS_MON) {
            // toss for now
            return;
        }

        int function = dataInputStream.readUnsignedByte();
        int typeValue = dataInputStream.readUnsignedByte();
        // The core sends external widths offset by EXT_WIDTH_OFFSET, the same offset MsbPacket
        // adds on the way out. Values of 5 or more are shifted back, so 7 becomes 2.
        if(typeValue >= EXT_WIDTH_OFFSET) {
            typeValue = typeValue - EXT_WIDTH_OFFSET;
        }
        String labelA = processLabel(dataInputStream);
        String labelB = processLabel(dataInputStream);
        String labelC = processLabel(dataInputStream);
        String labelD = processLabel(dataInputStream);

        if(logger.isInfoEnabled()) {
            logger.info("MSB_ALLOC_STATE "+msbId+" function "+function+" type "+typeValue+
                    " labelA "+labelA+" labelB "+labelB+" labelC "+ labelC+" labelD "+labelD);
        }
        updateMSB(msbId, function, typeValue, labelA, labelB, labelC, labelD, true);
    }

    private void updateMSB(int msbId, int function, int typeValue, String labelA,
                           String labelB, String labelC, String labelD, boolean receivedFromCore) {
        Integer msbKey = new Integer(msbId);
        Msb msb;
        if(msbButtons.containsKey(msbKey)) {
            msb = (Msb)msbButtons.get(msbKey);
        } else {
            msb = new Msb(msbId);
        }

        // For a new Msb this relies on the constructor setting a non-null function, because
        // getId() is called on it below.
        MonitorFunction origFunction = msb.getFunction();

        MonitorFunction newFunc = MonitorFunction.getMonitorFunction(function);
        if(newFunc == null) {
            if(logger.isInfoEnabled()) {
                logger.info("Cannnot find func for "+function+" type: "+typeValue);
            }
        } else {
            boolean changed = msb.update(newFunc, typeValue, labelA, labelB, labelC, labelD);

            msbButtons.put(msbKey, msb);
            // The button is stored even if it was newly created, so later lookups by id find it.
            // When the function id is unknown, the update is dropped and the button is never
            // stored.
            if(receivedFromCore &&
                    (origFunction.getId() == 1 || msb.getFunction().getId() == 1)) {
                updateExternalMapping();
            }
            if(changed) {
                fireEventChanged(MSB_UPDATED, msb, this);
            }
        }
    }


    public boolean hasStateChanged() {
        return stateChanged;
    }

    private PortKey processPortKey(WelveviaDataInput dis) throws IOException {

        int portNum = dis.readUnsignedShort();
        Integer node = new Integer(dis.readUnsignedShort());
        int netSource = dis.readUnsignedShort();
        // For a port on another node, the net source number takes the place of the port number in
        // the key.
        if(!node.equals(AudioSystem.LOCAL_DESK_NODE)) {
            portNum = netSource;
        }
        return new PortKey(portNum, node);
    }


    private String processLabel(WelveviaDataInput dataInputStream) throws IOException {
        // Each label is 9 bytes on the wire (NUM_CHARS_ON_BTN + 3), matching what MsbPacket
        // writes.
        byte[] rawLabel = new byte[9];
        dataInputStream.readFully(rawLabel);
        String label = new String(rawLabel).trim();
        int nullIndex = label.indexOf(0);
        if(nullIndex > -1) {
            label = label.substring(0, nullIndex);
        }
        // The result of trim() is discarded here, so label is not changed by this line.
        label.trim();


        return label;
    }

    /**
     *
     * This means that if the Monitorfunction is not external then remove all external data held for that msb.
     *
     */
    private void checkPosMap() {

        Iterator posMapIter = posMap.iterator();
        while(posMapIter.hasNext()) {
            MonPosHolder posHolder = (MonPosHolder)posMapIter.next();
            int msbId = posHolder.getId();
            Msb msb = getMSB(msbId);
            if(msb != null) {
                if(msb.getFunction().getId() != 1) {
                    Integer msbKey = new Integer(msbId);
                    if(externalMonitors.containsKey(msbKey)) {
                        posMapIter.remove();
                        posHolder = null;
                        MonitorData monData = (MonitorData)externalMonitors.get(msbKey);
                        //-1 as the pos will have been removed ing the first line
                        int numLegs = getNumRowsForType(monData.getWidth())-1;

                        for(int legIndex = 0; legIndex < numLegs; legIndex++) {
                            // Steps past the first row of this button's block without checking
                            // hasNext; it relies on all rows of a block sitting next to each other
                            // in posMap, numLegs = rows - 1 (a surround block of 3 rows removes 2
                            // more). If the block is shorter, next() throws
                            // NoSuchElementException.
                            posHolder = (MonPosHolder)posMapIter.next();
                            posMapIter.remove();
                            posHolder = null;
                        }

                        externalMonitors.remove(msbKey);

                    }
                }
            }
        }
    }

    /**
     * No matter what you receive from the core, this will set a Map up detailing
     * which external monitor goes with which row of the ExternalPanel, for quick lookup.
     */
    private void updateExternalMapping() {

        checkPosMap();

        Iterator iter = msbButtons.keySet().iterator();
        while(iter.hasNext()) {
            Integer msbId = (Integer)iter.next();
            Msb msb = (Msb)msbButtons.get(msbId);
            if(msb.getFunction().getId() == 1) {
                //look to see if we need to dump the mapping if its ok its ok, otherwise
                //find and deal
                MonitorData monData = (MonitorData)externalMonitors.get(msbId);
                if(monData != null) {
                    if(monData.getWidth() != msb.getWidth()) {
                        Iterator posMapIter = posMap.iterator();

                        while(posMapIter.hasNext()) {
                            MonPosHolder posHolder = (MonPosHolder)posMapIter.next();
                            int posHolderMsbId = posHolder.getId();
                            if(posHolderMsbId == msb.getID()) {

                                posMapIter.remove();
                                posHolder = null;

                                //Basically un map the old mapping
                                int numLegs = getNumRowsForType(monData.getWidth())-1;
                                for(int legIndex = 0; legIndex < numLegs; legIndex++) {
                                    // Same contiguous-block rule as in checkPosMap: the rows after
                                    // the matched row are taken to belong to the same button and
                                    // are removed without checking their id.
                                    posHolder = (MonPosHolder)posMapIter.next();
                                    posMapIter.remove();
                                    posHolder = null;
                                }

                            }
                        }
                        externalMonitors.remove(msbId);
                        monData = null;
                    }
                }
                if(monData == null) {
                    //need to look in the holding map and see if the inputs have already been
                    //received.
                    monData = (MonitorData)holdingMap.remove(new Integer(msb.getID()));
                    if(monData == null) {
                        //no input from core yet for this mon
                        monData = new MonitorData(msb.getID(), msb.getWidth());
                    } else {
                        monData.setWidth(msb.getWidth());
                    }
                    monData.setLabel(msb.getLabelA());
                    externalMonitors.put(new Integer(msb.getID()), monData);
                    int numRows = getNumRowsForType(msb.getWidth());
                    for(int rowIndex = 0; rowIndex < numRows; rowIndex++) {
                        // Each row takes two legs, so the left leg of row n is 2n. A SURROUND
                        // block adds rows starting at legs 0, 2 and 4, assuming SURROUND has six
                        // legs.
                        posMap.add(new MonPosHolder(msb.getID(), (rowIndex * 2)));
                    }
                } else {
                    monData.setLabel(msb.getLabelA());
                }
            }
        }
        fireEventChanged(EXTERNAL_UPDATED);
    }

    /**
     * This will return the number of rows to be used for a certain type.
     * Basically if the type is MONO it's one row otherwise the number
     * of legs / 2.
     * @param type - the BussWidth in question
     * @return int - the number of display rows required.
     */
    private int getNumRowsForType(BussWidth type) {
        int numRows = 0;
        if(type == BussWidth.MONO) {
            numRows = 1;
        } else {
            // For example, a width of 6 legs gives 3 rows and a width of 2 legs gives 1 row. A
            // width with an odd leg count above 1 loses its last leg.
            numRows =type.getNumLegs() / 2;
        }

        return numRows;
    }

    /**
     * The patches for each external monitor need to be cached here as the order of the replys from the core does not
     * match the order of the internal db for the posMap.
     *
     * @param dataInputStream - Apollo input
     * @throws IOException - any reading exception.
     */
    private void processExtMonInput(WelveviaDataInput dataInputStream) throws IOException {
        int id = dataInputStream.readUnsignedShort();
        int legNumber = dataInputStream.readUnsignedByte();
        int action = dataInputStream.readUnsignedByte();
        PortKey portKey = processPortKey(dataInputStream);
        if(logger.isInfoEnabled()) {
            logger.info("EXT_MSB_INPUT_STATE id: "+id+" legNumber: "+legNumber+" portKey: "+portKey+" action: "+action);
        }
        MonitorData data = getMonitorData(id);
        // EXT_MON_INPUT replies can come before the MSB_ALLOC_STATE that makes the button
        // external, so patches for unknown ids are held here rather than dropped.
        if(data == null) {
            //hold the data until the button is set up in the external map

            MonitorData newData = (MonitorData)holdingMap.get(new Integer(id));
            if(newData == null) {
                // The width is only a placeholder until the button is mapped.
                // updateExternalMapping overwrites it with the button's own width when it takes
                // the entry from holdingMap.
                newData = new MonitorData(id, BussWidth.SURROUND);
            }
            newData.setPatch(portKey,legNumber);
            holdingMap.put(new Integer(id), newData);
        } else {
            boolean change = data.setPatch(portKey,legNumber);
            if(change) {
                fireEventChanged(MONITOR_UPDATED);
            }
        }
    }

    /**
     * This processes the Incoming settings for the mainline monitoring.
     * @param dis - Apollo input stream.
     * @throws IOException - any read/write issues.
     */
    private void processExtInpPatchToMainLine(WelveviaDataInput dis) throws IOException {
        // readByte is signed, so a byte value of 128 or more gives a negative main. That value
        // passes the upper-bound check below.
        int main = dis.readByte();
        if(logger.isInfoEnabled()) {
            logger.info("rxd update for "+main);
        }
        // Mains at or beyond the fader count are ignored. Mains below it are assumed to have been
        // created by initialiseMainMonitors; otherwise data is null below.
        if(main >= AudioSystem.getAudioSystem().getNumberOfMainFaders()) {
            return;
        }
        main = main + MAIN_OFFSET;
        // Skips one unused byte before the port keys.
        dis.readByte();

        boolean change = false;

        MonitorData data = getMonitorData(main);
        int leg = 0;
        // Four left/right pairs fill legs 0 to 7, and the mono port that follows lands on leg 8,
        // for 9 port keys in all. The || keeps change true once any leg has changed, and setPatch
        // still runs for every leg.
        for(int index = 0; index < 4; index++) {
            PortKey leftPort = processPortKey(dis);
            PortKey rightPort = processPortKey(dis);
            change = data.setPatch(leftPort, leg++) || change;
            change = data.setPatch(rightPort, leg++) || change;
        }
        PortKey monoPort = processPortKey(dis);
        change = data.setPatch(monoPort, leg++) || change;

        if(change) {
            fireEventChanged(MONITOR_UPDATED);
        }
    }


    private void sendMSB(int buttonId, MonitorFunction function
            , int type, String labelA, String labelB, String labelC, String labelD) {
        BussWidth width = BussWidth.getWidth(type);
        // Only the external function shows its width in labelB, so the label matches the type that
        // MsbPacket will offset.
        if(function.getId() == 1) {

            if(width == BussWidth.SURROUND) {
                labelB = "SURR";
            } else if(width == BussWidth.STEREO) {
                labelB = "STEREO";
            } else {
                labelB = "MONO";   
            }
        }

        MonitorFunction convertedFunction = MonitorFunction.getMonitorFunction(function.getId());
        MsbPacket packet = new MsbPacket(buttonId, convertedFunction
                , type, labelA, labelB, labelC, labelD);
        Communicator.instance().sendPacket(packet);
    }

    /**
     * Sets the values of a button. On an assignable monitor panel the change is kept
     * locally, otherwise it is sent to the core.
     *
     * @param buttonId the button id
     * @param function the function
     * @param type the type of the function
     */
    public void setMSBValues(int buttonId, MonitorFunction function
            , int type, String labelA, String labelB, String labelC, String labelD) {

        BussWidth width = BussWidth.getWidth(type);

        // Function ids 1, 2 to 37 and 1000 and above show their width as labelB, and any labelB
        // passed in is overwritten.
        if(function.getId() == 1 || function.getId() >= 1000
           || (function.getId()>=2 && function.getId() <=37)) {

            if(width == BussWidth.SURROUND) {
                labelB = "SURR";

            } else if(width == BussWidth.STEREO) {
                labelB = "STEREO";
            } else {
                labelB = "MONO";
            }
        }

        // The function is converted to its width-specific variant before its id and short name are
        // used below.
        MonitorFunction convertedFunction = MonitorFunction.getMonitorFunction(function.getId(), width);
        // An empty labelA takes the function's short name, so a button never goes out with a blank
        // first label.
        if(labelA.length() == 0) {
            labelA = convertedFunction.getShortName();
        }

        // The follow functions (ids 94 and 95) always use fixed labels, replacing whatever was
        // passed in.
        if (convertedFunction.getId() == 94){
            labelA="CRLS";
            labelB="FOLLOW";
        }else if(convertedFunction.getId() == 95){
            labelA="LS SEL";
            labelB="FOLLOW";
        }

        // An assignable panel keeps the change local and marks the state as changed. send() later
        // pushes every configurable button to the core.
        if(isAssignableMonitorPanel()) {
            fireStateChanged(true);
            updateMSB(buttonId, convertedFunction.getId(), type, labelA, labelB, labelC, labelD, false);

        } else {
            MsbPacket packet = new MsbPacket(buttonId, convertedFunction
                    , type, labelA, labelB, labelC, labelD);
            Communicator.instance().sendPacket(packet);
        }


    }

    /**
     * Retrieve the Msb model data for the given id
     * @param id - the id of the button.
     * @return - the model.
     */
    public Msb getMSB(int id) {
        return (Msb)msbButtons.get(new Integer(id));
    }

    public MonPosHolder getMonPosHolder(int row) {
        return (MonPosHolder)posMap.get(row);

    }

    /**
     * Return the external MonitoreData.
     * @param monitorId - the monitor id
     * @return the MonitoreData
     */
    public MonitorData getMonitorData(int monitorId) {
        return (MonitorData)externalMonitors.get(new Integer(monitorId));
    }


    private void initialiseMainMonitors() {
        Monitors monitors = AudioSystem.getAudioSystem().getMonitors();
        MainLineMonitor[] mlMonitors = monitors.getMainLineMonitorList();
        for(int monIndex = 0; monIndex < mlMonitors.length; monIndex++) {
            MainLineMonitor mlMonitor = mlMonitors[monIndex];
            MonitorData monitorData = new MainMonitorData(
                    mlMonitor.getID() + MAIN_OFFSET, mlMonitor);
            externalMonitors.put(new Integer(monitorData.getID()), monitorData);

            //setup hyterisis rows (fader external inputs 1-5.1)
            createMainLineRow(monitorData, BussWidth.SURROUND);
            createMainLineRow(monitorData, BussWidth.STEREO);
            createMainLineRow(monitorData, BussWidth.MONO);

        }
    }

    /**
     * Given a width setup the relevant number of rows
     * in posHolder to hold the data, to allow for
     * hysteresis of changing external inputs.
     * @param monitorData - the monitor data.
     * @param width - the width for the mainline source.
     */
    private void createMainLineRow(MonitorData monitorData, BussWidth width) {
        int size = getNumRowsForType(width);
        for(int row = 0; row < size; row++) {
            // the legs of each width follow those of the wider widths
            int startPoint = 0;
            if(width == BussWidth.STEREO) {
                startPoint = BussWidth.SURROUND.getNumLegs();
            } else if(width == BussWidth.MONO) {
                startPoint = BussWidth.SURROUND.getNumLegs() + BussWidth.STEREO.getNumLegs();
            }
            int lhsLeg = startPoint + (row*2);
            posMap.add(new MonPosHolder(monitorData.getID(), lhsLeg));
        }
    }


    public int getExternalRowCount() {
        return posMap.size();
    }


    /**
     * Patch the left leg of the specified destination.
     * This method takes an Port rather than the PortKey.
     * @param source - the port taht will act as the source
     * @param dstRow - the row in the postionHolder that acts as the destination.
     */
    public void patchLeft(Port source, int dstRow) {
        MonPosHolder posHolder = getMonPosHolder(dstRow);
        // The existing patch on the leg is removed before the new one is sent, with action 1 for
        // remove and 0 for patch.
        removeLeft(posHolder);
        patch(source, posHolder, posHolder.getLhsLeg());
    }


    /**
     * Patch the right leg of the specified destination.
     * This method takes an Port rather than the PortKey.
     * @param source - the port that will act as the source
     * @param dstRow - the row in the postionHolder that acts as the destination.
     */
    public void patchRight(Port source, int dstRow) {
        MonPosHolder posHolder = getMonPosHolder(dstRow);
        removeRight(posHolder);
        patch(source, posHolder, posHolder.getRhsLeg());
    }

    private void patch(Port source, MonPosHolder posHolder, int legNumber) {
        MonitorData monData = getMonitorData(posHolder.getId());
        OutgoingPacket packet;

        if(monData instanceof MainMonitorData) {
            // Legs at or beyond MAX_LEGS, such as the right leg of the mono row, have no main-line
            // slot and are not sent.
            if(legNumber >= MainMonitorData.MAX_LEGS) {
                return;
            }
            // Main monitors are stored with MAIN_OFFSET added to their id, so it is taken off
            // again to give the core the fader index.
            packet = new ExtMainLinePacket(monData.getID() - MAIN_OFFSET
                    , legNumber, 0, source);
        } else {
            //if the leg is mono there is no rhs
            if(monData.isMono() && legNumber == 1) {
                return;
            }
            packet = new ExtMSBPacket(monData.getID(), legNumber, 0, source);
        }

        Communicator.instance().sendPacket(packet);

    }


    /**
     * Remove the left leg of the specified row into the MsbData.
     * @param row - the row leg to remove.
     */
    public void removeLeft(int row) {
        removeLeft(getMonPosHolder(row));
    }

    /**
     * Remove the left leg of the specified posHolder
     * into the MsbData.
     * @param monPosHolder - holding the Monitor input key
     * and the leg number for the row.
     */
    public void removeLeft(MonPosHolder monPosHolder) {
        int legNumber = monPosHolder.getLhsLeg();
        MonitorData monData = getMonitorData(monPosHolder.getId());
        PortKey inputSource = monData.getPatch(legNumber);
        remove(inputSource, legNumber, monData);
    }

    /**
     * Remove the right leg of the specified row into the MsbData.
     * @param row - the row leg to remove.
     */
    public void removeRight(int row) {
        removeRight(getMonPosHolder(row));
    }

    /**
     * Remove the right leg of the specified posHolder
     * into the MsbData.
     * @param monPosHolder - holding the Monitor input key
     * and the leg number for the row.
     */
    public void removeRight(MonPosHolder monPosHolder) {
        MonitorData monData = getMonitorData(monPosHolder.getId());
        int legNumber = monPosHolder.getRhsLeg();
        PortKey inputSource = monData.getPatch(legNumber);
        remove(inputSource, legNumber, monData);
    }

    public void remove(PortKey sourceKey, int legNumber, MonitorData monData) {
        // With no current patch on the leg there is nothing to remove, so only an error is logged
        // and no packet is sent.
        if(sourceKey != null) {
            Port source = AudioSystem.getAudioSystem().getInputPort(sourceKey);
            if(monData instanceof MainMonitorData) {
                // Main-line legs beyond MAX_LEGS are not removed, matching the limit used in
                // patch().
                if(legNumber < MainMonitorData.MAX_LEGS) {
                    OutgoingPacket packet = new ExtMainLinePacket(monData.getID() - MAIN_OFFSET
                            , legNumber, 1, source);
                    Communicator.instance().sendPacket(packet);
                }
            } else {
                OutgoingPacket packet = new ExtMSBPacket(monData.getID(), legNumber, 1, source);
                Communicator.instance().sendPacket(packet);
            }
        } else {
            logger.error("null source for "+sourceKey+" leg "+legNumber+ " "+monData);

        }
    }


    /**
     * Given the PortKey and the row number move the MSB.
     * Looks up the input port and moves it to the left leg of the row.
     *
     * @param source - the source of the MSB
     * @param dstRow - the destination row to move it to.
     */
    public void moveLeft(PortKey source, int dstRow) {
        Port port = AudioSystem.getAudioSystem().getInputPort(source);
        if(port != null) {
            moveLeft(port, dstRow);
        }
    }

    /**
     * Given the Port and the row number move the MSB GUI.
     * Patches the left leg without removing the existing patch first.
     *
     * @param source - the source to move.
     * @param dstRow - the destination row in the pos holders.
     */
    public void moveLeft(Port source, int dstRow) {
        MonPosHolder posHolder = getMonPosHolder(dstRow);
        // Unlike patchLeft, the current patch on the leg is not removed first.
        patch(source, posHolder, posHolder.getLhsLeg());
    }


    /**
     * Given the PortKey and the row number move the MSB.
     * Looks up the input port and moves it to the right leg of the row.
     *
     * @param source - the source of the MSB
     * @param dstRow - the destination row to move it to.
     */
    public void moveRight(PortKey source, int dstRow) {
        Port port = AudioSystem.getAudioSystem().getInputPort(source);
        if(port != null) {
            moveRight(port, dstRow);
        }
    }

    /**
     * Given the Port and the row number move the MSB GUI.
     * Removes the right leg and then patches it.
     *
     * @param source - the source to move.
     * @param dstRow - the destination row in the pos holders.
     */
    public void moveRight(Port source, int dstRow) {
        MonPosHolder posHolder = getMonPosHolder(dstRow);
        removeRight(posHolder);
        patch(source, posHolder, posHolder.getRhsLeg());
    }

    private void init() {
        // The init flag stops repeated registerListeners calls from adding a second set of
        // main-line rows to posMap.
        if(!init) {
            init = true;
            initialiseMainMonitors();
            // MSB 241, the Monitor Return
            updateMSB(LS_MON, 1
                    , 2, "LS Mon Ins Return", "", "", "", true);
        }
    }

    @Override
    protected void registerListeners() {
        init();
        startReceiving(Apollo.EXT_MON_INPUT);
    }

    @Override
    protected void unregisterListeners() {
        stopReceiving(Apollo.EXT_MON_INPUT);
    }


    public void save(File file) {
        try {
            String filename = file.getName();
            // Throws when the file name has no '.', because lastIndexOf returns -1. The catch
            // below reports that as LOAD_ERROR.
            String newFileName = filename.substring(0, filename.lastIndexOf("."));
            setCurrentName(newFileName);

            fireEventChanged(EDIT_FILENAME_CHANGE);

            IniFile inifile = new IniFile();

            inifile.setValue("monitor", "version", "1.0");
            inifile.setValue("monitor", "Name", currentConfigName);

            // The keys are copied into a TreeSet so buttons are written in ascending id order.
            Set keys = new TreeSet(msbButtons.keySet());
            Iterator keyIter = keys.iterator();
            while(keyIter.hasNext()) {
                Integer id = (Integer)keyIter.next();

                Msb msb = (Msb)msbButtons.get(id);

                // Only selector and bank buttons are written, the same ones send() pushes.
                if(isButtonConfigurable(msb.getID())) {
                    String heading = "MSB " + id;
                    inifile.setValue(heading, "id", id.intValue());
                    inifile.setValue(heading, "function", msb.getFunction().getId());
                    inifile.setValue(heading, "type", msb.getType());
                    inifile.setValue(heading, "labelA", msb.getLabelA());
                    inifile.setValue(heading, "labelB", msb.getLabelB());
                    inifile.setValue(heading, "labelC", msb.getLabelC());
                    inifile.setValue(heading, "labelD", msb.getLabelD());
                }
            }

            inifile.saveText(file.getPath());
            fireStateChanged(false);

        } catch (Exception ex) {
            logger.error("Saving Monitor configuration", ex);
            fireEventChanged(LOAD_ERROR,"Saving Monitor configuration "+ex.getMessage(), this);
        }

    }

    public void restore(File file) {
        try {
            IniFile inifile = new IniFile();
            inifile.loadText(file.getPath());

            if(!currentConfigName.equals(inifile.getValue("monitor", "Name"))) {
                currentConfigName = inifile.getValue("monitor", "Name");
               fireStateChanged(true);
            }


            Set headings = inifile.getHeadings();

            Iterator headingIter = headings.iterator();
            while(headingIter.hasNext()) {
                String heading = (String)headingIter.next();
                // Any heading containing "MSB" is read as a button. updateMSB is given false, so
                // restoring does not rebuild the external rows until send() runs.
                if(heading.indexOf("MSB") > -1) {

                    int msbId = inifile.getIntValue(heading, "id");
                    int function = inifile.getIntValue(heading, "function");
                    int type = inifile.getIntValue(heading, "type");
                    String labelA = inifile.getValue(heading, "labelA");
                    String labelB = inifile.getValue(heading, "labelB");
                    String labelC = inifile.getValue(heading, "labelC");
                    String labelD = inifile.getValue(heading, "labelD");

                    updateMSB(msbId, function, type, labelA, labelB, labelC, labelD, false);

                }
            }

        } catch (Exception ex) {
            logger.error("Could not load "+file.getName(), ex);
            fireEventChanged(LOAD_ERROR,"Could not load "+file.getName()+" "+ex.getMessage(), this);
        }
        // FILE_LOADED is fired even after a load error, following any LOAD_ERROR event.
        fireEventChanged(FILE_LOADED);
    }

    public File getCurrentFile() {
        return new File(MonitorPath.getMonitorPath() + currentConfigName + ".ini");
    }

    public String getCoreName() {
        return coreName;
    }

    public String getFilename() {
        return currentConfigName;
    }

    public void setCurrentName(String name) {
        currentConfigName = name;
    }


    public static boolean isAssignableMonitorPanel() {
        return AudioSystem.getAudioSystem().getConsoleInfo().getLSMonitorType() == 77;
    }

    private static boolean isBankButton(int id) {
        // BANK_END is exclusive, so the bank covers ids 226 to 232.
        return id >= BANK_START && id < BANK_END;  
    }

    private boolean isButtonConfigurable(int id) {
        return (id >= SEL_START && id < SEL_END) || isBankButton(id);
    }

    public boolean send() {
        msbAllocReceivedCount = 0;
        // The expected count is rebuilt from the configurable buttons actually sent.
        // processMSBAlloc counts replies against it on an assignable panel.
        numMSBAllocsExpected = 0;
        Set keys = msbButtons.keySet();
        Iterator keyIter = keys.iterator();
        while(keyIter.hasNext()) {
            Msb msb = (Msb)msbButtons.get(keyIter.next());
            int id = msb.getID();
            if(isButtonConfigurable(id)) {
                numMSBAllocsExpected++;
                sendMSB(msb.getID(), msb.getFunction(), msb.getType()
                        , msb.getLabelA(), msb.getLabelB(), msb.getLabelC(), msb.getLabelD());
            }
        }

        Communicator.instance().sendPacket(new MonitorConfigPacket(currentConfigName));
        updateExternalMapping();
        fireEventChanged(SETTINGS_SENT);
        return true;
    }


    public String getDefaultPath() {
        return MonitorPath.getMonitorPath();
    }

    public void askCoreForSettings() {
        currentConfigName = "";
        msbAllocReceivedCount = 0;
        // LS_MON is used as the default expected count while a full dump is requested from the
        // core.
        numMSBAllocsExpected = LS_MON;
        Communicator.instance().sendPacket(new RequestMonitorSettings());
    }

    //OUTGOING MESSAGES

    private static class MonitorConfigPacket extends OutgoingPacket {

        private String monConfig;


        public MonitorConfigPacket(String configName) {
            this.monConfig = configName;
        }

        @Override
        public int getProtocolID() {
            return 79;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {
            dos.writeBytes(MiscUtils.padString(monConfig, 32));
        }
    }




    private static class ExtMainLinePacket extends ExtMSBPacket {

        public ExtMainLinePacket(int main, int legNumber, int action, Port source) {
            super(main, legNumber, action, source);
        }

        @Override
        public int getProtocolID() {
            return 77;
        }
    }

    private static class ExtMSBPacket extends OutgoingPacket {

        private int msb;
        private int legNumber;
        private int action;
        private Port source;

        public ExtMSBPacket(int msb, int legNumber, int action, Port source) {
            this.msb = msb;
            this.legNumber = legNumber;
            this.action = action;
            this.source = source;
        }

        @Override
        public int getProtocolID() {
            return 32;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {
            // msb and legNumber are written as single bytes, so only their low 8 bits reach the
            // core.
            dos.writeByte(msb);
            dos.writeByte(legNumber);
            dos.writeShort(action);
            dos.writeShort(source.getID());
            dos.writeShort(source.getNode());
            dos.writeByte(source.getAssociation());
            dos.writeByte(source.getTypeValue());

            if(logger.isInfoEnabled()) {
                logger.info("EXT_MSB_IP "+getProtocolID()+
                        " msb: " +msb+ " legNumber: "+legNumber+" action: "+action+
                        " source: " +source+ " type "+source.getTypeValue());
            }
        }
    }

    private static class RequestMonitorSettings extends OutgoingPacket {


        public RequestMonitorSettings() {          
        }

        @Override
        public int getProtocolID() {
            return 80;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {
            dos.writeByte(0);
        }
    }


    private static class MsbPacket extends OutgoingPacket {


        private int msb;
        private MonitorFunction function;

        private int type;

        private String labelA;
        private String labelB;
        private String labelC;
        private String labelD;

        public MsbPacket(int msb, MonitorFunction function, int newType
                , String labelA, String labelB, String labelC, String labelD) {
            this.msb = msb;
            this.function = function;

            // Only external buttons carry a width, sent with EXT_WIDTH_OFFSET added (stereo type 2
            // is sent as 7). All other functions send NO_SOURCE.
            if(function.getId() == 1) {
                type = newType + EXT_WIDTH_OFFSET;
            } else {
                type = BussWidth.NO_SOURCE.getId();
            }
            this.labelA = labelA;
            this.labelB = labelB;
            this.labelC = labelC;
            this.labelD = labelD;

        }

        @Override
        public int getProtocolID() {
            return 76;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {

            dos.writeShort(msb);
            dos.writeByte(function.getId());

            // external types are sent offset by EXT_WIDTH_OFFSET
            dos.writeByte(type);
            dos.writeBytes(padButtonLabel(labelA, NUM_CHARS_ON_BTN + 3));
            dos.writeBytes(padButtonLabel(labelB, NUM_CHARS_ON_BTN + 3));
            dos.writeBytes(padButtonLabel(labelC, NUM_CHARS_ON_BTN + 3));
            dos.writeBytes(padButtonLabel(labelD, NUM_CHARS_ON_BTN + 3));

            if(logger.isInfoEnabled()) {
                logger.info("MSBPacket 76 msb: "+msb+" func: "+function.getId()
                        +" type: "+type+" labelA /"+labelA+"/ labelB /"+labelB+
                        "/ labelC /"+labelC+"/ labelD /"+labelD+"/");
            }
        }


        public String padButtonLabel(String label, int length) {

            // Non-empty labels are padded with NUL characters. An empty label is padded with
            // spaces, so it goes out as 9 spaces.
            char padChar = Character.MIN_VALUE;
            if(label.length() == 0) {
                padChar = ' ';
            }
            return MiscUtils.padString(label, length, padChar);
        }
    }

}
