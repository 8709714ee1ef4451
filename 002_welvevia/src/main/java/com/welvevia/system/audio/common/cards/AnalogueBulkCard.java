package com.welvevia.system.audio.common.cards;

/**
 * Bulk card that links to one peer bulk card, the other end of the wire.
 */
public class AnalogueBulkCard extends AbstractCard implements BulkCard {
    private BulkCard peerBulkCard;

    public AnalogueBulkCard() {
        super(CardID.AnalogueBulk);
    }

    /**
     * Sets the other end of the 'wire'
     *
     * @param bulkCard the bulkcard to be  peer of this one.
     * @throws IllegalArgumentException if the argument is this.
     */

    public void setPeerCard(BulkCard bulkCard) {
        // Only self-linking is rejected; null is accepted and clears the peer.
        if (bulkCard == this) {
            throw new IllegalArgumentException("Bulk card cannot be peer of itself");
        }
        // The link goes one way only; the peer is not pointed back at this card.
        this.peerBulkCard = bulkCard;
    }

    /* (non-Javadoc)
      * @see com.welvevia.system.audio.common.cards.Card#getName()
      */

    public String getName() {
        return "Analogue Bulk";
    }

    public BulkCard getPeerCard() {
        return peerBulkCard;
    }

    @Override
    public String toString() {
        return "Analogue Bulk ";
    }

    @Override
    public String getInfo() {
        return "[AnalogueBulkCard #" + getCardNumber() + " in " + getRack() + "]";
    }
}
