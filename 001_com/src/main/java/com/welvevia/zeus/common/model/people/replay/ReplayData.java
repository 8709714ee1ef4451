/*
 * Holds the replay state of one path as decoded by ReplayModel: replay flag, spill leg and
 * selected input. Values are set only in the constructor, and there are no setters.
 */
package com.welvevia.zeus.common.model.people.replay;

public class ReplayData
{
    private boolean replayState;
    private int spillLeg;
    private int selectedInput;

    public ReplayData(boolean replayState, int spillLeg, int selectedInput)
    {
        this.replayState = replayState;
        this.spillLeg = spillLeg;
        this.selectedInput = selectedInput;
    }

    public boolean getReplayState()
    {
        return replayState;
    }

    public int getSpillLeg()
    {
        return spillLeg;
    }

    public int getSelectedInput()
    {
        return selectedInput;
    }


}
