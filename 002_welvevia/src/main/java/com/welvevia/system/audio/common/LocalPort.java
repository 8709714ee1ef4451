package com.welvevia.system.audio.common;

import com.welvevia.system.audio.common.cards.AudioCard;

/**
 * Class to indicate a dummy LocalPort. 
 */
public class LocalPort extends Port {

    public LocalPort(AudioCard c, int relPortNum) {
        // A port number of -1 is passed to the superclass.
        super(-1, c);

        // assume the default of zero for the node
        setNode(0);
        // Only the relative number identifies this port within its card.
        relativePortNumber = relPortNum;
    }
}
