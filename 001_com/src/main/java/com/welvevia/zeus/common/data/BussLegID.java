/*
 * Pairs a leg number with a position inside that leg so the pair can be passed around and used as
 * a key. It has no setters, and equals and hashCode use exactly the same two fields.
 */
package com.welvevia.zeus.common.data;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Holds which leg an item belongs to and the position within that leg.
 *
 */

public class BussLegID {

    private int leg;
    private int posInLeg;


    public BussLegID(int leg, int posInLeg) {
        this.leg = leg;
        this.posInLeg = posInLeg;
    }

    public int getLeg() {
        return leg;
    }

    public int getPosInLeg() {
        return posInLeg;
    }


    public boolean equals(Object o) {
        if (!(o instanceof BussLegID)) {
            return false;
        }
        BussLegID bl = (BussLegID) o;
        return bl.leg == this.leg && bl.posInLeg == this.posInLeg;
    }

    public int hashCode() {
        // Worked example: leg 1 and posInLeg 2 give (17*37+1)*37+2 = 23312.
        int result = 17;
        result = 37 * result + leg;
        result = 37 * result + posInLeg;
        return result;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("leg", leg)
            .append("posInLeg", posInLeg)
            .toString();
    }
}
