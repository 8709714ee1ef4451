/*
 * Represents one physical card with twelve inputs and four outputs, presented as two logical
 * sub-cards: RemoteMicLine12InputCard and RemoteLine4Output. The parent owns both port arrays, but
 * each port is created against the matching sub-card. The sub-cards answer port, rack and
 * card-number queries by calling back into this parent. Placing either sub-card in a rack
 * therefore runs this setRack, which numbers all sixteen ports at once.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.LocalPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.racks.Rack;

public class Remote12MicLine4LineCard extends AudioCard implements
		MicLineInterface, DACCard, InputOutputCard, SmallRemoteBoxCard {

	private RemoteLine4Output lineCard;
	private RemoteMicLine12InputCard micLineCard;

	private Port[] inputPorts = new Port[12];
	private Port[] outputPorts = new Port[4];

	public Remote12MicLine4LineCard(){
		super(CardID.Mic12Lin4);
		lineCard = new RemoteLine4Output(this);
		// The sub-cards are built before the ports because each LocalPort is created with one of
		// them as its card.
		micLineCard = new RemoteMicLine12InputCard(this);


		for (int portNum = 0; portNum < inputPorts.length; portNum++) {
			inputPorts[portNum] = new LocalPort(micLineCard, portNum);
		}

		for (int portNum = 0; portNum < outputPorts.length; portNum++) {
			outputPorts[portNum] = new LocalPort(lineCard, portNum);
		}
	}

	public AudioCard getInputCard() {
		return micLineCard;
	}

	public AudioCard getOutputCard() {
		return lineCard;
	}


	public int getInputPortCount() {
		return inputPorts.length;
	}

	public Port getInputPort(int portNum) {
		return inputPorts[portNum];
	}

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

		// Input IDs follow the input base and output IDs follow the output base. For example, an
		// input base of 200 gives inputs 200 to 211, with associations alternating 0 and 1 by
		// index.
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

	/* (non-Javadoc)
		 * @see com.welvevia.system.audio.common.cards.Card#removeFromRack()
		 */
	public void removeFromRack() {
		// Both sub-cards forward removeFromRack here, so removing either one removes the whole
		// physical card.
		super.removeFromRack();
	}

	public SignalType getSignalType() {
		return null;
	}
	
	public String getName()
	{
		return "MicLine";
	}


	public String getInfo()
	    {
	        return "info";
	    }

	    public String toString()
	    {
	        return "M/L";
	    }
}
