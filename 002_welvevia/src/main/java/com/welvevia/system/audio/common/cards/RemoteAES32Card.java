/*
 * The 32-in, 32-out variant under CardID.RemoteAES32. Its name is the fixed string AES, without
 * the part name, and it is its own SplitCard parent.
 */
package com.welvevia.system.audio.common.cards;

public class RemoteAES32Card extends AbstractAESCard implements SmallRemoteBoxCard, SplitCard {
    private static final int NUMBER_INPUT_PORTS = 32;
    private static final int NUMBER_OUTPUT_PORTS = 32;

    public RemoteAES32Card() {
        super(CardID.RemoteAES32, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
    }

    public String getName() {
        return "AES";
    }

    public AudioCard getParentCard() {
        return this;
    }

    public String getInfo() {
        return "[AESCard: #" + getCardNumber() + " (" + getInputPortCount() +
                " in, " + getOutputPortCount() +
                " out) in " + getRack() + "]";
    }
}
