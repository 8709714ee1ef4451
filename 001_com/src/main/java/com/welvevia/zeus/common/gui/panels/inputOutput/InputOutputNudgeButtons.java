/*
 * Base nudge buttons for the input/output panel's output controls. A press looks up the current
 * value for this knob in the model (knob 3 front pan, knob 8 direct level, otherwise 0), computes
 * a new value and sends it as a shaft packet. Pan moves in steps that change the displayed pan
 * string and stay within -90 to 90. Levels are passed with the limits -1000 and 100 to the
 * inherited level calculation.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.gui.button.AcceleratingNudgeBtns;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;
import com.welvevia.zeus.common.model.panels.inputOutput.OutputData;

public class InputOutputNudgeButtons extends AcceleratingNudgeBtns {

    /**
     * This must be set with setModel to an InputOutputModel before any press, since every lookup
     * casts it and calls methods on it.
     */
    protected EventNotifier model;

    public InputOutputNudgeButtons() {
    }


    public InputOutputNudgeButtons(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent) {
        this(knobId, triMod, panelIdent, 10, 1);
    }


    public InputOutputNudgeButtons(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent, int fastNudge, int slowNudge) {
        super(knobId, triMod, panelIdent, fastNudge, slowNudge);
    }


    public void setModel(EventNotifier model) {
        this.model = model;
    }

    protected void sendButtonPress(int nudgeVal) {
        int sendVal = 0;
        InputOutputModel inputOutputModel = (InputOutputModel) model;
        if (triMod instanceof PanTrimod) {
            sendVal = nextPanSendVal(getCurrentValueFromModel(), nudgeVal, -90, 90);
        } else {
            sendVal = calcLevelSendVal(getCurrentValueFromModel(), nudgeVal, -1000, 100);
        }
        PcShaftPacket packet =
                new PcShaftPacket((short) sendVal, knobId, panelIdent.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }


    // keeps nudging until the displayed pan string changes, then clamps to the range
    protected int nextPanSendVal(int currentVal, int nudgeVal, int minPan, int maxPan) {
        int sendVal = currentVal + nudgeVal;
        // The search runs only when the first step stays strictly inside the range. It keeps
        // adding nudgeVal until the pan string differs from the one for currentVal.
        if (sendVal > minPan && sendVal < maxPan) {
            String curString = String.valueOf(PanTrimod.getPanString(currentVal));
            String newString = String.valueOf(PanTrimod.getPanString(sendVal));
            if (curString.equals(newString)) {
                boolean areEqual = true;
                while (areEqual) {
                    sendVal = sendVal + nudgeVal;
                    curString = String.valueOf(PanTrimod.getPanString(currentVal));
                    newString = String.valueOf(PanTrimod.getPanString(sendVal));
                    if (!curString.equals(newString)) {
                        areEqual = false;
                    }
                }
            }
        }
        // For example, 88 nudged by 10 gives 98, clamped to 90, and -85 nudged by -10 gives -95,
        // clamped to -90. A step that lands exactly on a limit skips the search and is kept.
        if (sendVal < minPan) {
            sendVal = minPan;
        } else if (sendVal > maxPan) {
            sendVal = maxPan;
        }
        return sendVal;
    }


    protected int getCurrentValueFromModel() {
        int sendVal = 0;
        switch (knobId) {
            case 3:
                sendVal = frontPanVal();
                break;
            case 8:
                sendVal = directLevelVal();
                break;
            default:
        }

        return sendVal;
    }


    private int frontPanVal() {
        int retVal = 0;
        InputOutputModel inpModel = (InputOutputModel) model;
        OutputData outputData = inpModel.getOutputData();
        // Without output data the front pan reads as 0.
        if (outputData != null) {
            retVal = outputData.getFrontPan();
        }

        return retVal;
    }


    private int directLevelVal() {
        int retVal = 0;
        InputOutputModel inpModel = (InputOutputModel) model;
        OutputData outputData = inpModel.getOutputData();
        // Likewise, the direct level reads as 0 without output data.
        if (outputData != null) {
            retVal = outputData.getDirectLevel();
        }

        return retVal;
    }

}
