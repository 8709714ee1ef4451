/*
 * Holds one channel's EQ state from the desk. Three bit sets (alt, source and control) carry
 * switches and curve shapes. Each of the six bands keeps an EqBand plus entries in the filterFreq,
 * filterLevel and filterQ arrays, indexed by band id. setValues writes both copies at once, and it
 * replaces level and Q when the control bits select a notch or, on non-Alpha desks, a wide or
 * narrow bell. Because those bits are read only when values are written, shape bits should be set
 * before the band values that depend on them; EqCalc reads the arrays and bit queries to draw the
 * curve.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import com.welvevia.system.kind.DeskType;
import com.welvevia.util.BitSetFactory;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Eq data received from the desk
 */
public class EqData {
    /**
     * Band count; it sizes the value arrays here and EqCalc's coefficient arrays.
     */
    private static int noBiquads = 6;
    public static final int EQ_IN = 0;
    /**
     * EQ_IN and FILTER_IN are source bit indexes; EqCalc uses them to switch the EQ bands and the
     * filter bands into the overall curve.
     */
    public static final int FILTER_IN = 3;
    private final static double WIDE_Q = 1.0;
    private final static double NARROW_Q = 3.0;
    /**
     * Fixed values applied by setValues: WIDE_Q and NARROW_Q for bells on non-Alpha desks, and
     * NOTCH_Q with NOTCH_LEVEL for every notch.
     */
    private final static double NOTCH_Q = 6.1;
    private final static double NOTCH_LEVEL = -30.0;

    /**
     * Bit indexes in control; NO_BN is the value a band's bell or notch bit lookup is compared
     * against to mean the band has no such bit.
     */
    public final static int LF_BELL = 0;
    public final static int HF_BELL = 1;
    public final static int LMF_BELL = 2;
    public final static int HMF_BELL = 3;
    public final static int NARROW_LMF_BELL = 8;
    public final static int NARROW_HMF_BELL = 9;
    public final static int LF_FTR_NOTCH = 4;
    public final static int HF_FTR_NOTCH = 5;
    public final static int NO_BN = -1;

    /**
     * Bit indexes in alt, read by the is…Alt and is…Disabled queries.
     */
    private final static int EQ_DISABLED = 1;
    private final static int FILTERS_DISABLED = 2;
    private final static int ALT_CHAN = 4;
    private final static int ALT_DYN = 5;
    /**
     * Control bits written by setFilter for LF and HF.
     */
    private final static int LF_FILTER = 6;
    private final static int HF_FILTER = 7;
    /**
     * Bit indexes in source that mark the LF and HF filters as flat.
     */
    public final static int LF_FTR_OFF = 4;
    public final static int HF_FTR_OFF = 5;

    private BitSet alt = new BitSet(3);
    // eq & filter in/out
    private BitSet source = new BitSet(noBiquads);
    /**
     * The BitSet size is only an initial capacity, so bits 8 and 9 still fit.
     */
    private BitSet control = new BitSet(8);
    /**
     * Cached by setEqFlat; level changes do not update it.
     */
    private boolean eqFlat = false;
    /**
     * Maps each CoeffTypes key to its EqBand; the map is a raw HashMap, so reads need a cast.
     */
    private HashMap eqBands;
    private double[] filterFreq;
    private double[] filterLevel;
    private double[] filterQ;

    /**
     * Creates all six bands and zero-filled arrays; every bit set starts empty.
     */
    public EqData() {
        eqBands = new HashMap();
        eqBands.put(CoeffTypes.HF_FILTER, new EqBand());
        eqBands.put(CoeffTypes.LF_FILTER, new EqBand());
        eqBands.put(CoeffTypes.LMF, new EqBand());
        eqBands.put(CoeffTypes.HMF, new EqBand());
        eqBands.put(CoeffTypes.LF, new EqBand());
        eqBands.put(CoeffTypes.HF, new EqBand());
        if(DeskType.isZeta());
        filterFreq = new double[noBiquads];
        filterLevel = new double[noBiquads];
        filterQ = new double[noBiquads];
    }

