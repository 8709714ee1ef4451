/*
 * An 8-input line card for the large remote box, passed with CardID.AnalogueBulk to
 * AbstractADCCard. It supplies only its name, the Lin short type and info text.
 */
package com.welvevia.system.audio.common.cards;

public class RemoteLine8InputCard extends AbstractADCCard implements LargeRemoteBoxCard {
    private static final int NUM_INPUTS = 8;

    public RemoteLine8InputCard() {
        super(CardID.AnalogueBulk, NUM_INPUTS);
    }

    public String getName() {
        return "[Lin" + getCardId().getPartName() + "]";
    }

    public String toString() {
        return "Lin";
    }

    public String getInfo() {
        return "[RemoteLine8InputCard: #" + getCardNumber() + " (" + getInputPortCount() +
                " in) in " + getRack() + "]";
    }
}
