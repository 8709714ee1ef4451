/*
 * Holds three integer output settings, set once by the constructor, with value equality over all
 * three and a readable toString.
 */
package com.welvevia.zeus.common.model.panels.inputOutput;

import org.apache.commons.lang.builder.ToStringBuilder;

public class OutputData {
    private int directLevel;
    private int width;
    private int frontPan;
    
    /**
     * Leaves directLevel, width and frontPan at 0.
     */
    public OutputData(){
    }
    
    public OutputData(int directLevel, int width, int frontPan){
        this.directLevel = directLevel;
        this.width = width;
        this.frontPan = frontPan;        
    }
    
    public int getDirectLevel(){
        return directLevel;
    }   
    public int getWidth(){
        return width;        
    }
    public int getFrontPan(){
        return frontPan;
    }
    
    public boolean equals(Object obj) {
        boolean isEqual = false;
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(obj instanceof OutputData)) {
            return false;
        }
        OutputData newData = (OutputData)obj;
        if (this.directLevel == newData.getDirectLevel() 
        && this.width == newData.getWidth() 
        && this.frontPan == newData.getFrontPan()) {
            isEqual = true;
        }
        return isEqual;
    }
    
    
    public String toString() {
        return new ToStringBuilder(this).
            append("directLevel", this.directLevel).
            append("width", this.width).
            append("frontPan", this.frontPan).
            toString();
    }
    
}
