package com.welvevia.system.audio.alpha;

import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.GBITBulkCard;
import com.welvevia.system.audio.common.racks.GBITRack;

/**
 * A GBIT rack of an Alpha desk. As in the Alpha digital I/O racks, each rack from rack 1 owns a
 * block of 128 system ports; a card starts at its rack's block plus its place in the rack.
 */
public class AlphaGbitRack extends GBITRack {

    public AlphaGbitRack(int rackNum, int numCards) {
        super(rackNum, numCards);
    }

    public int getSystemFirstPortNumber(AudioCard card) {
        return (getRackNumber() - 1) * GBITBulkCard.NUM_PORTS + getRackFirstPortNumber(card);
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
