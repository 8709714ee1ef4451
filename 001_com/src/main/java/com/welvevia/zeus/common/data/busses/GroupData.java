/*
 * Tracks the width of one group bus from a three-bit descriptor and derives its per-width IDs and
 * path number from the group ID.
 */
package com.welvevia.zeus.common.data.busses;

import com.welvevia.zeus.common.data.BussWidth;

import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public  class GroupData {
    private final int groupId;
    private final int baseId;

    private BitSet widthDesc = new BitSet();
    private BussWidth bussWidth = BussWidth.SURROUND;

    //Path descriptor
    public static final int MONO_POS        = 0;
    public static final int ST_POS          = 1;
    public static final int SURR_POS        = 2;
    public static final int NUM_WIDTHS      = 3;


    /**
     * Each group owns three consecutive IDs: group 2 has base 6, so mono 6, stereo 7 and surround
     * 8.
     */
    public GroupData(int id){
        groupId = id;
        baseId = groupId * NUM_WIDTHS;
    }

    /**
     * Returns false when bits equal the stored descriptor, which starts empty, so an empty first
     * update reports no change. Otherwise it keeps the caller's BitSet itself and picks mono over
     * stereo over surround; if none of the three bits is set the width stays as it was, but true
     * is still returned.
     */
    public boolean update(BitSet bits){
        boolean changed = true;
        if(bits.equals(widthDesc)){
            changed = false;
        }else{
            widthDesc = bits;

            if(widthDesc.get(MONO_POS)){
                bussWidth = BussWidth.MONO;
            }else if(widthDesc.get(ST_POS)){
                bussWidth = BussWidth.STEREO;
            }else if(widthDesc.get(SURR_POS)){
                bussWidth = BussWidth.SURROUND;
            }

        }

        return changed;
    }

    public boolean isMono(){
        return bussWidth == BussWidth.MONO;
    }

    public boolean isStereo(){
        return bussWidth == BussWidth.STEREO;
    }

    public boolean isSurround(){
        return bussWidth == BussWidth.SURROUND;
    }

    public BussWidth getBussWidth(){
        return bussWidth;
    }



    public int getMonoID(){
        return baseId + MONO_POS;
    }

    public int getStereoID(){
        return baseId + ST_POS;
    }

    public int getSurroundID(){
        return baseId + SURR_POS;
    }

    public int getGroupID(){
        return groupId;
    }

    public int getBaseID(){
        return baseId;
    }

    /**
     * Group 2 gives 352.
     */
    public int getPathNumber(){
        return  350+groupId;
    }

    public String toString(){
        ToStringBuilder tsb = new ToStringBuilder(this)
                .append("group", groupId)
                .append("bussWidth", bussWidth);
        return tsb.toString();
    }
}
