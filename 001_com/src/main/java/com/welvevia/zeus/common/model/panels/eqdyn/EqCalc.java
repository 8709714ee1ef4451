/*
 * Builds the EQ response curve shown to the user. A single shared instance first precomputes
 * log-spaced plot frequencies, with their sines and cosines at a 96 kHz sample rate. getCoords
 * then turns an EqData's per-band level, frequency and Q into biquad coefficients and works out
 * each band's response in dB at every frequency. The coefficients sit in five arrays indexed by
 * band id, and each getCoords call overwrites them before the evaluation loop reads them. The
 * result pairs the list of frequencies with one array per frequency, holding each band's dB value
 * and the combined total in its last slot.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to calc the coeffients between frequencies for display to the user
 */

public class EqCalc {
    public final static double DEFAULT_START_FREQ = 10;
    public final static double DEFAULT_END_FREQ = 20000.0d;
    /**
     * Start point as an angular frequency in rad/s; 10 Hz gives about 62.83.
     */
    private double startHz;
    /**
     * Capacity of the tables; only the first noPoints entries are plotted.
     */
    private static final int MAX_POINTS = 400;
    private static final int SAMPLE_FREQ = 96000;
    /**
     * Reference boost used by parametric, a linear gain of about 5.623; a band at exactly +15 dB
     * gets its full Q in the denominator.
     */
    private static final double G_WO_MAX_DB = 15.0d;

    // lookup tables
    private double[] sinTable = new double[MAX_POINTS];
    /**
     * With sinTable, holds cos and sin of the digital frequency 2πf/96000 for each plot point, so
     * the magnitude loop needs no trig calls.
     */
    private double[] cosTable = new double[MAX_POINTS];
    // constants we need
    private static final double SQRT_TWO = Math.sqrt(2.0d);
    private static final double LOG_10 = Math.log(10.0d);
    private static final double TWO_PI = 2 * Math.PI;

    // tables used by the eq graph
    private double[] fTable = new double[MAX_POINTS];
    /**
     * Angular frequencies in rad/s, each 10^0.01 times the one before, which gives 100 points per
     * decade; fTable holds the same points in Hz.
     */
    private double[] wTable = new double[MAX_POINTS];
    /**
     * Set by initLookupTables to the first index whose frequency passes 20 kHz, which is 331 (10
     * Hz × 10^3.31 ≈ 20417 Hz), so indexes 0 to 330 are plotted.
     */
    private int noPoints = MAX_POINTS;

    // arrays for coefficients
    private double[] a0 = new double[EqData.getNoBiquads()];
    /**
     * With a0 above, these hold one biquad per band id, H(z) = (a0 + a1 z^-1 + a2 z^-2) / (1 + b1
     * z^-1 + b2 z^-2), as the magnitude formula in getCoords assumes; they are sized by
     * EqData.getNoBiquads(), which is 6.
     */
    private double[] a1 = new double[EqData.getNoBiquads()];
    private double[] a2 = new double[EqData.getNoBiquads()];
    private double[] b1 = new double[EqData.getNoBiquads()];
    private double[] b2 = new double[EqData.getNoBiquads()];

    /**
     * Built eagerly when the class loads, so the lookup tables are computed once.
     */
    private static final EqCalc instance = new EqCalc();

    private EqCalc() {
        initLookupTables();
    }

    public static final EqCalc instance() {
        return instance;
    }

    /**
     * Fills the tables by repeated multiplication from 10 Hz, so index n is about 10 × 10^(n/100)
     * Hz; for example, n = 100 gives 100 Hz. The loop stops at the first point above 20 kHz, and
     * that last computed entry falls outside noPoints.
     */
    private void initLookupTables() {
        startHz = DEFAULT_START_FREQ * 2 * Math.PI;
        double wPartial = Math.pow(10, 0.01);
        wTable[0] = startHz;
        fTable[0] = DEFAULT_START_FREQ;
        // Dividing rad/s by the sample rate gives radians per sample; for 10 Hz that is about
        // 0.000654.
        double partial1 = startHz / SAMPLE_FREQ;
        cosTable[0] = Math.cos(partial1);
        sinTable[0] = Math.sin(partial1);
        for (int index = 1; index < MAX_POINTS; index++) {
            double wValue = wTable[index - 1] * wPartial;
            wTable[index] = wValue;
            fTable[index] = wTable[index] / (2 * Math.PI);
            partial1 = wValue / SAMPLE_FREQ;
            cosTable[index] = Math.cos(partial1);
            sinTable[index] = Math.sin(partial1);
            if (fTable[index] > DEFAULT_END_FREQ) {
                noPoints = index;
                break;
            }
        }
    }

