/*
 * Abstract rack fed by a GBITBulkCard that maps each card slot to a rack-local first port. System
 * port numbers are left to subclasses.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.GBITBulkCard;

public abstract class GBITRack extends AbstractRack implements AudioRack {
    private GBITBulkCard bulkCard;

    // local first port for each card slot in the rack
    private static final int[] localFirstPortMap = {0, 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96,
            104, 112, 120, 0, 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120};

    public GBITRack(int rackNum, int numCards) {
        super(rackNum, numCards);
    }

    public String toString() {
        return "[GBITRack: #" + getRackNumber() + ", " + getCardCount() + " cards]";
    }

    public int getRackFirstPortNumber(AudioCard card) {
        return localFirstPortMap[card.getCardNumber()];
    }

    public GBITBulkCard getBulkCard() {
        return bulkCard;
    }

    /**
     * Records the bulk card only; the slot argument is unused.
     */
    public void setBulkCard(GBITBulkCard card, int slot){
    	this.bulkCard = card;
    }

    public void setCard(Card card, int slot){
        cards[slot] = card;
        card.setRack(this,slot);
    }
}
