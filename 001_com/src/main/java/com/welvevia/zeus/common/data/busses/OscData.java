/*
 * Holds the oscillator state read from a data stream: updateData pulls nine 16-bit words in a
 * fixed order, turns five of them into bit sets and unpacks their flags, while three words become
 * display values kept as shorts. Every field keeps its last value between updates.
 */
package com.welvevia.zeus.common.data.busses;

import com.welvevia.util.BitSetFactory;
import com.welvevia.util.io.WelveviaDataInput;

import java.io.IOException;
import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class OscData {
    private boolean oscOn;
    private boolean sweep;
    private boolean surrExt;
    private boolean monoExt;
    private boolean stereoExt;
    private boolean lOnly;
    private boolean oneLtwoR;
    private boolean toneClear;
    private boolean enable;
    private boolean oscPink;
    private boolean oscWhite;

    /**
     * Display values stay 0 until the first updateData.
     */
    private short freqDisplay = 0;
    private short levelDisplayCBFS = 0;
    private short levelDisplayCBu = 0;
    private boolean refLev;
    private boolean extOP;

    /**
     * The reads must stay in stream order: five flag words (on, 1k, vocident, L-only, pink), one
     * skipped word, then frequency, CBFS level and CBu level; moving or dropping a read shifts
     * every later value. An IOException from a read propagates, and because the display fields are
     * assigned as they are read but the flags only afterwards, a failure on a later display read
     * leaves earlier display values new and all flags old.
     */
    public void updateData(WelveviaDataInput dataInputStream) throws IOException
    {

        BitSet oscOnData        =       BitSetFactory.getBitSet(dataInputStream.readShort());
        BitSet osc1kData        =       BitSetFactory.getBitSet(dataInputStream.readShort());
        BitSet oscVocidentData  =       BitSetFactory.getBitSet(dataInputStream.readShort());
        BitSet oscLonlyData     =       BitSetFactory.getBitSet(dataInputStream.readShort());
        BitSet oscPinkData      =       BitSetFactory.getBitSet(dataInputStream.readShort());

        // unused word
        dataInputStream.readShort();

        // These three are stored as read, signed and unscaled.
        freqDisplay             =       dataInputStream.readShort();
        levelDisplayCBFS        =       dataInputStream.readShort();
        levelDisplayCBu         =       dataInputStream.readShort();

        // The on word supplies bits 0 to 2, the 1k, L-only and pink words bits 0 and 1, and the
        // vocident word bits 1 to 3, leaving its bit 0 unread.
        oscPink                 =       oscPinkData.get(0);
        oscWhite                =       oscPinkData.get(1);
        monoExt                 =       oscVocidentData.get(1);
        stereoExt               =       oscVocidentData.get(2);
        surrExt                 =       oscVocidentData.get(3);
        lOnly                   =       oscLonlyData.get(0);
        oneLtwoR                =       oscLonlyData.get(1);
        toneClear               =       osc1kData.get(0);
        sweep                   =       osc1kData.get(1);
        oscOn                   =       oscOnData.get(0);
        enable                  =       oscOnData.get(1);
        refLev                  =       oscOnData.get(2);


    }

    public boolean isOscOn()
    {
        return oscOn;
    }

    public boolean isSurrExt()
    {
        return surrExt;
    }

    public boolean isStereoExt()
    {
        return stereoExt;
    }

    public boolean isMonoExt()
    {
        return monoExt;
    }

    public boolean isOscLonly()
    {
        return lOnly;
    }

    public boolean isOscOneLtwoR()
    {
        return oneLtwoR;
    }

    public boolean isOscPink()
    {
        return oscPink;
    }

    public boolean isOscWhite()
    {
        return oscWhite;
    }

    public boolean isEnabled()
    {
        return enable;
    }

    public boolean isSweep()
    {
        return sweep;
    }

    public boolean isRefLev()
    {
        return refLev;
    }

    public short getFreqDisplay()
    {
        return freqDisplay;
    }

    public short getLevelDisplayCBFS()
    {
        return levelDisplayCBFS;
    }

    public short getLevelDisplayCBu()
    {
        return levelDisplayCBu;
    }

    /**
     * toneClear has no getter, so this text is the only place its value shows.
     */
    public String toString()
    {
        ToStringBuilder tsb = new ToStringBuilder(this)
                .append("oscOn",oscOn)
                .append("sweep",sweep)
                .append("surrExt",surrExt)
                .append("stereoExt",stereoExt)
                .append("monoExt",monoExt)
                .append("lOnly",lOnly)
                .append("oneLtwoR",oneLtwoR)
                .append("toneClear",toneClear)
                .append("enable",enable)
                .append("oscPink",oscPink)
                .append("oscWhite",oscWhite)
                .append("freqDisplay",freqDisplay)
                .append("levelDisplayCBFS",levelDisplayCBFS)
                .append("levelDisplayCBu",levelDisplayCBu)
                .append("refLev",refLev)
                .append("extOP",extOP);
        return tsb.toString();
    }
}
