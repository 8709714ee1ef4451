/*
 * Each row represents a fader on one layer and one LHS leg, and takes its path from the fader's A
 * or B path according to the layer. Rows sort by fader, then by layer, then by leg, with the
 * master leg placed ahead of every other leg. Equality is true exactly when that ordering returns
 * 0.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;

public class ChannelTableRow implements Comparable {
    private Fader fader;
    private int layer;
    private int leg;

    /**
     * compareTo treats leg 10 as the master leg and places it before every other leg value.
     */
    private final static Integer MASTER_LEG = new Integer(10);

    public ChannelTableRow(Fader fader, int layer, int leg) {

        this.fader = fader;
        this.layer = layer;
        this.leg = leg;
    }

    public Fader getFader() {
        return fader;
    }

    public int getLayer() {
        return layer;
    }

	/**
	 * Returns the LHS leg assigned to this row.
	 */
    public int getLHSLeg() {
        return leg;
    }

    public Path getPath() {
        Path p;
        // Layer 0 selects the fader's A path and layer 1 its B path. Any other layer gives a null
        // path, and the filters' instanceof tests match a null path to no path type.
        switch (layer) {
        case 0:
            p = fader.getPathA();
            break;
        case 1:
            p = fader.getPathB();
            break;
        default:
            p = null;
        }
        return p;
    }

    /**
     * The fader comparison decides first, so layer and leg only separate rows that belong to the
     * same fader.
     */
    public int compareTo(Object o) {
        ChannelTableRow otherRow = (ChannelTableRow) o;
        int comparison = fader.compareTo(otherRow.getFader());
        if (comparison == 0) {
            int otherLayer = otherRow.layer;
            if (layer < otherLayer) {
                comparison = -1;
            } else if (layer == otherLayer) {
                comparison = 0;
            } else {
                comparison = 1;
            }
        }
        if (comparison == 0) {
            // Leg example: legs 10 and 3 give -1, legs 3 and 10 give 1, and legs 2 and 5 give -1
            // by plain Integer comparison.
            Integer otherInt = new Integer(otherRow.leg);
            Integer thisInt = new Integer(leg);
            // Rows on the master leg sort before all other legs.
            if (thisInt.equals(MASTER_LEG) && otherInt.equals(MASTER_LEG)) {
                comparison = 0;
            } else if (thisInt.equals(MASTER_LEG)) {
                comparison = -1;
            } else if (otherInt.equals(MASTER_LEG)) {
                comparison = 1;
            } else {
                comparison = thisInt.compareTo(otherInt);
            }
        }
        return comparison;
    }

    public boolean equals(Object o) {
        return compareTo(o) == 0;
    }

    /**
     * Combines the same three fields that compareTo uses, each folded in with the 17/37 multiplier
     * scheme.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + layer;
        result = 37 * result + fader.hashCode();
        result = 37 * result + leg;
        return result;
    }

    public String toString() {
        return "[TableRow: " + fader + (layer == 0 ? " A" : " B") + " " + leg + "]";
    }
}
