/*
 * Mic/line input card built with a fixed 32 input ports. Its name, short label and info text
 * identify it as M/L.
 */
package com.welvevia.system.audio.common.cards;

/**
 * This implements the 32 channel Mic/Line Input Card.
 */
public class ZetaMicLine32InputCard extends AbstractADCCard implements MicLineInterface {
    private static final int NUMBER_INPUT_PORTS = 32;

    /**
     * constructor for the ZetaMicLine32InputCard
     */
    public ZetaMicLine32InputCard() {
        super(CardID.ADCMicLine32, NUMBER_INPUT_PORTS);
    }

    public String getName() {
        return "[M/L " + getCardId().getPartName() + "]";
    }

    public String toString() {
        return "M/L";
    }

    /**
     * The info text gives the card number, the input count and the rack the card sits in.
     */
    public String getInfo() {
        return "[MicLineInputCard: #" + getCardNumber() + " (" + getInputPortCount() + " in) in "
                + getRack() + "]";
    }
}
