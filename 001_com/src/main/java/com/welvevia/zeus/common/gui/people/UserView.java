/*
 * Builds the user screen's cards lazily. The first activate creates every view, registers each
 * under its card name and then builds the button panel. Later calls only activate the base screen.
 * The chan, osc, spill, routing matrix and replay views share one BaseMsgHandler named "User".
 */
package com.welvevia.zeus.common.gui.people;

import com.welvevia.gui.LockScreenView;
import com.welvevia.zeus.common.gui.people.LayerLocking.LayerLockingView;
import com.welvevia.zeus.common.gui.people.autoFade.AutoFadeView;
import com.welvevia.zeus.common.gui.people.autoFade.AutoFadeViewProvider;
import com.welvevia.zeus.common.gui.people.busses.BussesView;
import com.welvevia.zeus.common.gui.people.chan.ChanView;
import com.welvevia.zeus.common.gui.people.copy.CopyPanel;
import com.welvevia.zeus.common.gui.people.osc.OscView;
import com.welvevia.zeus.common.gui.people.replay.ReplayView;
import com.welvevia.zeus.common.gui.people.routingMatrix.RoutingMatrixView;
import com.welvevia.zeus.common.gui.people.spill.SpillView;
import com.welvevia.zeus.common.model.BaseMsgHandler;

public class UserView extends LockScreenView {
	public static String  CARDNAME = "userCard";
	private ChanView      chanView;
	private BussesView    bussesView;
	private CopyPanel copyView;
	private OscView oscView;
	private AutoFadeView autoFadeView;
    private SpillView spillView;
	private RoutingMatrixView routingMatrixView;
	private ReplayView replayView;
    private LayerLockingView layerLockingView;
	private BaseMsgHandler baseMsgHandler;
	/**
	 * Set on the first layout, so repeated activate calls don't create the views again.
	 */
	private boolean init=false;

	public void activate() {
		// Layout runs before the base activation, so the cards exist by the time it happens.
		initLayout();
        super.activate();
	}

    private void initLayout(){
    	if(init){
    		return;
    	}
    	init=true;
    	baseMsgHandler= new BaseMsgHandler("User");
        chanView = new ChanView(baseMsgHandler);
        addPanel("chanCard", chanView);

        bussesView = new BussesView();
        addPanel(BussesView.CARDNAME, bussesView);
        
        oscView=new OscView(baseMsgHandler);
        addPanel(OscView.CARDNAME, oscView);

        copyView = new CopyPanel();
        addPanel("copyCard", copyView);

        // Obtained from the provider rather than constructed. The cast requires the provider to
        // return an AutoFadeView.
        autoFadeView = (AutoFadeView)AutoFadeViewProvider.instance.provideView();
        addPanel("autoFadeCard",autoFadeView);

        spillView = new SpillView(baseMsgHandler);
        addPanel("spillCard", spillView);

        routingMatrixView = new RoutingMatrixView(baseMsgHandler);
        addPanel("routingMatrixCard",routingMatrixView);

        replayView = new ReplayView(baseMsgHandler);
        addPanel("replayCard",replayView);

        layerLockingView = new LayerLockingView();
        // Same text as LayerLockingView.CARDNAME.
        addPanel("lockingCard",layerLockingView);


        // Runs once, after all nine cards have been added.
        createButtonPanel();	
    }



}
