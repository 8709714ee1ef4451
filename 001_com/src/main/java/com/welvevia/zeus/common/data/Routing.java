package com.welvevia.zeus.common.data;

import com.welvevia.util.BitSetFactory;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Holds information regarding what should be updated for paths routing paths.
 */
public class Routing {
    private final static Logger logger = Logger.getLogger(Routing.class);
    
    private static final int NUM_MAINS = 4;
    private static final int NUM_TRACKS = 48;
    private static final int NUM_AUXES = 20;
    private static final int DYN_LINKS = 4;

    private List mains = new ArrayList(NUM_MAINS);
    private List groups = new ArrayList(8); 
    private List tracks = new ArrayList(NUM_TRACKS);

    /** Aux buttons */
    private List auxes = new ArrayList(NUM_AUXES);

    /** Records whether the aux exists or not */
    private List auxStates = new ArrayList(MiscValues.MAX_AUXES);
    
    /** Dynamic links */
    private List dynLinks = new ArrayList(DYN_LINKS);
    
    /** Mono */
    private boolean mono;
    /** Pan */
    private boolean pan;
    /** Pan in */
    private boolean panIn;
    /** Mix-minus */
    private boolean mixMinus;
    /** Mix-minus buss */
    private boolean mmBuss;
    /** Pre eq */
    private boolean preEq;
    /** Pre fade */
    private boolean preFdr;
    
    /** Track level */
    private int trackLevel;
    /** Pan level */
    private int panLevel;
    /** Set to an impossible value */
    private int oldDynLinkVal = -1;
    
    /**
     * Constructor.
     */
    public Routing() {
        initMains();
        initGroups();
        initTracks();
        initAuxes();
        initDynamicLinks();
    }

    /**
     * Updates the main routing information.
     * @param mainSet Mains routing.
     * @return true is update was requires, otherwise false.
     */
    public boolean updateMains(int mainSet) {
        // Each main uses every second bit of mainSet. Main n is read from bit 2n, so the odd bits
        // are ignored.
        BitSet data = BitSetFactory.getBitSet(mainSet);
        boolean change = false;
        for (int cnt = 0; cnt < NUM_MAINS; cnt++) {
            Boolean val = data.get(cnt*2) ? Boolean.TRUE : Boolean.FALSE;
            Boolean oldVal = (Boolean)mains.get(cnt);
            // Comparing by reference works only because every stored value is the shared
            // Boolean.TRUE or Boolean.FALSE.
            if (val != oldVal) {
                change = true;
                mains.set(cnt, val);
            }
        }
        return change;
    }
    
    /**
     * Updates the grp routing information.
     * @param groupSet Groups routing.
     * @return true is update was requires, otherwise false.
     */
    public boolean updateGroups(int groupSet) {
        BitSet data = BitSetFactory.getBitSet(groupSet);
        boolean change = false;
        for (int cnt = 0; cnt < 8; cnt++) {
            // Groups, like mains, read only the even bits of groupSet: 0, 2, ..., 14.
            Boolean val = data.get(cnt*2) ? Boolean.TRUE : Boolean.FALSE;
            Boolean oldVal = (Boolean)groups.get(cnt);
            if (val != oldVal) {
                change = true;
                groups.set(cnt, val);
            }
        }
        return change;
    }

    /**
     * Set of functions to update the tracks routing information.
     * @param trackSet1 track routing info 1.
     * @param trackSet2 track routing info 2.
     * @param trackSet3 track routing info 3.
     * @return boolean True if valid change, otherwise false.
     */
    public boolean updateTracks(int trackSet1, int trackSet2, int trackSet3) {
        boolean change = false;
        // change goes on the right of || so that every set is updated, even after an earlier one
        // has already changed.
        change = updateTrackSet(0, trackSet1) || change;
        // Each int carries 16 tracks. The second set fills tracks 16-31 and the third fills 32-47.
        change = updateTrackSet(16, trackSet2) || change;
        change = updateTrackSet(32, trackSet3) || change;
        return change;
    }
    
    /**
     * Tracks routing only has a 16 bit set used so we have to move
     * @param startIndex
     * @param trackSet
     * @return True if any track changed, otherwise false.
     */
    private boolean updateTrackSet(int startIndex, int trackSet) {
        boolean change = false;    
        BitSet data = BitSetFactory.getBitSet(trackSet);
        for (int cnt = 0; cnt < 16; cnt++) {
            Boolean val = data.get(cnt) ? Boolean.TRUE : Boolean.FALSE;
            Boolean oldVal = (Boolean)tracks.get(cnt + startIndex);
            if (val != oldVal) {
                change = true;
                tracks.set(cnt + startIndex, val);
            }
        }
        return change;        
    }
    
