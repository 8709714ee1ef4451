/*
 * Base for analogue output cards. A fixed array of LocalPorts is created at construction. Once the
 * card is in a rack, each port gets an ID counting from the rack's first system output number,
 * association 0 for even and 1 for odd ports, and its default label.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.LocalPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.racks.Rack;

public abstract class AbstractDACCard
        extends AudioCard
        implements OutputCard, AnalogueCard, DACCard {
    private Port[] outputPorts;


    public AbstractDACCard(CardID cardId, int numOutputs) {
        super(cardId);

        outputPorts = new Port[numOutputs];

        for (int portNum = 0; portNum < outputPorts.length; portNum++) {
            outputPorts[portNum] = new LocalPort(this, portNum);
        }
    }

    public int getOutputPortCount() {
        return outputPorts.length;
    }

    public Port getOutputPort(int portNum) {
        return outputPorts[portNum];
    }

    public Port[] getOutputPorts() {
        return outputPorts;
    }

    @Override
    public void setRack(Rack r, int slot) {
        // Must run before the lookup below, which reads the rack this call stores; if the rack
        // passed is null, the call into AudioCard fails.
        super.setRack(r, slot);

        int firstPortNumber = getSystemFirstOutputPortNumber();
        for (int portNum = 0; portNum < outputPorts.length; portNum++) {
            Port thisPort = outputPorts[portNum];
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
        // Clears only rack and slot; port IDs stay as assigned.
        super.removeFromRack();
    }

    public SignalType getSignalType() {
        return SignalType.LINE;
    }

    @Override
    public String toString() {
        return "LIN";
    }
}
