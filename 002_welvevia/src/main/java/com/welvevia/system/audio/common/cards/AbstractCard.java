/*
 * Holds what every card shares: its CardID, the rack it sits in, its slot number and a free-form
 * slot-half string. setRack stores rack and slot, removeFromRack resets them, and subclasses
 * override both to renumber their ports.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.racks.Rack;

public abstract class AbstractCard implements Card {

    private CardID cardId;
    /**
     * -1 together with a null rack means the card is in no rack; removeFromRack restores both
     * values.
     */
    protected int cardNumber = -1;
    protected Rack rack = null;
    private String cardSlotHalf = "";

    public AbstractCard(CardID cardId) {
        this.cardId = cardId;
    }

    public CardID getCardId() {
        return cardId;
    }

    /**
     * @return the rack the instance is in
     */
    public Rack getRack() {
        return rack;
    }

    /* (non-Javadoc)
      * @see com.welvevia.system.audio.common.cards.Card#getCardNumber()
      */
    public int getCardNumber() {
        return cardNumber;
    }

    public String getCardSlotHalf() {
        return cardSlotHalf;
    }

    /* (non-Javadoc)
      * @see com.welvevia.system.audio.common.cards.Card#setRack(com.welvevia.system.audio.common.racks.Rack, int)
      */
    public void setRack(Rack r, int slot) {
        // Stores the slot as the card number without checking the slot or the rack.
        cardNumber = slot;
        rack = r;
    }

    public void setCardSlotHalf(String half) {
        cardSlotHalf = half;

    }

    /* (non-Javadoc)
      * @see com.welvevia.system.audio.common.cards.Card#removeFromRack()
      */
    public void removeFromRack() {
        rack = null;
        cardNumber = -1;
    }

    public abstract String getInfo();

    @Override
    public abstract String toString();
}
