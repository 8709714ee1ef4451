/*
 * A fixed 50x25 button painted in one meter bar colour that carries its MeterBarColourDefn. It
 * starts deselected and shows selection as a 3-pixel black border.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.zeus.common.model.opt.meter.MeterBarColourDefn;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

public class ColourToggleButton extends WelveviaButton {

	private MeterBarColourDefn defn;

	public ColourToggleButton(MeterBarColourDefn defn) {
		this.defn = defn;
		this.setBackground(defn.getColour());
		jbInit();
		deselect();
	}


	/**
	 * Package-private. ColourSelector compares the returned instance by reference.
	 */
	MeterBarColourDefn getColourDefn() {
		return defn;
	}


	private void jbInit() {
		this.setMinimumSize(new Dimension(50, 25));
		this.setPreferredSize(new Dimension(50, 25));
		this.setMaximumSize(new Dimension(50, 25));
		this.setFocusPainted(false);
	}

	protected void select() {
		setBorder(BorderFactory.createLineBorder(Color.black, 3));
	}



}
