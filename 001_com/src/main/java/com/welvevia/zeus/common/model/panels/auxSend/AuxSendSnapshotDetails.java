package com.welvevia.zeus.common.model.panels.auxSend;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The details for an auxSend snapshot.
 */
public class AuxSendSnapshotDetails {

    
    /**
     * Immutable; set once per aux send status message. Range fields are stored as signed shorts
     * from the message.
     */
    private int path;
    private int leg;
    private int pcPanelCode;
    private int maxPan;
    private int minPan;
    private int maxLevel;
    private int minLevel;
    private int levelScale;
    
    /**
     * Constructor for the AuxSerndSnapshotDetails.
     * @param path the currently set path.
     * @param leg the currently set leg.
     * @param pcPanelCode the current pcPanelCode...
     * @param maxPan the max range of the pan.
     * @param minPan the min range of the pan.
     * @param maxLevel the max range of the verniers.
     * @param minLevel the min range for the vernies.
     * @param levelScale the scale for the levels.
     */
    public AuxSendSnapshotDetails(int path, int leg, int pcPanelCode, int maxPan, int minPan, 
                                  int maxLevel, int minLevel, int levelScale) {
        // Parameter order is max before min, the reverse of the wire order; callers must swap them
        // to match.
        this.path = path;
        this.leg = leg;
        this.pcPanelCode = pcPanelCode;
        this.maxPan = maxPan;
        this.minPan = minPan;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
        this.levelScale = levelScale;
    }
    
    public int getPath() {
        return path;
    }
    
    public int getLeg() {
        return leg;
    }
    
    public int getPcPanelCode() {
        return pcPanelCode;
    }
    
    public int getMaxPan() {
        return maxPan;
    }
    
    public int getMinPan() {
        return minPan;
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
                    append("path", path).
                    append("leg", leg).
                    append("pcPanelCode", pcPanelCode).
                    append("maxPan", maxPan).
                    append("minPan", minPan).
                    append("maxLevel", maxLevel).
                    append("minLevel", minLevel).
                    append("levelScale", levelScale).
                    toString();
    }
    
    
    
}