    /**
     * Designs every band before evaluating any of them. The EQ_CHAN graph uses the LF/HF shelf,
     * bell or filter designs and true parametric mids. Any other graph type zeroes LF and HF and
     * treats the mids as shelf or bell. The LF and HF filter bands are designed in every case.
     */
    public CoordHolder getCoords(EqData eqData, GraphType graphType) {
        double[] filterLevel = eqData.getFilterLevel();
        double[] filterQ = eqData.getFilterQ();
        double[] filterFreq = eqData.getFilterFreq();
        List ycoords = new ArrayList(noPoints);
        List xcoords = new ArrayList(noPoints);

        if (graphType == GraphType.EQ_CHAN) {
            if (eqData.isFilter(CoeffTypes.LF)) {
                calcLFFilter(CoeffTypes.LF.getId(), eqData, filterLevel, filterFreq, filterQ);
            }
            else {
                calcLShelfOrBell(CoeffTypes.LF, eqData, filterLevel, filterFreq, filterQ);
            }

            if (eqData.isFilter(CoeffTypes.HF)) {
                calcHFFilter(CoeffTypes.HF.getId(), eqData, filterLevel, filterFreq, filterQ);
            }
            else {
                calcHShelfOrBell(CoeffTypes.HF, eqData, filterLevel, filterFreq, filterQ);
            }
        }
        else {
            // clears the disabled lf/hf shelf
            clearCoeff(CoeffTypes.LF.getId());
            clearCoeff(CoeffTypes.HF.getId());

        }

        int lmf = CoeffTypes.LMF.getId();
        int hmf = CoeffTypes.HMF.getId();
        if (graphType == GraphType.EQ_CHAN) {
            // On the channel graph the mid bands are always bells, whatever their bell bits say.
            parametric(lmf, filterLevel[lmf], filterFreq[lmf], filterQ[lmf], a0, a1, a2, b1, b2);
            parametric(hmf, filterLevel[hmf], filterFreq[hmf], filterQ[hmf], a0, a1, a2, b1, b2);
        }
        else {
            calcLShelfOrBell(CoeffTypes.LMF, eqData, filterLevel, filterFreq, filterQ);
            calcHShelfOrBell(CoeffTypes.HMF, eqData, filterLevel, filterFreq, filterQ);
        }

        calcLFFilter(CoeffTypes.LF_FILTER.getId(), eqData, filterLevel, filterFreq, filterQ);
        calcHFFilter(CoeffTypes.HF_FILTER.getId(), eqData, filterLevel, filterFreq, filterQ);

        // For each plot frequency x, evaluates |H|² of every band from the cached cos/sin values
        // and the current coefficients.
        for (int x = 0; x < noPoints; x++) {

            double overallResult = 1.0;
            // One slot per band plus a last slot for the combined curve; a band that isCoeffIn
            // excludes keeps 0.0 in its slot.
            double[] partialResult = new double[EqData.getNoBiquads() + 1];

            for (int y0 = 0; y0 < EqData.getNoBiquads(); y0++) {
                partialResult[y0] = 0.0;

                if (eqData.isCoeffIn(y0, graphType)) {
                    // After multiplying through by e^(jθ), partial1 + partial2 is |numerator|²:
                    // the real part is (a0 + a2)cosθ + a1 and the imaginary part is (a0 − a2)sinθ.
                    // partial3 + partial4 is |denominator|², built the same way from 1, b1 and b2.
                    double partial1 = cosTable[x] * (a0[y0] + a2[y0]) + a1[y0];
                    partial1 = partial1 * partial1;
                    double partial2 = sinTable[x] * (a0[y0] - a2[y0]);
                    partial2 = partial2 * partial2;
                    double partial3 = cosTable[x] * (1.0 + b2[y0]) + b1[y0];
                    partial3 = partial3 * partial3;
                    double partial4 = sinTable[x] * (1.0 - b2[y0]);
                    partial4 = partial4 * partial4;
                    double value = (partial1 + partial2) / (partial3 + partial4);
                    // The combined product skips zero and infinite values, such as those of a
                    // zeroed band, and bands whose source bit is off; if nothing is multiplied in,
                    // the product stays 1, which is 0 dB.
                    if (value != 0.0 && !Double.isInfinite(value)) {
                        if (isCoeffSwitchedIn(y0, eqData, graphType)) {
                            overallResult *= value;
                        }
                    }
                    //now convert to log
                    value = (Math.log(value) / LOG_10);
                    // value is a squared magnitude, so 10·log10 gives dB: a magnitude of 2 gives
                    // value 4 and about 6.02 dB. A value of 0 becomes negative infinity in the
                    // band's slot.
                    value = value * 10;
                    partialResult[y0] = value;
                }
            }
            // The product of squared magnitudes becomes the sum of the switched-in bands' dB
            // values.
            overallResult = (Math.log(overallResult) / LOG_10);
            overallResult = overallResult * 10;
            partialResult[EqData.getNoBiquads()] = overallResult;

            ycoords.add(partialResult);
            xcoords.add(new Double(fTable[x]));

        }
        return new CoordHolder(xcoords, ycoords);
    }

