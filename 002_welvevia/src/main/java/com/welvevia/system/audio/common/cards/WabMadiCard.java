/*
 * MADI card with 64 inputs and 64 outputs by default, reporting MADI as its signal type. Its first
 * system port numbers come from its AudioRack on Zeta desks and from the base card class on other
 * desks.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.racks.AudioRack;
import com.welvevia.system.kind.DeskType;

public class WabMadiCard extends AbstractAESCard implements DigitalCard {
    private static final int NUMBER_INPUT_PORTS = 64;
    private static final int NUMBER_OUTPUT_PORTS = 64;

    /**
     * constructor for the MADI card with the default number of input and output ports
     */
    public WabMadiCard() {
        super(CardID.Madi, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
    }
    
    /**
     * Lets callers replace the default of 64 input and 64 output ports.
     */
    public WabMadiCard(int numInput, int numOutput) {
        super(CardID.Madi, numInput, numOutput);
    }


    /**
     * On non-Zeta desks, any positive card number is replaced by 4 while the base class computes
     * the port, so card 2 is numbered as card 4. Zero or negative numbers are left as they are. On
     * Zeta desks the real number is restored before the rack is asked. The field is restored
     * before a normal return.
     */
    int getSystemFirstInputPortNumber() {
        int firstPortNumber = -1;
        int tempCardNum = cardNumber;
        if (cardNumber > 0) {
            cardNumber = 4;
        }

        if (DeskType.isZeta()) {
            cardNumber = tempCardNum;
            firstPortNumber = ((AudioRack) getRack()).getSystemFirstInputPortNumber(this);
        } else {
            firstPortNumber = super.getSystemFirstInputPortNumber();
        }
        cardNumber = tempCardNum;
        return firstPortNumber;
    }


    /**
     * Uses the same card-number swap as the input version, here for the first output port.
     */
    int getSystemFirstOutputPortNumber() {
        int firstPortNumber = -1;
        int tempCardNum = cardNumber;
        if (cardNumber > 0) {
            cardNumber = 4;
        }
        if (DeskType.isZeta()) {
            cardNumber = tempCardNum;
            firstPortNumber = ((AudioRack) getRack()).getSystemFirstOutputPortNumber(this);
        } else {
            firstPortNumber = super.getSystemFirstOutputPortNumber();
        }
        cardNumber = tempCardNum;
        return firstPortNumber;
    }

        
    public String getName() {
        return "[MADI " + getCardId().getPartName() + "]";
    }


	public SignalType getSignalType() {
		return SignalType.MADI;
	}


	public String toString() {

		return "MADI";
	}


	public String getInfo() {
		return "[WabMadiCard: #" + getCardNumber() + " (" + getInputPortCount() + " in, "
				+ getOutputPortCount() + " out) in " + getRack() + "]";
	}
}
