/*
 * A small-remote-box AES card with 16 inputs and 16 outputs, passed with CardID.RemoteAES16 to
 * AbstractAESCard. It is a SplitCard that names itself as parent, so it stands as one undivided
 * card.
 */
package com.welvevia.system.audio.common.cards;

public class RemoteAES16Card extends AbstractAESCard implements SmallRemoteBoxCard, SplitCard {
    private static final int NUMBER_INPUT_PORTS = 16;
    private static final int NUMBER_OUTPUT_PORTS = 16;

    public RemoteAES16Card() {
        super(CardID.RemoteAES16, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
    }

    public String getName() {
        return "[AES " + getCardId().getPartName() + "]";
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
