/*
 * Describes a bus output spanning two adjacent tracks as two legs, built on BussOutput: it fills a
 * two-entry leg map and derives labels, patch names and core IDs from the inherited getNumber().
 */
package com.welvevia.zeus.common.data;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Track bus outputs are 2 output paths.
 * ie tracks 1 and 2
 *    tracks 3 and 4...
 */
public class TrackBussOutput extends BussOutput {
    public static final int MAX_LEGS = 2;


    /**
     * For i = 2 the name is the track resource text followed by 3/4.
     */
    public TrackBussOutput(int i) {
        super(i);
        this.name = res.getString("track") + (i+1) + "/" +(i+2);
    }



    /**
     * Keys 0 and 1 each get a fresh list holding only NO_PORT, replacing whatever the map held
     * before.
     */
    protected void initLegs(){
        legs.clear();
        for(int i=0; i < MAX_LEGS; i++){
            List legsForLegs = new LinkedList();
            legsForLegs.add(MiscValues.NO_PORT);
            legs.put(new Integer(i), legsForLegs);
        }

    }

    /**
     * Any index other than 0 or 1 returns just the leading space.
     */
    public String getLegLabel(int index) {
        String ret = " ";
        if (index == 0) {
            ret += String.valueOf(getNumber() + 1);
        } else if (index == 1) {
            ret += String.valueOf(getNumber() + 2);
        }
        return ret;
    }

    @Override
    public String getPatchName(int leg) {
        String name = res.getString("track");
        return name += getLegLabel(leg);
    }


    /**
     * Only the parity of the offset counts: 236 gives leg 0 and 237 gives leg 1.
     */
    public int getLegFromCoreId(int coreId) {
        int ret = coreId - 232;
        if (ret % 2 == 0) {
            ret = 0;
        } else {
            ret = 1;
        }
        return ret;
    }

    /**
     * Any leg other than 0 is treated as leg 1; with getNumber() 4 this gives 236 for leg 0 or 237
     * otherwise.
     */
    public int getCoreId(int leg) {
        int ret;
        if (leg == 0) {
            ret = 232 + getNumber();
        } else {
            ret = 232 + getNumber() + 1;
        }
        return ret;
    }


    public String toString() {
        return new ToStringBuilder(this)
                .append(super.toString()).
                toString();
    }
}
