/*
 * Base for AES cards, which carry both input and output ports. The constructor fills two fixed
 * arrays of LocalPorts, each indexed from 0, so input and output ports share local numbers.
 * Placing the card in a rack gives inputs IDs from the rack's first system input number and
 * outputs IDs from its first system output number, alternates association 0 and 1, and resets each
 * user label to the default. The superclass call in setRack must come first, because both lookups
 * go through the stored rack.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.LocalPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.racks.Rack;

public abstract class AbstractAESCard extends AudioCard implements InputCard, OutputCard, DigitalCard {
    private Port[] inputPorts;
    private Port[] outputPorts;

    public AbstractAESCard(CardID cardId, int numInputs, int numOutputs) {
        super(cardId);
        inputPorts = new Port[numInputs];
        outputPorts = new Port[numOutputs];

        for (int portNum = 0; portNum < inputPorts.length; portNum++) {
            inputPorts[portNum] = new LocalPort(this, portNum);
        }

        for (int portNum = 0; portNum < outputPorts.length; portNum++) {
            outputPorts[portNum] = new LocalPort(this, portNum);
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
        return inputPorts;
    }

    public int getOutputPortCount() {
        return outputPorts.length;
    }

    public Port getOutputPort(int portNum) {
        // An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException; on a card without
        // outputs every index throws.
        return outputPorts[portNum];
    }

    public Port[] getOutputPorts() {
        return outputPorts;
    }

    @Override
    public void setRack(Rack r, int slot) {
        super.setRack(r, slot);

        int firstInputPortNumber = getSystemFirstInputPortNumber();
        for (int portNum = 0; portNum < inputPorts.length; portNum++) {
            Port thisPort = inputPorts[portNum];
            thisPort.setID(firstInputPortNumber + portNum);
            // even ports are the left of a pair, odd ports the right
            if ((portNum % 2) == 0) {
                thisPort.setAssociation(0);
            } else {
                thisPort.setAssociation(1);
            }
            thisPort.setUserLabel(thisPort.getDefaultLabel());
        }
        int firstOutputPortNumber = getSystemFirstOutputPortNumber();
        for (int portNum = 0; portNum < outputPorts.length; portNum++) {
            Port thisPort = outputPorts[portNum];
            // If the first output number is 64, output 0 gets ID 64 and output 3 gets 67, whatever
            // the input numbering is.
            thisPort.setID(firstOutputPortNumber + portNum);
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
        // Only clears rack and slot; IDs and labels already set on the ports are left unchanged.
        super.removeFromRack();
    }

    public SignalType getSignalType() {
        return SignalType.DIGITAL;
    }

    @Override
    public String toString() {
        return "AES";
    }
}
