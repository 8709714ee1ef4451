/*
 * Nudge buttons for the input gain and balance/pan trimods of the input/output panel. A press
 * reads the current value for this knob from the input/output model (knob 0 gain, knob 1 balance)
 * and steps it. A gain result goes through the model's range check, and the value is sent as a
 * shaft packet. A gain step that lands on an odd value is moved to the next even value in the
 * nudge direction. On gain trimods the zero button sends a fixed button-press packet instead of a
 * value, and other trimods use the inherited zero behaviour.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TopEditableTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TwoLineTextTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.panels.inputOutput.InputData;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;
import com.welvevia.zeus.common.model.people.BussesModel;

public class InputInputOutputNudgeBtns extends InputOutputNudgeButtons {

    public InputInputOutputNudgeBtns() {
    }


    public InputInputOutputNudgeBtns(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent) {
        this(knobId, triMod, panelIdent, 10, 1);
    }


    public InputInputOutputNudgeBtns(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent, int fastNudge, int slowNudge) {
        super(knobId, triMod, panelIdent, fastNudge, slowNudge);
    }


    protected void sendZeroPress() {
        if (triMod instanceof TopEditableTrimod || triMod instanceof TwoLineTextTrimod) {
            zeroGainPress();
        } else {
            super.sendZeroPress();
        }
    }


    protected void sendButtonPress(int nudgeVal) {
        int sendVal = 0;
        InputOutputModel inputOutputModel = (InputOutputModel) model;
        // Pan is kept within -90 to 90; a trimod that is neither pan nor gain sends 0.
        if (triMod instanceof PanTrimod) {
            sendVal = calcPanSendVal(getCurrentValueFromModel(), nudgeVal, -90, 90);
        } else if (triMod instanceof TopEditableTrimod || triMod instanceof TwoLineTextTrimod) {
            sendVal = calcGainVal(getCurrentValueFromModel(), nudgeVal);
            // The model's calGainSendVal has the final say on the gain, after the even-step
            // adjustment.
            sendVal = checkGainRange(sendVal);
        }
        PcShaftPacket packet =
                new PcShaftPacket((short) sendVal, knobId, panelIdent.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }


    protected int checkGainRange(int sentVal) {
        InputOutputModel inputOutputModel = (InputOutputModel) model;
        return inputOutputModel.calGainSendVal(sentVal);
    }


    protected int calcGainVal(int currentVal, int nudgeVal) {
        int sendVal = 0;

        sendVal = nudgeVal + currentVal;

        // A zero nudge returns the plain sum without any even-step adjustment.
        if (nudgeVal > 0) {
            sendVal = tuneGain(sendVal, 2);
        } else if (nudgeVal < 0) {
            sendVal = tuneGain(sendVal, -2);
        }
        return sendVal;
    }


    // moves an odd gain value onto the next even step in the nudge direction
    protected int tuneGain(int currentValue, int adjustVal) {
        // For example, 4 nudged by +1 gives 5, which moves to 6, and 4 nudged by -1 gives 3, which
        // moves to 2. An even result such as 3+1=4 is kept. A negative odd value has remainder -1,
        // so it is adjusted too.
        int retVal = currentValue % 2;
        if (retVal != 0) {
            retVal = adjustGain(currentValue, adjustVal);
        } else {
            retVal = currentValue;
        }
        return retVal;
    }


    private int adjustGain(int currentValue, int adjustVal) {
        int retVal = 0;

        // Removing or adding 1 first lands on the even neighbour before stepping by adjustVal, so
        // 5 with +2 gives 6 and 3 with -2 gives 2. An adjustVal of 0 yields 0.
        if (adjustVal > 0) {
            retVal = (currentValue - 1) + adjustVal;
        } else if (adjustVal < 0) {
            retVal = (currentValue + 1) + adjustVal;
        }
        return retVal;
    }


    protected int getCurrentValueFromModel() {
        int sendVal = 0;
        // Any knob other than 0 or 1 reads as 0.
        switch (knobId) {
            case 0:
                sendVal = gainTrimodVal();
                break;
            case 1:
                sendVal = balanceTrimodVal();
                break;
            default:
        }

        return sendVal;
    }


    private int gainTrimodVal() {


        InputOutputModel inpModel = (InputOutputModel) model;
        int pathNum = inpModel.getCurrentPathNum();
        Path path = inpModel.getInpOutPath();
        int retVal = 0;

        // An invalid path or missing input data leaves the gain at 0.
        if (ConsoleState.getConsoleState().getPathModel().isValidPath(path, pathNum)) {
            InputData inputData = inpModel.getInputData();
            if (inputData != null) {
                if (path instanceof Group) {
                    Group group = (Group) path;
                    GroupData data = BussesModel.getBussesModel().getGroupData(group.getGroupNumber());
                    // A surround group uses only the first input's channel gain; a non-surround
                    // group adds the first input's port and channel gains.
                    if (data.isSurround()) {
                        retVal = inpModel.getInpOneChanGain();
                    } else {
                        retVal = inputGainGroup();
                    }
                } else {
                    // A surround channel uses the port gain alone, while any other path sums the
                    // current port and channel gains.
                    if (path instanceof SurroundChannel) {
                        retVal = inpModel.getCurrentPortGain();
                    } else {
                        int portGain = inpModel.getCurrentPortGain();
                        int chGain = inpModel.getCurrentChannelGain();
                        retVal = portGain + chGain;
                    }
                }
            }
        }

        return retVal;
    }


    private int inputGainGroup() {
        InputOutputModel inpModel = (InputOutputModel) model;
        int portGain = inpModel.getInpOnePortGain();
        int chGain = inpModel.getInpOneChanGain();
        return (portGain + chGain);
    }


    private int balanceTrimodVal() {
        InputOutputModel inpModel = (InputOutputModel) model;
        int pathNum = inpModel.getCurrentPathNum();
        Path path = inpModel.getInpOutPath();
        int retVal = 0;
        if (ConsoleState.getConsoleState().getPathModel().isValidPath(path, pathNum)) {

            InputData inputData = inpModel.getInputData();
            if (inputData != null) {
                // On a surround channel this knob reads the channel gain rather than the balance.
                if (path instanceof SurroundChannel) {
                    retVal = inpModel.getCurrentChannelGain();
                } else {
                    retVal = inpModel.getCurrentBalance();
                }
            }
        }
        return retVal;
    }


    private void zeroGainPress() {
        // Gain trimods zero by sending button 45 to the input/output panel instead of sending a
        // shaft value.
        ButtonPressPacket packetOne =
                new ButtonPressPacket((short) 45,
                        WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID.getPanelValue());
        Communicator.instance().sendPacket(packetOne);
    }

}