    /**
     * The band values and filter arrays are deep-copied, but alt is shared with the source object.
     */
    public EqData(EqData copyFrom) {
        // setSource and setControl rebuild source and control from their int form; eqFlat is not
        // copied and starts false until setEqFlat runs.
        setSource(copyFrom.getSource());
        setControl(copyFrom.getControl());
        eqBands = new HashMap();
        this.alt = copyFrom.getAlt();
        eqBands.put(CoeffTypes.HF_FILTER, new EqBand(copyFrom.getEqBand(CoeffTypes.HF_FILTER)));
        eqBands.put(CoeffTypes.LF_FILTER, new EqBand(copyFrom.getEqBand(CoeffTypes.LF_FILTER)));
        eqBands.put(CoeffTypes.LMF, new EqBand(copyFrom.getEqBand(CoeffTypes.LMF)));
        eqBands.put(CoeffTypes.HMF, new EqBand(copyFrom.getEqBand(CoeffTypes.HMF)));
        eqBands.put(CoeffTypes.LF, new EqBand(copyFrom.getEqBand(CoeffTypes.LF)));
        eqBands.put(CoeffTypes.HF, new EqBand(copyFrom.getEqBand(CoeffTypes.HF)));
        if(DeskType.isZeta());
        // Cloned arrays mean later setValues calls on either object leave the other object's
        // arrays alone.
        filterFreq = copyFrom.getFilterFreq().clone();
        filterLevel = copyFrom.getFilterLevel().clone();
        filterQ = copyFrom.getFilterQ().clone();
    }

    public static int getNoBiquads() {
        return noBiquads;
    }

    /**
     * Replaces the whole alt set from its packed int form.
     */
    public void setAlt(int alt) {
        this.alt = BitSetFactory.getBitSet(alt);
    }

    public BitSet getAlt() {
        return alt;
    }

    public boolean isChanAlt() {
        return alt.get(ALT_CHAN);
    }

    public boolean isDynAlt() {
        return alt.get(ALT_DYN);
    }

    public boolean isEQDisabled() {
        return alt.get(EQ_DISABLED);
    }

    public boolean isFilterDisabled() {
        return alt.get(FILTERS_DISABLED);
    }

    public boolean isEqFlat() {
        return eqFlat;
    }

    /**
     * The result is true only when every band not in notch mode has a level of exactly 0.0; notch
     * bands are skipped because setValues pins them at −30 dB. A single non-zero level, such as
     * 0.5 dB on LMF, makes it false.
     */
    public void setEqFlat() {
        boolean flat = true;
        Iterator iter = eqBands.keySet().iterator();
        CoeffTypes coeff;
        EqBand band;
        while (iter.hasNext()) {
            coeff = (CoeffTypes)iter.next();
            if (isNotch(coeff)) {
                continue;
            }
            band = (EqBand)eqBands.get(coeff);
            if (band.getLevel() != 0.0) {
                flat = false;
                break;
            }
        }
        eqFlat = flat;
    }

    /**
     * Only the dynamics graph hides bands, and it hides only LMF and HMF; every other id is
     * reported as in.
     */
    public boolean isCoeffIn(int id, GraphType graphType) {

        boolean in = true;

        if(graphType == GraphType.DYN){
            if( (id == CoeffTypes.HMF.getId() || id == CoeffTypes.LMF.getId()) ){
                in = false;
            }
        }
        return in;
    }

    public boolean isCoeffIn(CoeffTypes coeff, GraphType graphType) {
        return isCoeffIn(coeff.getId(), graphType);
    }

    public void setSource(int source) {
        this.source = BitSetFactory.getBitSet(source);
    }

    public int getSource() {
        return BitSetFactory.convertBitSet(source);
    }

    public boolean getSource(int index) {
        return source.get(index);
    }

    /**
     * Sets or clears one bit in place, while setSource(int) replaces the whole set.
     */
    public void setSource(int index, boolean value) {
        if (value) {
            source.set(index);
        }
        else if (!value) {
            source.clear(index);
        }
    }

    public int getControl() {
        return BitSetFactory.convertBitSet(control);
    }

    public void setControl(int control) {
        this.control = BitSetFactory.getBitSet(control);
    }

