/*
 * An 8-input mic/line card for the large remote box, marked with MicLineInterface and passed with
 * CardID.AnalogueBulk to AbstractADCCard. It adds only its name, the M/L short type and info text.
 */
package com.welvevia.system.audio.common.cards;

public class RemoteMicLine8InputCard extends AbstractADCCard implements MicLineInterface, LargeRemoteBoxCard {
    private static final int NUM_INPUTS = 8;

    public RemoteMicLine8InputCard() {
        super(CardID.AnalogueBulk, NUM_INPUTS);
    }

    public String getName() {
        return "[M/L" + getCardId().getPartName() + "]";
    }

    public String toString() {
        return "M/L";
    }

    public String getInfo() {
        return "[RemoteMicLineInputCard: #" + getCardNumber() + " (" + getInputPortCount() +
                " in) in " + getRack() + "]";
    }
}
