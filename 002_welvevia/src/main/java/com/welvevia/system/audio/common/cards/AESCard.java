/*
 * General AES card: by default it has 32 inputs and 32 outputs under DIGIOAES32, and the second
 * constructor lets the caller choose the CardID and both counts.
 */
package com.welvevia.system.audio.common.cards;

public class AESCard extends AbstractAESCard {
	public static final int NUMBER_INPUT_PORTS = 32;
	public static final int NUMBER_OUTPUT_PORTS = 32;

	public AESCard() {
		super(CardID.DIGIOAES32, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
	}

	public AESCard(CardID cardId, int newNumInput, int newNumOutput){
		super(cardId, newNumInput, newNumOutput);
	}

	/* (non-Javadoc)
	 * @see com.welvevia.system.audio.common.cards.Card#getName()
	 */

	public String getName() {
		return "AES";
	}


	/**
	 * Returns the card itself, so asking for the parent always gives this instance.
	 */
	public AudioCard getParentCard(){
		return this;
	}

	@Override
	public String getInfo() {
		return "[AESCard: #" + getCardNumber()
				+ " (" + getInputPortCount()
				+ " in, " + getOutputPortCount() + " out) in " + getRack() + "]";
	}
}
