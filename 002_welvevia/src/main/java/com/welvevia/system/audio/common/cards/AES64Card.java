/*
 * AES card with sixty-four inputs and no outputs, built on AbstractAESCard, which creates and
 * numbers the ports.
 */
package com.welvevia.system.audio.common.cards;

public class AES64Card extends AbstractAESCard {
	private static final int NUMBER_INPUT_PORTS = 64;
	/**
	 * With zero outputs the output array is empty, so the output loop in setRack does nothing and
	 * getOutputPort throws for every index.
	 */
	private static final int NUMBER_OUTPUT_PORTS = 0;

	public AES64Card() {
		super(CardID.AES64, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
	}

	public AES64Card(int numInput, int numOutput) {
		super(CardID.AES64, numInput, NUMBER_OUTPUT_PORTS);
	}

	/* (non-Javadoc)
	 * @see com.welvevia.system.audio.common.cards.Card#getName()
	 */

	public String getName() {
		return "[AES " + getCardId().getPartName() + "]";
	}

	@Override
	public String getInfo() {
		return "[AESCard: #" + getCardNumber()
				+ " (" + getInputPortCount()
				+ " in, " + getOutputPortCount() + " out) in " + getRack() + "]";
	}
}
