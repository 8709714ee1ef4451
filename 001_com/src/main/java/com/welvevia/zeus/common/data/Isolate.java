/*
 * Isolation state for one path: an on/off flag plus a bit set of isolated functions, indexed by
 * the *_POS constants. The functions arrive as an int that BitSetFactory converts. Setters return
 * whether anything changed. getUpdatedBitSet computes a toggled int for one function without
 * changing this object.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.util.BitSetFactory;

import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Isolate {

    /**
     * Bit positions of the isolated functions.
     */
    public static final int ALL_POS = 0;
    public static final int INPUT1_POS = 1;
    public static final int EQ_POS = 2;
    public static final int TRACKS_POS = 3;
    public static final int DYN_POS = 4;
    public static final int PAN_POS = 5;
    public static final int FADER_POS = 6;
    public static final int ROUTING_POS = 7;
    public static final int AUXES_POS = 8;
    public static final int WILDS_POS = 9;
    public static final int DIROP_POS = 10;
    public static final int INSERTS_POS = 11;
    public static final int FILTERS_POS = 12;
    public static final int TRKROUTING_POS = 13;
    public static final int INPUT2_POS = 14;
    public static final int DOWN_MIX_POS = 15;
    public static final int INPUT1PORTS_POS = 16;
    public static final int INPUT2PORTS_POS = 17;
    public static final int DIROPPORTS_POS = 18;
    public static final int REPLAY_POS = 19;

    private int pathNumber;
    private boolean isolated = false;
    /**
     * The bit set and the raw int it came from are kept together. setFunctions compares the int to
     * detect change without converting.
     */
    private BitSet functions = new BitSet();
    private int unconvertedFunctions = 0;


    /**
     * Leaves pathNumber at 0 until setPathNumber is called.
     */
    public Isolate() {
    }

    public Isolate(int path) {
        this.pathNumber = path;
    }

    public void setPathNumber(int number) {
        pathNumber = number;
    }

    /**
     * @welvevia.description Set isolated status.
     *
     * @param mode true or false.
     * @return true if the mode has changed, false if not.
     */

    public boolean setIsolated(boolean mode) {
        // Returns true only when the flag actually changes, so callers can skip redundant updates.
        if (isolated != mode) {
            this.isolated = mode;
            return true;
        }
        return false;
    }

    public boolean setIsolated(int mode) {
        // Only 1 means isolated. Any other int, such as 2 or -1, clears the flag.
        return setIsolated((mode == 1) ? true : false);
    }

    public boolean setFunctions(int funcs) {
        boolean change = false;
        // A new object has 0 stored, so setFunctions(0) returns false and keeps the empty bit set.
        // Repeating any value likewise returns false without rebuilding.
        if (unconvertedFunctions != funcs) {
            functions = BitSetFactory.getBitSet(funcs);
            unconvertedFunctions = funcs;
            change = true;
        }
        return change;
    }

    public int getPathNumber() {
        return this.pathNumber;
    }

    public boolean isIsolated() {
        return this.isolated;
    }

    public boolean isAll() {
        return functions.get(ALL_POS);
    }

    public boolean isInput1() {
        return functions.get(INPUT1_POS);
    }

    public boolean isEQ() {
        return functions.get(EQ_POS);
    }

    public boolean isTracks() {
        return functions.get(TRACKS_POS);
    }

    public boolean isDyn() {
        return functions.get(DYN_POS);
    }

    public boolean isPan() {
        return functions.get(PAN_POS);
    }

    public boolean isFader() {
        return functions.get(FADER_POS);
    }

    public boolean isRouting() {
        return functions.get(ROUTING_POS);
    }

    public boolean isAuxes() {
        return functions.get(AUXES_POS);
    }

    public boolean isWilds() {
        return functions.get(WILDS_POS);
    }

    public boolean isDirOP() {
        return functions.get(DIROP_POS);
    }

    public boolean isInserts() {
        return functions.get(INSERTS_POS);
    }

    public boolean isFilters() {
        return functions.get(FILTERS_POS);
    }

    public boolean isTrkRouting() {
        return functions.get(TRKROUTING_POS);
    }

    public boolean isInput2() {
        return functions.get(INPUT2_POS);
    }

    public boolean isInput1Ports() {
        return functions.get(INPUT1PORTS_POS);
    }

    public boolean isInput2Ports() {
        return functions.get(INPUT2PORTS_POS);
    }

    public boolean isDirOPPOrts() {
        return functions.get(DIROPPORTS_POS);
    }

    public boolean isDownMix() {
        return functions.get(DOWN_MIX_POS);
    }
    
    public boolean isReplay() {
        return functions.get(REPLAY_POS);
    }

    public int getUpdatedBitSet(int pos) {
        // It works on a clone, so this object is unchanged. The caller must pass the result to
        // setFunctions to apply it. For example, with the EQ bit set and pos EQ_POS, the result
        // has EQ clear and every other bit as before.
        BitSet newFunctions = (BitSet) functions.clone();
        if (functions.get(pos)) {
            newFunctions.clear(pos);

        } else {
            newFunctions.set(pos);
        }
        return BitSetFactory.convertBitSet(newFunctions);
    }

    /**
     * Return current function bitset.
     *
     * @return Current iso bitset
     */
    public int getCurrentFuncs() {
        // Converted from the bit set on each call rather than read from unconvertedFunctions.
        return BitSetFactory.convertBitSet(functions);
    }

    public String toString() {
        return new ToStringBuilder(this).append("pathNumber", pathNumber).append("isolated", isolated).append(
                "functions", this.functions).toString();
    }

}
