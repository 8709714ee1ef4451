/*
 * Nudge buttons for the width control that read the current width from the InputOutputModel's
 * output data and send the nudged value to the desk. sendButtonPress combines the current value,
 * the nudge step and the trimod's limits through calcPanSendVal. It then sends the result as a
 * PcShaftPacket with the knob id and panel value through the shared Communicator.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;
import com.welvevia.zeus.common.model.panels.inputOutput.OutputData;

public class WidthNudgeButtons extends InputOutputNudgeButtons
{

    public static final String WIDTH_STRING = "S";
    
    public WidthNudgeButtons()
    {
    
    }
    
    public WidthNudgeButtons(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent)
    {
        // Uses a fast nudge step of 10 and a slow step of 1.
        this(knobId, triMod, panelIdent,10,1);
    }
    
    public WidthNudgeButtons(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent, int fastNudge, int slowNudge)
    {
        super(knobId, triMod, panelIdent, fastNudge, slowNudge); 
    }
 
 
     protected int getCurrentValueFromModel()
     {
         int sendVal = 0;
    
         // The inherited model must be an InputOutputModel, or this cast throws; when there is no
         // output data, the current value is 0.
         InputOutputModel inpModel = (InputOutputModel) model;
         OutputData outputData = inpModel.getOutputData();
         if (outputData != null)
         {
             sendVal = outputData.getWidth();
         }
    
         return sendVal;
     }
     
     /*
     * Set the default zero value of the width potentiometer slider and trimod.
     */
     
     public void setDefaultZeroVal()
     {
         // The zero button targets the middle of the trimod range, e.g. a range of 0 to 100 gives
         // 50.
         int midVal = (triMod.getMinimum() + triMod.getMaximum()) / 2;
         setZeroBtnVal(midVal);
     }
     
     protected void sendButtonPress(int nudgeVal)
     {
         int sendVal = 0;
    
         sendVal = calcPanSendVal(getCurrentValueFromModel(), nudgeVal, triMod.getMinimum(), triMod.getMaximum());
   
         // The value is narrowed to short, so anything outside the short range would wrap.
         PcShaftPacket packet = new PcShaftPacket((short) sendVal, knobId, panelIdent.getPanelValue());
         Communicator.instance().sendPacket(packet);
   
     }
     
}
