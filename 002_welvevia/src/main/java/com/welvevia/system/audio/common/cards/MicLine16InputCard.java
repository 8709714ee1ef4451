/*
 * A mic/line input card on AbstractADCCard, tagged with the MicLineInterface marker. It defaults
 * to 16 inputs, while the second constructor accepts any input count. It adds only names, the M/L
 * short type and info text.
 */
package com.welvevia.system.audio.common.cards;

public class MicLine16InputCard extends AbstractADCCard implements MicLineInterface {
    private static final int NUM_INPUTS = 16;

    public MicLine16InputCard() {
        super(CardID.AnalogueBulk, NUM_INPUTS);
    }

    public MicLine16InputCard(int newNumInput) {
        super(CardID.AnalogueBulk, newNumInput);
    }

    public String getName() {
        return "[M/L " + getCardId().getPartName() + "]";
    }

    public String toString() {
        return "M/L";
    }

    public String getInfo() {
        return "[MicLineInputCard: #" + getCardNumber() + " (" + getInputPortCount() + " in) in " + getRack() + "]";
    }
}