    /**
     * Bands with an id at most HMF's follow the EQ_IN source bit; higher ids follow FILTER_IN.
     */
    private boolean isCoeffSwitchedIn(int id, EqData eqData, GraphType graphType) {
        boolean in = false;

        if (id <= CoeffTypes.HMF.getId() && eqData.getSource(EqData.EQ_IN)) {
            in = true;
        }
        else if (id > CoeffTypes.HMF.getId() && eqData.getSource(EqData.FILTER_IN)) {
            in = true;
        }
        return in;
    }

    /*
     * Calculate lmf or hmf or lf_filter or hf_filter (all Bell shaped) calculation
     */
    private void parametric(int y, double level, double freq, double q, double[] a0, double[] a1, double[] a2, double[] b1, double[] b2) {

        // At the centre frequency the response is b / e = qBeta / qAlpha. At 0 dB, alpha = beta =
        // 0.5, so b = e and the section is flat (a0 = 1, a2 = b2). At +15 dB, alpha = 1 and the
        // centre gain is 5.623. At −30 dB, alpha ≈ −0.172 and beta ≈ 1.172, so the ratio is about
        // 0.0316, which is −30 dB.
        double gWoMax = Math.pow(10, (G_WO_MAX_DB / 20));
        double gWo = Math.pow(10, (level / 20));
        double wo = freq * TWO_PI;
        double alpha = (gWo * gWoMax - 1) / ((1 + gWo) * (gWoMax - 1));
        double beta = 1 - alpha;
        double qAlpha = q / (1 + alpha * (gWoMax - 1));
        double qBeta = q / (1 + beta * (gWoMax - 1));
        double b = wo / qAlpha;
        double e = wo / qBeta;
        // Prewarped frequency tan(πf/96000), the same value getK returns. b/wo and e/wo reduce to
        // 1/qAlpha and 1/qBeta, so wo itself cancels.
        double omega = Math.tan(freq * TWO_PI / (2 * SAMPLE_FREQ));
        double omegaSq = omega * omega;
        a0[y] = (1 + 1 * b * omega / wo + omegaSq) / (1 + 1 * e * omega / wo + omegaSq);
        a1[y] = 2 * (omegaSq - 1) / (1 + 1 * e * omega / wo + omegaSq);
        a2[y] = (1 + -1 * b * omega / wo + omegaSq) / (1 + 1 * e * omega / wo + omegaSq);
        // The numerator and denominator share the same z^-1 term, so only the z^0 and z^-2 terms
        // differ.
        b1[y] = a1[y];
        b2[y] = (1 + -1 * e * omega / wo + omegaSq) / (1 + 1 * e * omega / wo + omegaSq);
    }

    /**
     * Uses parametric when either bell bit is set for the band; otherwise uses a first-order low
     * shelf.
     */
    private void calcLShelfOrBell(CoeffTypes coeff, EqData eqData, double[] filterLevel, double[] filterFreq, double[] filterQ) {
        int y = coeff.getId();
        if (eqData.isBell(coeff)) {
            parametric(y, filterLevel[y], filterFreq[y], filterQ[y], a0, a1, a2, b1, b2);
        }
        else {
            calcLFShelf(y, filterLevel[y], filterFreq[y], filterQ[y]);
        }
    }

    /*
     * Calculate lf shelf
     */
    private void calcLFShelf(int y, double filterLevel, double filterFreq, double filterQ) {

        // First-order low shelf with gain g at DC and 1 at Nyquist. For a boost, z = 1 gives (a0 +
        // a1) / (1 + b1) = g and z = −1 gives 1. The cut branch reaches the same end gains through
        // the denominator g + k. For example, +6 dB gives g ≈ 1.995 at low frequencies. Q is not
        // used, and a2 and b2 are zero.
        double k = getK(filterFreq);
        double gwo = getGwo(filterLevel);
        if (filterLevel >= 0) {
            a0[y] = (1 + gwo * k) / (1 + k);
            a1[y] = (gwo * k - 1) / (1 + k);
            a2[y] = 0;
            b1[y] = -(1 - k) / (1 + k);
            b2[y] = 0;
        }
        else {
            double den = (gwo + k);
            a0[y] = (gwo * (1 + k)) / den;
            a1[y] = (gwo * (k - 1)) / den;
            a2[y] = 0;
            b1[y] = -(gwo - k) / den;
            b2[y] = 0;
        }
    }

