/*
 * Caches the latest state of each track fader as reported by the core and sends level, select and
 * cut commands back to it. Each TRACK_STATUS message is decoded into a new TrackData that replaces
 * the cached entry, and a TRACK_SNAPSHOT event then carries the track number so listeners can read
 * that entry through getTrackData. Ordinary tracks use their number as the list slot, while the
 * master arrives as 255 and is kept in the last slot. Panel callers name the master by an index
 * equal to the system's track count, which convertTrackNumber turns into 255 before a level is
 * tuned, clamped and sent as a PcShaftPacket.
 */
package com.welvevia.zeus.common.model.panels.tracks;

import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.gui.button.NudgeHelper;
import com.welvevia.zeus.common.gui.oas.DeskGearing;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.CountRefReceiver;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Model for tracks. This model holds details of all of the current tracks.
 */
public class TrackModel extends CountRefReceiver implements NudgeHelper {
    /**
     * Button id that sendTrackCut puts in its ButtonPressPacket, ahead of the track number.
     */
    private static final int TRACK_CUT_BUTTON_ID = 75;
    public static final int DEFAULT_INC_VALUE = 1;
    public static final int DEFAULT_DEC_VALUE = -1;
    private static final Logger logger = Logger.getLogger(TrackModel.class);
    public static EventType TRACK_UPDATE = new DefaultEventType();
    public static EventType TRACK_SNAPSHOT = new DefaultEventType();

    public final static int DEFAULT_TRACK = -1;
    /**
     * Levels sent to the core are clamped to MIN..MAX for ordinary tracks and to MIN..MASTER_MAX
     * for the master, so the master is never sent a level above 0.
     */
    public final static int MAX = 100;
    public final static int MIN = -1000;
    public final static int MASTER_MAX = 0;
    /**
     * Number of cached slots: slots 0 to 47 hold tracks by number and slot 48 holds the master.
     */
    public final static int MAX_TRACKS = 49;
    public final static int TRACK_MASTER = 255;
    /**
     * Always holds exactly MAX_TRACKS entries, because processQueueMsg removes one before adding
     * one at the same position.
     */
    private List theTracks;
    private boolean init;

