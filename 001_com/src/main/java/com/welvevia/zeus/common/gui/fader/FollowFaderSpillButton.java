/*
 * Spill button that sends its normal press and release packets only while PC active-path following
 * is disabled; while it is enabled, presses and releases send nothing. Each release can also hide
 * the desk fader view.
 */
package com.welvevia.zeus.common.gui.fader;

import com.welvevia.zeus.common.gui.panels.DeskPanelFaderView;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.PcActivePathModel;

import java.awt.event.MouseEvent;

public class FollowFaderSpillButton extends SpillButton {

	private int faderNumber;
	
	private PcActivePathModel pcActivePathModel = ConsoleState.getConsoleState().getPcActivePathModel();
	
	/**
	 * Defaults to false, unlike the mains variant, so the view stays visible until
	 * setHideFaderView(true) is called.
	 */
	private boolean hideFaderView;

	@Override
	protected void this_mousePressed(MouseEvent e) {
		if (pcActivePathModel.isDisabled()) {
			super.this_mousePressed(e);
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
