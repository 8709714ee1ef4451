/*
 * Turns nudge and zero presses on surround knobs into PcShaftPacket messages sent through the
 * Communicator singleton. setModel must be called before any press, because every value lookup
 * casts the model to InputOutputModel. A press first reads the knob's current value from the model
 * by knobId. It then applies the nudge with an inherited calc method whose range depends on the
 * trimod type, and sends the result as a short together with knobId and the panel value. Current
 * values come from the surround gain list for surround channels and surround group masters, and
 * from InputOutputSurrData otherwise.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TopEditableTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputSurrData;

public class InputOutputSurrNudgeBtns extends InputInputOutputNudgeBtns {
    private static final int MAX_SURR_LEVEL = 0;

    /**
     * Indices into the array returned by getSurGainLst. Each value method below picks one of them.
     */
    private static final int LR_GAIN = 0;
    private static final int CENTER_GAIN = 1;
    private static final int LFE_GAIN = 2;
    private static final int LS_RS_GAIN = 3;


    public InputOutputSurrNudgeBtns(){

    }
    public InputOutputSurrNudgeBtns(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent){
        // Default nudge steps are 10 for a fast nudge and 1 for a slow one.
        this(knobId, triMod, panelIdent, 10, 1);
    }
    public InputOutputSurrNudgeBtns(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent, int fastNudge, int slowNudge) {
            super(knobId, triMod, panelIdent, fastNudge, slowNudge);
    }

    public void setModel(EventNotifier model){
        this.model = model;
    }

    /**
     * Pan trimods are passed the range -90 to 90. Editable gain trimods are clamped afterwards to
     * the model's end stops. All other trimods are passed the level range -1000 to 100.
     */
    protected void sendButtonPress(int nudgeVal){
        int sendVal = 0;
        InputOutputModel inputOutputModel = (InputOutputModel)this.model;

        if(triMod instanceof PanTrimod) {
            sendVal = calcPanSendVal(getCurrentValueFromModel(),nudgeVal, -90, 90);
        }
        else if(triMod instanceof TopEditableTrimod) {
            sendVal = calcGainVal(getCurrentValueFromModel(),nudgeVal);
            sendVal = adjustGainForRange(sendVal);
        }
        else {
            sendVal = calcLevelSendVal(getCurrentValueFromModel(), nudgeVal, -1000, 100);
        }
        PcShaftPacket packet = new PcShaftPacket((short) sendVal, knobId, panelIdent.getPanelValue());
        Communicator.instance().sendPacket(packet);

    }

    /**
     * Clamps to the model's end stops. For example, if the max end stop were 200, a sendVal of 250
     * would become 200, while values already between the stops pass through unchanged.
     */
    public int adjustGainForRange(int sendVal){
        InputOutputModel inpModel = (InputOutputModel)this.model;

        if(sendVal > inpModel.getMaxEndStop()) {
            sendVal = inpModel.getMaxEndStop();
        }
        else if (sendVal < inpModel.getMinEndStop()){
            sendVal = inpModel.getMinEndStop();
        }
        return sendVal;
    }

    /**
     * Clamps to the fixed range -1000 to 0, and minLevel and maxLevel play no part. For example,
     * 50 becomes 0, -1200 becomes -1000, and -300 is unchanged.
     */
    protected int checkSendVal(int sendVal, int minLevel, int maxLevel) {
        if(sendVal < -1000) {
            sendVal = -1000;
        }
        else if(sendVal > 0) {
            sendVal = 0;
        }
        return sendVal;
    }



    /**
     * Maps knob ids 4 to 7, 9 and 10 to their model values. Any other id, such as 8, yields 0.
     */
    protected int getCurrentValueFromModel(){
        int sendVal = 0;

        switch(knobId){
            case 4:
                sendVal = frontBackVal();
                break;
            case 5:
                sendVal = rearPanVal();
                break;
            case 6:
                sendVal = subVal();
                break;
            case 7:
                sendVal = divergenceVal();
                break;
            case 9:
                sendVal = rearLevel();
                break;
            case 10:
                sendVal = level50();
                break;
        }
        return(sendVal);
    }

    /**
     * Returns 0 when the path is not valid for the current path number. Surround channels and
     * surround group masters read the LR_GAIN entry of the gain list. Other paths read the
     * front/back pan from the surround data, or get 0 when that data is null.
     */
    private int frontBackVal(){
        InputOutputModel inpModel = (InputOutputModel)this.model;
        int pathNum = inpModel.getCurrentPathNum();
        Path path = inpModel.getInpOutPath();
        int retVal = 0;
        if(ConsoleState.getConsoleState().getPathModel().isValidPath(path, pathNum)) {
            if (path instanceof SurroundChannel || (isSurrGroup(path) && (Group.isGroupMaster(pathNum)))) {
                int[] surGainLst = inpModel.getSurGainLst();
                retVal = surGainLst[LR_GAIN];
            }
            else {
                InputOutputSurrData surrData = inpModel.getSurrData();
                if (surrData != null) {
                    retVal = surrData.getFrontBackPan();
                }
            }
        }
        return retVal;
    }

    /**
     * Uses the same path selection as frontBackVal. Here the gain-list entry is CENTER_GAIN and
     * the fallback is the rear pan.
     */
    private int rearPanVal(){
        InputOutputModel inpModel = (InputOutputModel)this.model;
        int pathNum = inpModel.getCurrentPathNum();
        Path path = inpModel.getInpOutPath();
        int retVal = 0;
        if(ConsoleState.getConsoleState().getPathModel().isValidPath(path, pathNum)) {
            if (path instanceof SurroundChannel || (isSurrGroup(path) && (Group.isGroupMaster(pathNum)))) {
                int[] surGainLst = inpModel.getSurGainLst();
                retVal = surGainLst[CENTER_GAIN];
            }
            else {
                InputOutputSurrData surrData = inpModel.getSurrData();
                if (surrData != null) {
                    retVal = surrData.getRearPan();
                }
            }
        }
        return retVal;
    }

    /**
     * Uses the same path selection as frontBackVal. Here the gain-list entry is LFE_GAIN and the
     * fallback is the LFE level.
     */
    private int subVal(){

        InputOutputModel inpModel = (InputOutputModel)this.model;
        int pathNum = inpModel.getCurrentPathNum();
        Path path = inpModel.getInpOutPath();
        int retVal = 0;
        if(ConsoleState.getConsoleState().getPathModel().isValidPath(path, pathNum)) {
            if (path instanceof SurroundChannel || (isSurrGroup(path) && (Group.isGroupMaster(pathNum)))) {
                int[] surGainLst = inpModel.getSurGainLst();
                retVal = surGainLst[LFE_GAIN];
            }
            else {
                InputOutputSurrData surrData = inpModel.getSurrData();
                if (surrData != null) {
                    retVal = surrData.getLfeLevel();
                }
            }
        }
        return retVal;
    }

    /**
     * Uses the same path selection as frontBackVal. Here the gain-list entry is LS_RS_GAIN and the
     * fallback is the divergence.
     */
    private int divergenceVal(){
        InputOutputModel inpModel = (InputOutputModel)this.model;
        int pathNum = inpModel.getCurrentPathNum();
        Path path = inpModel.getInpOutPath();
        int retVal = 0;
        if(ConsoleState.getConsoleState().getPathModel().isValidPath(path, pathNum)) {
            if (path instanceof SurroundChannel || (isSurrGroup(path) && (Group.isGroupMaster(pathNum)))) {
                int[] surGainLst = inpModel.getSurGainLst();
                retVal = surGainLst[LS_RS_GAIN];
            }
            else {
                InputOutputSurrData surrData = inpModel.getSurrData();
                if (surrData != null) {
                    retVal = surrData.getDivergence();
                }
            }
        }
        return retVal;
    }

    /**
     * Has no path validity check and no gain-list branch. It reads only the surround data and
     * returns 0 when that data is null.
     */
    private int rearLevel(){
        int retVal = 0;
        InputOutputModel inpModel = (InputOutputModel)this.model;
        InputOutputSurrData surrData = inpModel.getSurrData();
        if(surrData != null){
            retVal = surrData.getRearLevel();
        }
        return retVal;
    }

    private int level50(){
        int retVal = 0;
        InputOutputModel inpModel = (InputOutputModel)this.model;
        InputOutputSurrData surrData = inpModel.getSurrData();
        if(surrData != null){
            retVal = surrData.getLevel50();
        }
        return retVal;
    }
    
    /**
     * Sends the inherited zero-button value as is, without reading the model or clamping it.
     */
    protected void sendZeroPress() {
        PcShaftPacket packet = new PcShaftPacket((short)getZeroBtnVal(), knobId, panelIdent.getPanelValue());
        Communicator.instance().sendPacket(packet);
    }   
    
}
