/*
 * Base for DSP racks; adds nothing beyond the shared slot storage.
 */
package com.welvevia.system.audio.common.racks;

public abstract class AbstractDSPRack extends AbstractRack implements DSPRack {
    public AbstractDSPRack(int rackNum, int numCards) {
        super(rackNum, numCards);
    }
}
