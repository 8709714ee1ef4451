/*
 * Defines a fixed set of buss widths, each with an id, a leg count and a display text. Only these
 * six instances exist, so callers can compare widths with ==.
 */
package com.welvevia.zeus.common.data;

/**
 * Represents different buss sources.  Hmm should this go into the audio common?
 */

public final class BussWidth {
    public static final BussWidth MONO = new BussWidth(0, 1, "Mono");
    public static final BussWidth STEREO = new BussWidth(1, 2, "Stereo");
    /**
     * SURROUND, LCRS and STEREO_SURR all report six legs, so the leg count alone cannot tell them
     * apart. NO_SOURCE reports zero.
     */
    public static final BussWidth SURROUND = new BussWidth(2, 6, "5.1");
    public static final BussWidth LCRS = new BussWidth(3, 6, "LCRS");
    public static final BussWidth NO_SOURCE = new BussWidth(4, 0, "");
    public static final BussWidth STEREO_SURR = new BussWidth(5, 6, "Stereo with Surround enabled");

    private int id;
    private int numLegs;
    private String desc;

    private BussWidth(int id, int numLegs, String desc) {
        this.id = id;
        this.numLegs = numLegs;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public int getNumLegs() {
        return numLegs;
    }

    public String toString() {
        return desc;
    }

    /**
     * Ids 0 to 5 map to the constant carrying that id. Any other value, negatives included, falls
     * back to NO_SOURCE, so this never returns null.
     */
    public static BussWidth getWidth(int widthId) {
        BussWidth width = NO_SOURCE;
        switch (widthId) {
            case 0:
                width = MONO;
                break;
            case 1:
                width = STEREO;
                break;
            case 2:
                width = SURROUND;
                break;
            case 3:
                width = LCRS;
                break;
            case 4:
                width = NO_SOURCE;
                break;
            case 5:
                width = STEREO_SURR;
                break;
            default:
                width = NO_SOURCE;
        }
        return width;
    }

}
