package com.welvevia.system.audio.common.cards;

/**	Redundant card for another card.
 */

public class RedundantCard extends AbstractCard {
	/**
	 * Stays null until setMasterCard is called.
	 */
	private Card masterCard;
	/**
	 * Zero-based slot number, defaulting to 0 until it is set.
	 */
	private int masterSlotNumber;

	private int redundanceMode;

	public RedundantCard(CardID cardId, int redundanceMode) {
		super(cardId);
		this.redundanceMode = redundanceMode;
	}

	public int getRedundanceMode() {
		return redundanceMode;
	}

	public String getInfo() {
		// The slot is shown one-based, so master slot 0 appears as "Slot 1".
		return "[REDUNDANT card for Slot " + (getMasterSlotNumber() + 1) + " in " + getRack() + "]";
	}

	public String toString() {
		return "REDUNDANT";
	}

	public String getName() {
		return "REDUNDANT " + getCardId().getPartName();
	}

	/** Set the master card. This is the card that this is a redundant card for.
	 * @param masterCard  Master card.
	 */
	public void setMasterCard(Card masterCard) {
		this.masterCard = masterCard;
	}

	/** Set the slot number in the rack that the master card is handling. 
	 * @param masterSlotNumber  Slot number
	 */
	public void setMasterSlotNumber(int masterSlotNumber) {
		this.masterSlotNumber = masterSlotNumber;
	}

	/** Get the master card for this redundant card.
	 * @return  Master card.
	 */
	public Card getMasterCard() {
		return masterCard;
	}

	/** Get the slot number of the master card.
	 * @return  Slot number of master card.
	 */
	public int getMasterSlotNumber() {
		return masterSlotNumber;
	}

}
