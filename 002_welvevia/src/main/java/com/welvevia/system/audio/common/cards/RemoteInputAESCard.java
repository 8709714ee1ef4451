/*
 * An input-only AESCard with 8 inputs and no outputs, under CardID.DIGIOAES32, adding no other
 * behaviour.
 */
package com.welvevia.system.audio.common.cards;

public class RemoteInputAESCard extends AESCard {

	private static final int NUMBER_INPUT_PORTS = 8;
	private static final int NUMBER_OUTPUT_PORTS = 0;

	public RemoteInputAESCard() {
		super(CardID.DIGIOAES32, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);

	}
}
