/*
 * Builds one IODesc per desk port from a raw rack, slot, half and port number plus the card object
 * that occupies the slot, choosing each field by the card's runtime type. getDeskPort is the
 * single entry point; it calls the private helpers in a fixed sequence and passes the mapped card
 * and port numbers to the type and association helpers. The helpers share the theUserLabel field,
 * which getDefaultLabel writes and getUserLabel reads, so the label step must come before the
 * user-label step for each port.
 */
package com.welvevia.setupapp;

import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.audio.common.cards.AbstractCard;
import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.EmptyAudioCard;
import com.welvevia.system.audio.common.cards.GBITBulkCard;
import com.welvevia.system.audio.common.cards.InputCard;
import com.welvevia.system.audio.common.cards.OutputCard;
import com.welvevia.system.audio.common.cards.SignalType;
import com.welvevia.system.audio.common.cards.WabMadiCard;
import com.welvevia.system.kind.DeskType;

public class IODescFatory
{
	/**
	 * Per-call scratch value holding the label without the trailing "+" marker; only valid right
	 * after getDefaultLabel has run for the same port.
	 */
	private String	theUserLabel;

	public IODescFatory()
    {

    }

	public IODesc getDeskPort (int arack,int acard,String half,int aport,AbstractCard taudioCard)
	{
		int rack = getRack(arack, acard, taudioCard);
		int card = getTheCard(acard, aport, taudioCard);
		int port = getPort(aport, taudioCard);
		SignalType type = getType(card, taudioCard);
		int association = getAssociation(port, taudioCard);
		// getDefaultLabel must run before getUserLabel because it sets theUserLabel as a side
		// effect; swapping them would hand this port the previous port's user label.
		String defaultLabel = getDefaultLabel(acard, half, aport, taudioCard);
		String userLabel = getUserLabel();
		return new IODesc(rack, card, port, type, association, defaultLabel, userLabel, "");
	}

	private int getRack(int arack,int acard,AbstractCard audioCard)
	{
		int theRack = 0;
		// AES cards other than WabMadiCard always report rack 1; other cards fall through to the
		// desk-type rules, and a desk that is none of Alpha, Sigma or Zeta gets rack 0.
		if (audioCard instanceof AbstractAESCard && !(audioCard instanceof WabMadiCard))
		{
			theRack = 1;
		}
		else if(DeskType.isAlpha() || DeskType.isSigma())
		{
			// The slot number is mapped to a rack in pairs, e.g. slot 12 gives 12/2-3 = 3 and slot
			// 13 also gives 3.
			theRack = (acard / 2) -3 ;
		}
		else if(DeskType.isZeta())
		{
			theRack = arack; // rack number comes in as argument on Zeta.
		}

		return theRack;
	}

	private int getTheCard(int acard,int aport,AbstractCard audioCard)
	{
		int theCard = 0;
		if (audioCard instanceof AbstractAESCard && !(audioCard instanceof WabMadiCard))
		{
			theCard = acard;
		}
		else if (audioCard instanceof GBITBulkCard)
		{
			theCard = 1;
		}
		else if (audioCard instanceof WabMadiCard)
		{
			// A WabMadiCard spans two sub-cards of 64 ports each: ports 1-64 report card 1, ports
			// 65 and up report card 2.
			if (aport <= 64 )
			{
				theCard = 1;
			}
			else
			{
				theCard = 2;
			}
		}
		else
		{
			theCard = acard;
		}
		return theCard;
	}

	private int getPort(int aport,AbstractCard audioCard)
	{
		int thePort;
		if (audioCard instanceof AbstractAESCard && !(audioCard instanceof WabMadiCard))
		{
			thePort = aport;
		}
		else if (audioCard instanceof GBITBulkCard)
		{
			thePort = aport;
		}
		else if (audioCard instanceof WabMadiCard)
		{
			if (aport <= 64 )
			{
				thePort = aport;
			}
			else
			{
				// Second MADI sub-card renumbers from 1, e.g. incoming port 70 becomes port 6 on
				// card 2.
				thePort = aport - 64;
			}
		}
		else
		{
			// div is the card's port count; if the card is both an InputCard and an OutputCard the
			// output count wins because it is assigned last, and div must be non-zero or the
			// modulo below throws ArithmeticException.
			int div = 0;
			if (audioCard instanceof InputCard)
			{
	       	 	div = ((InputCard)audioCard).getInputPortCount();
			}
			if (audioCard instanceof OutputCard)
	       	{
       	 		div = ((OutputCard)audioCard).getOutputPortCount();
	       	}
	       		// Wraps the port into 1..div rather than 0..div-1: with div 16, port 16 stays 16
	       		// and port 17 becomes 1.
	       		if((aport % div) == 0)
	       	{
	       		thePort = div;
	       	}
	       	else
	       	{
	       		thePort = aport % div;
	       	}
		}
		return thePort;
	}

