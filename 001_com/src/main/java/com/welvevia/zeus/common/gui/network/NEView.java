package com.welvevia.zeus.common.gui.network;

import com.welvevia.gui.WelveviaView;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.AppType;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.zeus.common.gui.network.confriob.ConfigureRIOBView;
import com.welvevia.zeus.common.gui.network.edit.EditNetworkView;
import com.welvevia.zeus.common.gui.network.owner.OwnershipView;
import com.welvevia.zeus.common.gui.network.riob.RiobView;
import com.welvevia.zeus.common.gui.network.status.StatusView;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.util.ResourceBundle;

/**
 * Screen holding the network editor cards; the card panels are built on first activation, not in
 * the constructor.
 */
public class NEView extends WelveviaView {

    private static final ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.NetworkRes");

    /**
     * Also used as a key in NetworkRes, so the button label lookup depends on this value.
     */
    public static String CARDNAME = "networkEditorCard";

    private boolean init;

    private OwnershipView ownershipView;

    private EditNetworkView networkView;

    private RiobView riobView;

    private ConfigureRIOBView configureRiobView;

    private StatusView statusView;

    private EditNetworkModel editNetworkModel;

    private FlashFileModel flashFileModel;

    private BaseMsgHandler msgHandler;

    public NEView() {
        init = false;
        editNetworkModel = EditNetworkModel.instance();

        // The dialog listener is only registered on front-end or offline-editor builds; elsewhere
        // msgHandler stays null.
        if (AppType.isFrontEnd() || AppType.isOfflineEditor()) {
            msgHandler = new BaseMsgHandler("NE");
            new NipLutView(msgHandler, editNetworkModel);
        }
        RemoteAudioSystem.instance().loadDevices();
        editNetworkModel.restore();

        // Runs after the edit model is restored, so the network model is made active with the
        // restored configuration; only where NipLutView gave it the core's message handler.
        if (msgHandler != null) {
            NetworkModel.instance().setActive();
        }
        // Built eagerly, unlike the other cards, though it is only added as a panel when a
        // networked RIOB setup is present.
        statusView = new StatusView();
    }

    /**
     * Layout must exist before the base class activates, since activation works on the panels
     * added here.
     */
    public void activate() {
        initLayout();
        super.activate();
    }



    /**
     * we load the layout when we go to the screen as some components
     * need the flash file name
     */
    private void initLayout() {
        // Guard so repeated activations never add the cards twice.
        if (init) {
            return;
        }
        init = true;
        networkView = new EditNetworkView(editNetworkModel);
        // The front end calls setFlashFileModel before the first activation; the Network Editor
        // has no options file model (no console state), so its view keeps none.
        if (flashFileModel != null) {
            networkView.setFlashFileModel(flashFileModel);
        }
        riobView = new RiobView();
        configureRiobView = new ConfigureRIOBView();
        // The ownership card only appears on the front end and when the RIOB is not fitted without
        // a network.
        if (AppType.isFrontEnd() && !AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork()) {
                    ownershipView = new OwnershipView();
                    addPanel("ownershipCard", ownershipView);
                }

        // Order of addPanel calls sets the order of the cards and their buttons.
        addPanel("networkEditCard", networkView);
        if(!AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork()) {
            addPanel("deviceStatusCard", statusView);
        }
        addPanel("riobCard", riobView);
        addPanel("configureRIOBCard", configureRiobView);

        // Button labels come from NetworkRes keyed by the card names above, so each card name
        // needs an entry there.
        createButtonPanel(res);
        buttonPanel.selectButton("networkEditCard");

    }

    public void setFlashFileModel(FlashFileModel flashFileModel) {
        this.flashFileModel = flashFileModel;
    }

}