    /**
     * Same choice on the high side: bell bits select parametric, otherwise a first-order high
     * shelf.
     */
    private void calcHShelfOrBell(CoeffTypes coeff, EqData eqData, double[] filterLevel, double[] filterFreq, double[] filterQ) {
        int y = coeff.getId();
        if (eqData.isBell(coeff)) {
            parametric(y, filterLevel[y], filterFreq[y], filterQ[y], a0, a1, a2, b1, b2);
        }
        else {
            calcHFShelf(y, filterLevel[y], filterFreq[y], filterQ[y]);
        }
    }

    /*
     * Calculate hf shelf
     */
    private void calcHFShelf(int y, double filterLevel, double filterFreq, double filterQ) {

        // Mirror of the low shelf: both branches give gain 1 at z = 1 and g at z = −1. For a
        // boost, (a0 − a1) / (1 − b1) = 2g / 2 = g.
        double k = (getK(filterFreq));
        double gwo = (getGwo(filterLevel));
        if (filterLevel >= 0) {
            double den = (1 + k);
            a0[y] = (gwo + k) / den;
            a1[y] = (k - gwo) / den;
            a2[y] = 0;
            b1[y] = -(1 - k) / den;
            b2[y] = 0;
        }
        else {
            double den = (1 + gwo * k);
            a0[y] = (gwo * (1 + k)) / den;
            a1[y] = (gwo * (k - 1)) / den;
            a2[y] = 0;
            b1[y] = -(1 - gwo * k) / den;
            b2[y] = 0;
        }
    }


    /*
     * Calculate lf filter (HPF if std response, bell shape if notch selected)
     */
    private void calcLFFilter(int y, EqData eqData, double[] filterLevel, double[] filterFreq, double[] filterQ) {

        if (eqData.isNotch(CoeffTypes.LF_FILTER)) {
            parametric(y, filterLevel[y], filterFreq[y], filterQ[y], a0, a1, a2, b1, b2);
        }
        else {
            // Second-order Butterworth high-pass: the numerator 1, −2, 1 gives zero gain at DC and
            // gain 1 at Nyquist, and the response is −3 dB at filterFreq[y].
            double k = (getK(filterFreq[y]));
            double den = (calcStandardDen(k));
            a0[y] = 1 / den;
            a1[y] = -2 / den;
            a2[y] = 1 / den;
            b1[y] = 2 * (k * k - 1) / den;
            b2[y] = (k * k - SQRT_TWO * k + 1) / den;
        }
    }

    /*
     * Calculate hf filter (LPF if std response, bell shape if notch selected)
     */
    private void calcHFFilter(int y, EqData eqData, double[] filterLevel, double[] filterFreq, double[] filterQ) {

        if (eqData.isNotch(CoeffTypes.HF_FILTER)) {
             // calculate actual parameters for hf notch
            parametric(y, filterLevel[y], filterFreq[y], filterQ[y], a0, a1, a2, b1, b2);
        }
        else {
            // Second-order Butterworth low-pass: the numerator k², 2k², k² over the same
            // denominator gives gain 1 at DC and 0 at Nyquist.
            double k = (getK(filterFreq[y]));
            double den = (calcStandardDen(k));
            double ksq = k * k;
            a0[y] = ksq / den;
            a1[y] = 2 * ksq / den;
            a2[y] = a0[y];
            b1[y] = 2 * (ksq - 1) / den;
            b2[y] = (ksq - SQRT_TWO * k + 1) / den;
        }
    }

    /*
    * For some filter types we do not want them seen
    */
    private void clearCoeff(int y) {
        // Zeroing a0, a1 and a2 makes the numerator, and so the response value in getCoords, 0 at
        // every point, which keeps the band out of the overall product.
        a0[y] = 0;
        a1[y] = 0;
        a2[y] = 0;
        b1[y] = 0;
        b2[y] = 0;
    }

    /**
     * Bilinear prewarp term; 1 kHz gives tan(π/96) ≈ 0.0327.
     */
    private double getK(double freq) {
        return Math.tan(Math.PI * freq / SAMPLE_FREQ);
    }

    /**
     * Converts dB to linear amplitude; for example, −6 dB gives about 0.501.
     */
    private double getGwo(double level) {
        return Math.pow(10, (level / 20));
    }

    /**
     * Butterworth denominator shared by both filter designs; dividing by it makes the leading
     * denominator coefficient 1.
     */
    private double calcStandardDen(double k) {
        return (k * k + SQRT_TWO * k + 1);
    }
}
