/*
 * Monitor panel variant that fills the MonPanel's monitor area with the SEL button panel from
 * MonitorFactory and forwards selection queries and Msb updates to it.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SelMonPanel extends MonPanel {

	private AbstractMonitorPanel monitorButtonPanel;

	public SelMonPanel(MonitorModel model) {
		super(model);
	}

	protected void initMonitorPanel(JPanel monitorPanel, MonitorModel monitorModel) {
		monitorButtonPanel = MonitorFactory.getMonSELPanel(monitorModel);
		monitorPanel.add(monitorButtonPanel, BorderLayout.CENTER);
	}

	/**
	 * Both this and msbUpdated use the panel created in initMonitorPanel, so that hook must have
	 * run first.
	 */
	protected MonitorButton getSelectedButton() {
		return monitorButtonPanel.getSelectedButton();
	}

	protected void msbUpdated(Msb msb) {
		monitorButtonPanel.updateButton(msb);
	}
}
