/*
 * Mutable value holder for one equalizer band's level, frequency and Q, with the frequency kept
 * alongside its index. The copy constructor and setters write these fields directly, and toString
 * prints them in a short form.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import org.apache.commons.lang.builder.ToStringBuilder;

public class EqBand
{
    public static final double DEFAULT_Q = 1.0d;
    private double level;
    private double freq;
    private int freqIndex;
    /**
     * Starts at DEFAULT_Q, so a band never given a Q through setQ or the four-argument setValues
     * has Q 1.0.
     */
    private double q = DEFAULT_Q;

    public EqBand()
    {
    }

    public EqBand(EqBand copyFrom)
    {
        this.level = copyFrom.getLevel();
        this.freq = copyFrom.getFreq();
        this.freqIndex = copyFrom.getFreqIndex();
        this.q = copyFrom.getQ();
    }

    /**
     * Sets the frequency and its index together so the two stay paired.
     */
    public void setFreq(double freq, int freqIndex)
    {
        this.freq = freq;
        this.freqIndex = freqIndex;
    }

    public void setQ(double q)
    {
        this.q = q;
    }

    /**
     * Leaves q unchanged; the four-argument form also sets it.
     */
    public void setValues(double level, double freq, int freqIndex)
    {
        this.level = level;
        this.freq = freq;
        this.freqIndex = freqIndex;
    }

    public void setValues(double level, double freq, int freqIndex, double q)
    {
        this.level = level;
        this.freq = freq;
        this.freqIndex = freqIndex;
        this.q = q;
    }



    public double getLevel()
    {
        return level;
    }

    public double getFreq()
    {
        return freq;
    }

    public int getFreqIndex()
    {
        return freqIndex;
    }

    public double getQ()
    {
        return q;
    }

    public String toString()
    {
        return new ToStringBuilder(this).
                append("l", level).
                append("f", freq).
                append("fi", freqIndex).
                append("q", q).
                toString();
    }
}
