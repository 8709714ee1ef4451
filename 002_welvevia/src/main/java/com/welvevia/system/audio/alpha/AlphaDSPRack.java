/*
 * DSP rack that adds only a toString to AbstractDSPRack; the factory's rack prints as
 * [AlphaDSPRack: #100, 21 cards].
 */
package com.welvevia.system.audio.alpha;

import com.welvevia.system.audio.common.racks.AbstractDSPRack;

public class AlphaDSPRack extends AbstractDSPRack {

    public AlphaDSPRack(int rackNumber, int numCards) {
        super(rackNumber, numCards);
    }

    @Override
    public String toString() {
        return new StringBuffer("[AlphaDSPRack: #").append(super.getRackNumber())
                        .append(", ").append(super.getCardCount()).append(" cards]").toString();
    }
}
