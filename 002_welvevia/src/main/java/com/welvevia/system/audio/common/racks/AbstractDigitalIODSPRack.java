/*
 * Base for racks that are both digital IO racks and DSP racks.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.AudioCard;

public abstract class AbstractDigitalIODSPRack extends AbstractRack
    implements DigitalIORack, DSPRack
{
    public AbstractDigitalIODSPRack(int rackNum, int numCards){
        super(rackNum, numCards);
    }

    /**
     * Every card starts at rack-local port 0, whatever its slot.
     */
    public int getRackFirstPortNumber(AudioCard card) {
        return 0;
    }

}
