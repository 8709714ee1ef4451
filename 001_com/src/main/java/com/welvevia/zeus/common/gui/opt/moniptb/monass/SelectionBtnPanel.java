/*
 * Shows a four-column grid of monitor buttons: 16 in four rows, or 12 in three rows on Zeta. Their
 * IDs start at 0, and changePanel renumbers them to show another run of MSB IDs. Each button's
 * text comes from the model's Msb for its current ID. Clicking a button toggles it as the single
 * selection, strobing it and reporting it to the enclosing MonPanel.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

public class SelectionBtnPanel extends JPanel {

	private MonitorModel monitorModel;
	private MonitorButton selectedButton = null;
	/**
	 * The buttons list keeps grid order for renumbering, while buttonMap is keyed by each button's
	 * current ID and is rebuilt by changePanel so msbUpdated finds the right button.
	 */
	private ArrayList buttons = new ArrayList();
	private Map buttonMap = new HashMap();
	private GridLayout mainLayout = new GridLayout();
	private int numRows;

	public SelectionBtnPanel(MonitorModel monitorModel) {
		super();
		this.monitorModel = monitorModel;
		jbInit();
	}

	private void jbInit() {
		int numButtonsVisible = 16;
		if (DeskType.isZeta()) {
			numRows = 3;
			numButtonsVisible = 12;
		}
		else {
			numRows = 4;
		}

		mainLayout.setColumns(4);
		mainLayout.setHgap(10);
		mainLayout.setRows(numRows);
		mainLayout.setVgap(10);
		this.setLayout(mainLayout);

		for (int i = 0; i < numButtonsVisible; i++) {
			MonitorButton btn = new MonitorButton(true);
			btn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SelectionBtnPanel.this.selBtn_actionPerformed(e);
				}
			});

			btn.setMaximumSize(new Dimension(80, 55));
			btn.setMinimumSize(new Dimension(80, 55));
			btn.setPreferredSize(new Dimension(80, 55));

			btn.setButtonID(i);
			Msb msb = monitorModel.getMSB(btn.getButtonID());
			setButtonLabel(btn, msb);

			this.add(btn, null);
			buttons.add(btn);
			buttonMap.put(new Integer(i), btn);
		}
	}

	/**
	 * Set the buttons text based on the MSB
	 */
	private void setButtonLabel(MonitorButton btn, Msb msb) {

		String labelA = "";
		String labelB = "";
		String labelC = "";

		// With no Msb all three lines are blank; otherwise label A always shows, and labels B and
		// C show only for the function IDs tested below.
		if (msb != null) {

			labelA = msb.getLabelA();

			int function = msb.getFunction().getId();

			if (function == 0x01 || function == 0x5e || function == 0x5f
					|| function >= 0x3e8 ||
					(function >= 0x02 && function <= 0x25)) {
				labelB = msb.getLabelB();
				labelC = msb.getLabelC();
			}
		}

		btn.setText("<html><p align=center>" + labelA
				+ "</p><p align=center>" + labelB
				+ "</p><p align=center>" + labelC + "</html>");
	}

	/**
	 * Clears any selection, then gives the buttons consecutive IDs in grid order and relabels each
	 * from the model: startId 18 with 16 buttons yields IDs 18 to 33.
	 */
	public void changePanel(int startId) {
		int id = startId;

		if (selectedButton != null) {
			selectedButton.setSelected(false);
			selectedButton.stopStrobe();
		}
		selectedButton = null;

		buttonMap.clear();
		Iterator iter = buttons.iterator();
		while (iter.hasNext()) {
			MonitorButton btn = (MonitorButton)iter.next();
			btn.setButtonID(id);
			setButtonLabel(btn, monitorModel.getMSB(id));
			buttonMap.put(new Integer(id), btn);
			id++;
		}
	}

	private void selBtn_actionPerformed(ActionEvent e) {

		if (selectedButton != null) {
			selectedButton.setSelected(false);
			selectedButton.stopStrobe();
		}

		MonitorButton btn = (MonitorButton)e.getSource();
		// Clicking the selected button again turns it off, leaving nothing selected.
		btn.setSelected(btn != selectedButton);

		if (btn.isSelected()) {
			selectedButton = btn;
			selectedButton.startStrobe();

			// Walks up the parents to the nearest MonPanel, so this panel must sit inside one for
			// a selection to be reported.
			Component c = this.getParent();
			while (c != null && !(c instanceof MonPanel)) {
				c = c.getParent();
			}

			((MonPanel)c).buttonSelected(selectedButton);
		}
		else {
			selectedButton = null;
		}
	}

	void msbUpdated(Msb msb) {
		// Only a button currently showing that ID is relabelled; updates for other IDs are
		// dropped.
		MonitorButton btn = (MonitorButton)buttonMap.get(new Integer(msb.getID()));
		if (btn != null) {
			setButtonLabel(btn, msb);
		}
	}

	MonitorButton getSelectedButton() {
		return selectedButton;
	}
}
