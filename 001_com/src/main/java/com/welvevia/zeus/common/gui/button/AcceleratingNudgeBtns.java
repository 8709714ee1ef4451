/*
 * Abstract nudge-button panel that adds value arithmetic for level and pan controls plus a
 * configurable zero press. Level values go through DeskGearing mapping and tuning before clamping,
 * while pan values are the current value plus the nudge, clamped. A zero press sends the stored
 * zero value for this knob and panel as a PcShaftPacket through the Communicator singleton.
 * isSurrGroup reports whether a path is a group whose bus data is marked surround.
 */
package com.welvevia.zeus.common.gui.button;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.gui.oas.DeskGearing;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.people.BussesModel;

public abstract class AcceleratingNudgeBtns extends NudgeButtonPanel {
    /**
     * Ranges that callers can pass as bounds to the level and pan calculations; nothing here
     * applies them by default.
     */
    public static final int MAX_LEVEL = 100;
    public static final int MIN_LEVEL = -1000;
    public static final int MAX_PAN = 90;
    public static final int MIN_PAN = -90;
    public static final int FAST_NUDGE = 10;
    public static final int SLOW_NUDGE = 1;
    /**
     * Value sent by sendZeroPress; it starts at 0 and setDefaultZeroVal resets it to 0.
     */
    private int zeroVal = 0;

    public AcceleratingNudgeBtns() {
    }

    public AcceleratingNudgeBtns(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent) {
        // Uses a fast step of 10 and a slow step of 1.
        this(knobId, triMod, panelIdent, FAST_NUDGE, SLOW_NUDGE);
    }

    public AcceleratingNudgeBtns(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent, int fastNudge, int slowNudge) {
        super(knobId, triMod, panelIdent, fastNudge, slowNudge);
    }

    public void setZeroBtnVal(int zeroVal) {
        this.zeroVal = zeroVal;
    }

    public int getZeroBtnVal() {
        return zeroVal;
    }

    @Override
    public void setDefaultZeroVal() {
        zeroVal = 0;
    }

    protected int calcLevelSendVal(int currentVal, int nudgeVal, int minLevel, int maxLevel) {
        int sendVal = 0;
        // The step is applied through DeskGearing rather than added directly, then the result is
        // tuned and finally clamped.
        sendVal = DeskGearing.calcLevelSendVal(currentVal, nudgeVal);
        sendVal = DeskGearing.tune(sendVal);
        return checkSendVal(sendVal, minLevel, maxLevel);
    }

    protected int checkSendVal(int sendVal, int minLevel, int maxLevel) {
        return adjustForRange(sendVal, minLevel, maxLevel);
    }

    protected int calcPanSendVal(int currentVal, int nudgeVal, int minPan, int maxPan) {
        // Example: current 85 with nudge 10 gives 95, which becomes 90 when MIN_PAN and MAX_PAN
        // are the bounds.
        int sendVal = currentVal + (nudgeVal);
        return adjustForRange(sendVal, minPan, maxPan);
    }

    /**
     * Returns min for values below it, max for values above it, and the value unchanged otherwise.
     */
    protected int adjustForRange(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    @Override
    protected void sendZeroPress() {
        // The zero value is narrowed to short, so values outside -32768 to 32767 wrap around.
        PcShaftPacket packet = new PcShaftPacket((short)zeroVal, knobId, panelIdent.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }

    protected boolean isSurrGroup(Path path) {
        boolean isSurround = false;
        // Any path that is not a Group returns false without consulting the busses model.
        if (path instanceof Group) {
            Group group = (Group)path;
            GroupData data = BussesModel.getBussesModel().getGroupData(group.getGroupNumber());
            if (data.isSurround()) {
                isSurround = true;
            }
        }
        return isSurround;


    }

}
