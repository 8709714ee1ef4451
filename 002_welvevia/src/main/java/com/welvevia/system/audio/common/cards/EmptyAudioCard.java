/*
 * Placeholder card with no ports and signal type EMPTY, which CardsFactory.getCard returns for any
 * ID it does not recognise.
 */
package com.welvevia.system.audio.common.cards;

public class EmptyAudioCard extends AudioCard {
	public EmptyAudioCard() {
		super(CardID.Empty);
	}

	public String getName() {
		return "EMPTY";
	}

	public SignalType getSignalType() {
		return SignalType.EMPTY;
	}

	@Override
	public String getInfo() {
		return "[EmptyCard #" + super.getCardNumber() +
				" in " + super.getRack() + "]";
	}

	@Override
	public String toString() {
		return "EMPTY";
	}
}
