/*
 * Collects a routing selection as bit sets that callers fill one index at a time through the
 * update methods; RoutingModel's bulk packet then converts each set to a number for sending. Track
 * indexes 0 to 47 are spread across three 16-bit sets. The class only sets bits and none of its
 * methods clears one, so each object accumulates everything passed to it.
 */
package com.welvevia.zeus.common.model.panels.routing;

import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RoutingBulkData {
    /**
     * Exclusive upper bounds of the three track ranges.
     */
    private static final int FIRST_TRACK_END = 16;
    private static final int SECOND_TRACK_END = 32;
    private static final int THIRD_TRACK_END = 48;
    /**
     * Constructor sizes are capacity hints only; setting a higher bit grows the set.
     */
    private BitSet mainSet = new BitSet(4);
    private BitSet groupSet = new BitSet(8);
    private BitSet firstTrackSet = new BitSet(16);
    private BitSet secondTrackSet = new BitSet(16);
    private BitSet thirdTrackSet = new BitSet(16);
    private BitSet auxSet = new BitSet(20);
    private BitSet dynLinksSet = new BitSet(4);  
    private boolean mmBuss;

    public void setMMBuss(boolean mmBuss){
        this.mmBuss = mmBuss;
    }
    public BitSet getMainSet(){
        return mainSet;
    }
    
    public BitSet getGroupSet(){
        return groupSet;
    }
    
    public BitSet getFirstTrackSet(){
        return firstTrackSet;
    }
    
    public BitSet getSecondTrackSet(){
        return secondTrackSet;
    }
    
    public BitSet getThirdSet(){
        return thirdTrackSet;
    }
    
    public BitSet getAuxSet(){
        return auxSet;
    }
    
    public BitSet getDynLinkSet(){
        return dynLinksSet;
    }
    
    public boolean getMMBuss(){
        return mmBuss;
    }

    
    public void updateMain(int main){
        mainSet.set(main);
    }
    
    public void updateGroup(int group){
        groupSet.set(group);
    }
    
    /**
     * Track 20 becomes bit 4 of the second set and track 40 bit 8 of the third; 48 or higher is
     * dropped, and a negative index reaches the first set, where BitSet.set throws
     * IndexOutOfBoundsException.
     */
    public void updateTrack(int track){
        if (track < FIRST_TRACK_END) {
            firstTrackSet.set(track);
        } else if (track < SECOND_TRACK_END) {
            track -= FIRST_TRACK_END;
            secondTrackSet.set(track);
        } else if (track < THIRD_TRACK_END) {
            track -= SECOND_TRACK_END;
            thirdTrackSet.set(track);
        }       
    }
    
    public void updateAuxes(int aux){
        auxSet.set(aux);
    }
    
    public void updateDynLinks(int dynLink){
        dynLinksSet.set(dynLink);
    }
    
    public String toString() {
        return new ToStringBuilder(this)
        .append("main ", mainSet)
        .append("Groups ", groupSet)
        .append("tracks 1 - 16 ", firstTrackSet)
        .append("tracks 17 - 32 "+secondTrackSet)
        .append("tracks 33 - 48 " + thirdTrackSet)
        .append("Auxes "+auxSet)
        .append("Dynamic link "+dynLinksSet)
        .append("mmBuss "+mmBuss)
        .toString();
    }

}
