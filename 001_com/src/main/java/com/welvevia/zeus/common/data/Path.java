/*
 * Abstract base for console paths, identified by a path number that alone drives equals and
 * hashCode. The constructor creates a Routing for each spill output (SPILL_LR to SPILL_LSRS) and
 * for MASTER, plus an Isolate and a PartialMemory; the label starts empty, while fader and auto
 * fade stay null until their setters run. Subclasses supply the type description and toString.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.zeus.common.data.autoFade.AutoFade;

import java.util.Map;
import java.util.TreeMap;

/**
 * Path type.
 */
public abstract class Path {
    public static final int SPILL_LR = 0;
    public static final int SPILL_C = 1;
    public static final int SPILL_LFE = 2;
    public static final int SPILL_LSRS = 3;
    public static final int MASTER = 10;

    private int pathNumber;
    private Fader fader;
    private String label;
    private int meter = 0;
    private Map routing = new TreeMap();
    private Isolate isolate;
    private PartialMemory partialMemory;
    private InsertChannelInput insertChannelInput = new InsertChannelInput();
    private AutoFade autoFade = null;
    private boolean linked = false;
    
    public Path(int number) {        
        pathNumber = number;
        label = "";

        // Creates Routing entries for keys 0 to 3 inclusive, the SPILL_* constants; MASTER is
        // added separately since 10 lies outside this loop.
        for (int cnt = 0; cnt <= SPILL_LSRS; cnt++) {
            routing.put(new Integer(cnt), new Routing());
        }
        routing.put(new Integer(MASTER), new Routing());
        isolate = new Isolate(pathNumber);
        partialMemory = new PartialMemory();
    }

    public int getPathNumber() {
        return pathNumber;
    }
    
    /**
     * Null until setFader is called.
     */
    public Fader getFader() {
        return fader;
    }
    
    public String getLabel() {
        return label;
    }

    public int getMeter() {
        return meter;
    }

    /**
     * Only keys 0 to 3 and 10 are populated, so any other outNum yields null from the TreeMap.
     */
    public Routing getRouting(int outNum) {
        return (Routing)routing.get(new Integer(outNum));
    }

    public Isolate getIsolate() {
        return isolate;
    }

    public InsertChannelInput getInsert() {
        return insertChannelInput;
    }
    /**
     * PartialMemory settings - instance. This is allocated when
     * the path is created.
     * @return The save recall memory settings.
     */
    public PartialMemory getPartMemorySettings() {
        return partialMemory;
    }
    
    public void setFader(Fader f) {
        fader = f;
    }

    public void setLabel(String l) {
        label = l;
    }

    public void setMeter(int m) {
        meter = m;
    }

    public AutoFade getAutoFade() {
        return autoFade;
    }

    public void setAutoFade(AutoFade autoFade) {
        this.autoFade = autoFade;
    }

    public abstract String getTypeDesc();
    public abstract String toString();

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public boolean isLinked() {
        return linked;
    }

    /**
     * Depends only on pathNumber, matching equals; for example path 5 gives 37*17+5 = 634.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + pathNumber;
        return result;
    }

    /**
     * Paths with the same number compare equal even when they are different subclasses.
     */
    public boolean equals(Object o) {
        Path otherPath = (Path)o;
        if(otherPath != null){
            return otherPath.getPathNumber() == getPathNumber();
        }
        return false;
    }

}
