/*
 * Extends a surround monitor with stereo and mono legs in one numbering: surround legs first, then
 * stereo, then mono. getWidthForLeg picks a leg's group from its index, and the labels and
 * monitor-interface selection are derived per group. The inherited width stays SURROUND.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.system.audio.common.MainLineMonitor;
import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.MiscValues;

public class MainMonitorData extends MonitorData {
    private MainLineMonitor mlMonitor;

    /**
     * Total legs across the three groups, taken from the BussWidth leg counts.
     */
    public static final int MAX_LEGS = BussWidth.SURROUND.getNumLegs() + BussWidth.STEREO.getNumLegs() + BussWidth.MONO.getNumLegs();

    public MainMonitorData(int id, MainLineMonitor mlMonitor) {
        super(id, BussWidth.SURROUND);
        this.mlMonitor = mlMonitor;
        // Adds four NO_PORT legs numbered on from the surround count, since setPatch only changes
        // legs already in the map.
        for (int index = 0; index < 4; index++) {
            legs.put(new Integer(BussWidth.SURROUND.getNumLegs() + index), MiscValues.NO_PORT);
        }
    }

    private static BussWidth getWidthForLeg(int leg) {
        BussWidth result;
        if (leg < BussWidth.SURROUND.getNumLegs()) {
            result = BussWidth.SURROUND;
        } else if (leg < BussWidth.SURROUND.getNumLegs() + BussWidth.STEREO.getNumLegs()) {
            result = BussWidth.STEREO;
        } else {
            result = BussWidth.MONO;
        }
        return result;
    }

    /**
     * True when the main line monitor's selection for the leg's group is 0.
     */
    public boolean getMonIntType(int leg) {
        boolean monInt = false;
        BussWidth width = getWidthForLeg(leg);
        if (width == BussWidth.SURROUND) {
            monInt = (mlMonitor.getSurrSelection() == 0);
        } else if (width == BussWidth.STEREO) {
            monInt = (mlMonitor.getStereoSelection() == 0);
        } else {
            monInt = (mlMonitor.getMonoSelection() == 0);
        }
        return monInt;
    }


    /**
     * Uses the id less 10000, so 10000 gives "MAIN 1 LINE" and 10001 "MAIN 2 LINE"; 10003 gives
     * "MAIN 4 LINE" on an alpha desk and "S2 LINE" otherwise.
     */
    public String getLabel() {
        String mainText = "";
        int displayId = getID() - 10000;
        if (!(displayId == 0 || displayId == 1)) {
            if (DeskType.isAlpha()) {
                mainText = "MAIN " + String.valueOf(displayId + 1);
            } else {
                mainText = "S" + String.valueOf(displayId - 1);
            }
        } else {
            mainText = "MAIN " + String.valueOf(displayId + 1);
        }
        mainText = mainText + " LINE";
        return mainText;
    }

    public String getWidthLabel(int leg) {
        BussWidth width = getWidthForLeg(leg);
        return doGetWidthLabel(width, leg);
    }

    /**
     * The first stereo leg is "L" and any later stereo leg "R"; only the first mono leg gets "M".
     */
    public String getLegLabel(int leg) {
        String legLabel = "";
        BussWidth width = getWidthForLeg(leg);
        if (width == BussWidth.SURROUND) {
            legLabel = super.getLegLabel(leg);
        } else if (width == BussWidth.STEREO) {
            if (leg == BussWidth.SURROUND.getNumLegs()) {
                legLabel = "L";
            } else {
                legLabel = "R";
            }
        } else {
            if (leg == BussWidth.SURROUND.getNumLegs() + BussWidth.STEREO.getNumLegs()) {
                legLabel = "M";
            }
        }
        return legLabel;
    }
}
