/*
 * Base for analogue input cards. It creates a fixed array of LocalPorts at construction. When the
 * card is placed in a rack, each port gets a system-wide ID, a left/right association and its
 * default label. setRack must call the superclass first, because the first system input number is
 * looked up through the rack that call stores.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.LocalPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.racks.Rack;

public abstract class AbstractADCCard
        extends AudioCard
        implements InputCard, AnalogueCard {
    private Port[] inputPorts;

    public AbstractADCCard(CardID cardId, int numInputs) {
        super(cardId);
        // A negative count throws NegativeArraySizeException; zero gives a card with no inputs.
        inputPorts = new Port[numInputs];
        for (int portNum = 0; portNum < inputPorts.length; portNum++) {
            inputPorts[portNum] = new LocalPort(this, portNum);
        }
    }

    /* (non-Javadoc)
      * @see com.welvevia.system.audio.common.cards.InputCard#getInputPortCount()
      */
    public int getInputPortCount() {
        return inputPorts.length;
    }

    /* (non-Javadoc)
      * @see com.welvevia.system.audio.common.cards.InputCard#getInputPort(int)
      */
    public Port getInputPort(int portNum) {
        return inputPorts[portNum];
    }

    /* (non-Javadoc)
      * @see com.welvevia.system.audio.common.cards.InputCard#getInputPorts()
      */
    public Port[] getInputPorts() {
        // Returns the internal array itself, so any change a caller makes to it changes the card.
        return inputPorts;
    }

    @Override
    public void setRack(Rack r, int slot) {
        super.setRack(r, slot);
        // IDs count on from the rack's first number: if the rack returns 32, port 0 gets 32 and
        // port 5 gets 37.
        int firstPortNumber = getSystemFirstInputPortNumber();
        for (int portNum = 0; portNum < inputPorts.length; portNum++) {
            Port thisPort = inputPorts[portNum];
            thisPort.setID(firstPortNumber + portNum);
            // even ports are the left of a pair, odd ports the right
            if ((portNum % 2) == 0) {
                thisPort.setAssociation(0);
            } else {
                thisPort.setAssociation(1);
            }
            thisPort.setUserLabel(thisPort.getDefaultLabel());
        }
    }

    @Override
    public void removeFromRack() {
        // Only clears rack and slot; port IDs and labels keep the values from the last setRack.
        super.removeFromRack();
    }

    public SignalType getSignalType() {
        return SignalType.MIC_LINE;
    }

    @Override
    public String toString() {
        return "LIN";
    }
}
