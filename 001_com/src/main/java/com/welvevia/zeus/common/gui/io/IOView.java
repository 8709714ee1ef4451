/*
 * Assembles the IO screen as a WelveviaView whose cards hold the inputs, all-inputs, outputs,
 * inserts and SDI patch views, plus an owner view when the audio system has networking enabled.
 * The constructor creates the grab models first and passes the same instances to several views, so
 * those views work on shared model objects. The SDI card's button starts hidden. It is shown only
 * after the network model reports LOADED and at least one valid SDI box exists.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.WelveviaView;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.assins.AssignableInsertViews;
import com.welvevia.zeus.common.gui.io.inputs.InputsView;
import com.welvevia.zeus.common.gui.io.inputs.all.AllInputsView;
import com.welvevia.zeus.common.gui.io.inserts.InsertsView;
import com.welvevia.zeus.common.gui.io.mainmon.MainMonitorInserts;
import com.welvevia.zeus.common.gui.io.outputs.OutputsView;
import com.welvevia.zeus.common.gui.io.owner.OwnerView;
import com.welvevia.zeus.common.gui.io.sdi.SDIPatchView;
import com.welvevia.zeus.common.model.io.GrabDecodersModel;
import com.welvevia.zeus.common.model.io.GrabInputsModel;
import com.welvevia.zeus.common.model.io.GrabOutputsModel;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;
import com.welvevia.zeus.common.model.io.direct.DirectInputModel;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;

public class IOView extends WelveviaView {
    public static final String CARDNAME = "ioCard";
    private final OwnerView ioOwnerView;
    private final InputsView inputsView;
    private final OutputsView outputsView;
    private final InsertsView insertsView;
    private final AllInputsView allInputsView;
    private final DirectInputModel directInputModel;
    private final SDIPatchView sdiPatchView;


    public IOView() {
        // This single input grab model and the output grab model below are passed to the
        // direct-input model, the inputs view, the outputs view and, on networked systems, the
        // owner view.
        GrabInputsModel inputSwingOwnersModel = new GrabInputsModel();
        GrabOutputsModel outputSwingOwnersModel = new GrabOutputsModel();
        directInputModel = new DirectInputModel(inputSwingOwnersModel,
                                                outputSwingOwnersModel);
        allInputsView = new AllInputsView(directInputModel);

        // The same mainMonInserts and assinView objects go to both the inputs view and the outputs
        // view.
        MainMonitorInserts mainMonInserts = new MainMonitorInserts();

        AssignableInsertViews assinView = new AssignableInsertViews();

        GrabDecodersModel decoderSwingOwnerModel = new GrabDecodersModel();

        inputsView = new InputsView(mainMonInserts,
                                    assinView,
                                    inputSwingOwnersModel,
                                    outputSwingOwnersModel,
                                    directInputModel);

        outputsView = new OutputsView(new BussesListView(new PatchRenderer()),
                                      mainMonInserts,
                                      assinView,
                                      outputSwingOwnersModel);
        insertsView = new InsertsView();

        sdiPatchView = new SDIPatchView(decoderSwingOwnerModel);
        addPanel("inputsCard", inputsView);
        addPanel("allInputsCard", allInputsView);
        addPanel("outputsCard", outputsView);
        addPanel("insertsCard", insertsView);
        addPanel("sdiCard", sdiPatchView);
        
        // The owner card is added only on networked systems; otherwise ioOwnerView stays null, and
        // any code that uses it must check for null first.
        if (AudioSystem.getAudioSystem().isNetworkEnabled()) {
            ioOwnerView = new OwnerView(inputSwingOwnersModel, outputSwingOwnersModel, decoderSwingOwnerModel);
            addPanel("ioOwnerCard", ioOwnerView);
        }
        else{
            ioOwnerView = null;
        }

        // On each LOADED event the listener re-evaluates the SDI button, showing it when
        // getValidSDIBoxes is non-empty and hiding it when it is empty. Other event types are
        // ignored.
        NetworkModel.instance().addListener(new EventListener() {
            public void eventGenerated(EventType eventType,
                                       Object closure,
                                       Object source) {
                if(eventType == NetworkEvents.LOADED){
                    showButton("sdiCard",SDIPatchingModel.getValidSDIBoxes().size() > 0,1,null,15,null);
                }
            }
        });


        createButtonPanel();
        // The SDI button starts hidden after the button panel is built, and only a LOADED event
        // can reveal it.
        showButton("sdiCard",false,1,null,15,null);

    }
}
