/*
 * Mic/line input card built with a fixed 16 input ports. Its name, short label and info text
 * identify it as M/L.
 */
package com.welvevia.system.audio.common.cards;

/**
 * This implements the 16 channel Mic/Line Input Card.
 */
public class ZetaMicLine16InputCard extends AbstractADCCard implements MicLineInterface {
    private static final int NUMBER_INPUT_PORTS = 16;

    /**
     * constructor for the ZetaMicLine16InputCard
     */
    public ZetaMicLine16InputCard() {
        super(CardID.ADCMicLine16, NUMBER_INPUT_PORTS);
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
