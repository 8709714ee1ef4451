/*
 * A lock screen view that builds its panel cards the first time it is activated, then hands
 * activation to the base class. Every card that comes from a provider is given the same message
 * handler, named "panels". The routing card is left out on Zeta desks, and the track card is added
 * only when the audio system reports at least one track. The button panel is created after all
 * cards have been added.
 */
package com.welvevia.zeus.common.gui.panels;

import com.welvevia.gui.LockScreenView;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.AuxSendView;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.AuxSendViewProvider;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way.AuxOutputDirView;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way.AuxOutputDirViewProvider;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way.AuxOutputOPView;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way.AuxOutputOPViewProvider;
import com.welvevia.zeus.common.gui.panels.delay.DelayView;
import com.welvevia.zeus.common.gui.panels.eqdyn.EqDynView;
import com.welvevia.zeus.common.gui.panels.eqdyn.EqDynViewProvider;
import com.welvevia.zeus.common.gui.panels.inputOutput.InputOutputView;
import com.welvevia.zeus.common.gui.panels.inputOutput.InputOutputViewProvider;
import com.welvevia.zeus.common.gui.panels.routing.RoutingView;
import com.welvevia.zeus.common.gui.panels.routing.RoutingViewProvider;
import com.welvevia.zeus.common.gui.panels.tracks.TrackView;
import com.welvevia.zeus.common.gui.panels.tracks.TrackViewProvider;
import com.welvevia.zeus.common.model.BaseMsgHandler;

public class DeskPanelView extends LockScreenView {
    /** Name to be used with Cardlayout. */
    public static final String CARDNAME = "panelsCard";
    private RoutingView routingView;
    private DelayView delayView;
    private EqDynView eqDynView;
    private AuxSendView auxSendView;
    private AuxOutputDirView auxOutputDirView;
    private AuxOutputOPView auxOutputOPView;
    private InputOutputView inputOutputView;
    private TrackView trackView;
    /**
     * One handler shared by every card built below.
     */
    private BaseMsgHandler msgHandler = new BaseMsgHandler("panels");
    /**
     * Guards initLayout so the cards are added only on the first activation.
     */
    private boolean init = false;

    /**
     * Activates the view.
     */
    public void activate() {
        // The cards must exist before the base class activation runs, so the layout is built
        // first.
        initLayout();
        super.activate();
    }

    private void initLayout() {
        if (init) {
            return;
        }

        init = true;
        // The EQ/dynamics card is added first and unconditionally.
        eqDynView = EqDynViewProvider.instance.provideView(msgHandler);
        addPanel("eqDynCard", eqDynView);
        // Zeta desks get no routing card.
        if (!DeskType.isZeta()) {
            routingView = (RoutingView) RoutingViewProvider.instance.provideView(msgHandler);
            addPanel("routingCard", routingView);
        }

        // The delay card is built directly rather than through a provider.
        delayView = new DelayView(msgHandler);
        addPanel("delayCard", delayView);
        auxSendView = (AuxSendView) AuxSendViewProvider.instance.provideView(msgHandler);
        addPanel(AuxSendView.CARDNAME, auxSendView);
     
        auxOutputOPView = (AuxOutputOPView) AuxOutputOPViewProvider.instance.provideView(msgHandler);
        addPanel(AuxOutputOPView.CARDNAME, auxOutputOPView);
     
        auxOutputDirView = (AuxOutputDirView) AuxOutputDirViewProvider.instance.provideView(msgHandler);
        addPanel(AuxOutputDirView.CARDNAME, auxOutputDirView);

        inputOutputView = (InputOutputView) InputOutputViewProvider.instance.provideView(msgHandler);
        addPanel("inputOutputCard", inputOutputView);
        // The track card is skipped entirely when the audio system has no tracks.
        if (AudioSystem.getAudioSystem().getNumberOfTracks() > 0) {
            trackView = (TrackView) TrackViewProvider.instance.provideView(msgHandler);
            addPanel("trackCard", trackView);
        }

        // Called only after every card has been added.
        createButtonPanel();
    }
}
