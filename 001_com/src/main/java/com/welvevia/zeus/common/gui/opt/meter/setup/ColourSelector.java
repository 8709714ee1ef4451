/*
 * Offers one toggle button per MeterBarColourDefn colour under a title and keeps at most one
 * marked. A user click selects that button and calls the parent's meterColoursChanged. setColour
 * selects by colour instance without that callback, and getSelectedColour reads the current
 * choice.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.zeus.common.model.opt.meter.MeterBarColourDefn;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ColourSelector extends JPanel {
	static ResourceBundle res = ResourceBundle.getBundle( "com.welvevia.zeus.common.gui.opt.meter.Res" );
	private final static int COLOURS_PER_PANEL = 3;

	private MeterBarColourPanel parent;
	/**
	 * Holds every button created and is used to clear or find a selection. selectedCB is the last
	 * button clicked or matched by setColour.
	 */
	private Set allColourCBs = new HashSet();
	private ColourToggleButton selectedCB;
	private String title = "";


	private JLabel titleLabel = new JLabel();
	private boolean systemUpdate = false;
	private GridLayout colourChoiceLayout = new GridLayout();
	private JPanel colourChoicePanel = new JPanel();
	private BorderLayout mainLayout = new BorderLayout();

	public ColourSelector() {
		title = "JBuilder cons";
	    jbInit();
	}

	public ColourSelector(String title, MeterBarColourPanel parent) {
		this.title = title;
		this.parent = parent;

		jbInit();
	}

	private void jbInit() {
		this.setLayout(mainLayout);

		// Three fixed rows with the default zero columns, so the grid widens to fit every button.
		// numRows below only bounds the loop and does not set the layout.
		colourChoiceLayout.setRows(3);
		colourChoiceLayout.setHgap(15);
		colourChoiceLayout.setVgap(10);
		colourChoicePanel.setLayout(colourChoiceLayout);
		Map allColours = MeterBarColourDefn.getAllColours();
		int count = 1;

		// numRows rounds up: 8 colours give 8/3 = 2, plus 1 = 3. count carries across rows, so row
		// 0 takes colours 1 to 3, row 1 takes 4 to 6 and row 2 takes 7 and 8. Every colour gets a
		// button, in the map's key order.
		int numRows = allColours.size()/COLOURS_PER_PANEL;
		if ((allColours.size() % COLOURS_PER_PANEL) != 0) {
			numRows++;
		}
		Iterator colourIterator = allColours.keySet().iterator();
		for (int i = 0; i < numRows; i++) {


			for (; count <=((i*COLOURS_PER_PANEL)+COLOURS_PER_PANEL) && colourIterator.hasNext(); count++) {
				MeterBarColourDefn colour = (MeterBarColourDefn)allColours.get(colourIterator.next());
				ColourToggleButton ctb = new ColourToggleButton(colour);
				allColourCBs.add(ctb);
				ctb.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						ctb_actionPerformed(e);
					}
				});

				colourChoicePanel.add(ctb, null);

			}
		}
		titleLabel.setFont(new Font("Dialog", 1, 12));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(title);
		this.add(titleLabel, BorderLayout.WEST);
		this.add(colourChoicePanel, BorderLayout.CENTER);
	}

	/**
	 * Needs a selection: before any click or matching setColour, selectedCB is null and this
	 * throws.
	 */
	public MeterBarColourDefn getSelectedColour() {
		return selectedCB.getColourDefn();
	}

	private void ctb_actionPerformed(ActionEvent e) {
		if (selectedCB != null) {
			selectedCB.setSelected(false);
		}

		selectedCB = (ColourToggleButton) e.getSource();
		selectedCB.setSelected(true);
		// systemUpdate is true only inside setColour, so only clicks outside it are reported to
		// the parent.
		if (!systemUpdate) {
			parent.meterColoursChanged();
		}


	}

	/**
	 * Only unmarks the buttons. selectedCB keeps its value, so getSelectedColour still returns the
	 * last choice.
	 */
	public void clearSelection() {
		Iterator iter = allColourCBs.iterator();
		while (iter.hasNext()) {
			ColourToggleButton cb = (ColourToggleButton)iter.next();
			cb.setSelected(false);
		}
	}

	/**
	 * Matches by reference, so colourDefn must be the same instance held in getAllColours. With no
	 * match, every button is unmarked and selectedCB is unchanged.
	 */
	public void setColour(MeterBarColourDefn colourDefn) {
		systemUpdate = true;
		Iterator iter = allColourCBs.iterator();
		while (iter.hasNext()) {
			ColourToggleButton cb = (ColourToggleButton)iter.next();
			if (cb.getColourDefn() == colourDefn) {
				cb.setSelected(true);
				selectedCB = cb;
			} else {
				cb.setSelected(false);
			}
		}
		systemUpdate = false;
	}

}