    /**
     * Updates the channel to track routing information.
     * @param channelToTrack
     * @return boolean True if valid change, otherwise false.
     */
    public boolean updateChannelToTrack(int channelToTrack) {
        boolean change = false;
        BitSet data = BitSetFactory.getBitSet(channelToTrack);
        // Bit 0 is mono, bit 1 pan, bit 2 pan-in and bit 3 mix-minus.
        boolean val = data.get(0);
        if (val != mono) {
            change = true;
            mono = val;
        }
        val = data.get(1);
        if (val != pan) {
            change = true;
            pan = val;
        }
        val = data.get(2);
        if (val != panIn) {
            change = true;
            panIn = val;
        }
        val = data.get(3);
        if (val != mixMinus) {
            change = true;
            mixMinus = val;
        }
        return change;
    }
    
    public boolean mmBussUpdate(int mmBussVal) {
        boolean change = false;
        boolean val = mmBussVal != 0;
        if (val != mmBuss) {
            change = true;
            mmBuss = val;
        }
        return change;
    }
    
    /**
     * Sets up the track source update (pre equaliser or pre fader).
     * @param tracksource
     * @return boolean True if change, otherwise false.
     */
    public boolean updateTrackSource(int tracksource) {
        boolean change = false;
        // 1 means pre-EQ and 2 means pre-fader. Any other value clears both.
        boolean val = tracksource == 1;
        if (val != preEq) {
            preEq = val;
            change = true;
        }
        
        val = tracksource == 2;
        if (val != preFdr) {
            preFdr = val;
            change = true;
        }
                
        return change;
    }
    
    /**
     * Handles the aux to path routing.
     * Each aux pair uses three bits of the set:
     * bit 1 - stereo,
     * bit 2 - is first send routed
     * bit 3 - is second send routed.
     * @param auxSet
     * @return boolean True if change, otherwise false.
     */
    public boolean updateAuxValue(int auxSet) {
        boolean change = false;

        // What pair of buttons want to know information on.
        BitSet data = BitSetFactory.getBitSet(auxSet);
        AuxPairState lastAuxPairState = null;
        for (int auxNumberCntr = 0; auxNumberCntr < MiscValues.MAX_AUXES; auxNumberCntr++) {
            AuxPairState auxPairState;

            // The first pair starts at bit 0, which is the same as 0*3, so both branches read bits
            // 3n, 3n+1 and 3n+2.
            if (auxNumberCntr == 0) {
                auxPairState = new AuxPairState(data.get(auxNumberCntr), data.get(auxNumberCntr + 1),
                        data.get(auxNumberCntr + 2));
            }
            else {
                int number = auxNumberCntr * 3;
                auxPairState = new AuxPairState(data.get(number), data.get(number + 1), data.get(number + 2));
            }
            if (auxNumberCntr < auxStates.size()) {
                // Removes the old state at this index, and add below puts the new one back in the
                // same place. Once the list is full, size stays constant.
                lastAuxPairState = (AuxPairState)auxStates.remove(auxNumberCntr);
            }
            // lastAuxPairState carries over from earlier pairs when no stored state exists, so
            // only the very first pass is forced to report a change.
            if (lastAuxPairState == null) {
                // No previous state, so update regardless
                change = true;
            }
            else {
                if (changeInAux(lastAuxPairState, auxPairState)) {
                    change = true;
                }
            }
            // The first sends fill indices 0..MAX_AUXES-1 and the second sends fill the upper
            // half. The auxes list must be at least 2*MAX_AUXES long, or set throws.
            auxes.set(auxNumberCntr, new Boolean(auxPairState.isFirstRouted));
            auxes.set(auxNumberCntr + MiscValues.MAX_AUXES, new Boolean(auxPairState.isSecondRouted()));
            auxStates.add(auxNumberCntr, auxPairState);
        }

        return change;
    }


    private boolean changeInAux(final AuxPairState oldAuxPairState, final AuxPairState newAuxPairState) {
        boolean change = false;
        if (oldAuxPairState != null) {
            if (!oldAuxPairState.equals(newAuxPairState)){
                change = true;
            }
        }
        return change;
    }

    /**
     * We don't need to bother resetting the same dyn link value
     * @param dynLink
     * @return boolean True if change, otherwise false.
     */
    public boolean changeInDynLinks(int dynLink) {
        boolean changeInDynLinks = false;
        // oldDynLinkVal starts at -1, so the first call always applies.
        if (dynLink != oldDynLinkVal) {
            updateDynLink(dynLink);
            oldDynLinkVal = dynLink;
            changeInDynLinks = true;
        }
        return changeInDynLinks;
    }

    private void updateDynLink(int dynLink) {
        // If val is 0 then nothing routed.  All others are a radio type thing
        if (dynLink == 0) {
            for (int cnt = 0; cnt < DYN_LINKS; cnt++) {
                dynLinks.set(cnt, Boolean.FALSE);
            }
        }
        else {
            // dynLink 1..4 selects exactly one link. For example, 3 sets index 2 only. Values
            // above 4 clear all links.
            for (int cnt = 0; cnt < DYN_LINKS; cnt++) {
                // the array is 0..3 upwards - and dynLink is 1..4
                if (cnt == dynLink-1) {
                    dynLinks.set(cnt, Boolean.TRUE);
                }
                else {
                    dynLinks.set(cnt, Boolean.FALSE);
                }
            }
        }
    }