    public TrackModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
        initDefaultValues();
    }

    private void initDefaultValues() {
        // Filled with blank entries up front so getTrackData and the remove and add in
        // processQueueMsg can index any slot before the first status message arrives.
        theTracks = new ArrayList(MAX_TRACKS);
        int listCount = 0;
        for (listCount = 0; listCount < MAX_TRACKS; listCount++) {
            theTracks.add(listCount, new TrackData());
        }
        init = true;
    }

    /**
     * Fields are read in a fixed wire order: an unsigned 16-bit track number, a signed 16-bit
     * level, then one byte per flag, where any nonzero byte means true, with the current track
     * kept as a plain 0..255 value.
     */
    protected void processQueueMsg(IncomingMsg msg) {
        if (msg.getEventType().equals(Apollo.TRACK_STATUS)) {
            try {
                WelveviaDataInput dataInputStream = msg.getInputStream();
                int trackNum = dataInputStream.readUnsignedShort();
                int trackLevel = dataInputStream.readShort();
                boolean toneToTrack = dataInputStream.readUnsignedByte() != 0;
                boolean omniTone = dataInputStream.readUnsignedByte() != 0;
                boolean talkbackToTrack = dataInputStream.readUnsignedByte() != 0;
                boolean omniTalkback = dataInputStream.readUnsignedByte() != 0;
                boolean aflTrack = dataInputStream.readUnsignedByte() != 0;
                boolean trackSel = dataInputStream.readUnsignedByte() != 0;
                int currentTrack = dataInputStream.readUnsignedByte();
                boolean trackCut = dataInputStream.readUnsignedByte() != 0;

                TrackData trackData = new TrackData(trackSel, trackNum, trackLevel);
                trackData.setToneToTrack(toneToTrack);
                trackData.setOmniTone(omniTone);
                trackData.setTalkbackToTrack(talkbackToTrack);
                trackData.setOmniTalkback(omniTalkback);
                trackData.setAflTrack(aflTrack);
                trackData.setCurrentTrack(currentTrack);
                trackData.setTrackCut(trackCut);

                if (logger.isInfoEnabled()) {
                    logger.info("trackData " + trackData.toString());
                }
                // the master track (255) is stored in the last list slot
                int listPos = trackNum;
                if (trackNum == TRACK_MASTER) {
                    listPos = MAX_TRACKS - 1;
                }
                // Removing before adding keeps the size and positions fixed. A track number from
                // 49 to 254, or above 255, makes remove throw, so the message is dropped through
                // the catch below and no event fires.
                theTracks.remove(listPos);
                theTracks.add(listPos, trackData);

                if (trackNum > -1) {
                    // The event carries the wire number, so for the master listeners receive 255,
                    // not the list slot.
                    fireEventChanged(TRACK_SNAPSHOT, new Integer(trackNum), this);
                }
            }
            catch (Exception ex) {
                logger.warn("Error processing level message", ex);
            }

        }
    }

    /**
     * Sends nothing to the core. It fires one TRACK_SNAPSHOT per track from 0 to the system's
     * track count minus one, then one for the master, so listeners can redraw every fader from the
     * cache.
     */
    public void sendSnapShot() {
        for (int trackNum = 0; trackNum < AudioSystem.getAudioSystem().getNumberOfTracks(); trackNum++) {
            fireEventChanged(TRACK_SNAPSHOT, new Integer(trackNum), this);
        }

        fireEventChanged(TRACK_SNAPSHOT, new Integer(TRACK_MASTER), this);
    }

    protected void registerListeners() {
        startReceiving(Apollo.TRACK_STATUS);
    }

    protected void unregisterListeners() {
        stopReceiving(Apollo.TRACK_STATUS);
    }

    /**
     * Any number other than 255 is used directly as a list index, so it must lie in 0..48 or
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    public TrackData getTrackData(int trackNumber) {
        if (trackNumber == TRACK_MASTER) {
            trackNumber = theTracks.size() - 1;
        }
        return (TrackData)theTracks.get(trackNumber);
    }

    public void sendUpdateToCore(int sendValue, int trackNumber) {
        // A caller index equal to the system's track count means the master and becomes 255 here;
        // the range check below uses the converted number.
        int track = convertTrackNumber(trackNumber);
        if (track > -1) {
            // Example with 48 tracks: index 48 becomes 255, so a value of 50 is clamped to 0 and
            // -1200 to -1000; negative indexes send nothing.
            int val = checkRange(sendValue, track);
            PcShaftPacket packet =
                    new PcShaftPacket((short)val, track, WelveviaPanelWithId.PC_TRACK_PANEL_ID.getPanelValue());
            Communicator.instance().sendPacket(packet);
        }
    }

    private int checkRange(int value, int trackNumber) {
        if (value < MIN) {
            value = MIN;
        }
        else if (value > calcMaxVal(trackNumber)) {
            value = calcMaxVal(trackNumber);
        }
        return value;
    }

    private int calcMaxVal(int trackNumber) {
        int maxVal = MAX;
        if (trackNumber == TRACK_MASTER) {
            maxVal = MASTER_MAX;
        }
        return maxVal;
    }

    /**
     * The cached level is looked up with the converted index, so the master's level is used when
     * index equals the track count. Direction 1 negates the press amount, so 3 becomes -3; any
     * other direction keeps its sign. The result is clamped here against the unconverted index and
     * clamped again in sendUpdateToCore.
     */
    public void nudge(int direction, int pressValue, int index) {
        int currentVal = getCurrentValue(convertTrackNumber(index));
        if (direction == 1) {
            pressValue = 0 - pressValue;
        }
        int sendValue = DeskGearing.calcLevelSendVal(currentVal, pressValue);
        sendValue = DeskGearing.tune(sendValue);
        sendValue = checkRange(sendValue, index);
        sendUpdateToCore(sendValue, index);
    }

    /**
     * Only an index equal to AudioSystem's track count changes; with 48 tracks, 48 becomes 255 and
     * 47 stays 47.
     */
    public static int convertTrackNumber(int trackNum) {
        if (trackNum == AudioSystem.getAudioSystem().getNumberOfTracks()) {
            trackNum = TRACK_MASTER;
        }
        return trackNum;
    }

    /**
     * The value is absolute rather than relative to the cached level as in nudge; clamping happens
     * in sendUpdateToCore.
     */
    public void sendValue(int value, int trackNumber) {
        int sendValue = DeskGearing.tune(value);
        sendUpdateToCore(sendValue, trackNumber);
    }

    private int roundSendValue(int value) {
        if (value != 0) {
            int rem = value % 2;
            if (rem != 0) {
                value--;
            }
        }
        return value;
    }

    /**
     * Gives the level from the last status message for that track, or 0 for a slot that has
     * received none.
     */
    private int getCurrentValue(int index) {
        return getTrackData(index).getTrackLevel();
    }

    public void sendMsgToCore(int index) {
        // Level 0 lies inside both the ordinary and the master range, so clamping never alters it.
        sendUpdateToCore(0, index);
    }

    /**
     * Tell the core which track you want on the tact bar
     * @param trackNum
     */
    public void sendTrackSelect(int trackNum) {
        // The number is sent as given, without convertTrackNumber.
        Communicator.instance().sendPacket(new TrackButtonPacket(trackNum));
    }

    public void sendTrackCut(int trackNumber) {
        Communicator.instance().sendPacket(new ButtonPressPacket(TRACK_CUT_BUTTON_ID, trackNumber, (char)WelveviaPanelWithId.PC_TRACK_PANEL_ID.getAlphaId(), (char)7));
    }


    /**
     * Packet carrying only the selected track number; as an inner class it logs through
     * TrackModel's logger.
     */
    private class TrackButtonPacket extends OutgoingPacket {

        private int trackNum;

        public TrackButtonPacket(int trackNum) {
            this.trackNum = trackNum;
        }


        public final int getProtocolID() {
            return 22;
        }


        /**
         * @see com.welvevia.hermes.OutgoingPacket#siphonData(java.io.DataOutput)
         */
        public final void siphonData(DataOutput dos) throws IOException {
            // DataOutput.writeShort writes only the low 16 bits, high byte first.
            dos.writeShort(trackNum);
            if (logger.isInfoEnabled()) {
                logger.info(toString());
            }
        }

        public String toString() {
            return new ToStringBuilder(this)
                    .append("trackNum", trackNum)
                    .toString();
        }
    }

}
