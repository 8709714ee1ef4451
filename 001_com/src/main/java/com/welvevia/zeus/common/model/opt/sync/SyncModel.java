/*
 * Keeps the client view of the desk's sync configuration: the rows of sources that can be chosen
 * and six priority slots. Registering builds both lists once, then listens for sync-source
 * messages. Each message updates one slot, using the label and location of the matching row, and
 * fires SELECTED_SOURCE_UPDATE. Patching, rate changes, video-standard changes and reset only send
 * packets. The slots change when the desk reports back. availableSourceMap maps each source code
 * to its row index, which is how port sources in incoming messages find their label.
 */
package com.welvevia.zeus.common.model.opt.sync;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.audio.common.cards.WabMadiCard;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.BitSetFactory;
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
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SyncModel extends BaseMsgReceiver {

    private static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.OptRes");
    private static final Logger logger = Logger.getLogger(SyncModel.class);

    public static final EventType SELECTED_SOURCE_UPDATE = new DefaultEventType();
    public static final EventType AVAILABLE_SOURCE_UPDATE = new DefaultEventType();

    /**
     * Row order is fixed: 0 is video, 1 is TTL wordclock, 2 is internal, and the AES input ports
     * follow. The map holds source code to row index as Integer pairs.
     */
    private List availableSources = new ArrayList();
    private Map availableSourceMap = new HashMap();
    private List selectedSources = new ArrayList(6);
    /**
     * Indexed by the incoming rate index for NTSC sources, and filled in init.
     */
    private List ntsc_rates = new ArrayList(2);

    public static final String NTSC = "NTSC";
    public static final String PAL = "PAL";

    /**
     * Compared in processQueueMsg with the resource text for NTSC or PAL. setVideoType stores its
     * own argument here.
     */
    private String currentVideo = NTSC;

    /**
     * Guards init so repeated registration does not add rows and slots twice.
     */
    private boolean init = false;

    public SyncModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }


    /**
     * Handles only memory subtype 25. The layout is: slot number (byte), rate index (byte), source
     * code (short), and a flag word whose bit 0 is current and bit 1 is locked.
     */
    public void processQueueMsg(IncomingMsg msg) {
        if (msg.getMemorySubType() == 25) {
            if (logger.isInfoEnabled()) {
                logger.info("Sync source received");
            }
            com.welvevia.util.io.WelveviaDataInput dataInputStream = msg.getInputStream();
            try {
                int syncNum = dataInputStream.readUnsignedByte();
                int srIndex = dataInputStream.readUnsignedByte();
                int inputSrc = dataInputStream.readUnsignedShort();
                BitSet currentData = BitSetFactory.getBitSet(dataInputStream.readUnsignedShort());
                boolean current = currentData.get(0);
                boolean locked = currentData.get(1);

                if (logger.isInfoEnabled()) {
                    logger.info("Sync. no.: " + syncNum);
                    logger.info("Input src: " + inputSrc);
                    logger.info("SR Index:  " + srIndex);
                    logger.info("Current:   " + current);
                    logger.info("Locked:    " + locked);
                }

                SelectedSource.Rate rate;
                int availableRow;
                String videoTypeString = null;
                // Picks the row whose label and location the slot will show, plus the rate. NTSC
                // and PAL both use row 0. Any code not listed here is treated as a port ID and
                // looked up in the map.
                switch (inputSrc) {
                    case SelectedSource.SYNC_NTSC:
                        availableRow = 0;
                        // Only rate index 0 (48) or 1 (47.952) exists. Any other value makes
                        // List.get throw, and the IOException handler does not catch that.
                        rate = (SelectedSource.Rate) ntsc_rates.get(srIndex);
                        videoTypeString = res.getString(NTSC);
                        break;
                    case SelectedSource.SYNC_PAL:
                        availableRow = 0;
                        rate = SelectedSource.INTERNAL_RATE;
                        videoTypeString = res.getString(PAL);
                        break;
                    case SelectedSource.SYNC_TTLWC:
                        availableRow = 1;
                        rate = SelectedSource.AES_RATE;
                        break;
                    case SelectedSource.SYNC_INT:
                        availableRow = 2;
                        rate = SelectedSource.INTERNAL_RATE;
                        break;
                    case SelectedSource.SYNC_NOSRC:
                        availableRow = 0;
                        rate = SelectedSource.EMPTY_RATE;
                        break;
                    default:
                        Integer inputSrcValue = new Integer(inputSrc);
                        // An unknown port code logs an error and falls back to row 0 with an empty
                        // rate.
                        if (!availableSourceMap.containsKey(inputSrcValue)) {
                            logger.error("Cannot find a src for input src " + inputSrc);
                            availableRow = 0;
                            rate = SelectedSource.EMPTY_RATE;
                        } else {
                            availableRow = ((Integer) availableSourceMap.get(new Integer(inputSrc))).intValue();
                            rate = SelectedSource.AES_RATE;
                        }
                }

                AvailableSource availableSource = getAvailableSource(availableRow);

                // A video report in the other standard relabels row 0 and notifies listeners about
                // that row before the slot is updated.
                if (inputSrc == SelectedSource.SYNC_PAL || inputSrc == SelectedSource.SYNC_NTSC) {
                    if (!currentVideo.equals(videoTypeString)) {
                        availableSource.setLabel(res.getString("Video") + videoTypeString);
                        currentVideo = videoTypeString;
                        fireEventChanged(AVAILABLE_SOURCE_UPDATE, new Integer("0"), this);
                    }
                }

                String label = availableSource.getLabel();
                String rsi = availableSource.getRsi();

                // The slot number must be 0 to 5, since only six slots exist.
                SelectedSource selectedSource = getSelectedSource(syncNum);
                selectedSource.update(label, rsi, inputSrc, rate, current, locked);

                // Fires even for SYNC_NOSRC, although the slot itself is left unchanged.
                fireEventChanged(SELECTED_SOURCE_UPDATE, new Integer(syncNum), this);
            }
            catch (IOException ex) {
                // A read failure abandons this message, and no slot is touched.
                logger.fatal("reading SyncModel", ex);
            }
        }
    }

    /**
     * Builds the three fixed rows and then one row per eligible local AES input port. rowIndex
     * counts the rows added, so each map value equals that row's list index.
     */
    private void initAvailableSources() {
        int rowIndex = 0;
        String digRackText;
        if (DeskType.isZeta())
            digRackText = res.getString("Rear_of_Main_Rack");
        else
            digRackText = res.getString("Rear_of_Dig_I_O");


        // Row 0 starts labelled NTSC, to match the initial value of currentVideo.
        AvailableSource source = new AvailableSource(res.getString("Video_NTSC"),
                digRackText, SelectedSource.SYNC_NTSC);
        availableSources.add(source);
        availableSourceMap.put(new Integer(source.getSource()), new Integer(rowIndex));
        ++rowIndex;

        source = new AvailableSource(res.getString("TTL_Wordclock"),
                digRackText,
                SelectedSource.SYNC_TTLWC);
        availableSources.add(source);
        availableSourceMap.put(new Integer(source.getSource()), new Integer(rowIndex));
        ++rowIndex;

        source = new AvailableSource(res.getString("Internal"),
                "",
                SelectedSource.SYNC_INT);
        availableSources.add(source);
        availableSourceMap.put(new Integer(source.getSource()), new Integer(rowIndex));
        ++rowIndex;

        Port[] ports = AudioSystem.getAudioSystem().getInputPorts(AudioSystem.LOCAL_DESK_NODE);
        Port port;
        AvailableSource availableSource;
        for (int index = 0; index < ports.length; index++) {
            port = ports[index];
            // MADI cards are excluded even though they are AES cards, and so are ports with
            // association 1.
            if (port.getCard() instanceof AbstractAESCard && !(port.getCard() instanceof WabMadiCard)) {
                if (port.getAssociation() != 1) {
                    // only the first twelve ports of a card are offered
                    if (port.getRelativePortNumber() <= 11) {
                        availableSource = new AvailableSource(port);
                        availableSources.add(availableSource);
                        availableSourceMap.put(new Integer(availableSource.getSource()), new Integer(rowIndex));
                        ++rowIndex;
                    }
                }
            }
        }
    }

    /**
     * Creates slots labelled 1st to 6th and marks the first as current.
     */
    private void initSelectedSources() {
        SelectedSource selectedSource;
        for (int index = 0; index < 6; index++) {
            selectedSource = new SelectedSource(index);
            selectedSources.add(selectedSource);
        }

        selectedSource = getSelectedSource(0);
        selectedSource.setCurrent(true);
    }

    public int getNumAvailableSources() {
        return availableSources.size();
    }

    public AvailableSource getAvailableSource(int index) {
        return (AvailableSource) availableSources.get(index);
    }

    public int getNumSelectedSources() {
        return selectedSources.size();
    }

    public SelectedSource getSelectedSource(int index) {
        return (SelectedSource) selectedSources.get(index);
    }

    /**
     * Returns the rate index of the slot. This is 1 only for the 47.952 NTSC rate and 0 for every
     * other rate.
     */
    public int getRate(int row) {
        SelectedSource selectedSource = getSelectedSource(row);
        return selectedSource.getRate().getId();
    }

    /**
     * Relabels row 0 locally, then asks the desk to move each video slot to the new standard. For
     * example, switching to PAL while slot 2 is on NTSC sends slot 2, source 1001, rate 0. Slots
     * already on the new standard get no packet.
     */
    public void setVideoType(String videoType) {
        AvailableSource availableSource = getAvailableSource(0);
        availableSource.setLabel(res.getString("Video") + videoType);

        SelectedSource selectedSource;
        for (int index = 0; index < selectedSources.size(); index++) {
            selectedSource = getSelectedSource(index);
            int src = selectedSource.getSource();
            if (src == SelectedSource.SYNC_NTSC ||
                    src == SelectedSource.SYNC_PAL) {
                int newSrc;
                if (videoType.equals(SyncModel.NTSC))
                    newSrc = SelectedSource.SYNC_NTSC;
                else
                    newSrc = SelectedSource.SYNC_PAL;

                if (newSrc != src) {
                    SourcePacket packet = new SourcePacket(index, newSrc, 0);
                    Communicator.instance().sendPacket(packet);
                }
            }
        }
        currentVideo = videoType;
        fireEventChanged(AVAILABLE_SOURCE_UPDATE, new Integer("0"), this);
    }

    /**
     * Sends rate index 0 for every NTSC slot. It calls the private overload, so it sends even when
     * the rate is already 0.
     */
    public void setAllTo48() {
        for (int rowIndex = 0; rowIndex < selectedSources.size(); rowIndex++) {
            SelectedSource selectedSource = (SelectedSource) selectedSources.get(rowIndex);
            int src = selectedSource.getSource();
            if (src == SelectedSource.SYNC_NTSC) {
                setRowRate(selectedSource, rowIndex, 0);
            }
        }
    }

    /**
     * Sends nothing when the slot already reports the requested rate index.
     */
    public void setRowRate(int row, int rate) {
        int oldRate = getRate(row);
        if (oldRate == rate)
            return;                    //do nothing
        SelectedSource selectedSource = getSelectedSource(row);
        setRowRate(selectedSource, row, rate);
    }

    /**
     * Re-sends the slot's current source together with the new rate index.
     */
    private void setRowRate(SelectedSource selectedSource, int row, int rate) {
        int source = selectedSource.getSource();
        SourcePacket packet = new SourcePacket(row, source, rate);
        Communicator.instance().sendPacket(packet);
    }

    public void lockSelectedSource(int row) {
        if (logger.isInfoEnabled())
            logger.info("lock not implemented yet");
    }

    /**
     * fromRow is a row of available sources and toRow is a slot. The video row is sent as the PAL
     * code when isPal is set, and the rate index is always 0.
     */
    public void patch(int fromRow, int toRow, boolean isPal) {
        AvailableSource availableSource = getAvailableSource(fromRow);
        int sourceNum = availableSource.getSource();
        if (isPal && sourceNum == SelectedSource.SYNC_NTSC)
            sourceNum = SelectedSource.SYNC_PAL;
        SourcePacket packet = new SourcePacket(toRow, sourceNum, 0);
        Communicator.instance().sendPacket(packet);
    }

    public void reset() {
        Communicator.instance().sendPacket(new ResetPacket());
    }

    public String getCurrentVideoType() {
        return currentVideo;
    }

    /**
     * Protocol 13 carries slot, source code and rate index, each written as a 16-bit value.
     */
    private class SourcePacket extends OutgoingPacket {
        private int syncNum;
        private int source;
        private int srIndex;


        public SourcePacket(int syncNum, int source, int srIndex) {
            this.syncNum = syncNum;
            this.source = source;
            this.srIndex = srIndex;
        }

        public int getProtocolID() {
            return 13;
        }

        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(syncNum);
            dos.writeShort(source);
            dos.writeShort(srIndex);
            if (logger.isInfoEnabled()) {
                logger.info("Sending: ");
                logger.info("Sync num: " + syncNum);
                logger.info("Source: " + source);
                logger.info("SR Idx: " + srIndex);
            }
        }
    }

    /**
     * Protocol 8 with the two bytes 0 and 3.
     */
    private class ResetPacket extends OutgoingPacket {

        public ResetPacket() {
        }

        public int getProtocolID() {
            return 8;
        }

        public void siphonData(DataOutput dos) throws IOException {
            dos.writeByte(0);
            dos.writeByte(3);
            if (logger.isInfoEnabled())
                logger.info("Reset Packet");
        }
    }

    /**
     * Must run before any message is handled, because processQueueMsg indexes the rate list, the
     * rows and the slots.
     */
    private void init() {
        if (init)
            return;
        init = true;

        ntsc_rates.add(SelectedSource.NTSC_RATE1);
        ntsc_rates.add(SelectedSource.NTSC_RATE2);

        initAvailableSources();
        initSelectedSources();
    }

    protected void registerListeners() {
        // The lists are built before receiving starts, so the first message finds them filled.
        init();
        startReceiving(Apollo.RX_SYNC_SOURCE);
    }

    protected void unregisterListeners() {
        // Stops messages but keeps the lists. A later registration reuses them because init is
        // already set.
        stopReceiving(Apollo.RX_SYNC_SOURCE);
    }
}
