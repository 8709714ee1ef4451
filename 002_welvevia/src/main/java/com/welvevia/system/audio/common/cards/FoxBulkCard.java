/*
 * Bulk card with no ports; getInfo simply returns toString, so both give the same bracketed
 * slot-and-rack text.
 */
package com.welvevia.system.audio.common.cards;

public class FoxBulkCard extends AbstractCard implements BulkCard {

	public FoxBulkCard(CardID cardId) {
		super(CardID.FoxBulk);

	}

	public String getName() {
		return "Fox";
	}


	@Override
	public String getInfo() {
    	return toString();
	}


	@Override
	public String toString() {
		return "[FoxBulkCard: #" + getCardNumber() +
				" in " + getRack() + "]";
	}
}
