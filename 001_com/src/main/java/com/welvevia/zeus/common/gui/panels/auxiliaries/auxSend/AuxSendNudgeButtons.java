package com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.gui.button.AcceleratingNudgeBtns;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.panels.auxSend.AuxSendCompDetails;
import com.welvevia.zeus.common.model.panels.auxSend.AuxSendModel;
import com.welvevia.zeus.common.model.panels.auxSend.AuxSendSnapshotDetails;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The nudge buttons for Aux Send panel.
 */
public class AuxSendNudgeButtons extends AcceleratingNudgeBtns {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private final static Logger logger = Logger.getLogger(AuxSendNudgeButtons.class);

    protected int layer;
    protected EventNotifier model;

    public AuxSendNudgeButtons() {

    }

    @Override
    protected void jbInit() {
        super.jbInit();
        this.setZeroBtnTxt(triMod);
    }

    /**
     * @param knobId       the knob Id - rows start at row 0
     * @param triMod       the trimod which this panel controls
     * @param panelIdent   the unique identifier for the panel so MV can know where to send back to
     * @param layer        the layer of the panel
     * @param model        the model holding the current aux send values
     */
    public AuxSendNudgeButtons(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent, int layer, EventNotifier model) {
        // The values 10 and 1 go to the superclass constructor, whose meaning is defined there.
        super(knobId, triMod, panelIdent, 10, 1);
        this.layer = layer;
        this.model = model;
    }


    /**
     * Calculates the value to send and sends it. Called when nudge up or down btn is pressed.
     *
     * @param shortVal - the button value which was held down
     */
    protected void sendButtonPress(int shortVal) {

        int nudgedValue = 0;
        int currentValue = 0;
        int maxLevel = 0;
        int minLevel = 0;
        int maxPan = 0;
        int minPan = 0;

        int auxValueId = 0;

        int componentId = -1;

        // Any other trimod type leaves all values at zero, so a shaft packet with value 0 is still
        // sent.
        if (triMod instanceof AuxSendTrimod || triMod instanceof StereoAuxSendTrimod || triMod instanceof PanTrimod) {
            auxValueId = getAuxValueId();
            componentId = getComponentId();
            //get the current component value
            if (model instanceof AuxSendModel) {
                AuxSendModel auxSendModel = (AuxSendModel) model;
                AuxSendCompDetails componentDetails = auxSendModel.getAuxComponentDetails(componentId);
                // With no details the current value stays 0, and a warning is logged.
                if (componentDetails != null) {
                    currentValue = componentDetails.getUpdateValue(auxValueId);
                } else {
                    logger.warn(res.getString("error_nudging_with2"));
                }
                AuxSendSnapshotDetails snapShotDetails = auxSendModel.getSnapshotDetails();
                // With no snapshot all limits stay 0, so the nudged value is worked out against a
                // zero range.
                if (snapShotDetails != null) {
                    maxLevel = snapShotDetails.getMaxLevel();
                    minLevel = snapShotDetails.getMinLevel();
                    maxPan = snapShotDetails.getMaxPan();
                    minPan = snapShotDetails.getMinPan();
                } else {
                    logger.warn(res.getString("error_nudging_with3"));
                }
            }
        }

        if (triMod instanceof AuxSendTrimod || triMod instanceof StereoAuxSendTrimod) {
            nudgedValue = calcLevelSendVal(currentValue, shortVal, minLevel, maxLevel);
        } else {
            if (triMod instanceof PanTrimod) {
                nudgedValue = calcPanSendVal(currentValue, shortVal, minPan, maxPan);  //pan range is from snapshot
            }
        }
        // The value is cast to short, so anything outside the short range wraps around.
        PcShaftPacket shaftPacket = new PcShaftPacket((short) nudgedValue, getComponentId(), layer, panelIdent.getPanelValue());
        Communicator.instance().sendPacket(shaftPacket);
    }

    /**
     * Get component id
     *
     * @return the component Id
     */
    protected int getComponentId() {
        int componentId = -1;
        boolean BLayer = (layer != 0) ? true : false;
        if (BLayer) {
            // Layer 1 knobs are numbered after the lower pairs. Example: with 4 pairs, knob 6
            // becomes component 2.
            componentId = knobId - AudioSystem.getAudioSystem().getNumberOfAuxPairs();
        } else {
            componentId = knobId;
        }
        return componentId;
    }


    /**
     * Get AuxValueId -  the secondary value id which is used to determine the appropriate nudge value
     *
     * @return the secondary value Id
     */
    private int getAuxValueId() {
        int auxValueId = 0;
        if (triMod instanceof PanTrimod) {                                      //panning
            // Pan nudges use value id 6; level nudges use 5 on the upper layer and 4 on the lower
            // layer.
            auxValueId = 6;
        } else {
            boolean BLayer = (layer != 0) ? true : false;
            if (BLayer) {                                                        //upper pair
                auxValueId = 5;
            } else {                                                             //lower pair
                auxValueId = 4;
            }
        }
        return auxValueId;
    }

    /**
     * Reset to the zero value
     */
    protected void sendZeroPress() {
        int componentId = getComponentId();
        // The zero value comes from the superclass; it is sent to the same component and layer as
        // a nudge.
        PcShaftPacket shaftPacket = new PcShaftPacket((short) getZeroBtnVal(), componentId, layer, panelIdent.getPanelValue());
        Communicator.instance().sendPacket(shaftPacket);

    }

}
