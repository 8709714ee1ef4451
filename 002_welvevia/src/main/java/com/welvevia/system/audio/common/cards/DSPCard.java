/*
 * Card under the DSPCardID with no ports; it only supplies a name, a short label and an info
 * string giving slot and rack.
 */
package com.welvevia.system.audio.common.cards;

public class DSPCard extends AbstractCard {
	public DSPCard() {
		super(CardID.DSPCardID);
	}

	public String getName() {
		return "[DSP " + getCardId().getPartName() + "]";
	}

	@Override
	public String getInfo() {
		return "[DSPCard #" + super.getCardNumber() +
				" in " + super.getRack() + "]";
	}

	@Override
	public String toString() {
		return "DSP";
	}
}
