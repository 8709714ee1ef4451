/*
 * A line output card that passes CardID.DACLine32 and 32 ports to AbstractDACCard, adding only its
 * display name and info string.
 */
package com.welvevia.system.audio.common.cards;

public class Line32OutputCard extends AbstractDACCard {
    private static final int NUMBER_OUTPUT_PORTS = 32;

    public Line32OutputCard() {
        super(CardID.DACLine32, NUMBER_OUTPUT_PORTS);
    }

    public String getName() {
        return "[LIN " + getCardId().getPartName() + "]";
    }

    public String getInfo() {
        return "[LineOutputCard: #" + getCardNumber() + " (" + getOutputPortCount() + " out) in " + getRack() + "]";
    }
}
