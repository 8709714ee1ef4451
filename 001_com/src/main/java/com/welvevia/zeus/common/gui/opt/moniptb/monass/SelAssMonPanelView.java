/*
 * Lays out the monitor-selection view as one column: a grid of monitor buttons on top, a row of
 * bank buttons with IDs 226 to 233 in the middle, and a bottom panel below, each with a label.
 * Clicking a bank button highlights it. It also tells the SelectionBtnPanel to renumber its
 * buttons to that bank's range of MSB IDs. Model changes arrive through msbUpdated, which passes
 * each Msb to the selection panel, the bank buttons and the bottom panel in turn. Bank A is
 * selected when construction ends.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelAssMonPanelView extends JPanel {

	private MonitorModel monitorModel;
	private PanelButton selectedBankBtn = null;
	/**
	 * Maps each bank button's ID, as an Integer, to its button so bankBtnUpdated can find the
	 * button an Msb belongs to; it holds all eight buttons even on Zeta, where two of them are
	 * never shown.
	 */
	private Map bankBtns = new HashMap();
	private SelectionBtnPanel selectionPanel;
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * The label below the monitor selection buttons
	 */
	private JLabel selectionLabel = new JLabel();
	private JPanel selectionTypePanel = new JPanel();
	/**
	 * The label for the bank selection buttons
	 */
	private JLabel selectionTypeLabel = new JLabel();
	private BottomSelAssPanel bottomPanel;

	private JLabel panelLabel = new JLabel();

	private GridLayout selTypeLayout = new GridLayout();
	private PanelButton bankABtn = new PanelButton();
	private PanelButton bankGBtn = new PanelButton();
	private PanelButton bankFBtn = new PanelButton();
	private PanelButton bankEBtn = new PanelButton();
	private PanelButton bankDBtn = new PanelButton();
	private PanelButton bankCBtn = new PanelButton();
	private PanelButton bankBBtn = new PanelButton();
	private PanelButton miscBtn = new PanelButton();

	public SelAssMonPanelView(MonitorModel monitorModel) {
		super();

		this.monitorModel = monitorModel;

		selectionPanel = new SelectionBtnPanel(monitorModel);
		bottomPanel = new BottomSelAssPanel(monitorModel);
		// The two sub-panels must exist before jbInit, which adds them to the layout.
		jbInit();
	}


	private void jbInit() {
		this.setBackground(DeskColours.PANEL_BG);
		this.setLayout(gridBagLayout1);

		selectionLabel.setText("Selection");

		selectionTypeLabel.setText("Selection Type");
		panelLabel.setFont(new java.awt.Font("Dialog", 1, 14));
		panelLabel.setToolTipText("");
		panelLabel.setText("MONITOR SEL");

		selectionTypePanel.setOpaque(false);
		selectionTypePanel.setLayout(selTypeLayout);

		bottomPanel.setOpaque(false);
		selectionPanel.setOpaque(false);

		selTypeLayout.setColumns(4);
		selTypeLayout.setHgap(10);
		selTypeLayout.setRows(2);
		selTypeLayout.setVgap(10);

		this.add(selectionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

		this.add(selectionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.add(selectionTypePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

		this.add(selectionTypeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.add(bottomPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));

		this.add(panelLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Buttons fill the 4x2 grid in the order they are added; on Zeta only six are added.
		selectionTypePanel.add(bankABtn, null);
		selectionTypePanel.add(bankBBtn, null);
		selectionTypePanel.add(bankCBtn, null);

		if (!DeskType.isZeta()) {   // Zeta has no bank D or G
			selectionTypePanel.add(bankDBtn, null);
		}

		selectionTypePanel.add(bankEBtn, null);
		selectionTypePanel.add(bankFBtn, null);

		if (!DeskType.isZeta()) {
			selectionTypePanel.add(bankGBtn, null);
		}

		selectionTypePanel.add(miscBtn, null);

		// IDs are handed out in a fixed order whether or not D and G are shown, so bank A is
		// always 226, D 229, G 232 and misc 233.
		int inc = 226;
		createBtn(bankABtn, inc++);
		createBtn(bankBBtn, inc++);
		createBtn(bankCBtn, inc++);
		createBtn(bankDBtn, inc++);
		createBtn(bankEBtn, inc++);
		createBtn(bankFBtn, inc++);
		createBtn(bankGBtn, inc++);
		createBtn(miscBtn, inc++);

		// Only buttons actually added to the panel get a listener, so on Zeta D and G get none;
		// the ID check also leaves the misc button, 233, without one.
		int size = selectionTypePanel.getComponentCount();

		for (int i = 0; i < size; i++) {
			PanelButton btn = (PanelButton)selectionTypePanel.getComponent(i);
			if (btn.getButtonID() < 233) {
				btn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						SelAssMonPanelView.this.bankBtn_actionPerformed(e);
					}
				});
			}
		}

		// Runs after createBtn so bankABtn already carries ID 226, which changeSelectedBankBtn
		// needs in order to accept it.
		changeSelectedBankBtn(bankABtn);
	}

	private void createBtn(PanelButton btn, int id) {
		btn.setMaximumSize(new Dimension(80, 55));
		btn.setMinimumSize(new Dimension(80, 55));
		btn.setPreferredSize(new Dimension(80, 55));

		btn.setSelectedColour(DeskColours.ORANGE_ON);
		btn.setDeselectedColour(DeskColours.ORANGE_OFF);
		btn.setButtonID(id);

		// Registered before bankBtnUpdated runs, because that method looks the button up in this
		// map; otherwise the initial label would not be set.
		bankBtns.put(new Integer(id), btn);

		bankBtnUpdated(monitorModel.getMSB(id));
	}

	private void bankBtn_actionPerformed(ActionEvent e) {
		changeSelectedBankBtn((PanelButton)e.getSource());
	}

	private void changeSelectedBankBtn(PanelButton btn) {
		int id = btn.getButtonID();
		// IDs outside the bank range are ignored, leaving the current selection untouched.
		if (id >= 226 && id <= 233) {
			if (selectedBankBtn != null) {
				selectedBankBtn.setSelected(false);
			}
			selectedBankBtn = btn;
			selectedBankBtn.setSelected(true);

			// Each bank covers 16 MSB IDs starting at 18: bank A (226) gives 18, bank B gives 34,
			// bank C (228) gives 50.
			int startButtonsFrom = ((id - 226) * 16) + 18;
			selectionPanel.changePanel(startButtonsFrom);
			this.revalidate();
		}
	}

	public PanelButton getSelectedBankBtn() {
		return selectedBankBtn;
	}

	/**
	 * Fans one model change out to the monitor grid, the bank buttons and the bottom panel; the
	 * first two skip IDs they are not showing.
	 */
	void msbUpdated(Msb msb) {
		selectionPanel.msbUpdated(msb);
		bankBtnUpdated(msb);
		bottomPanel.msbBtnUpdated(msb);
	}

	private void bankBtnUpdated(Msb msb) {
		// Null and non-bank Msbs are skipped, as are IDs with no registered button; the text puts
		// the three Msb labels on centred lines.
		if (msb != null && msb.getID() >= 226 && msb.getID() <= 233) {
			PanelButton btn = (PanelButton)bankBtns.get(new Integer(msb.getID()));
			if (btn != null) {
				btn.setText("<html><p align=center>" + msb.getLabelA()
						+ "<p align=center>" + msb.getLabelB()
						+ "<p align=center>" + msb.getLabelC()
						+ "</html>");
			}
		}
	}

	MonitorButton getSelectedButton() {
		return selectionPanel.getSelectedButton();
	}
}
