/*
 * Holds one external input meter's leg patches, preset to NO_PORT, the set of legs marked as
 * moving, and label text for display. Leg labels place surround legs at 0 to 5, stereo at 6 and 7
 * and mono at 8. The meter id and label are read from the wrapped ExternalInputMeter, and
 * setMeterLabel writes through to it.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.system.audio.common.ExternalInputMeter;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.MiscValues;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ExternalMeterInputData {
    /**
     * Ten entries are made, one more than the nine patches a meter packet carries, so leg 9 stays
     * NO_PORT unless set directly.
     */
    public static final int NUM_LEGS = 10;
     private ExternalInputMeter meter;
    /**
     * These flags are separate from moveLegs; clearAllMoving leaves them unchanged.
     */
    private boolean leftMoving = false;
    private boolean rightMoving = false;
    protected Map legs = new HashMap();
    private Set moveLegs = new TreeSet();

    public ExternalMeterInputData(ExternalInputMeter meter){
        this.meter = meter;
        int size = NUM_LEGS;
        for (int legIndex = 0; legIndex < size; legIndex++) {
            legs.put(new Integer(legIndex), MiscValues.NO_PORT);
        }
    }

    public int getMeterID() {
        return meter.getID();
    }

    /**
     * Only leg 0 gets a name, shown one-based, so meter id 0 reads "Meter 1".
     */
    public String getMeterName(int leg){
        String name = "";
        if ( leg==0){
            name = "Meter " + (getMeterID() + 1);
        }
        return name;
    }
    
    /**
     * Only leg 0 shows the meter's label so it appears once per meter.
     */
    public String getLabel(int leg) {
        String label = "";
        if (leg == 0) {
            label = meter.getLabel();
        }
        return label;
    }

    public boolean isLeftMoving(){
        return leftMoving;
    }

    public void setLeftMoving(boolean moving){
        leftMoving = moving;
    }

    public boolean isRightMoving(){
        return rightMoving;
    }

    public void setRightMoving(boolean moving){
        rightMoving = moving;
    }

    public void setMeterLabel(String label) {
        meter.setMeterLabel(label);
    }

    public void clearAllMoving(){
        moveLegs.clear();
    }

    public PortKey getPatch(int legIndex) {
        return (PortKey) legs.get(new Integer(legIndex));
    }

    /**
     * Only legs already present in the map can change, so a leg outside 0 to 9 returns false;
     * returns true only when the new key differs from the stored one.
     */
    public boolean setPatch(PortKey patch, int leg) {
        boolean change = false;
        PortKey orig = (PortKey) legs.get(new Integer(leg));
        if (orig != null) {
            if (!patch.equals(orig)) {
                legs.remove(new Integer(leg));
                legs.put(new Integer(leg), patch);
                change = true;
            }
        }
        return change;
    }

    /**
     * Legs 0 to 5 follow surround order, 6 and 7 are stereo, 8 is mono; any other leg gets an
     * empty label.
     */
    public String getSurrLegLabels(int leg) {
        String legLabel = "";
        switch (leg) {
            case 0:
                legLabel = "L";
                break;
            case 1:
                legLabel = "R";
                break;
            case 2:
                legLabel = "C";
                break;
            case 3:
                legLabel = "LFE";
                break;
            case 4:
                legLabel = "LS";
                break;
            case 5:
                legLabel = "RS";
                break;
            case 6:
                legLabel = "L";
                break;
            case 7:
                legLabel = "R";
                break;
            case 8:
                legLabel = "M";
                break;
        }
        return legLabel;
    }
    
    /**
     * A width label appears only on the first leg of each group, 0, 6 and 8, so each group is
     * named once.
     */
    public String getWidthLbl(int leg) {
        String widthLbl = null;
        switch (leg) {
            case 0:
                widthLbl = "5.1";
                break;
            case 6:
                widthLbl = "Stereo";
                break;
            case 8:
                widthLbl = "Mono";
                break;
            default:
                widthLbl = "";
                break;
        }
        return widthLbl;
    }

    /**
     * moveLegs is a TreeSet of Integer leg numbers, so a leg counts once however often it is
     * added.
     */
    public boolean isMoving(int leg) {
        return moveLegs.contains(new Integer(leg));
    }

    public void setMoving(boolean moving, int leg) {
        if (moving) {
            moveLegs.add(new Integer(leg));
        } else {
            moveLegs.remove(new Integer(leg));
        }
    }

    public String toString() {
        return (new ToStringBuilder(this))
                .append("meter id", getMeterID())
                .append("label", meter.getLabel())
                .append("legs", legs)
                .toString();
    }
}
