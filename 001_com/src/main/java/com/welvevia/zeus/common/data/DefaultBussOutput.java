/*
 * Models a two-leg buss output whose core id is its number for even legs and its number plus one
 * for odd legs. Leg labels are offset by this buss's distance from startNum.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.PortKey;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DefaultBussOutput extends BussOutput {

    public static final int MAX_LEGS = 2;

    private int startNum;

    public DefaultBussOutput(int id, String name, int startNum) {
        super(id);
        this.name = name;
        this.startNum = startNum;
    }

    /**
     * Each of the two legs starts as a one-entry list holding NO_PORT. A LinkedList is used so
     * that entries can be added and removed per position.
     */
    protected void initLegs() {
        legs.clear();
        for (int index = 0; index < MAX_LEGS; index++) {
            List<PortKey> legsForLegs = new LinkedList<PortKey>();
            legsForLegs.add(MiscValues.NO_PORT);
            legs.put(new Integer(index), legsForLegs);
        }
    }


    /**
     * For example, with number 10, leg 2 gives 10 and leg 3 gives 11.
     */
    public int getCoreId(int leg) {
        if (leg % 2 == 0) { // even
            return getNumber();
        } else {
            return getNumber() + 1;
        }
    }

    /**
     * Only an exact match with the buss number gives leg 0. Any other patch number, including an
     * unrelated one, gives leg 1.
     */
    public int getLegFromCoreId(int patchNum) {
        if (patchNum == getNumber()) {
            return 0; // left side
        } else {
            return 1;
        }
    }

    public String getPatchName(int leg) {
        return getName() + " " + getLegLabel(leg);
    }

    public boolean isFirst() {
        return startNum == getNumber();
    }

    public boolean isAvailable(int leg) {
        return true;
    }

    public boolean rowAvailable(int leg) {
        return true;
    }

    /**
     * Leg 1 counts as mono only when the width is MONO. Identity comparison works because
     * BussWidth has only fixed instances.
     */
    public boolean isMonoLeg(int leg) {
        if (leg == 1) {
            return getWidth() == BussWidth.MONO;
        }
        return false;
    }


    /**
     * For example, startNum 4, number 6 and leg 1 give 2 + 1 = 3.
     */
    protected int getRealLegNumber(int leg) {
        int legForThisBuss = getNumber() - startNum;
        leg = legForThisBuss + leg;
        return leg;
    }

    public String getLegLabel(int leg) {
        return super.getLegLabel(getRealLegNumber(leg));
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("name", name)
            .append("lhs coreId", getNumber())
            .append("LHS", legs.get(new Integer(0)))
            .append("LHS", legs.get(new Integer(1)))
            .toString();
    }
}
