/*
 * Holds a fader's state at one moment, as built by CurrentDeskAndPcFdrPathModel.getFaderState and
 * sent as the closure of INTERROGATE_HIT and COPY_UPDATE events. It carries the fader, its A and B
 * paths and path numbers, spill leg, and interrogate hit and strobe flags. Values are set only in
 * the constructor and read through getters. The Fader and Path objects are held by reference, so
 * reading them later shows their state at that time.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;

import org.apache.commons.lang.builder.ToStringBuilder;

public class CurrentFaderState {
    private Fader fader;
    private Path pathA;
    private Path pathB;
    private int faderNum;
    private int pathNumA;
    private int pathNumB;
    /**
     * 10 when the fader is not a spill fader, as getFaderState builds it.
     */
    private int spillLeg;
    private boolean hitA;
    private boolean hitB;
    /**
     * Set by getFaderState to true exactly when hitA or hitB is true.
     */
    private boolean interrogate;
    /**
     * Strobe flags can be true only when interrogate is true, since getFaderState computes them
     * only in that case.
     */
    private boolean strobeA;
    private boolean strobeB;

    /**
     * Arguments are positional with several ints and booleans in a row, so swapped arguments still
     * compile; keep the order getFaderState uses.
     */
    public CurrentFaderState(Fader fader,
                             Path pathA,
                             Path pathB,
                             int faderNum,
                             int pathNumA,
                             int pathNumB,
                             int spillLeg,
                             boolean hitA,
                             boolean hitB,
                             boolean interrogate,
                             boolean strobeA,
                             boolean strobeB) {
        this.fader = fader;
        this.pathA = pathA;
        this.pathB = pathB;
        this.faderNum = faderNum;
        this.pathNumA = pathNumA;
        this.pathNumB = pathNumB;
        this.spillLeg = spillLeg;
        this.hitA = hitA;
        this.hitB = hitB;
        this.interrogate = interrogate;
        this.strobeA = strobeA;
        this.strobeB = strobeB;
    }

    public Fader getFader() {
        return fader;
    }

    public Path getPathA() {
        return pathA;
    }

    public Path getPathB() {
        return pathB;
    }

    public int getFaderNum() {
        return faderNum;
    }

    public int getPathNumA() {
        return pathNumA;
    }

    public int getPathNumB() {
        return pathNumB;
    }

    public int getSpillLeg() {
        return spillLeg;
    }

    public boolean getInterrogate() {
        return interrogate;
    }

    public boolean getStrobeA() {
        return strobeA;
    }

    public boolean getStrobeB() {
        return strobeB;
    }

    public boolean getHitA() {
        return hitA;
    }

    public boolean getHitB() {
        return hitB;
    }

    @Override
    public String toString() {
        // Includes the fader and paths through their own toString output, alongside the numbers
        // and flags.
        ToStringBuilder build =
                new ToStringBuilder(this)
                        .append("fader", fader)
                        .append("pathA", pathA)
                        .append("pathB", pathB)
                        .append("faderNum", faderNum)
                        .append("pathNumA", pathNumA)
                        .append("pathNumB", pathNumB)
                        .append("spillLeg", spillLeg)
                        .append("interrogate", interrogate)
                        .append("strobeA", strobeA)
                        .append("strobeB", strobeB)
                        .append("hitA", hitA)
                        .append("hitB", hitB);
        return build.toString();
    }
}
