/*
 * Keeps the last EQ and dynamics settings received for one signal path and sends user edits back.
 * processQueueMsg decodes each incoming message of the subtype chosen by the subclass into a fresh
 * EqData. It then swaps that object into the EQ or the dynamics slot and fires an event; listeners
 * read the result through getData and getEqCoords. Each send method copies the stored data,
 * applies one change and writes the copy as an EqSettingsPacket tagged with the current path,
 * always after a PanelModePacket. Sending never changes the stored data; only processQueueMsg and
 * setDefaults do.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.CountRefReceiver;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

public abstract class EqModel extends CountRefReceiver {
    private static final Logger logger = Logger.getLogger(EqModel.class);
    /**
     * Last index of EqTable's 1832-entry frequency table, whose value is the table's top
     * frequency, 20000. siphonData counts the HF filter as at its end stop only at this index.
     */
    public static final int HF_END_STOP = 1831;
    /**
     * EQ is fired when the EQ slot is replaced or reset, DYN when the dynamics slot is replaced,
     * and PATH_CHANGED when a message names a path different from the stored one.
     */
    public static final EventType EQ = new DefaultEventType();
    public static final EventType DYN = new DefaultEventType();
    public static final EventType PATH_CHANGED = new DefaultEventType();

    public static final int ALT_BTN_ID = 0;
    public static final int EQ_IN_BTN_ID = 1;
    public static final int FILTER_IN_BTN_ID = 4;
    public static final int FLAT_BTN_ID = 7;


    /**
     * Order matters: PanelModePacket writes ordinal() as a short, so EQ_PANEL is sent as 0,
     * CHAN_PANEL_MODE as 1 and DYN_PANEL_MODE as 2. Reordering these constants changes what is
     * sent.
     */
    public enum PanelModes {
        EQ_PANEL,
        CHAN_PANEL_MODE,
        DYN_PANEL_MODE;
    }

    /**
     * Last received data for the EQ and EQ_DYN graphs. processQueueMsg replaces the whole object
     * rather than editing it, and the send methods work on copies.
     */
    private EqData deskEqData = new EqData();
    private EqData deskDynData = new EqData();

    /**
     * 0xFFFF means no valid path (see isPathValid). It is also the starting value, so until a
     * message names a real path, everything after the path number is skipped.
     */
    private int pathNum = 0xFFFF;

     /**
     * The is the default constructor.
     *
     * @param baseMsgHandler the abstract message handler
     */
    public EqModel(BaseMsgHandler baseMsgHandler) {
        super(baseMsgHandler);

    }


    /**
     * Reads one band as three shorts: level in tenths, frequency index and Q table index. For
     * example, raw -45, 80, 23 give level -4.5, frequency 100 and Q 1.0 (table value 10). The
     * stream must already be positioned at the band's first short.
     */
    private void readGenericEqBand(DataInput dis,
                                   CoeffTypes coeff,
                                   EqData currentData)
            throws IOException {

        double level = dis.readShort();

        int freqIndex = dis.readShort();
        int freq = EqTable.instance().getFreq(freqIndex);


        int q = dis.readShort();
        if (logger.isInfoEnabled()) {
            logger.info(coeff + " level " + level + " freqIndex " + freqIndex + " q " + q);
        }
        currentData.setValues(coeff,
                level / 10d,
                freq,
                freqIndex,
                EqTable.instance().getQ(q) / 10d);
    }


    /**
     * Memory subtype this model accepts; processQueueMsg ignores messages of any other subtype.
     */
    abstract int getMsgType();

    /**
     * The payload order is path, then alt, source, control, the LF and HF filter indices, and the
     * LF, LMF, HMF and HF bands, the same order EqSettingsPacket writes. Any exception, such as a
     * short stream, is logged and dropped. Because a slot is swapped only after the whole read, a
     * failed read keeps the previous data, though pathNum may already have changed.
     */
    @Override
    public void processQueueMsg(IncomingMsg msg) {

        try {

            WelveviaDataInput dis = msg.getInputStream();

            if (msg.getMemorySubType() == getMsgType()) {
                EqData currentData = new EqData();
                // Read even when the path is invalid, so pathNum can move to 0xFFFF and fire
                // PATH_CHANGED with no data following.
                int newPathNum = dis.readUnsignedShort();

                if (logger.isInfoEnabled()) {
                    logger.info("newPath " + newPathNum + " path: " + pathNum);
                }

                //nothing to do if path is the same
                if (newPathNum != pathNum) {
                    pathNum = newPathNum;
                    // Fired before any data is read, so listeners already see isPathValid() for
                    // the new path while both slots still hold the old path's data.
                    fireEventChanged(PATH_CHANGED);
                }

                //Only set data if path is valid
                if (isPathValid()) {


                    //reads short
                    int alt = dis.readUnsignedShort();
                    currentData.setAlt(alt);


                    //reads bitset
                    int source = dis.readShort();
                    currentData.setSource(source);


                    //reads bitset
                    int control = dis.readUnsignedShort();
                    currentData.setControl(control);

                    //reads the freqIndex
                    int lfFilterFreqIndex = dis.readShort();
                    int hfFilterFreqIndex = dis.readShort();


                    // currentData is a new object, so the flat flags come from what setAlt,
                    // setSource and setControl just put in it, never from the stored slots.
                    currentData.setFilters(CoeffTypes.LF_FILTER,
                            EqTable.instance().getFreq(lfFilterFreqIndex),
                            lfFilterFreqIndex,
                            currentData.isLFfilterFlat());

                    currentData.setFilters(CoeffTypes.HF_FILTER,
                            EqTable.instance().getFreq(hfFilterFreqIndex),
                            hfFilterFreqIndex,
                            currentData.isHFfilterFlat());

                    readGenericEqBand(dis, CoeffTypes.LF, currentData);
                    readGenericEqBand(dis, CoeffTypes.LMF, currentData);
                    readGenericEqBand(dis, CoeffTypes.HMF, currentData);
                    readGenericEqBand(dis, CoeffTypes.HF, currentData);

                    // Runs only after every filter and band has been set, so whatever it derives
                    // sees the complete message.
                    currentData.setEqFlat();

                    if (logger.isInfoEnabled()) {
                        logger.info(currentData);
                    }

                    // Tests the literal 200 rather than getMsgType(). Since only matching subtypes
                    // reach this point, a subclass whose getMsgType returns 200 always fills the
                    // dynamics slot, and any other subclass fills the EQ slot.
                    if (msg.getMemorySubType() == 200) {
                        deskDynData = currentData;
                        fireEventChanged(DYN);
                    } else {
                        deskEqData = currentData;
                        fireEventChanged(EQ);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("reading msg", ex);
        }


    }


    /**
     * Resets the EQ slot in place and leaves the dynamics slot untouched. Filters go to index 0
     * (20) and 774 (6200), both with flat false. The bands get level 0, Q 1 and frequencies 100,
     * 500, 2480 and 10000, matching EqTable indices 80, 271, 520 and 847. Fires EQ but sends
     * nothing.
     */
    public void setDefaults() {
        deskEqData.setAlt(0);
        deskEqData.setSource(0);
        deskEqData.setControl(0);

        int lfFilterFreqIndex = 0;
        deskEqData.setFilters(CoeffTypes.LF_FILTER,
                EqTable.instance().getFreq(lfFilterFreqIndex),
                lfFilterFreqIndex,
                false);

        int hfFilterFreqIndex = 774;
        deskEqData.setFilters(CoeffTypes.HF_FILTER,
                EqTable.instance().getFreq(hfFilterFreqIndex),
                hfFilterFreqIndex,
                false);

        deskEqData.setValues(CoeffTypes.LF, 0, 100, 80, 1);
        deskEqData.setValues(CoeffTypes.LMF, 0, 500, 271, 1);
        deskEqData.setValues(CoeffTypes.HMF, 0, 2480, 520, 1);
        deskEqData.setValues(CoeffTypes.HF, 0, 10000, 847, 1);

        fireEventChanged(EQ);
    }


    private EqData getEqChanData() {
        return deskEqData;
    }

    private EqData getDynChanData() {
        return deskDynData;
    }


    /**
     * EQ_DYN selects the dynamics slot; EQ_CHAN, DYN and any other value select the EQ slot.
     * Returns the stored object itself, so a caller that modifies it modifies the model.
     */
    public EqData getData(GraphType graphType) {
        EqData data = getEqChanData();
        if (graphType == GraphType.EQ_DYN) {
            data = getDynChanData();
        }
        return data;
    }

    /**
     * Follows the same split as getData: EQ_DYN maps to DYN_PANEL_MODE and every other value to
     * CHAN_PANEL_MODE. EQ_PANEL is never chosen here.
     */
    private PanelModes getMode(GraphType graphType) {
        PanelModes mode = PanelModes.CHAN_PANEL_MODE;
        if (graphType == GraphType.EQ_DYN) {
            mode = PanelModes.DYN_PANEL_MODE;
        }
        return mode;
    }


    public CoordHolder getEqCoords(GraphType graphType) {
        return EqCalc.instance().getCoords(getData(graphType), graphType);
    }

    /**
     * Re-fires only EQ, so listeners waiting on DYN or PATH_CHANGED are not refreshed by a
     * snapshot.
     */
    @Override
    public void sendSnapShot() {

        fireEventChanged(EQ);

    }

    /**
     * Sends the given mode packet first, then a button press addressed to the EQ panel, as two
     * separate packets in that order.
     */
    public void sendButtonPacket(int button, PanelModes mode) {
        Communicator.instance().sendPacket(new PanelModePacket(mode));
        ButtonPressPacket packet = new ButtonPressPacket(button,
                0,
                WelveviaPanelWithId.EQ_PANEL.getPanelValue(),
                (char) 7);
        if (logger.isInfoEnabled()) {
            logger.info("sending btn packet " + packet);
        }
        Communicator.instance().sendPacket(packet);

    }


    /**
     * Copies the stored data for the graph, changes one source bit in the copy and sends it with
     * the current path. The stored data stays as received.
     */
    public void sendSource(int index,
                           boolean value,
                           GraphType graphType) {

        Communicator.instance().sendPacket(new PanelModePacket(getMode(graphType)));
        EqData sendData = new EqData(getData(graphType));
        sendData.setSource(index, value);
        Communicator.instance().sendPacket(new EqSettingsPacket(sendData, pathNum));

    }

    /**
     * getFreq clamps an index outside 0..1831 to 20 or 20000 for the frequency value, but
     * freqIndex itself is passed to setUserValues unchanged.
     */
    public void sendData(CoeffTypes coeff,
                         int freqIndex,
                         double level,
                         GraphType graphType) {

        Communicator.instance().sendPacket(new PanelModePacket(getMode(graphType)));

        double freq = EqTable.instance().getFreq(freqIndex);

        EqData sendData = new EqData(getData(graphType));
        sendData.setUserValues(coeff, level, freq, freqIndex);


        Communicator.instance().sendPacket(new EqSettingsPacket(sendData, pathNum));
    }

    /**
     * Curve flags are applied to the copy first, then the band values from eqBand.
     */
    public void sendData(CoeffTypes coeff,
                         GraphType graphType,
                         EqBand eqBand,
                         CurveTypes curveType) {

        Communicator.instance().sendPacket(new PanelModePacket(getMode(graphType)));

        EqData sendData = new EqData(getData(graphType));

        updateCurveType(coeff, curveType, graphType, sendData);

        sendData.setValues(coeff, eqBand);

        Communicator.instance().sendPacket(new EqSettingsPacket(sendData, pathNum));
    }

    /**
     * Only HF_FILTER and LF_FILTER get a flat flag; any other coeff just has its values reset. The
     * band gets level 0 and index endStop, but its frequency comes from index 0 (20). For the two
     * filters siphonData writes only the index, so that frequency value is not sent.
     */
    public void flattenFilter(CoeffTypes coeff,
                              int endStop,
                              boolean isFlat,
                              GraphType graphType) {

        Communicator.instance().sendPacket(new PanelModePacket(getMode(graphType)));

        EqData sendData = new EqData(getData(graphType));
        if (coeff == CoeffTypes.HF_FILTER) {
            sendData.setHFfilterFlat(isFlat);
        } else if (coeff == CoeffTypes.LF_FILTER) {
            sendData.setLFfilterFlat(isFlat);
        }

        double freq = EqTable.instance().getFreq(0);
        int level = 0;
        sendData.setUserValues(coeff, level, freq, endStop);


        Communicator.instance().sendPacket(new EqSettingsPacket(sendData, pathNum));

    }

    /**
     * HF with WIDE_BELL gives setFilter(false, HF) then setBell(true, HF); HF with FILTER gives
     * setFilter(true, HF) and leaves the bell flag alone. NOTCH and NO_NOTCH apply to any coeff.
     * For LF_FILTER and HF_FILTER, every other curve type is ignored.
     */
    private void updateCurveType(CoeffTypes coeff,
                                 CurveTypes curveType,
                                 GraphType graphType,
                                 EqData eqData) {

        if (curveType == CurveTypes.NOTCH) {
            eqData.setNotch(true, coeff);
        } else if (curveType == CurveTypes.NO_NOTCH) {
            eqData.setNotch(false, coeff);
        } else if (coeff == CoeffTypes.LF || coeff == CoeffTypes.HF) {
            eqData.setFilter(curveType == CurveTypes.FILTER, coeff);
            if (curveType != CurveTypes.FILTER) {
                eqData.setBell(curveType == CurveTypes.WIDE_BELL, coeff);
            }

        } else if (coeff == CoeffTypes.LMF || coeff == CoeffTypes.HMF) {
            eqData.setBell(curveType, coeff);
        }
    }

    public boolean isCoeffIn(int id, GraphType graphType) {
        return getData(graphType).isCoeffIn(id, graphType);
    }

    /**
     * Only 0xFFFF is invalid; every other value, including 0, counts as a path.
     */
    public boolean isPathValid() {
        return pathNum != 0xFFFF;
    }

    /**
     * Carries just the mode, as one short holding its ordinal, under protocol id 150.
     */
    private static class PanelModePacket extends OutgoingPacket {
        private PanelModes mode;

        public PanelModePacket(PanelModes mode) {
            this.mode = mode;
        }


        @Override
        public int getProtocolID() {
            return 150;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(mode.ordinal());
        }
    }

    /**
     * Writes 18 shorts: path, alt, source, control, the LF and HF filter indices, then level,
     * frequency index and Q index for LF, LMF, HMF and HF. This mirrors what processQueueMsg
     * reads. It keeps the EqData it was given and clears source bits on that object while writing.
     */
    private static class EqSettingsPacket extends OutgoingPacket {

        private EqData sendData;
        private int pathNum;

        public EqSettingsPacket(EqData sendData, int pathNum) {
            this.sendData = sendData;
            this.pathNum = pathNum;
        }

        @Override
        public int getProtocolID() {
            return 87;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {

            // Runs before source is written so that any cleared bit reaches the output. Bit 4
            // survives only with the LF filter at index 0, and bit 5 only with the HF filter at
            // index 1831.
            checkFiltersFlat(4, CoeffTypes.LF_FILTER, 0);
            checkFiltersFlat(5, CoeffTypes.HF_FILTER, HF_END_STOP);

            dos.writeShort(pathNum);//path num is the touched path.

            // alt passes through BitSetFactory.convertBitSet, while source and control are written
            // as stored.
            dos.writeShort(BitSetFactory.convertBitSet(sendData.getAlt()));//altBitSet
            dos.writeShort(sendData.getSource());//sourceBitSet

            dos.writeShort(sendData.getControl());

            dos.writeShort(sendData.getEqBand(CoeffTypes.LF_FILTER).getFreqIndex());
            dos.writeShort(sendData.getEqBand(CoeffTypes.HF_FILTER).getFreqIndex());

            writeEqband(sendData.getEqBand(CoeffTypes.LF), dos);
            writeEqband(sendData.getEqBand(CoeffTypes.LMF), dos);
            writeEqband(sendData.getEqBand(CoeffTypes.HMF), dos);
            writeEqband(sendData.getEqBand(CoeffTypes.HF), dos);


            if (logger.isInfoEnabled()) {
                logger.info("sending " + sendData);
            }

        }

        /**
         * Level is multiplied by 10 and truncated toward zero, so -4.5 becomes -45 and 3.55
         * becomes 35. Q is written as the first table index holding Q×10, so a band read with Q
         * index 5 (value 3) goes back out as index 0.
         */
        private void writeEqband(EqBand band, DataOutput dos) throws IOException {
            dos.writeShort((short) (band.getLevel() * 10d));
            dos.writeShort(band.getFreqIndex());
            int qIndex = EqTable.instance().getQIndex(band.getQ());
            dos.writeShort(qIndex);
        }

        // clears the filter source bit when the filter is not at its end stop
        private void checkFiltersFlat(int filterBit, CoeffTypes coeffType, int endStopIndex) {


            if (sendData.getSource(filterBit)) {
                if ((sendData.getEqBand(coeffType).getFreqIndex() != endStopIndex)) {
                    sendData.setSource(filterBit, false);
                }
            }
        }
    }


}

/* EOF */
