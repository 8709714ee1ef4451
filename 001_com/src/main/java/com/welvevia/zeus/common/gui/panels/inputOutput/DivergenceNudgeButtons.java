/*
 * Nudge buttons for the divergence controls of the input/output panel. A press on a divergence
 * trimod reads the current divergence from the model's surround data, adds the nudge step, passes
 * the sum with the 0 and 100 limits to adjustForRange, and sends the result as a shaft packet for
 * this knob and panel. Trimods of other kinds use the inherited gain calculation instead. The zero
 * button is relabelled for the mono divergence trimod and revalued for the stereo one.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;

public class DivergenceNudgeButtons extends InputOutputSurrNudgeBtns {

    public static final int MAX_DIV_LEVEL = 100;

    public static final int MIN_DIV_LEVEL = 0;

    public static final String MONO_DIV_STR = "-40dB";

    public DivergenceNudgeButtons() {
    }


    public DivergenceNudgeButtons(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent) {
        this(knobId, triMod, panelIdent, 10, 1);
    }


    public DivergenceNudgeButtons(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent, int fastNudge, int slowNudge) {
        super(knobId, triMod, panelIdent, fastNudge, slowNudge);
    }


    public void setModel(EventNotifier model) {
        this.model = model;
    }


    protected int calcDivergenceSendVal(int currentVal, int nudgeVal) {
        int sendVal;
        sendVal = nudgeVal + currentVal;
        // For example, a current divergence of 95 nudged by 10 gives 105, which goes to
        // adjustForRange with the 0 and 100 limits.
        sendVal = adjustForRange(sendVal, MIN_DIV_LEVEL, MAX_DIV_LEVEL);
        return sendVal;
    }


    protected void sendButtonPress(int nudgeVal) {
        int sendVal = 0;
        InputOutputModel inputOutputModel = (InputOutputModel) model;
        int curVal = 0;
        if (triMod instanceof DivergenceTrimod || triMod instanceof StereoDivergenceTrimod) {
            if (inputOutputModel.getSurrData() != null) {
                curVal = inputOutputModel.getSurrData().getDivergence();
                sendVal = calcDivergenceSendVal(curVal, nudgeVal);
            }
        } else {
            sendVal = calcGainVal(getCurrentValueFromModel(), nudgeVal);
            sendVal = adjustGainForRange(sendVal);
        }
        // The value is narrowed to a short for the packet, which also carries this button's knob
        // id and the panel id.
        PcShaftPacket packet =
                new PcShaftPacket((short) sendVal, knobId, panelIdent.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }


    public void setZeroBtnTxt(BaseTrimod triMod) {

        // Only mono divergence gets the -40dB label; stereo divergence keeps the inherited text.
        if (triMod instanceof DivergenceTrimod) {
            zeroBtn.setText(MONO_DIV_STR);
        } else {
            super.setZeroBtnTxt(triMod);
        }
    }

    public int getZeroBtnVal() {
        int retInt = super.getZeroBtnVal();

        // Stereo divergence resets to 50, the midpoint of the 0 to 100 range, instead of the
        // inherited zero value.
        if (triMod instanceof StereoDivergenceTrimod) {
            retInt = 50;
        }
        return retInt;
    }
}
