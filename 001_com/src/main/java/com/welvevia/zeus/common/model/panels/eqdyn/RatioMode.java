/*
 * Fixed set of three modes, each pairing a ratio with a VRG value. Because the constructor is
 * private, SOFT, HARD and GATE are the only instances, and toString returns each one's label.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

public class RatioMode {

    private String desc;
    private double varRatioGradiant;

    private double ratio;

    private RatioMode(String desc, double ratio, double vrg){

        this.desc = desc;
        this.ratio = ratio;
        varRatioGradiant = vrg;
    }

    public double getRatio(){
        return ratio;
    }

    public double getVRG(){
        return varRatioGradiant;
    }

    public static final RatioMode SOFT = new RatioMode("Soft", 3, -0.602);
    public static final RatioMode HARD = new RatioMode("Hard", 2, -60.205);
    public static final RatioMode GATE = new RatioMode("Gate", 10000, -24081.878);

    public String toString(){
        return desc;
    }
}
