package com.welvevia.system.audio.common.cards;

/**
 * This class implements the 16 channel Line Output card.
 */
public class ZetaLine16OutputCard extends AbstractDACCard {
    private static final int NUMBER_OUTPUT_PORTS = 16;

    /**
     * constructor for the ZetaLine16OutputCard
     */
    public ZetaLine16OutputCard() {
        // Output-only card, so only the 16 output port count is passed.
        super(CardID.DACLine16, NUMBER_OUTPUT_PORTS);
    }

    public String getName() {
        return "[LIN " + getCardId().getPartName() + "]";
    }

    /**
     * Reports the output count only, since this card has no inputs.
     */
    public String getInfo() {
        return "[LineOutputCard: #" + getCardNumber() + " (" + getOutputPortCount() + " out) in "
                + getRack() + "]";
    }
}
