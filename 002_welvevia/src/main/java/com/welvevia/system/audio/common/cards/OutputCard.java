/*
 * Contract for reading a card's output ports, either by index or as an array.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.Port;

public interface OutputCard {
    int getOutputPortCount();

    Port getOutputPort(int portNum);

    Port[] getOutputPorts();
}