	private SignalType getType(int acard,AbstractCard audioCard)
	{
		SignalType theType = null;
		if (audioCard instanceof GBITBulkCard)
		{
			theType = SignalType.GBIT;
		}
		else if (audioCard instanceof WabMadiCard)
		{
			theType = SignalType.MADI;
			// acard here is the already mapped card number from getTheCard, so the label reads
			// "Madi port 1" or "Madi port 2".
			theType = theType.setCardLabel("Madi port " + acard, theType);
		}
		else
		{
			// Any card that is neither GBit nor MADI must be an AudioCard, otherwise this cast
			// throws ClassCastException.
			theType = ((AudioCard)audioCard).getSignalType();
		}
		return theType;
	}

	private int getAssociation(int theport,AbstractCard audioCard)
	{
		int theAssociation = 256;
		if (audioCard instanceof GBITBulkCard)
		{
			theAssociation =256;
		}
		else if (audioCard instanceof EmptyAudioCard)
       	{
       		//Do Nothing
       	}
     	 else
     	 {
     	 	// Odd ports get association 0 and even ports 1; GBit and empty cards keep the default
     	 	// 256.
     	 	if (theport % 2 == 1)
       		{
       			theAssociation = 0;
       		}
       		else
       		{
       			theAssociation = 1;
       		}
     	 }
		return theAssociation;
	}

	private int getListNumber(AbstractCard audioCard)
	{
		// Gives -1 for GBit and empty cards and 0 for every other card.
		int theListNumber = -1;
		if(audioCard instanceof GBITBulkCard)
		{
			theListNumber = -1;
		}
		else if (audioCard instanceof EmptyAudioCard)
		{
			theListNumber = -1;
		}
		else if (!(audioCard instanceof EmptyAudioCard))
		{
			theListNumber = 0;
		}
		return theListNumber;
	}

	private String getDefaultLabel(int thecard,String theHalf,int theport,AbstractCard audioCard)
	{
		String theDefaultLabel = "";

		if(!(audioCard instanceof EmptyAudioCard))
		{
			// thecard is the raw slot number, zero-padded to two digits, e.g. slot 5 becomes "05".
			if (thecard < 10)
	       	{
	       		theDefaultLabel =  theDefaultLabel + "0";
	       	}

	       	theDefaultLabel =  theDefaultLabel +  thecard;

	       	if ( audioCard instanceof WabMadiCard)
	       	{
	       		// MADI labels put the trimmed half letter after the slot (" A" gives "12A"), other
	       		// cards use "-".
	       		theDefaultLabel =  theDefaultLabel + theHalf.trim();
	       	}
	       	else
	       	{
	       		theDefaultLabel =  theDefaultLabel + "-";
	       	}

	       	// Pads the pair number: ports up to 18 give pairs up to 9, so port 18 yields "09"
	       	// while port 19 yields pair 10 unpadded.
	       	if (theport < 19)
	       	{
	       		theDefaultLabel =  theDefaultLabel + "0";
	       	}

	       	// Two ports share one pair number: slot 5 port 3 gives "05-02" for both labels, port 4
	       	// gives user label "05-02" and default label "05-02+".
	       	if (theport % 2 == 1)    //odd
			{
				theDefaultLabel =  theDefaultLabel + ((theport / 2) + 1);
				theUserLabel = theDefaultLabel;
			}
			else
			{
				theDefaultLabel =  theDefaultLabel + (theport / 2);
				theUserLabel = theDefaultLabel;
				theDefaultLabel =  theDefaultLabel + "+";
			}
		}
		else
		{
			// Empty cards clear both labels, so no stale user label from an earlier port leaks
			// into this one.
			theDefaultLabel = "";
			theUserLabel = "";
		}
		return theDefaultLabel;
	}

	private String getUserLabel()
	{
		return theUserLabel;
	}
}
