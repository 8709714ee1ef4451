/*
 * A sixteen-channel line input card that passes CardID.AnalogueBulk and the count 16 to
 * AbstractADCCard. It adds only its display name, the LINE signal type and info text.
 */
package com.welvevia.system.audio.common.cards;

public class Line16InputCard extends AbstractADCCard {

    private static final int NUM_OUTPUTS = 16;

    public Line16InputCard() {
        super(CardID.AnalogueBulk, NUM_OUTPUTS);
    }

    public String getName() {
        return "[LIN " + getCardId().getPartName() + "]";
    }

    public SignalType getSignalType() {
        return SignalType.LINE;
    }

    public String getInfo() {
        return "[LineInputCard: #" + getCardNumber() + " (" + getInputPortCount() + " in) in " + getRack() + "]";
    }
}
