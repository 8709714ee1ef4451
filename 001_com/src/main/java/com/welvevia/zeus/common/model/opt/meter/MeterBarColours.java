/*
 * Holds the three colours of one meter bar, bottom, middle and top, plus a short label. A new bar
 * starts as green, yellow and red, and each colour can be set either as a definition or by its
 * registry id.
 */
package com.welvevia.zeus.common.model.opt.meter;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MeterBarColours{
    private String shortDesc="";
    
    private MeterBarColourDefn bottomColour=MeterBarColourDefn.GREEN;
    private MeterBarColourDefn middleColour=MeterBarColourDefn.YELLOW;
    private MeterBarColourDefn topColour=MeterBarColourDefn.RED;

    public MeterBarColours(String shortDesc){
        this.shortDesc=shortDesc;
    }

    public MeterBarColourDefn getBottom(){
        return bottomColour;
    }
    
    public MeterBarColourDefn getMiddle(){
        return middleColour;
    }
    
    public MeterBarColourDefn getTop(){
        return topColour;
    }
    
    public void setBottom(MeterBarColourDefn value){
        bottomColour=value;
    }

    public void setMiddle(MeterBarColourDefn value){
        middleColour=value;
    }
    
    public void setTop(MeterBarColourDefn value){
        topColour=value;
    }

    /**
     * Resolves the id through MeterBarColourDefn's registry; an id that no colour uses stores null
     * as the bottom colour.
     */
    public void setBottom(int id){
        setBottom(MeterBarColourDefn.getMeterBarColourDefn(id));
    }

    public void setMiddle(int id){
        setMiddle(MeterBarColourDefn.getMeterBarColourDefn(id));
    }

    public void setTop(int id){
        setTop(MeterBarColourDefn.getMeterBarColourDefn(id));
    }

    /**
     * Returns the label given at construction, such as "L" or "M" in MeterColoursHolder.
     */
    public String getShortName(){
        return shortDesc;
    }

    public String toString(){
        return new ToStringBuilder(this)
            .append("topColour", topColour)
            .append("middleColour", middleColour)
            .append("bottomColour", bottomColour)
            .toString();
        
    }
}
