/*
 * An input-only card on AbstractAESCard with 8 inputs and zero outputs, under
 * CardID.RemoteDolbyE522. It belongs to the small remote box, is its own SplitCard parent, and
 * reports POST as its short type.
 */
package com.welvevia.system.audio.common.cards;

public class RemoteDolbyE522 extends AbstractAESCard implements SmallRemoteBoxCard, SplitCard {
    private static final int NUMBER_INPUT_PORTS = 8;
    private static final int NUMBER_OUTPUT_PORTS = 0;

    public RemoteDolbyE522() {
        super(CardID.RemoteDolbyE522, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
    }

    public String getName() {
        return "[522 " + getCardId().getPartName() + "]";
    }

    public String getInfo() {
        return "[DolbyECard: #" + getCardNumber() + " (" + getInputPortCount() +
                " in, " + getOutputPortCount() +
                " out) in " + getRack() + "]";
    }

    public AudioCard getParentCard() {
        return this;
    }

    public String toString() {
        return "POST";
    }
}