    /**
     * Updates the track level if required.
     * @param level
     * @return True if track level has changed, otherwise false.
     */
    public boolean updateTrackLevel(int level) {
        boolean trackChange = false;
        if (level != trackLevel) {
            trackLevel = level;
            trackChange = true;
        }
        return trackChange;
    }
    
    /**
     * Updates the pan level if required.
     * @param panLevel
     * @return True if pan level has changed, otherwise false.
     */
    public boolean updatePanLevel(int panLevel) {
        boolean panChange = false;
        if (panLevel != this.panLevel) {
            this.panLevel = panLevel;
            panChange = true;
        }
        
        return panChange;
    }

    public int getTrackLevel() {
        return trackLevel;
    }

    public int getPanLevel() {
        return panLevel;
    }

    private void initMains() {
        for (int cnt = 0; cnt < NUM_MAINS; cnt++) {
            mains.add(Boolean.FALSE);
        }
    }
    
    private void initGroups() {
        for (int cnt = 0; cnt < 8; cnt++) {
            groups.add(Boolean.FALSE);
        }
    }

    private void initTracks() {
        for (int cnt = 0; cnt < NUM_TRACKS; cnt++) {
            tracks.add(Boolean.FALSE);
        }
    }

    private void initAuxes() {
        for (int cnt = 0; cnt < NUM_AUXES; cnt++) {
            auxes.add(Boolean.FALSE);
        }
    }

    private void initDynamicLinks() {
        for (int cnt = 0; cnt < DYN_LINKS; cnt++) {
            dynLinks.add(Boolean.FALSE);
        }
    }
  
    public boolean getTrackValue(int track) {
        return ((Boolean)tracks.get(track)).booleanValue();
    }

    public boolean getGroupValue(int group) {
        return ((Boolean)groups.get(group)).booleanValue();
    }

    public boolean getMainValue(int main) {
        return ((Boolean)mains.get(main)).booleanValue();
    }

    public boolean getAuxValue(int aux) {
        return ((Boolean)auxes.get(aux)).booleanValue();
    }

    public boolean getDynLinksValue(int link) {
        return ((Boolean)dynLinks.get(link)).booleanValue();
    }

    public boolean isStereo(int auxNum) {
        boolean isStereo = false;
        
        //If routing update could get called before an aux update has arrived.
        if (auxStates.size() == MiscValues.MAX_AUXES) {
            AuxPairState auxPairState = (AuxPairState)auxStates.get(auxNum);
            isStereo = auxPairState.isStereo();
        }
        return isStereo;
    }

    public boolean isMixMinus() {
        return mixMinus;
    }

    public boolean isMono() {
        return mono;
    }

    public boolean isPan() {
        return pan;
    }

    public boolean isPanIn() {
        return panIn;
    }

    public boolean isPreEq() {
        return preEq;
    }

    public boolean isPreFdr() {
        return preFdr;
    }

    /**
     * Is mix minus used and if so does it include buss or not?
     * @return True if the mix-minus buss is set, otherwise false.
     */
    public boolean isMMBuss() {
        return mmBuss;
    }
    
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this)
            .append("mono", mono)
            .append("pan", pan)
            .append("pan in", panIn)
            .append("mixMinus", mixMinus)
            .append("preEq", preEq)
            .append("preFdr", preFdr)
            .append("mains", mains)
            .append("groups", groups)
            .append("tracks", tracks)
            .append("Auxes", auxes)
            .append("Dyn link", dynLinks)
            .append("mmBuss", mmBuss);

        return builder.toString();
    }

    private final class AuxPairState {
        private boolean isStereo;
        
        private boolean isFirstRouted;
        
        private boolean isSecondRouted;

        public AuxPairState(final boolean isStereo, final boolean isFirstRouted, final boolean isSecondRouted) {
            this.isStereo = isStereo;
            this.isFirstRouted = isFirstRouted;
            this.isSecondRouted = isSecondRouted;
        }

        public boolean isStereo() {
            return isStereo;
        }

        public boolean isFirstRouted() {
            return isFirstRouted;
        }

        public boolean isSecondRouted() {
            return isSecondRouted;
        }

        public boolean equals(final Object obj) {
            if (!(obj instanceof AuxPairState)) {
                return false;
            }

            AuxPairState newState = (AuxPairState)obj;
            if (this.isStereo != newState.isStereo) {
                return false;
            }

            if (this.isFirstRouted != newState.isFirstRouted) {
               return false;
            }

            if (this.isSecondRouted != newState.isSecondRouted) {
               return false;
            }

            return true;
        }

        public int hashCode() {
            Boolean stereo = new Boolean(isStereo);
            Boolean firstRouted = new Boolean(isFirstRouted);
            Boolean secondRouted = new Boolean(isSecondRouted);

            return stereo.hashCode() + firstRouted.hashCode() + secondRouted.hashCode();
        }

        public String toString() {
            ToStringBuilder builder = new ToStringBuilder(this)
            .append("isStereo", isStereo)
            .append("isFirstRouted", isFirstRouted)
            .append("isSecondRouted", isSecondRouted);
            return builder.toString();
        }
    }

}
