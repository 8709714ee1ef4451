/*
 * Defines the block widths a meter row can use, each with a name and a bar count. ALL is accepted
 * by every row; any other width is accepted only by a row with the same bar count.
 */
package com.welvevia.zeus.common.model.opt.meter;

import java.util.ResourceBundle;

public class MeterBlockWidth{
    static ResourceBundle res=ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");


    public static final MeterBlockWidth TWELVE=new MeterBlockWidth("1/12",2);
    public static final MeterBlockWidth EIGHTH=new MeterBlockWidth("1/8",4);
    public static final MeterBlockWidth ALL=new MeterBlockWidth(res.getString("All"),0);

    private String name;
    private int numBars;

    public MeterBlockWidth(String name,int numBars){
        this.name=name;
        this.numBars=numBars;
    }

    /**
     * ALL is matched by identity, so another instance with 0 bars is allowed only on rows that
     * have 0 bars.
     */
    public boolean isAllowed(RowDefn row){
        if(this==ALL){
            return true;
        }
        return(numBars==row.getNumBars());
    }

    public int getNumBars(){
        return this.numBars;
    }

    public String toString(){
        return name;
    }
}
