/*
 * Tracks the width of one main bus from three flag bits and derives its width IDs and path number
 * from the main ID; the width starts as surround.
 */
package com.welvevia.zeus.common.data.busses;

import com.welvevia.zeus.common.data.BussWidth;

import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public  class MainData {
    private final int mainId;
    private int baseId;

    private BussWidth bussWidth = BussWidth.SURROUND;


    /**
     * IDs are spaced by four: main 1 has base 4, giving stereo 4, stereo-surround 5 and surround
     * 6.
     */
    public MainData(int id){
        mainId = id;
        baseId = mainId * 4;
    }

    /**
     * Stereo wins over stereo-surround, which wins over surround; with none of bits 0 to 2 set the
     * width is left unchanged, and unlike GroupData no change flag is returned.
     */
    public void update(BitSet bits){

        boolean stereo;
        boolean stereoSurr;
        boolean surr;
        stereo = bits.get(0);
        stereoSurr = bits.get(1);
        surr = bits.get(2);

        if(stereo){
            bussWidth = BussWidth.STEREO;
        }else if(stereoSurr){
             bussWidth = BussWidth.STEREO_SURR;
        }else if(surr){
             bussWidth = BussWidth.SURROUND;
        }

    }

    public boolean isStereo(){
        return bussWidth == BussWidth.STEREO;
    }

    public boolean isStereoSurr(){
        return bussWidth == BussWidth.STEREO_SURR;
    }

    public boolean isSurround(){
        return bussWidth == BussWidth.SURROUND;
    }

    public BussWidth getBussWidth(){
        return bussWidth;
    }

    public int getStereoID(){
        return baseId;
    }

    public int getStereoSurrID(){
        return baseId+1;
    }

    public int getSurroundID(){
        return baseId + 2;
    }

    public int getMainID(){
        return mainId;
    }

    public int getBaseID(){
        return baseId;
    }


    /**
     * Main 1 gives 391.
     */
    public int getPathNumber(){
        return  390+mainId;
    }

    public String toString(){
        ToStringBuilder tsb = new ToStringBuilder(this)
                .append("main",mainId)
                .append("width",bussWidth);
        return tsb.toString();
    }
}
