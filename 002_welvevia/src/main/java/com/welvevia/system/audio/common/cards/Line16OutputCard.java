/*
 * A line output card on AbstractDACCard whose default constructor passes 16 ports. The second
 * constructor takes any count, still under CardID.AnalogueBulk. Only the name and info text are
 * added.
 */
package com.welvevia.system.audio.common.cards;

public class Line16OutputCard extends AbstractDACCard {
    private static final int NUM_OUTPUTS = 16;


    public Line16OutputCard() {
        super(CardID.AnalogueBulk, NUM_OUTPUTS);
    }

    public Line16OutputCard(int newNumCards) {
        super(CardID.AnalogueBulk, newNumCards);
    }

    public String getName() {
        return "[LIN " + getCardId().getPartName() + "]";
    }

    public String getInfo() {
        return "[LineOutputCard: #" + getCardNumber() + " (" + getOutputPortCount() + " out) in " + getRack() + "]";
    }
}
