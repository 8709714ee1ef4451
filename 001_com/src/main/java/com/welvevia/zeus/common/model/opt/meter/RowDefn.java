/*
 * Defines meter-row layouts as pairs of a meter count and a bar count, which are shared as static
 * constants, and picks one of them for a display type. getRowDefn is the entry point. For a
 * non-TFT display it returns UNUSED for rows past the type's row limit, and otherwise the per-type
 * default from getDefaultRowDefn. For a TFT display it chooses by column count instead.
 */
package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.system.meter.MeterDisplayType;

public class RowDefn {

    public final static RowDefn TWELVE = new RowDefn(6, 4);
    public final static RowDefn EIGHT = new RowDefn(4, 4);
    /**
     * A separate instance with the same counts as EIGHT, so only a reference comparison tells the
     * two apart.
     */
    public final static RowDefn LED_BG = new RowDefn(4, 4);
    public final static RowDefn NO_SURR = new RowDefn(4, 1);
    public final static RowDefn ONE = new RowDefn(1, 1);
    /**
     * Returned when no display type matches; its bar count of -1 sets it apart from UNUSED.
     */
    public final static RowDefn INVALID = new RowDefn(0, -1);
    public final static RowDefn TWO = new RowDefn(2, 2);
    public final static RowDefn FOUR = new RowDefn(4, 2);
    public final static RowDefn UNUSED = new RowDefn(0, 0);
    public final static RowDefn VU_PPM_SURR = new RowDefn(1, 4);

    private int numMeters;
    private int numBars;


    public RowDefn(int numMeters, int numBars) {
        this.numMeters = numMeters;
        this.numBars = numBars;
    }


    public int getNumMeters() {
        return numMeters;
    }

    public int getNumBars() {
        return numBars;
    }

    /**
     * Shows only the meter count, so EIGHT, LED_BG, NO_SURR and FOUR all print as "4".
     */
    public String toString() {
        return String.valueOf(numMeters);
    }


    public static final RowDefn getDefaultRowDefn(MeterDisplayType displayType) {
        // Starts as INVALID so that any display type not named below falls through to it.
        RowDefn defaultRowDefn = RowDefn.INVALID;
        if (displayType == MeterDisplayType.TFT) {
            defaultRowDefn = RowDefn.EIGHT;
        } else if (displayType == MeterDisplayType.STEREO_MC_PPM || displayType == MeterDisplayType.MONO_MC_PPM ||
                displayType == MeterDisplayType.STEREO_MC_VU || displayType == MeterDisplayType.MONO_MC_VU ||
                displayType == MeterDisplayType.PHASE) {
            defaultRowDefn = RowDefn.ONE;
        } else if (displayType == MeterDisplayType.LED_EIGHT_WAY || displayType == MeterDisplayType.LED_SIXTEEN_WAY) {
            defaultRowDefn = RowDefn.LED_BG;
        } else if (displayType == MeterDisplayType.AUX_EIGHT_WAY) {
            defaultRowDefn = RowDefn.FOUR;
        } else if (displayType == MeterDisplayType.AUX_FOUR_WAY) {
            defaultRowDefn = RowDefn.TWO;
        } else if (displayType == MeterDisplayType.MC_MTR_PPM_SURROUND || displayType == MeterDisplayType.MC_MTR_VU_SURROUND) {
            defaultRowDefn = VU_PPM_SURR;
        }
        return defaultRowDefn;
    }

    public static final RowDefn getRowDefn(int numCols, MeterDisplayType displayType, int rowIndex) {
        RowDefn rowDefn = RowDefn.INVALID;
        if (displayType != MeterDisplayType.TFT) {
            // The test is strictly greater-than, so a rowIndex equal to getMaxRows still gets the
            // default. With a limit of 2, index 2 is used and index 3 is UNUSED.
            if (rowIndex > displayType.getMaxRows()) {
                rowDefn = RowDefn.UNUSED;
            } else {
                rowDefn = RowDefn.getDefaultRowDefn(displayType);
            }
        } else {
            if (numCols == 0) {
                rowDefn = RowDefn.UNUSED;
            } else if (numCols == RowDefn.EIGHT.getNumMeters()) {
                rowDefn = RowDefn.EIGHT;
            } else {
                rowDefn = RowDefn.TWELVE;
            }
        }
        return rowDefn;
    }

}
