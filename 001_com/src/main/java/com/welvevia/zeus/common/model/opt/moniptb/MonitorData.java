/*
 * Holds one monitor's leg patches keyed by leg number, its bus width, its label and the set of
 * legs marked as moving, and derives per-leg display text from the width. The constructor creates
 * the surround number of legs as NO_PORT whatever the width, and setPatch only changes legs
 * already present. Equality and hash use the id alone.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.MiscValues;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MonitorData {
    private int id;
    /**
     * Protected so subclasses can add legs past the surround ones.
     */
    protected Map legs = new HashMap();
    private BussWidth width;
    private String label;
    private Set moveLegs = new TreeSet();

    public MonitorData(int id, BussWidth width) {
        this.id = id;
        this.width = width;
        int size = BussWidth.SURROUND.getNumLegs();
        for (int legIndex = 0; legIndex < size; legIndex++) {
            legs.put(new Integer(legIndex), MiscValues.NO_PORT);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getID() {
        return id;
    }


    public PortKey getPatch(int legIndex) {
        return (PortKey) legs.get(new Integer(legIndex));
    }

    /**
     * Legs not already in the map are left alone and return false; returns true only when the new
     * key differs from the stored one.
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
     * Always false here; MainMonitorData answers from its monitor's selections.
     */
    public boolean getMonIntType(int leg) {
        return false;
    }

    /**
     * moveLegs is a TreeSet of Integer legs, so repeated setMoving calls hold a leg once.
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

    public void clearAllMoving() {
        moveLegs.clear();
    }

    public boolean isMono(){
        return width == BussWidth.MONO;
    }

    public void setWidth( BussWidth newWidth){
        width = newWidth;
    }

    public BussWidth getWidth(){
        return width;
    }

    public String getWidthLabel(int leg) {
        return doGetWidthLabel(width, leg);
    }

    /**
     * For surround the width label goes on leg 0 only; for any other width every leg gets it.
     */
    protected static String doGetWidthLabel(BussWidth width, int leg) {
        String widthLabel = "";
        if (width == BussWidth.SURROUND) {
            if (leg == 0) {
                widthLabel = width.toString();
            }
        } else {
            widthLabel = width.toString();
        }
        return widthLabel;
    }

    /**
     * Stereo labels legs 0 and 1, mono only leg 0; any other leg or width gives an empty label.
     */
    public String getLegLabel(int leg) {
        String legLabel = "";
        if ( width == BussWidth.SURROUND ){
            legLabel = getSurrLegLabels(leg);
        }else if ( width == BussWidth.STEREO ){
            if ( leg == 0){
                legLabel = "L";
            }else if ( leg == 1){
                legLabel = "R";
            }
        }else if ( width == BussWidth.MONO ){
            if ( leg == 0){
                legLabel = "M";
            }else if ( leg == 1){
                legLabel = "";
            }
        }else{
            legLabel = "";
        }
        return legLabel;
    }

    private String getSurrLegLabels(int leg){
        String legLabel = "";
        switch ( leg ){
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
        }
        return legLabel;
    }

     /**
      * Only the id is compared, so two objects with the same id are equal whatever their legs or
      * width, including a MainMonitorData and a MonitorData.
      */
     public boolean equals(Object o){
        if ( !( o instanceof MonitorData)){
            return false;
        }
        MonitorData md = (MonitorData)o;
        return id == md.id;
    }

    /**
     * Built from the id alone, matching equals; id 3 gives 17 * 17 + 3 = 292.
     */
    public int hashCode(){
        int result = 17;
        result = 17 * result + id;
        return result;
    }

    public String toString() {
         return (new ToStringBuilder(this))
                 .append("id", id)
                 .append("width", width)
                 .append("label", label)
                 .append("legs", legs)
                 .toString();
     }

}
