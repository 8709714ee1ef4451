/*
 * Models one card with eight line-level inputs and eight outputs, each a LocalPort created against
 * the card itself at construction. Until setRack runs, the ports carry only their local indices 0
 * to 7. Once the card is placed, setRack gives each port a system-wide ID, an association that
 * alternates by index, and its default label.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.LocalPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.racks.Rack;

public class InputLin4OutputLin4Card extends AudioCard implements InputCard, OutputCard, DACCard, ADCCard, SmallRemoteBoxCard, SplitCard {

	private Port[] inputPorts = new Port[8];
	private Port[] outputPorts = new Port[8];

	public InputLin4OutputLin4Card() {
		super(CardID.Lin4Lin4);
		for (int portNum = 0; portNum < inputPorts.length; portNum++) {
			inputPorts[portNum] = new LocalPort(this, portNum);
		}
		for (int portNum = 0; portNum < outputPorts.length; portNum++) {
			outputPorts[portNum] = new LocalPort(this, portNum);
		}
	}

	/**
	 * The card is its own SplitCard parent, since its ports are not divided among sub-cards.
	 */
	public AudioCard getParentCard() {
		return this;
	}

	public int getInputPortCount() {
		return inputPorts.length;
	}

	public Port getInputPort(int portNum) {
		return inputPorts[portNum];
	}

	/**
	 * Returns the internal array rather than a copy, so a caller writing into it replaces the
	 * card's ports.
	 */
	public Port[] getInputPorts() {
		return inputPorts;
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

	public void setRack(Rack r, int slot) {
		super.setRack(r, slot);

		// The base class is given the rack and slot before the first port numbers are read. Each
		// ID is the base plus the index, so an input base of 40 gives inputs 40 to 47. Any user
		// label is reset to the default on every placement.
		int firstInputPortNumber = getSystemFirstInputPortNumber();
		for (int portNum = 0; portNum < inputPorts.length; portNum++) {
			Port thisPort = inputPorts[portNum];
			thisPort.setID(firstInputPortNumber + portNum);

			// even ports take association 0, odd ports association 1
			if (portNum % 2 == 0) {
				thisPort.setAssociation(0);
			} else {
				thisPort.setAssociation(1);
			}

			thisPort.setUserLabel(thisPort.getDefaultLabel());
		}

		int firstOutputPortNumber = getSystemFirstOutputPortNumber();
		for (int portNum = 0; portNum < outputPorts.length; portNum++) {
			Port thisPort = outputPorts[portNum];
			thisPort.setID(firstOutputPortNumber + portNum);

			if (portNum % 2 == 0) {
				thisPort.setAssociation(0);
			} else {
				thisPort.setAssociation(1);
			}

			thisPort.setUserLabel(thisPort.getDefaultLabel());
		}
	}

	public SignalType getSignalType() {
		return SignalType.LINE;
	}

	public String getName() {
		return "[LIN " + getCardId().getPartName() + "]";
	}

	public String getInfo() {
		return "[Lin/LIN: #" + getCardNumber() + " (" + getInputPortCount() +
				" in, " + getOutputPortCount() +
				" out) in " + getRack() + "]";
	}

	public String toString() {
		return "LIN";
	}

}
