package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.Port;

/**
 * Input ports are numbered locally from zero.
 */
public interface InputCard {
    /**
     * Returns the number of input ports on this card.
     *
     * @return the number of input ports
     */

    public int getInputPortCount();

    /**
     * Returns the port specified.
     *
     * @param portNum the number of the port on this card
     * @return the requested port
     */
    public Port getInputPort(int portNum);


    /**
     * Returns an array of ports that this card has
     *
     * @return the array of ports that this card has
     */
    public Port[] getInputPorts();

}
