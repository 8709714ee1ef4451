package com.welvevia.zeus.common.model.panels.auxoutput4way;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The details for an auxoutput Snapshot
 */
public class AuxOutputSnapshotDetails {

    /**
     * Immutable range details from one aux output status message, stored as signed shorts.
     */
    private int pcPanelCode;
    private int maxLevel;
    private int minLevel;
    private int levelScale;


    /**
     * Constructor for the AuxOutput snapshot details.
     * @param pcPanelCode the pcPanel code for the aux panel.
     * @param maxLevel the maximum range for the levels.
     * @param minLevel the minimum range for the levels.
     * @param levelScale the scale for the levels.
     */
    public AuxOutputSnapshotDetails(int pcPanelCode, int maxLevel, int minLevel, int levelScale) {
        // Constructor takes max before min; the model swaps them from wire order when it calls
        // this.
        this.pcPanelCode = pcPanelCode;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
        this.levelScale = levelScale;
    }


    public int getPcPanelCode() {
        return pcPanelCode;
    }


    public int getMaxLevel() {
        return maxLevel;
    }


    public int getMinLevel() {
        return minLevel;
    }


    public int getLevelScale() {
        return levelScale;
    }

    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).
                    append("pcPanelCode", pcPanelCode).
                    append("maxLevel", maxLevel).
                    append("minLevel", minLevel).
                    append("levelScale", levelScale).
                    toString();
    }




    
    
    
}
