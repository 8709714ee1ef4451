/*
 * Mains button that, while PC active-path following is enabled, asks the console to follow the
 * PC-selected fader instead of sending a normal button press, and that can hide the desk fader
 * view on each release. When the model reports disabled, both press and release fall through to
 * the plain mains-button packets.
 */
package com.welvevia.zeus.common.gui.fader;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.FollowPcSelectedFaderPacket;
import com.welvevia.zeus.common.gui.panels.DeskPanelFaderView;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.PcActivePathModel;

import java.awt.event.MouseEvent;

public class FollowFaderMainButton extends MainsButton {
	
	private PcActivePathModel pcActivePathModel = ConsoleState.getConsoleState().getPcActivePathModel();
	
	/**
	 * Defaults to true, so each release hides the fader view unless a caller turns this off.
	 */
	private boolean hideFaderView = true;
	
	public FollowFaderMainButton(int faderNum) {
		super(faderNum);	
	}
	
	@Override
	protected void this_mousePressed(MouseEvent e) {
		if (pcActivePathModel.isDisabled()) {
			super.this_mousePressed(e);
		} else {			
			FollowPcSelectedFaderPacket packet = new FollowPcSelectedFaderPacket(getFaderNumber(), getLayer().getLayer(), 10);
			Communicator.instance().sendPacket(packet);
		}
	}

	@Override
	protected void this_mouseReleased(MouseEvent e) {
		if (pcActivePathModel.isDisabled()) {
			super.this_mouseReleased(e);
		}
		hideFaderView();
	}

	private void hideFaderView() {
		if (hideFaderView) {
			DeskPanelFaderView faderView = DeskPanelFaderView.getDeskPanelFaderView();
			faderView.setVisible(false);
		}
	}

	public void setHideFaderView(boolean hideFaderView) {
		this.hideFaderView = hideFaderView;
	}
}
