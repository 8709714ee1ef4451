/*
 * Backs the input-port page of the owner screen. It builds its table model on first use, and that
 * model reads its port lists from the audio system's input lists. Grabbing goes through the shared
 * grab model: an empty grab list first asks the user for confirmation, then grabs all patched
 * sources. This page permits grab-all, listens to events and shows a blank warning area.
 */
package com.welvevia.zeus.common.gui.io.owner;

import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.model.io.GrabOwnersModel;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;

public class InputsView extends AbstractIOOwnerView{
	
	public static final String CARDNAME="inputPorts";
	
	private PortOwnerTableModel ownerTableModel;
	
	public InputsView(GrabOwnersModel swingOwnersModel) {
		super(swingOwnersModel);
	}
	/**
	 * The model is built on the first call and reused afterwards, so every caller shares one table
	 * model bound to the same grab model.
	 */
	PortOwnerTableModel getOwnerTableModel() {
		if (ownerTableModel==null){
			ownerTableModel=new InputsOwnerTableModel(grabOwnersModel);
		}
		return ownerTableModel;
	}
	
	private class InputsOwnerTableModel extends PortOwnerTableModel {

		public InputsOwnerTableModel(GrabOwnersModel swingOwnersModel) {
			super(swingOwnersModel);
		}
		List getAllPortLists(){
			return AudioSystem.getAudioSystem().getAllInputPortLists();
			
		}
	}

	

	/**
	 * If the grab list is empty, sendGrab runs only when the user answers Yes; No or closing the
	 * dialog sends nothing.
	 */
	@Override
	protected void grabOwners() {
		// nothing selected: confirm before grabbing every patched source
		if(grabOwnersModel.size()==0){
			int ans=MsgOptionPane.showConfirmDialog(
					res.getString("Do_you_want_to_Grab"),
					res.getString("Grab_All"),
					MsgOptionPane.YES_NO_OPTION);
			if (ans==MsgOptionPane.YES_OPTION){
				grabOwnersModel.sendGrab();
			}
		}
		else{
			grabOwnersModel.sendGrab();
		}
	}
	protected boolean isGrabAllAllowed() {
		return true;
	}
	@Override
	protected JLabel getWarningLabel() {
		JLabel warningLabel = new JLabel();
		// An empty label 1 wide and 38 high reserves vertical room in the slot where OutputsView
		// places its warning text.
		warningLabel.setPreferredSize(new Dimension(1,38));
		return warningLabel;
	}
	protected boolean isListeningToEvents() {
		return true;
	}

	@Override
	protected String getGrabOwnerLabel() {
		
		return "<html><font face=\"Dialog\" size=\"2\"><center>Grab Input Ports</html>";
	}
}
