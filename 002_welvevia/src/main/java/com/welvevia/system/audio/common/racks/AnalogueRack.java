/*
 * Analogue rack whose cards map to rack-local first ports through a fixed table. System port
 * numbers come from the rack that holds the peer of this rack's bulk card.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.AnalogueBulkCard;
import com.welvevia.system.audio.common.cards.AudioCard;

public class AnalogueRack extends AbstractRack implements AudioRack {
    // local first map for all boards in an analogue rack
    private static final int[] localFirstPortMap = {0, 16, 32, 48, 64, 80, 96, 112, -1, 0, 16, 32,
            48, 64, 80, 96, 112};

    private AnalogueBulkCard bulkCard;

    public AnalogueRack(int rackNum, int numCards) {
        super(rackNum, numCards);
    }

    public AnalogueBulkCard getBulkCard() {
        return bulkCard;
    }

    /**
     * Records the bulk card and also puts it into the given slot through setCard.
     */
    public void setBulkCard(AnalogueBulkCard card, int slot) {
        this.bulkCard = card;
        setCard(card, slot);
    }

    public String toString() {
        return "[AnalogueRack: #" + getRackNumber() + ", " + getCardCount() + " cards]";
    }

    public int getSystemFirstPortNumber(AudioCard card) {
        int systemFirstPortNum;
        // A bulk card must be set first. When the peer card has no rack the result is 0; otherwise
        // that rack answers for this card.
        AudioRack rack = (AudioRack) ((AnalogueBulkCard) getBulkCard().getPeerCard()).getRack();
        if (rack == null) {
            systemFirstPortNum = 0;
        } else {
            systemFirstPortNum = rack.getSystemFirstPortNumber(card);
        }

        return systemFirstPortNum;
    }

    public int getSystemFirstInputPortNumber(AudioCard card) {
        return getSystemFirstPortNumber(card);
    }

    public int getSystemFirstOutputPortNumber(AudioCard card) {
        return getSystemFirstPortNumber(card);
    }

    public int getRackFirstPortNumber(AudioCard card) {
        return localFirstPortMap[card.getCardNumber()];
    }
}
