/*
 * Fixed set of card identifiers, each pairing an integer with a part name. The private constructor
 * means only the constants below exist, and CardsFactory maps integers back to cards by comparing
 * them with getID().
 */
package com.welvevia.system.audio.common.cards;

import org.apache.commons.lang.builder.ToStringBuilder;

public class CardID {
	/**
	 * ID values are not unique: DIGIOAES32 and DSPCardID both use 1, and getCard tests DIGIOAES32
	 * first, so 1 yields an AESCard.
	 */
	public static final CardID DIGIOAES32 = new CardID(1, "JIXXX");
	public static final CardID AES16 = new CardID(8, "JI5326-2");
	public static final CardID AES32 = new CardID(5326, "JI5326");

	public static final CardID AES64 = new CardID(10, "JI???");

	public static final CardID ADCMicLine16 = new CardID(11, "ADXXXX");
	public static final CardID ADCMicLine32 = new CardID(5324, "AD5324");

	public static final CardID DACLine16 = new CardID(13, "DAXXXX");
	public static final CardID DACLine32 = new CardID(5325, "DA5325");

	public static final CardID WABBulk = new CardID(5375, "JB5375");


	/*
	  * These cardid's have no real part name; the "????" makes them quite obvious
	  * when they appear in the UI
	  */
	private static final String NO_NAME = "????";
	public static final CardID Madi = new CardID(6, "????");
	public static final CardID Gbit = new CardID(7, "????");
	public static final CardID AnalogueBulk = new CardID(2, "????");
	public static final CardID DSPCardID = new CardID(1, "????");
	public static final CardID ProcCard = new CardID(0, "????");
	public static final CardID FoxBulk = new CardID(0, "????");

	/**
	 * Card ids of the cards in remote I/O boxes.
	 */
	public static final CardID ADCMicLine8 = new CardID(1, "MIC8");
	/**
	 * Remote box IDs are matched only by getRemoteCard and getRemoteCardID, so they do not collide
	 * there with rack card values such as 2 for AnalogueBulk.
	 */
	public static final CardID DACLine8 = new CardID(2, "LIN8");
	public static final CardID AES8 = new CardID(3, "AES8");
	// 4 line 4 line card
	public static final CardID Lin4Lin4 = new CardID(20, "Lin4Lin4");
	// 12 mic 4 line card
	public static final CardID Mic12Lin4 = new CardID(21, "Mic12Lin4");

	public static final CardID RemoteAES16 = new CardID(22, "AES16");
	public static final CardID RemoteAES32 = new CardID(23, "AES32");
	public static final CardID RemoteAES32InputCard = new CardID(30, "AESi32");

	public static final CardID RemoteDolbyE522 = new CardID(31, "DolbyE522");

	public static final CardID RemoteAES64InputCard = new CardID(32, "AESi63");


	public static final CardID RemoteDesk = new CardID(0, NO_NAME);

	public static final CardID Empty = new CardID(0, "No Card");


	private int id;
	private String partName;

	/**
	 * Private, so a new ID can only be added as a constant in this class.
	 */
	private CardID(int id, String partName) {
		this.id = id;
		this.partName = partName;
	}


	public int getID() {
		return id;
	}

	public String getPartName() {
		return partName;
	}


	@Override
	public String toString() {
		// Uses commons-lang ToStringBuilder, which prints the class name, identity hash and both
		// fields.
		return new ToStringBuilder(this).append("id", id).append("namd", partName).toString();
	}
}
