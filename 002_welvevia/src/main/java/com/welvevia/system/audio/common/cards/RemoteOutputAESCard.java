/*
 * An output-only AESCard with no inputs and 8 outputs, under CardID.DIGIOAES32, adding nothing
 * else.
 */
package com.welvevia.system.audio.common.cards;

public class RemoteOutputAESCard extends AESCard {

	private static final int NUMBER_INPUT_PORTS = 0;
	private static final int NUMBER_OUTPUT_PORTS = 8;

	public RemoteOutputAESCard() {
		super(CardID.DIGIOAES32, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
	}
}
