package com.welvevia.zeus.common.model.panels.tracks;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Data about a track's fader, such as its level and selection, cut, tone and talkback state.
 */
public class TrackData {
    /**
     * All flags and numbers default to false and 0 until a track status message fills them in, so
     * a freshly built instance reads as an unselected, uncut track 0 at level 0.
     */
    private boolean trackSel;
    private int trackNum;
    /**
     * Signed, read as a 16-bit short from the status message, so it can be negative; TrackModel
     * clamps outgoing levels to MIN..MAX.
     */
    private int trackLevel;
    private boolean toneToTrack;
    private boolean omniTone;
    private boolean talkbackToTrack;
    private boolean omniTalkback;
    private boolean aflTrack;
    /**
     * Held as an unsigned byte from the status message, so values received from the core lie in 0
     * to 255.
     */
    private int currentTrack;
    private boolean trackCut;

    public TrackData() {
        super();
    }

    /**
     * Only selection, number and level are set here; the tone, talkback, AFL, current-track and
     * cut fields stay at their defaults unless the matching setters are called afterwards.
     */
    public TrackData(boolean  trackSel, int trackNum, int trackLevel) {
        super();
        this.trackSel = trackSel;
        this.trackNum = trackNum;
        this.trackLevel = trackLevel;
    }

    /**
     * @return Returns the trackSel.
     */
    public boolean getTrackSel() {
        return trackSel;
    }

    /**
     * @return Returns the trackNum.
     */
    public int getTrackNum() {
        return trackNum;
    }

    /**
     * @return Returns the trackLevel.
     */
    public int getTrackLevel() {
        return trackLevel;
    }

    /**
     * @return Returns the toneToTrack.
     */
    public boolean getToneToTrack() {
        return toneToTrack;
    }

    /**
     * @return Returns the omniTone.
     */
    public boolean getOmniTone() {
        return omniTone;
    }

    /**
     * @return Returns the talkbackToTrack.
     */
    public boolean getTalkbackToTrack() {
        return talkbackToTrack;
    }

    /**
     * @return Returns the omniTalkback.
     */
    public boolean getOmniTalkback() {
        return omniTalkback;
    }

    /**
     * @return Returns the aflTrack.
     */
    public boolean getAflTrack() {
        return aflTrack;
    }

    /**
     * @return Returns the currentTrack.
     */
    public int getCurrentTrack() {
        return currentTrack;
    }

    /**
     * @return Returns the trackCut.
     */
    public boolean getTrackCut() {
        return trackCut;
    }

    /**
     * @param trackSel The trackSel to set.
     */
    public void setTrackSel(boolean trackSel) {
        this.trackSel = trackSel;
    }

    /**
     * @param trackNum The trackNum to set.
     */
    public void setTrackNum(int trackNum) {
        this.trackNum = trackNum;
    }

    /**
     * @param trackLevel The trackLevel to set.
     */
    public void setTrackLevel(int trackLevel) {
        this.trackLevel = trackLevel;
    }

    /**
     * @param toneToTrack The toneToTrack to set.
     */
    public void setToneToTrack(boolean toneToTrack) {
        this.toneToTrack = toneToTrack;
    }

    /**
     * @param omniTone The omniTone to set.
     */
    public void setOmniTone(boolean omniTone) {
        this.omniTone = omniTone;
    }

    /**
     * @param talkbackToTrack The talkbackToTrack to set.
     */
    public void setTalkbackToTrack(boolean talkbackToTrack) {
        this.talkbackToTrack = talkbackToTrack;
    }

    /**
     * @param omniTalkback The omniTalkback to set.
     */
    public void setOmniTalkback(boolean omniTalkback) {
        this.omniTalkback = omniTalkback;
    }

    /**
     * @param aflTrack The aflTrack to set.
     */
    public void setAflTrack(boolean aflTrack) {
        this.aflTrack = aflTrack;
    }

    /**
     * @param currentTrack The currentTrack to set.
     */
    public void setCurrentTrack(int currentTrack) {
        this.currentTrack = currentTrack;
    }

    /**
     * @param trackCut The trackCut to set.
     */
    public void setTrackCut(boolean trackCut) {
        this.trackCut = trackCut;
    }

    /**
     * Two of the labels carry a trailing space and a capital letter, so log output shows them
     * exactly as "currentTrack " and "TrackCut ".
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("trackSel", trackSel)
            .append("trackNum", trackNum)
            .append("trackLevel", trackLevel)
            .append("toneToTrack", toneToTrack)
            .append("omniTone", omniTone)
            .append("talkbackToTrack", talkbackToTrack)
            .append("omniTalkback", omniTalkback)
            .append("aflTrack", aflTrack)
            .append("currentTrack ", currentTrack)
            .append("TrackCut ", trackCut)
            .toString();
    }
}
