/*
 * Builds the options screen as a LockScreenView holding one card per option page, with the pages
 * created lazily on the first activate. Every page shares a single BaseMsgHandler and the
 * FlashFileModel singleton: ListView gets the model through its constructor and the other pages
 * through setters. The meter page is fed from a MeterModel made at construction. The serial
 * interface page is built only when the audio system reports a serial interface, and callers reach
 * the two models through the getters.
 */
package com.welvevia.zeus.common.gui.opt;

import com.welvevia.gui.LockScreenView;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.gui.opt.lists.ListView;
import com.welvevia.zeus.common.gui.opt.meter.MeterView;
import com.welvevia.zeus.common.gui.opt.misc.MiscOptView;
import com.welvevia.zeus.common.gui.opt.moniptb.MonIPTBView;
import com.welvevia.zeus.common.gui.opt.optos.OptosView;
import com.welvevia.zeus.common.gui.opt.optos.OptosViewProvider;
import com.welvevia.zeus.common.gui.opt.relay.RelaysView;
import com.welvevia.zeus.common.gui.opt.relay.RelaysViewProvider;
import com.welvevia.zeus.common.gui.opt.serialinterface.SerialInterfaceView;
import com.welvevia.zeus.common.gui.opt.sync.SyncView;
import com.welvevia.zeus.common.gui.opt.txreh.TxRehFuncsView;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

public class OptView extends LockScreenView {

    public static String CARDNAME = "optCard";

    /**
     * Guards initLayout so the cards are built and added only once, however often activate is
     * called.
     */
    private boolean init = false;

    private OptosView optosView;

    private SyncView syncView;

    private MiscOptView miscOptView;

    private TxRehFuncsView txRehView;

    private RelaysView relaysView;

    private FlashFileModel flashFileModel = FlashFileModel.instance();

    private ListView listView;

    private MonIPTBView monitorView;

    private SerialInterfaceView serialInterfaceView;

    private MeterView meterView;

    private MeterModel meterModel;

    private BaseMsgHandler msgHandler;

    /**
     * The message handler and meter model are made eagerly, so getMeterNotifier returns a model
     * even before the first activate.
     */
    public OptView() {
        msgHandler = new BaseMsgHandler("Opt");
        meterModel = new MeterModel(msgHandler);
    }

    public void activate() {
        // The layout is built before the base activation runs, so the cards exist by the time it
        // does.
        initLayout();
        super.activate();
    }

    private void initLayout(){
        if (init) return;
        init = true;
        listView = new ListView(flashFileModel);
        optosView = (OptosView)OptosViewProvider.instance.provideView(msgHandler) ;
        syncView = new SyncView(msgHandler);
        miscOptView = new MiscOptView(msgHandler);
        txRehView = new TxRehFuncsView(msgHandler);
        relaysView = (RelaysView) RelaysViewProvider.instance.provideView(msgHandler) ;
        monitorView = new MonIPTBView(msgHandler);
        meterView = new MeterView(meterModel);



        // Each page is registered under a card name; ListView and SerialInterfaceView supply
        // theirs as constants, and the rest are literals here.
        addPanel(ListView.CARDNAME, listView);
        addPanel("miscCard", miscOptView);
        addPanel("syncCard", syncView);
        addPanel("externalMonitorCard", monitorView);
        addPanel("txrehCard", txRehView);
        addPanel("optosCard", optosView);
        addPanel("relaysCard", relaysView);
        addPanel("meterCard", meterView);

        // Without a serial interface, serialInterfaceView stays null and no card is added for it.
        if( AudioSystem.getAudioSystem().hasSerialInterface() ) {
            serialInterfaceView = new SerialInterfaceView( msgHandler );
            addPanel(SerialInterfaceView.CARDNAME, serialInterfaceView);
            serialInterfaceView.setFlashFileModel(flashFileModel);
        }


        // Each page gets the same FlashFileModel instance that ListView was built with.
        miscOptView.setFlashFileModel(flashFileModel);
        txRehView.setFlashFileModel(flashFileModel);
        optosView.setFlashFileModel(flashFileModel);
        syncView.setFlashFileModel(flashFileModel);
        relaysView.setFlashFileModel(flashFileModel);
        monitorView.setFlashFileModel(flashFileModel);
        meterView.setFlashFileModel(flashFileModel);



        // Runs after every card, including the optional serial interface card, has been added.
        createButtonPanel();
    }

    public FlashFileModel getFileNotifier(){
        return flashFileModel;
    }

    /**
     * Returns the MeterModel created in the constructor, which is also the model behind the meter
     * page.
     */
    public EventNotifier getMeterNotifier() {
        return meterModel;
    }
}
