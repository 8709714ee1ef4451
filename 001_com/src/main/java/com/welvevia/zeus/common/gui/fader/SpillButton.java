/*
 * Spill-panel button that sends a press or release packet carrying its button ID, its bank and the
 * spill panel identifier whenever the mouse goes down or up. As in the mains button, the listener
 * calls overridable hooks, so subclasses decide whether a packet is sent.
 */
package com.welvevia.zeus.common.gui.fader;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;

public class SpillButton extends PanelButton {

	/**
	 * Panel identifier placed in every packet this class sends, separating spill-panel presses
	 * from those of other panels.
	 */
	private static final char SPILL_PANEL_IDENT = 'O';

	/**
	 * Bank sent with each packet; 0 until setBank is called.
	 */
	private int bank = 0;

	public SpillButton() {
		jbInit();
		setSelectedColour(DeskColours.A_LAYER_HI);
		setDeselectedColour(DeskColours.A_LAYER_MID);
	}

	private void jbInit() {
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		setFocusPainted(false);
		setFont(new java.awt.Font("Dialog", 1, 12));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				this_mousePressed(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				this_mouseReleased(e);
			}
		});

		// Same 60x40 preferred size as the mains buttons.
		setPreferredSize(new Dimension(60, 40));
	}

	public void setBank(int bank) {
		this.bank = bank;
	}

	public int getBank() {
		return bank;
	}

	protected void this_mousePressed(MouseEvent e) {
		SpillButton but = (SpillButton) e.getSource();
		ButtonPressPacket packet = new ButtonPressPacket(but.getButtonID(),
				but.getBank(), SPILL_PANEL_IDENT);

		Communicator.instance().sendPacket(packet);
	}

	protected void this_mouseReleased(MouseEvent e) {
		SpillButton but = (SpillButton) e.getSource();
		ButtonReleasePacket packet = new ButtonReleasePacket(but.getButtonID(),
				but.getBank(), SPILL_PANEL_IDENT);

		Communicator.instance().sendPacket(packet);
	}
}
