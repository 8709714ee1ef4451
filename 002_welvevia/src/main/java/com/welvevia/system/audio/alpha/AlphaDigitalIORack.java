package com.welvevia.system.audio.alpha;

import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.racks.AbstractDigitalIORack;

/**
 * Digital I/O rack of the Alpha desk, working out system port numbers from rack and card numbers.
 */
public class AlphaDigitalIORack extends AbstractDigitalIORack {

    public AlphaDigitalIORack(int rackNumber, int numCards) {
        super(rackNumber, numCards);
    }

    @Override
    public String toString() {
        return new StringBuffer("[AlphaDigitalIORack: #").append(super.getRackNumber())
                        .append(", ").append(super.getCardCount()).append(" cards]")
                        .toString();
    }

    /**
     * Works out the first system port number of a card. In rack zero only cards in slot 9
     * onwards have ports (128 per card); other cards there give -1. In the other racks each
     * card has 16 ports, offset by 128 per rack from rack 1.
     */
    public int getSystemFirstPortNumber(AudioCard card) {
        int rackNum = card.getRack().getRackNumber();
        int cardNum = card.getCardNumber();
        int firstPortNum = -1;

        if (rackNum == 0) {
            if (cardNum > 8) {
                cardNum -= 9;
                firstPortNum = cardNum * 128;
            }
        } else {
            // Outside rack zero, cards below slot 9 keep their own number and cards from slot 9
            // are rebased to zero.
            if (cardNum > 8) {
                cardNum -= 9;
            }

            // For example, rack 2, card 11 gives (2 - 1) * 128 + (11 - 9) * 16 = 160.
            firstPortNum = ((rackNum - 1) * 128)
                            + (cardNum * 16);

        }

        return firstPortNum;
    }

    /**
     * Inputs and outputs share the same numbering.
     */
    public int getSystemFirstInputPortNumber(AudioCard card) {
        return getSystemFirstPortNumber(card);
    }

    public int getSystemFirstOutputPortNumber(AudioCard card) {
        return getSystemFirstPortNumber(card);
    }
}
