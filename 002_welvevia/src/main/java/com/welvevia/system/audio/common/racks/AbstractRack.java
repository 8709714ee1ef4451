/*
 * Fixed-size slot array shared by these racks, sized once at construction and indexed by slot.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.Card;

public abstract class AbstractRack implements Rack {
    protected int rackNumber;
    protected Card[] cards;

    public AbstractRack(int rackNum, int numCards){
        rackNumber = rackNum;
        cards = new Card[numCards];

    }

    public int getRackNumber(){
        return rackNumber;
    }

    public int getCardCount(){
        return cards.length;
    }

    public Card getCard(int slot){
        return cards[slot];
    }

    /**
     * Stores the card, then tells the card its rack and slot. A slot outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setCard(Card card, int slot){
        cards[slot] = card;
        card.setRack(this,slot);
    }

    public Card removeCardAt(int slot){
        Card removedCard = cards[slot];
        if(removedCard != null) {
            removedCard.removeFromRack();
            cards[slot] = null;
        }
        return removedCard;
    }

    /**
     * Returns the internal array itself, so writes to it change the rack's slots.
     */
    public Card[] getCards() {        
        return cards;
    }

    public abstract String toString();
}
