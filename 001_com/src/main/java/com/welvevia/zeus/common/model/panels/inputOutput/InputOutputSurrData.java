/*
 * Carries six integer surround settings for an input or output, fixed by the constructor and read
 * through getters. equals and hashCode both use all six values, and toString lists five of them,
 * leaving out level50.
 */
package com.welvevia.zeus.common.model.panels.inputOutput;

import org.apache.commons.lang.builder.ToStringBuilder;

public class InputOutputSurrData {
    private int frontBackPan;
    private int rearLevel;    
    private int rearPan;
    private int lfeLevel;
    private int level50;
    private int divergence;
    
    /**
     * All six values stay at 0 when built this way.
     */
    public InputOutputSurrData() {    
    }    
    public InputOutputSurrData(int frontBackPan, int rearLevel, int rearPan, int lfeLevel,int level50, int divergence){
        this.frontBackPan = frontBackPan;
        this.rearLevel = rearLevel;
        this.rearPan = rearPan;
        this.lfeLevel = lfeLevel;
        this.level50 = level50;
        this.divergence = divergence;
    }
    
    public int getFrontBackPan(){
        return frontBackPan;        
    }
    
    public int getRearLevel(){
        return rearLevel;
    }    
    public int getRearPan(){
        return rearPan;
    }
    public int getLfeLevel(){
        return lfeLevel;
    }  
    public int getLevel50(){
        return level50;
    }  
    public int getDivergence(){
        return divergence;
    }  
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // instanceof also accepts subclasses, and it is false for null, so equals(null) returns
        // false rather than throwing.
        if (!(obj instanceof InputOutputSurrData)) {
            return false;
        }
        InputOutputSurrData newData = (InputOutputSurrData)obj;
        if (this.frontBackPan == newData.getFrontBackPan() 
        && this.rearLevel == newData.getRearLevel() 
        && this.rearPan == newData.getRearPan() 
        && this.lfeLevel == newData.getLfeLevel() 
        && this.level50 == newData.getLevel50() 
        && this.divergence == newData.getDivergence()) {
            isEqual = true;
        }
        return isEqual;
    }
    
    /**
     * Folds each value in with the 17/37 scheme in field order; for frontBackPan 1 and rearLevel 2
     * the first two steps give 17*37+1 = 630 and 630*37+2 = 23312. int arithmetic wraps on
     * overflow, which only scrambles the hash further.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + this.frontBackPan;
        result = 37 * result + this.rearLevel;
        result = 37 * result + this.rearPan;
        result = 37 * result + this.lfeLevel;
        result = 37 * result + this.level50;
        result = 37 * result + this.divergence;
        return result;
    }
    
    public String toString() {
        return new ToStringBuilder(this).
            append("frontBackPan", this.frontBackPan).
            append("rearLevel", this.rearLevel).
            append("rearPan", this.rearPan).
            append("lfeLevel", this.lfeLevel).
            append("divergence", this.divergence).
            toString();
    }
}
