/*
 * Keeps local copies of the external input meters and their leg patches, and turns row-based patch
 * edits into outgoing packets. registerListeners builds the meter data once from the audio system
 * before it starts receiving messages. An incoming subtype 88 carries one meter packet and a
 * subtype 87 snapshot carries one packet per meter known here; each decoded packet updates the
 * stored patches and label and fires METER_ROW_UPDATED. Rows map to a meter id and a pair of legs
 * through posMap, five rows per meter. Patch, remove and move calls send protocol 58 packets, and
 * label edits send protocol 89 packets.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.ExternalInputMeter;
import com.welvevia.system.audio.common.ExternalMeters;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.MiscUtils;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class ExternalInputMeterModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(ExternalInputMeterModel.class);
    /**
     * Guards initialiseExternalInputs so that repeated registerListeners calls do not add each
     * meter and its rows a second time; it is never reset, so the data built first stays in use.
     */
    private boolean init = false;
    /**
     * Meter data in audio-system order; its size alone sets how many packets a snapshot message is
     * read for.
     */
    private List externalInputs = new ArrayList();
    /**
     * Meter data keyed by Integer meter id, used both for decoding incoming packets and for row
     * operations.
     */
    private Map externalMeterData = new HashMap();
    /**
     * Row index to ExtInputPosHolder, five entries per meter with left legs 0, 2, 4, 6 and 8; the
     * fifth row pairs leg 8 with leg 9, which patch and remove ignore.
     */
    private List posMap = new LinkedList();

    /**
     * Fired with the meter number as an Integer and this model as the source.
     */
    public static final EventType METER_ROW_UPDATED = new DefaultEventType();

    public ExternalInputMeterModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }

    /**
     * init must run before startReceiving so the meter lookup and the snapshot packet count exist
     * before the first message arrives.
     */
    protected void registerListeners() {
        init();
        startReceiving(Apollo.EXT_INPUT_METER);
    }

    /**
     * Any exception is logged and dropped, so a snapshot that fails part way leaves the meters
     * read before the failure updated and the rest unchanged.
     */
    protected void processQueueMsg(IncomingMsg msg) {
        try {
            WelveviaDataInput dataInputStream = msg.getInputStream();
            if (msg.getMemorySubType() == 88) {
                processPacket(dataInputStream);
            } else if (msg.getMemorySubType() == 87) {
                if (logger.isInfoEnabled()) {
                    logger.info("External meter input snapshot received");
                }
                // a snapshot carries one packet per meter
                int numMeters = externalInputs.size();
                // The stream is trusted to hold exactly this many packets; a different count on
                // the wire leaves the reads out of step.
                for (int i = 0; i < numMeters; i++) {
                    processPacket(dataInputStream);
                }
            }
        } catch (Exception ex) {
            logger.warn("Failing to read External meter input snapshot", ex);
        }
    }

    /**
     * Reads one packet: a short meter number, a 12-byte label, then nine 8-byte port keys. The
     * label is cut at its first NUL and trimmed, so "Drums" followed by NULs becomes "Drums".
     */
    private void processPacket(WelveviaDataInput dataInputStream) throws IOException {
        int meterInputNumber = dataInputStream.readShort();
        byte[] extLabelBytes = new byte[12];
        dataInputStream.readFully(extLabelBytes);
        // Decodes the bytes with the platform default charset.
        String extLabel = new String(extLabelBytes, 0, 12);
        if (extLabel.indexOf("\0") > -1) {
            extLabel = extLabel.substring(0, extLabel.indexOf("\0")).trim();
        } else {
            extLabel = extLabel.trim();
        }

        // All nine keys are read even when the meter number is unknown, which keeps the stream
        // aligned for the next packet of a snapshot; the label is set again on each pass.
        for (int index = 0; index < 9; index++) {
            PortKey portKey = processPortKey(dataInputStream);
            ExternalMeterInputData data = getExtMeterData(meterInputNumber);
            if(data != null){
                data.setPatch(portKey, index);
                data.setMeterLabel(extLabel);
            }
        }
        if (logger.isInfoEnabled()) {
            logger.info(" Meter Number = " + meterInputNumber);
        }
        // A meter number of -1, or one with no local data, updates nothing and fires no event.
        if (meterInputNumber != -1) {
            if (this.getExtMeterData(meterInputNumber) != null) {
                fireEventChanged(METER_ROW_UPDATED, new Integer(meterInputNumber), this);
            }
        }
    }

    /**
     * Reads type and assoc bytes, a node short and two source shorts; type and assoc are only
     * logged. When the node is the local desk node the local source number is kept, otherwise the
     * network source number replaces it.
     */
    private PortKey processPortKey(WelveviaDataInput dataInputStream) throws IOException{
        int type = dataInputStream.readByte();
        int assoc = dataInputStream.readByte();
        Integer node = new Integer(dataInputStream.readShort());
        int netSource = dataInputStream.readShort();
        int source = dataInputStream.readShort();
        if (!node.equals(AudioSystem.LOCAL_DESK_NODE)) {
            source = netSource;
        }
        if (logger.isInfoEnabled()) {
            logger.info("Type " + type
                    + " Assoc " + assoc
                    + " Node " + node
                    + " Net Source " + netSource
                    + " Source " + source);
        }
        return new PortKey(source, node);
    }

    protected void unregisterListeners() {
        stopReceiving(Apollo.EXT_INPUT_METER);
    }

    private void init() {
        if (!init) {
            init = true;
            initialiseExternalInputs();
        }
    }

    /**
     * Appends five rows per meter in list order, so with two meters rows 0 to 4 belong to the
     * first and rows 5 to 9 to the second.
     */
    private void initialiseExternalInputs(){
        ExternalMeters meters = AudioSystem.getAudioSystem().getExternalMeters();
        ExternalInputMeter[] exInMetersDta = meters.getExternalInputMeterList();
        for (int i = 0; i < exInMetersDta.length; i++) {
            ExternalInputMeter exInMeter = exInMetersDta[i];
            ExternalMeterInputData meterData = new ExternalMeterInputData(exInMeter);

            externalInputs.add(meterData);
            externalMeterData.put(new Integer(meterData.getMeterID()), meterData);
            for (int r = 0; r < 5; r++) {
                posMap.add(new ExtInputPosHolder(meterData.getMeterID(), r * 2));
            }
        }
    }

    /******************************************************
     * Determines whether there is any external input data.
     * This function does not take into account if the
     * configuration files says that it should be patchable
     * and movable
     */
    public static final boolean enableExtenalInput() {
        ExternalMeters meters = AudioSystem.getAudioSystem().getExternalMeters();
        ExternalInputMeter[] exinMonitors = meters.getExternalInputMeterList();
        return exinMonitors.length > 0;
    }

    /**
     * Always five times the number of meters.
     */
    public int getExInRowCount() {
        return posMap.size();
    }

    /**
     * Sends a remove for whatever is on the row's left leg before the new patch, two packets in
     * that order; a row outside posMap throws IndexOutOfBoundsException.
     */
    public void patchLeft(Port source, int dstRow) {
        ExtInputPosHolder posHolder = getExtPosHolder(dstRow);
        removeLeft(posHolder);
        patch(source, posHolder, posHolder.getLhsLeg());
    }

    /**
     * For a meter's fifth row the right leg is 9, so both the remove and the patch are skipped and
     * nothing is sent.
     */
    public void patchRight(Port source, int dstRow) {
        ExtInputPosHolder posHolder = getExtPosHolder(dstRow);
        removeRight(posHolder);
        patch(source, posHolder, posHolder.getRhsLeg());
    }

    public void removeLeft(int row) {
        removeLeft(getExtPosHolder(row));
    }

    /**
     * Row ids come from the same meters as externalMeterData, so any valid row finds its data; the
     * key removed is the locally stored patch, NO_PORT if no packet has set it.
     */
    public void removeLeft(ExtInputPosHolder extPosHolder) {
        int legNumber = extPosHolder.getLhsLeg();
        ExternalMeterInputData extData = getExtMeterData(extPosHolder.getId());
        PortKey inputSource = extData.getPatch(legNumber);
        remove(inputSource, legNumber, extData);
    }

    public void removeRight(int row) {
        removeRight(getExtPosHolder(row));
    }

    public void removeRight(ExtInputPosHolder extPosHolder) {
        ExternalMeterInputData extData = getExtMeterData(extPosHolder.getId());
        int legNumber = extPosHolder.getRhsLeg();
        PortKey inputSource = extData.getPatch(legNumber);
        remove(inputSource, legNumber, extData);
    }

    /**
     * Legs of 9 and above are dropped; removal uses action 1 and patching action 0. A null key
     * only logs an error and sends nothing.
     */
    private void remove(PortKey sourceKey, int legNumber, ExternalMeterInputData extData) {
        if (legNumber >= 9) {
            return;
        }
        if (sourceKey != null) {
            Port source = AudioSystem.getAudioSystem().getInputPort(sourceKey);
            ExternalMeterPacket packet = new ExternalMeterPacket(extData.getMeterID(), legNumber, 1, source);
            Communicator.instance().sendPacket(packet);
        } else {
            logger.error("null source for " + sourceKey + " leg " + legNumber + " " + extData);
        }
    }

    /**
     * Same as the private remove but takes the meter id directly, without checking it against
     * local meter data.
     */
    public void remove(PortKey sourceKey, int legNumber, int meterId) {
        if (legNumber >= 9) {
            return;
        }
        if (sourceKey != null) {
            Port source = AudioSystem.getAudioSystem().getInputPort(sourceKey);
            ExternalMeterPacket packet = new ExternalMeterPacket(meterId, legNumber, 1, source);
            Communicator.instance().sendPacket(packet);
        } else {
            logger.error("null source for " + sourceKey + " leg " + legNumber + " " + meterId);
        }
    }

    /**
     * A key with no matching input port is ignored without any packet or log.
     */
    public void moveLeft(PortKey source, int dstRow) {
        Port inputPort = AudioSystem.getAudioSystem().getInputPort(source);
        if (inputPort != null) {
            moveLeft(inputPort, dstRow);
        }
    }

    /**
     * Unlike patchLeft this sends only the patch, with no remove of the current left-leg source
     * first.
     */
    public void moveLeft(Port source, int dstRow) {
        ExtInputPosHolder posHolder = getExtPosHolder(dstRow);
        patch(source, posHolder, posHolder.getLhsLeg());
    }

    public void moveRight(PortKey source, int dstRow) {
        Port inputPort = AudioSystem.getAudioSystem().getInputPort(source);
        if (inputPort != null) {
            moveRight(inputPort, dstRow);
        }
    }

    public void moveRight(Port source, int dstRow) {
        ExtInputPosHolder posHolder = getExtPosHolder(dstRow);
        patch(source, posHolder, posHolder.getRhsLeg());
    }

    /**
     * Sends action 0 for the meter of the row; legs of 9 and above are ignored.
     */
    private void patch(Port source, ExtInputPosHolder posHolder, int legNumber) {
        if (legNumber >= 9) {
            return;
        }
        ExternalMeterInputData extData = getExtMeterData(posHolder.getId());
        ExternalMeterPacket packet = new ExternalMeterPacket(extData.getMeterID(), legNumber, 0, source);
        Communicator.instance().sendPacket(packet);
    }

    public ExtInputPosHolder getExtPosHolder(int row){
        return (ExtInputPosHolder)posMap.get(row);
    }

    /**
     * Returns null for an id with no local meter data.
     */
    public ExternalMeterInputData getExtMeterData(int meterId){
        return (ExternalMeterInputData)externalMeterData.get(new Integer(meterId));
    }

    /**
     * Protocol 58 body of ten bytes: meter byte, leg byte, action short, then port id short, node
     * short, association byte and type byte; writeByte and writeShort keep only the low 8 and 16
     * bits.
     */
    private class ExternalMeterPacket extends OutgoingPacket {
         private int meterNumber;
        private int meterLeg;
        private int action;
        private Port source;

        public ExternalMeterPacket(int meterNumber, int meterLeg, int action, Port source) {
            this.meterNumber = meterNumber;
            this.meterLeg = meterLeg;
            this.action = action;
            this.source = source;
        }

        public int getProtocolID() {
            return 58;
        }

        public void siphonData(DataOutput dos) throws IOException {
            dos.writeByte(meterNumber);
            dos.writeByte(meterLeg);
            dos.writeShort(action);
            dos.writeShort(source.getID());
            dos.writeShort(source.getNode());
            dos.writeByte(source.getAssociation());
            dos.writeByte(source.getTypeValue());
            if (logger.isInfoEnabled()) {
                logger.info("EXT_METER_IP " + getProtocolID()
                        + " meterNumber: " + meterNumber
                        + " meterLeg: " + meterLeg
                        + " action: " + action
                        + " source: " + source
                        + " type " + source.getTypeValue()
                );

            }
        }

        public String toString() {
            return new ToStringBuilder(this).append("meter Number  ", Integer.toString(meterNumber)).append("meter leg  ", Integer.toString(meterLeg))
                    .append("action  ", Integer.toString(action))
                    .append("source ", source.toString())
                    .toString();
        }
    }
    
    /**
     * Protocol 89 body: meter number as a short, then the label padded by MiscUtils.padNullString
     * to 12, the same width processPacket reads back.
     */
    private class ExternalMeterLabelPacket extends OutgoingPacket {
        private int meterNumber;
        private String label;
        
        public ExternalMeterLabelPacket(int meterNumber, String label) {
            this.meterNumber = meterNumber;
            this.label = label;
        }

        public int getProtocolID() {
            return 89;
        }

        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(meterNumber);
            // writeBytes writes only the low byte of each character.
            dos.writeBytes(MiscUtils.padNullString(label, 12));
            if (logger.isInfoEnabled()) {
                logger.info("sending External Meter");
                logger.info("meter Number = " + meterNumber);
                logger.info("label = " + label);
            }
        }

        public String toString() {
            return new ToStringBuilder(this).append("meter Number  ", Integer.toString(meterNumber)).append("label ", label).toString();
        }
    }
    
    /**
     * Only sends the packet; the stored meter label changes only when processPacket later sets it.
     */
    public void sendExtLblToCore(int meterNumber, String label) {
        ExternalMeterLabelPacket packet = new ExternalMeterLabelPacket(meterNumber, label);
        Communicator.instance().sendPacket(packet);
    }
}
