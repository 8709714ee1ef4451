/*
 * Holds the state of one selected wild control, unpacked from a bit set by initWild and read back
 * through getters; until initWild runs, every flag is false and the selection is 0.
 */
package com.welvevia.zeus.common.data;

import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Wild {

    /**
     * Changed only by initWild.
     */
    private int selectedWild;

    private boolean wildHold;
    private boolean wildAllAssigned;
    private boolean wildHoldSection;
    private boolean wildHoldStart;
    private boolean wildAlt;
    private boolean wildAllAlt;


    /**
     * Overwrites all fields at once from bit positions 0, 2, 3, 4, 5 and 6; bit 1 is not read, and
     * a position past the set's length reads as false.
     */
    public void initWild(int wildNumber, BitSet bits) {
        selectedWild = wildNumber;
        wildHold = bits.get(0);
        wildAllAssigned = bits.get(2);
        wildHoldSection = bits.get(3);
        wildHoldStart = bits.get(4);
        wildAlt = bits.get(5);
        wildAllAlt = bits.get(6);


    }

    public boolean getWildHold() {
        return wildHold;
    }

    public boolean getWildAllAssigned() {
        return wildAllAssigned;
    }

    public boolean getWildHoldSection() {
        return wildHoldSection;
    }

    public boolean getWildHoldStart() {
        return wildHoldStart;
    }

    public boolean getWildAlt() {
        return wildAlt;
    }

    public boolean getWildAllAlt() {
        return wildAllAlt;
    }

    public int getWildSelected() {
        return selectedWild;
    }

    /**
     * Every field is listed, with hold start printed before hold section.
     */
    public String toString() {
        return new ToStringBuilder(this)
                .append("selectedWild", selectedWild)
                .append("wildHold", wildHold)
                .append("wildAllAssigned", wildAllAssigned)
                .append("wildHoldStart", wildHoldStart)
                .append("wildHoldSection", wildHoldSection)
                .append("wildAlt", wildAlt)
                .append("wildAllAlt", wildAllAlt)
                .toString();

    }
}
