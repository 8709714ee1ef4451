/*
 * Backs the output-port page of the owner screen. Its table model reads the audio system's output
 * port lists. Grabbing is sent only for an explicitly filled grab list, grab-all is not allowed
 * and events are not listened to. A warning label tells the user that grabbing output ports
 * un-routes audio from other consoles.
 */
package com.welvevia.zeus.common.gui.io.owner;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.io.GrabOwnersModel;
import com.welvevia.zeus.common.model.io.GrabPortOwnersModel;

import java.util.List;

import javax.swing.JLabel;

public class OutputsView extends AbstractIOOwnerView{
	
	public static final String CARDNAME="outputPorts";

	private PortOwnerTableModel ownerTableModel;

	public OutputsView(GrabPortOwnersModel swingOwnersModel) {
		super(swingOwnersModel);
	}
	
	/**
	 * The model is built once on the first call and reused, bound to the grab model passed in at
	 * construction.
	 */
	PortOwnerTableModel getOwnerTableModel() {
		if (ownerTableModel==null){
			ownerTableModel=new OutputsOwnerTableModel(grabOwnersModel);
		}
		return ownerTableModel;
	}

	private class OutputsOwnerTableModel extends PortOwnerTableModel {

		public OutputsOwnerTableModel(GrabOwnersModel swingOwnersModel) {
			super(swingOwnersModel);
		}
		List getAllPortLists(){
			return AudioSystem.getAudioSystem().getAllOutputPortLists();
		}
	}
	
	/**
	 * An empty grab list sends nothing, unlike InputsView, which offers to grab every patched
	 * source.
	 */
	protected void grabOwners() {
		if(grabOwnersModel.size()!=0){
			grabOwnersModel.sendGrab();
		}
		
		
	}
	protected boolean isGrabAllAllowed() {
		return false;
	}
	
	protected boolean isListeningToEvents() {
		return false;
	}


	/**
	 * A new label with the warning icon at its left is built on each call.
	 */
	protected JLabel getWarningLabel() {
		return new JLabel("<html><font face=\"Dialog\" size=\"2\">"
				+"<center>Grabbing output ports<p>"
				+"&nbsp;&nbsp;&nbsp;will un-route audio from other consoles"
				+" </html>",
				ImageMgr.getImageIcon("WarnLg"),
				JLabel.LEFT);
	}

	@Override
	protected String getGrabOwnerLabel() {
		
		return "<html><font face=\"Dialog\" size=\"2\"><center>Grab Output Ports</html>";
	}
}
