package com.welvevia.zeus.common.gui.button;

/**
 * Steps a value up or down through its NudgeHelper, which can be swapped to drive another value.
 */
public class Nudger {
    /**
     * Only DOWN (1) steps down; any other direction counts as up for NudgeHelper.
     */
    public static final int UP = 0;
    public static final int DOWN = 1;
    private NudgeHelper nudgeHelper;

    public Nudger(NudgeHelper nudgeHelper) {
        this.nudgeHelper = nudgeHelper;
    }

    public void setNudgeHelper(NudgeHelper nudgeHelper) {
        this.nudgeHelper = nudgeHelper;
    }

    public void nudgeUp(int step, int index) {
        // The step goes unsigned; the direction alone gives the sign.
        nudgeHelper.nudge(UP, step, index);
    }

    public void nudgeDown(int step, int index) {
        nudgeHelper.nudge(DOWN, step, index);
    }

    public void reset(int index) {
        nudgeHelper.sendMsgToCore(index);
    }
}
