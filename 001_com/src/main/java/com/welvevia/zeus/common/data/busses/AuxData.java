/*
 * Holds three flags for one aux bus, keyed by an ID fixed at construction and replaced together by
 * updateData.
 */
package com.welvevia.zeus.common.data.busses;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AuxData {

    private int id;
    /**
     * All three flags are false until the first updateData.
     */
    private boolean preCutChannel = false;
    private boolean preCutFader = false; 
    private boolean birdBeater = false; 


    public AuxData(int id) {
        this.id = id;
    }

    /**
     * All three flags are overwritten in one call; AuxPair supplies them from its bit set, with
     * the channel flag first and the fader flag second.
     */
    public void updateData(boolean channel,boolean fader,boolean birdBeater)
    {
        this.preCutChannel = channel;
        this.preCutFader = fader;
        this.birdBeater = birdBeater;
    }

    public int getID() {
        return id;
    }

    public boolean getPreCutChannel()
    {
        return preCutChannel;
    }

    public boolean getPreCutFader()
    {
        return preCutFader;
    }

    public boolean getBirdBeater() 
    {
        return birdBeater;
    }

    public String toString()
    {
        ToStringBuilder tsb = new ToStringBuilder(this)
                .append("id",id)
                .append("preCutChannel",preCutChannel)
                .append("preCutFader",preCutFader)
                .append("birdBeater",birdBeater);
        return tsb.toString();
    }
}
