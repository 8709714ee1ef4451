/*
 * Base for cards with signal ports; its package-private helpers ask the rack holding the card
 * where the card's port numbering starts.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.racks.AudioRack;

public abstract class AudioCard extends AbstractCard {
    public AudioCard(CardID cardId) {
        super(cardId);
    }

    int getSystemFirstInputPortNumber() {
        // Throws ClassCastException if the rack is not an AudioRack, and NullPointerException if
        // the card is in no rack.
        AudioRack rack = (AudioRack) getRack();
        return rack.getSystemFirstInputPortNumber(this);
    }

    int getSystemFirstOutputPortNumber() {
        AudioRack rack = (AudioRack) getRack();
        return rack.getSystemFirstOutputPortNumber(this);
    }

    int getRackFirstPortNumber() {
        AudioRack rack = (AudioRack) getRack();
        return rack.getRackFirstPortNumber(this);
    }

    public abstract SignalType getSignalType();


}
