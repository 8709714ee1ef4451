/*
 * Base for digital IO racks, keeping card slots in AbstractRack.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.AudioCard;

public abstract class AbstractDigitalIORack extends AbstractRack implements DigitalIORack {

    public AbstractDigitalIORack(int rackNum, int numCards) {
        super(rackNum, numCards);
    }

    /**
     * All cards report rack-local first port 0, regardless of slot.
     */
    public int getRackFirstPortNumber(AudioCard card) {
        return 0;
    }
}