    /**
     * Only LMF and HMF have separate wide and narrow bits; other bands return unchanged. Both bits
     * are cleared first, so this method never leaves both set, and any curve type other than the
     * two bells leaves neither set.
     */
    public void setBell(CurveTypes curveType, CoeffTypes coeff) {
        int wideBellBit;
        int narrowBellBit;
        if (coeff == CoeffTypes.LMF) {
            wideBellBit = LMF_BELL;
            narrowBellBit = NARROW_LMF_BELL;
        }
        else if(coeff == CoeffTypes.HMF){
             wideBellBit = HMF_BELL;
             narrowBellBit = NARROW_HMF_BELL;
        }
        else{
            return;
        }

        control.clear(wideBellBit);
        control.clear(narrowBellBit);
        if (curveType == CurveTypes.WIDE_BELL) {
            control.set(wideBellBit);
        }
        else if (curveType == CurveTypes.NARROW_BELL) {
            control.set(narrowBellBit);
        }
    }

    /**
     * Writes the band's single bell bit; a band whose bit is NO_BN is ignored.
     */
    public void setBell(boolean value, CoeffTypes coeff) {
        int bellResponseBit = coeff.getBellResponseBit();
        if (bellResponseBit != NO_BN) {
            if (value) {
                control.set(bellResponseBit);
            }
            else {
                control.clear(bellResponseBit);
            }
        }
    }

    public boolean isBell(CoeffTypes coeff) {
        return isNarrowBell(coeff) || isWideBell(coeff);
    }

    /**
     * On Alpha desks every band reads its own response bit. Elsewhere LMF and HMF read bits 8 and
     * 9, while other bands still use the response bit. isWideBell mirrors this with bits 2 and 3,
     * so on Alpha both methods give the same answer.
     */
    public boolean isNarrowBell(CoeffTypes coeff) {
        boolean isBell = false;
        int bellResponseBit = coeff.getBellResponseBit();
        if(bellResponseBit == NO_BN) {
            isBell = false;
        }
        else {
            if(DeskType.isAlpha()) {
                isBell = control.get(bellResponseBit);
            }
            else {
                if(coeff == CoeffTypes.LMF) {
                    isBell = control.get(NARROW_LMF_BELL);
                }
                else if(coeff == CoeffTypes.HMF) {
                    isBell = control.get(NARROW_HMF_BELL);
                }
                else {
                    isBell = control.get(bellResponseBit);
                }
            }
        }
        return isBell;
    }

    public boolean isWideBell(CoeffTypes coeff) {
        boolean isBell = false;
        int bellResponseBit = coeff.getBellResponseBit();
        if(bellResponseBit == NO_BN) {
            isBell = false;
        }
        else {
            if(DeskType.isAlpha()) {
                isBell = control.get(bellResponseBit);
            }
            else {
                if(coeff == CoeffTypes.LMF) {
                    isBell = control.get(LMF_BELL);
                }
                else if(coeff == CoeffTypes.HMF) {
                    isBell = control.get(HMF_BELL);
                }
                else {
                    isBell = control.get(bellResponseBit);
                }
            }
        }
        return isBell;
    }

    public void setNotch(boolean value, CoeffTypes coeff) {
        int notchResponseBit = coeff.getNotchResponseBit();
        if (notchResponseBit != NO_BN) {
            if (value) {
                control.set(notchResponseBit);
            }
            else {
                control.clear(notchResponseBit);
            }
        }
    }

    /**
     * Bands with no notch bit always report false.
     */
    public boolean isNotch(CoeffTypes coeff) {
        boolean isNotch = false;
        int response = coeff.getNotchResponseBit();
        if (response != NO_BN) {
            isNotch = control.get(response);
        }
        return isNotch;
    }

    /**
     * Only LF and HF map to a control bit (6 and 7); other bands are ignored.
     */
    public void setFilter(boolean value, CoeffTypes coeff) {
        int bit = -1;
        if(coeff == CoeffTypes.LF) {
            bit = LF_FILTER;
        }
        else if (coeff == CoeffTypes.HF) {
            bit = HF_FILTER;
        }
        if(bit > -1) {
            if (value) {
                control.set(bit);
            }
            else {
                control.clear(bit);
            }
        }
    }

    public boolean isFilter(CoeffTypes coeff) {
        return false;
    }

