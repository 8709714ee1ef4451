/*
 * Abstract row of width buttons, one per item; a subclass supplies the item count, each item's
 * base id and a confirmation message. The constructor gives each button the id of its base id plus
 * the strip's offset and records the button's position in a map. Later calls address buttons by
 * position, which equals the component index because only buttons are added, in order.
 */
package com.welvevia.zeus.common.gui.people.busses;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public abstract class WidthChoiceStrip extends JPanel {

	private GridLayout panelLayout = new GridLayout();
	protected HashMap<WidthButton, Integer> map;

	/**
	 * Constructor taking the offset from the base id and the selected colour.
	 * @param offset the offset from the base id.
	 */
	public WidthChoiceStrip(int offset, Color selColour) {
		this(offset, false, selColour);
	}


	/**
	 * Constructor.
	 * @param offset the offset from the base ID.
	 * @param pairs true to ask for confirmation before selecting; false otherwise.
	 */
	public WidthChoiceStrip(int offset, boolean pairs, Color selColour) {
		// jbInit calls the abstract methods from this constructor, before subclass field
		// initialisers run.
		jbInit(offset, pairs, selColour);
	}

	abstract protected String createMessage(int pos);
	
	abstract protected int getNumItems();
	
	abstract protected int getBaseId(int pos);

	private void jbInit(int offset, boolean pairs, Color selColour) {		
		int numItems = getNumItems();
        this.map = new HashMap<WidthButton, Integer>(numItems);
		this.panelLayout.setColumns(numItems);
		this.panelLayout.setHgap(5);
		this.panelLayout.setVgap(5);
		this.setLayout(this.panelLayout);

		for (int strip = 0; strip < numItems; strip++) {
			int id = getBaseId(strip);
			WidthButton cb;
			if (pairs) {
				// Mode 0 prompts with createMessage(strip) only when selecting; the two-argument
				// WidthButton constructor sets mode -1, which never prompts.
				cb = new WidthButton(id + offset, 0, createMessage(strip), selColour);
			} else {
				cb = new WidthButton(id + offset, selColour);
			}
			cb.setBorder(BorderFactory.createLineBorder(Color.black));
			this.add(cb);
			map.put(cb, strip);
		}
	}

	public int getPosition(WidthButton cb) {
        // cb must be a button of this strip; for any other, get returns null and unboxing it
        // throws NullPointerException.
        return map.get(cb);
	}

	public void setEnabled(int pos, boolean b) {
		Component[] cbs = getComponents();
		Component cb = cbs[pos];
		if (cb instanceof WidthButton) {
			((WidthButton) cb).setEnabled(b);
		}
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		Component[] cbs = getComponents();
		for (int pos = 0; pos < cbs.length; pos ++) {
			Component cb = cbs[pos];
			if (cb instanceof WidthButton) {
				((WidthButton) cb).setEnabled(b);
			}
		}
	}

	public void updateSelection(int id, boolean val) {
        // id is a position, not a button id; getComponent throws for any value outside 0 to the
        // item count minus one.
        WidthButton cb = (WidthButton) this.getComponent(id);
		cb.setSelected(val);
	}
}
