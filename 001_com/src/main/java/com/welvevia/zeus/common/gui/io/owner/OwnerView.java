/*
 * Card container with three owner pages (inputs, outputs and decoders), each using its own grab
 * model, switched by a vertical button column on the east side. The constructor only stores the
 * models. The pages, the buttons and a network listener are built on the first activate. The
 * decoder button's visibility is set from the count of valid SDI boxes, once at build time and
 * again on each network LOADED event.
 */
package com.welvevia.zeus.common.gui.io.owner;

import com.welvevia.gui.WelveviaView;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.gui.button.ListButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.io.GrabDecodersModel;
import com.welvevia.zeus.common.model.io.GrabInputsModel;
import com.welvevia.zeus.common.model.io.GrabOutputsModel;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.border.EmptyBorder;

public class OwnerView extends WelveviaView {
	private static final ResourceBundle res = ResourceBundle.getBundle(
			"com.welvevia.zeus.common.gui.io.owner.Res");
	
	private final GrabInputsModel inputSwingOwnersModel;

	private final GrabOutputsModel outputSwingOwnersModel;
	
	private final GrabDecodersModel decoderSwingOwnersModel;
	
	/**
	 * Static, so one prototype button is shared by every OwnerView for sizing the decoder button
	 * in showButton.
	 */
	private static final WelveviaButton prototypeButton=new ListButton();

	public static final String CARDNAME="ioOwnerCard";

	private InputsView inputsView;

	private OutputsView outputsView;
	
	private DecoderView decoderView;

	/**
	 * Set on the first activate, so jbInit and the network listener registration run once per
	 * instance.
	 */
	private boolean init=false;

	public OwnerView(
			GrabInputsModel inputSwingOwnersModel,
			GrabOutputsModel outputSwingOwnersModel,
	
			GrabDecodersModel decoderSwingOwnersModel
	) {
		super();
		this.inputSwingOwnersModel=inputSwingOwnersModel;
		this.outputSwingOwnersModel=outputSwingOwnersModel;
		this.decoderSwingOwnersModel=decoderSwingOwnersModel;
	}

	/**
	 * Only the first call builds the pages and activates the inputs page; every call still reaches
	 * super.activate.
	 */
	public void activate() {
		if (!init) {
			init=true;
			jbInit();
			// Only the inputs page is activated here because jbInit selects its card as the
			// initial one.
			inputsView.activate();
		}
		super.activate();
	}

	private void jbInit() {
		this.setBorder(new EmptyBorder(5,5,5,5));
	
		inputsView=new InputsView(inputSwingOwnersModel);
		outputsView=new OutputsView(outputSwingOwnersModel);
		decoderView=new DecoderView(decoderSwingOwnersModel);
		
		addPanel(InputsView.CARDNAME,inputsView);
		addPanel(OutputsView.CARDNAME,outputsView);
		// This literal card name must match the Res key and both showButton calls below, or the
		// decoder button loses its label or visibility control.
		addPanel("decoderView",decoderView);

		// Button labels are looked up in Res by card name.
		buttonPanel.initButtonPanel(getCardNames(),true,ButtonPanel.VERTICAL,ButtonPanel.TOP,res);
		buttonPanel.selectButton(InputsView.CARDNAME);
		buttonPanel.setOpaque(true);
		
		// the decoder button is only shown when valid SDI boxes exist
		NetworkModel.instance().addListener(new EventListener(){

			public void eventGenerated(EventType eventType, Object closure,
					Object source) {
				// Other network events are ignored, so the SDI box count is re-read only after a
				// load.
				if (eventType==NetworkEvents.LOADED){
					showButton("decoderView",SDIPatchingModel.getValidSDIBoxes().size()>0, 0, res, 11, prototypeButton);
				}
				
			}
			
		});
		
		 // Checking immediately covers a network that has already loaded before this listener was
		 // registered.
		 showButton("decoderView",SDIPatchingModel.getValidSDIBoxes().size()>0, 0, res, 11, prototypeButton);
		
	}
	protected void initPanelLayout(){
		this.setLayout(new BorderLayout(0,0));
		this.add("East",buttonPanel);
		this.add("Center",mainPanel);
	}


}
