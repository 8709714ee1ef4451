/*
 * Nudge buttons for the track send trimod. Each press reads the current level or pan from the
 * routing model and adds the nudge step to it. The result goes out as a PcShaftPacket carrying the
 * knob id, the layer and the panel's alpha id. setModel must be given a RoutingModel before any
 * press, because sendButtonPress casts the model to that type. The layer comes from the
 * constructor or from setLayer.
 */
package com.welvevia.zeus.common.gui.panels.routing;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.PcShaftPacket;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.gui.button.AcceleratingNudgeBtns;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCD14ZeroTriangleTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.panels.routing.RoutingModel;

public class TrackSendNudgeButtons extends AcceleratingNudgeBtns {

    protected EventNotifier model;
    protected int layer;

    public TrackSendNudgeButtons() {
        super();
    }

    public TrackSendNudgeButtons(int knobId, BaseTrimod trim
            , WelveviaPanelWithId panelIdent, int layer) {
        // Uses a fast nudge step of 10 and a slow step of 1 by default.
        this(knobId, trim, panelIdent, layer, 10, 1);

    }

    public TrackSendNudgeButtons(int knobId, BaseTrimod trim
            , WelveviaPanelWithId panelIdent, int layer, int fastNudge, int slowNudge) {
        super(knobId, trim, panelIdent, fastNudge, slowNudge);
        this.layer = layer;
    }

    public void setModel(EventNotifier model) {
        this.model = model;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    protected void sendButtonPress(int val) {
        //take the current value from the routing model and
        //create a new val by adding the current incremental value

        int newVal = 0;

        RoutingModel routingModel = (RoutingModel) model;
        // The trimod type decides the mode: a level trimod passes -1000 and 100 as limits, and a
        // pan trimod passes -90 and 90. Any other trimod leaves newVal at 0, so 0 is sent.
        if (triMod instanceof LCD14ZeroTriangleTrimod) {
            int curVal = routingModel.getCurrentLevelVal();
            newVal = calcLevelSendVal(curVal, val, -1000, 100);
        } else if (triMod instanceof PanTrimod) {
            int curPan = routingModel.getCurrentPanVal();
            newVal = calcPanSendVal(curPan, val, -90, 90);
        }


        // The computed value is narrowed to short to fit the packet.
        PcShaftPacket packet = new PcShaftPacket
                ((short) newVal
                        , knobId
                        , layer
                        , (char) panelIdent.getAlphaId());

        Communicator.instance().sendPacket(packet);
    }

    protected void sendZeroPress() {
        // Unlike a normal press, the zero press uses the constructor without a layer.
        PcShaftPacket packet = new PcShaftPacket
                ((short) getZeroBtnVal()
                        , knobId
                        , (char) panelIdent.getAlphaId());

        Communicator.instance().sendPacket(packet);
    }

}
