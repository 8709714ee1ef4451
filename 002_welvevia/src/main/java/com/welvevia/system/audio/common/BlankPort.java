package com.welvevia.system.audio.common;

import com.welvevia.system.DeskConstants;
import com.welvevia.system.audio.common.cards.EmptyAudioCard;

/**
 * A shared placeholder port with empty labels, on an empty card.
 */
public class BlankPort extends Port {

    /**
     * Uses MAX_PORTS as its ID, one past every real port index, so it cannot match a real port.
     */
    public static final BlankPort BLANK = new BlankPort();

    private BlankPort() {
        super(DeskConstants.MAX_PORTS, new EmptyAudioCard());
        setUserLabel("");
        setDefaultLabel("");
    }

    /**
     * Does nothing, so the blank port keeps its empty labels.
     */
    public void makeDefaultLabel() {
    }
}
