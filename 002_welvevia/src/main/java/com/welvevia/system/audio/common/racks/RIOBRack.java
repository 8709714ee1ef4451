/*
 * Rack with the fixed number 0 and 14 card slots. Each card's system first port is its card number
 * times 8, shared by inputs and outputs.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.AudioCard;

public class RIOBRack extends AbstractRack implements AudioRack {

	private static final int NUM_RACK_CARDS = 14;
	private static final int RACK_ID = 0;
	private static final int PORTS_ON_CARD = 8;

	public RIOBRack() {
		super(RACK_ID, NUM_RACK_CARDS);
	}

	public int getSystemFirstInputPortNumber(AudioCard card) {
		return getSystemFirstPortNumber(card);
	}

	public int getSystemFirstOutputPortNumber(AudioCard card) {
		return getSystemFirstPortNumber(card);
	}

	/**
	 * For example, card 3 starts at system port 24, while its rack-local first port is 0.
	 */
	public int getSystemFirstPortNumber(AudioCard card) {
		int cardNum = card.getCardNumber();
		return cardNum * PORTS_ON_CARD;
	}

	public int getRackFirstPortNumber(AudioCard card) {
		return 0;
	}

	public String toString() {
		return "[RIOBRack: #" + getRackNumber() + ", " + getCardCount() + " cards]";
	}
}
