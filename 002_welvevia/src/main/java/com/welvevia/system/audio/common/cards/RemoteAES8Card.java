/*
 * An AES card for the large remote box with 8 inputs and 8 outputs, registered under
 * CardID.DIGIOAES32. It is not a SplitCard and adds only its name, the AES short type and info
 * text.
 */
package com.welvevia.system.audio.common.cards;

public class RemoteAES8Card extends AbstractAESCard implements LargeRemoteBoxCard {
    private static final int NUMBER_INPUT_PORTS = 8;
    private static final int NUMBER_OUTPUT_PORTS = 8;

    public RemoteAES8Card() {
        super(CardID.DIGIOAES32, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
    }

    public String getName() {
        return "[AES" + getCardId().getPartName() + "]";
    }

    public String toString() {
        return "AES";
    }

    public String getInfo() {
        return "[AESCard: #" + getCardNumber() + " (" + getInputPortCount() +
                " in, " + getOutputPortCount() +
                " out) in " + getRack() + "]";
    }
}
