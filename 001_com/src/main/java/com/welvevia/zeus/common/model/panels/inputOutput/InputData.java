/*
 * Holds one input's settings: a bit set, a label, three flags and an integer type, all fixed
 * through the constructor and read back through getters. equals compares all six values, while
 * hashCode mixes only the bit set, label and type, so any two equal objects still hash alike.
 * toString prints every field through the commons-lang ToStringBuilder.
 */
package com.welvevia.zeus.common.model.panels.inputOutput;

import com.welvevia.util.BitSetFactory;

import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class InputData {
    private BitSet stereoSet;
    private String inputLabel;
    private boolean src;
    private boolean fourEightLeft;
    private boolean fourEightRight;
    private int type;

    public InputData() {
        // Defaults use an empty label rather than null, because equals and hashCode call methods
        // on the label and the bit set directly.
        this(BitSetFactory.getBitSet(0), "", false,false,false, 0);
    }
    /**
     * References are stored as given; a null set or label makes equals and hashCode throw
     * NullPointerException.
     */
    public InputData(BitSet stereoSet, String inputLabel, boolean src, boolean fourEightLeft,boolean fourEightRight,int type){
        this.stereoSet = stereoSet;
        this.inputLabel = inputLabel;
        this.src = src;
        this.fourEightLeft=fourEightLeft;
        this.fourEightRight = fourEightRight;
        this.type = type;


    }
    /**
     * Hands out the stored BitSet itself, so a caller changing it changes this object's equality
     * and hash.
     */
    public BitSet getStereoSet(){
        return stereoSet;
    }

    public String getInputLabel(){
        return inputLabel;
    }

    public boolean getSrc(){
        return src;
    }

    public boolean getFourEightLeft(){
        return fourEightLeft;
    }
    public boolean getFourEightRight(){
        return fourEightRight;
    }
    public int getType(){
        return type;
    }

    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (!(obj instanceof InputData)) {
            return false;
        }
        InputData newData = (InputData)obj;
        if (this.stereoSet.equals(newData.getStereoSet())
        && this.inputLabel.equals(newData.getInputLabel())
        && this.src == newData.getSrc() 
        && this.fourEightLeft == newData.getFourEightLeft()
        && this.fourEightRight==newData.getFourEightRight() 
        && this.type == newData.getType()) {
            isEqual = true;
        }
        return isEqual;
    }
    
    /**
     * The three flags are left out, so objects differing only in flags share a hash code, which
     * stays consistent with equals.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + this.stereoSet.hashCode();
        result = 37 * result + this.inputLabel.hashCode();
        result = 37 * result + this.type;
        return result;
    }
    
    public String toString() {
        return new ToStringBuilder(this).
            append("stereoSet", this.stereoSet).
            append("inputLabel", this.inputLabel).
            append("src", this.src).
            append("48L", this.fourEightLeft).
            append("48R", this.fourEightRight).
            append("type", this.type).
            toString();
    }
}