    /**
     * A flat LF or HF filter is passed with level, frequency and Q of 0. Otherwise freq is passed
     * with either the −30 dB / 6.1 notch pair or level 0 and Q 0. setValues still forces the notch
     * pair whenever the notch bit is set, flat or not.
     */
    public void setFilters(CoeffTypes coeff, double freq, int freqIndex, boolean isFlat) {

        if(coeff == CoeffTypes.LF_FILTER && isFlat) {
            setValues(coeff, 0.0, 0.0, freqIndex, 0.0);
        }
        else if (coeff == CoeffTypes.HF_FILTER && isFlat) {
            setValues(coeff, 0.0, 0.0, freqIndex, 0.0);
        }
        else {
            if(isNotch(coeff)){
                setValues(coeff, NOTCH_LEVEL, freq, freqIndex, NOTCH_Q);
            }
            else{
                setValues(coeff, 0.0 , freq, freqIndex, 0.0);
            }
        }
    }

    /**
     * The notch check comes before the bell checks, and the bell Q rules apply only off Alpha,
     * where the passed q is otherwise kept. For example, a narrow-bell LMF on a non-Alpha desk
     * passed q 2.0 is stored with q 3.0. The EqBand and the three arrays always receive the same
     * values.
     */
    public void setValues(CoeffTypes coeff, double level, double freq, int freqIndex, double q) {
        if(isNotch(coeff)){
            q = NOTCH_Q;
            level = NOTCH_LEVEL;
        }
        else if(isWideBell(coeff) && !DeskType.isAlpha()){
            q = WIDE_Q;
        }
        else if(isNarrowBell(coeff) && !DeskType.isAlpha()){
            q = NARROW_Q;
        }
        EqBand eqBand = (EqBand)eqBands.get(coeff);
        eqBand.setValues(level, freq, freqIndex, q);
        filterFreq[coeff.getId()] = freq;
        filterLevel[coeff.getId()] = level;
        filterQ[coeff.getId()] = q;
    }

    /**
     * Bells get a fixed Q through setValues on any desk; on Alpha, where narrow and wide read the
     * same bit, every bell gets 3.0. Other bands update only level and frequency, leaving filterQ
     * unchanged and bypassing the notch override.
     */
    public void setUserValues(CoeffTypes coeff, double level, double freq, int freqIndex) {
        if(isNarrowBell(coeff)){
            setValues(coeff, level, freq, freqIndex, NARROW_Q);
        }
        else if(isWideBell(coeff)){
            setValues(coeff, level, freq, freqIndex, WIDE_Q);
        }
        else{
            EqBand eqBand = (EqBand)eqBands.get(coeff);
            eqBand.setValues(level, freq, freqIndex);
            filterFreq[coeff.getId()] = freq;
            filterLevel[coeff.getId()] = level;
        }
    }

    public void setValues(CoeffTypes coeff, EqBand eqBand) {
        setValues(coeff, eqBand.getLevel(), eqBand.getFreq(), eqBand.getFreqIndex(), eqBand.getQ());
    }

    public EqBand getEqBand(CoeffTypes coeff) {
        return (EqBand)eqBands.get(coeff);
    }

    /**
     * These getters return the live arrays rather than copies; EqCalc reads them directly.
     */
    public double[] getFilterFreq() {
        return filterFreq;
    }

    public double[] getFilterLevel() {
        return filterLevel;
    }

    public double[] getFilterQ() {
        return filterQ;
    }

    /**
     * LF_FTR_OFF and HF_FTR_OFF are source bits, so the flat flags are carried by getSource and
     * setSource(int).
     */
    public boolean isLFfilterFlat() {
        return source.get(LF_FTR_OFF);
    }

    public boolean isHFfilterFlat() {
        return source.get(HF_FTR_OFF);
    }

    public void setHFfilterFlat(boolean isFlat) {
        flattenFilter(isFlat, HF_FTR_OFF);
    }

    public void setLFfilterFlat(boolean isFlat) {
        flattenFilter(isFlat, LF_FTR_OFF);
    }

    private void flattenFilter(boolean isFlat, int bitIndex) {
        if (isFlat) {
            source.set(bitIndex);
        }
        else {
            source.clear(bitIndex);
        }

    }

    /**
     * Bands appear in HashMap iteration order, which is not fixed.
     */
    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.append("alt", alt).append("source", source).append("control", control);
        Iterator iter = eqBands.keySet().iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            builder.append(obj);
            builder.append(eqBands.get(obj));
        }
        return builder.toString();
    }
}
