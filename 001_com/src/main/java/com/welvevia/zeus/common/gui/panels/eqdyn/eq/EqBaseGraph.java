/*
 * Base for the EQ graph layers, holding the shared axis mapping: x is log10 of frequency and y is
 * a linear range. The frequency axis starts on the decade at or below startFreq and ends at log10
 * of endFreq.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import javax.swing.JPanel;

public abstract class EqBaseGraph extends JPanel {
    static final double LOG_10 = Math.log(10.0);
    protected double startFreq = 10.0;
    protected double endFreq = 20000.0;
    protected double xStart;
    protected double xEnd;
    protected double xRange;
    protected double yStart;
    protected double yEnd;
    protected double yRange;
    private CoeffTypes coeff;
    protected GraphType graphType;

    public EqBaseGraph(CoeffTypes coeff, GraphType graphType, double graphYstart,
            double graphYend) {
        this.yStart = graphYstart;
        this.yEnd = graphYend;
        // For the -30 to 20 range used by EditGraphPanel, this is 50.
        yRange = this.yEnd - this.yStart;
        this.graphType = graphType;
        setValues(coeff);
        setOpaque(false);
    }

    public void setCoeff(CoeffTypes coeff) {
        setValues(coeff);
        repaint();
    }

    /**
     * With the defaults, xStart = floor(log10 10) = 1, startFreq is reset to 10^1 = 10, and xEnd =
     * log10 20000 ≈ 4.301, so xRange ≈ 3.301 decades. The axis does not depend on coeff, which is
     * only stored.
     */
    protected void setValues(CoeffTypes coeff) {
        this.coeff = coeff;
        xEnd = Math.log(endFreq) / LOG_10;
        xStart = Math.floor(Math.log(startFreq) / LOG_10);
        startFreq = Math.pow(10.0, xStart);
        xRange = xEnd - xStart;
    }

    public CoeffTypes getCoeff() {
        return coeff;
    }
}
