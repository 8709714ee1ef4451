/*
 * Nudge buttons for aux output trimods. On a press, sendButtonPress looks up the targeted
 * component's current level in the AuxOutputModel and the level limits in its snapshot. It
 * combines these with the nudge amount through the inherited calcLevelSendVal. The result goes to
 * the desk as a PcShaftPacket through the Communicator.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.AuxSendNudgeButtons;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputCompDetails;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputModel;
import com.welvevia.zeus.common.model.panels.auxoutput4way.AuxOutputSnapshotDetails;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AuxOutputNudgeButtons extends AuxSendNudgeButtons {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    private static final Logger logger = Logger.getLogger(AuxOutputNudgeButtons.class);
    private boolean inDirMode;

    public AuxOutputNudgeButtons() {
        super();
    }


    public AuxOutputNudgeButtons(int knobId, BaseTrimod triMod, WelveviaPanelWithId panelIdent, int layer
            , EventNotifier model) {
        super(knobId, triMod, panelIdent, layer, model);
    }

    public void setZeroBtnTxt(BaseTrimod triMod) {
        // The zero button always reads 0 dB, whatever trimod is passed.
        zeroBtn.setText("0 dB");
    }

    /**
     * Method getLevelType.
     * Determines which level of the component details is read: 1 for the
     * dir panel, otherwise the default of zero for a normal level.
     *
     * @return level type
     */
    private int getLevelType() {
        int levelType = 0;
        if (panelIdent == WelveviaPanelWithId.AUX_DIR_PANEL_ID) {
            levelType = 1;
        }
        return levelType;
    }


    protected void sendButtonPress(int nudgeVal) {
        int sendVal = 0;

        int componentId = -1;
        int currentVal = 0;
        int maxLevel = 0;
        int minLevel = 0;


        // For any other trimod type, currentVal, minLevel and maxLevel stay 0, and sendVal stays
        // 0.
        if (triMod instanceof AuxOutputTrimod || triMod instanceof StereoAuxOutputTrimod) {

            if (model instanceof AuxOutputModel) {
                AuxOutputModel auxOutputModel = (AuxOutputModel) model;

                int levelType = 0;

                if (triMod instanceof StereoAuxOutputTrimod) {
                    componentId = getComponentId();

                    levelType = layer;
                } else if (triMod instanceof AuxOutputTrimod) {

                    // A mono trimod on layer 1 reads the B-layer details, stored MAX_AUXES above
                    // the A entry. For example, component 3 reads entry 3 + MAX_AUXES. A stereo
                    // trimod always reads the A entry.
                    if (layer == 1) {
                        componentId = getComponentId() + MiscValues.MAX_AUXES;
                    } else {
                        componentId = getComponentId();
                    }
                }

                AuxOutputCompDetails componentDetails = auxOutputModel.getAuxComponentDetails(componentId);
                // When the details or the snapshot are missing, a warning is logged and the
                // matching values stay 0, so the send value is computed from zeros.
                if (componentDetails != null) {
                    currentVal = componentDetails.getLevelValue(getLevelType());
                } else {
                    logger.warn(res.getString("error_nudging_with"));
                }


                AuxOutputSnapshotDetails snapShotDetails = auxOutputModel.getSnapshotDetails();

                if (snapShotDetails != null) {
                    maxLevel = snapShotDetails.getMaxLevel();
                    minLevel = snapShotDetails.getMinLevel();
                } else {
                    logger.warn(res.getString("error_nudging_with1"));
                }
            }
        }


        if (triMod instanceof AuxOutputTrimod || triMod instanceof StereoAuxOutputTrimod) {
            sendVal = calcLevelSendVal(currentVal, nudgeVal, minLevel, maxLevel);
        }

        // The packet carries the unshifted component id plus the layer; the id shifted by
        // MAX_AUXES is used only for the model lookup. A packet is sent even when the trimod type
        // matched neither case.
        PcShaftPacket packet = new PcShaftPacket((short) sendVal, getComponentId(), layer, panelIdent.getPanelValue());
        Communicator.instance().sendPacket(packet);

    }

}
