/*
 * GBit bulk card that can only be placed in a GBITRack; CardsFactory uses its type to choose GBit
 * remote input and output cards.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.racks.GBITRack;
import com.welvevia.system.audio.common.racks.Rack;

public class GBITBulkCard extends AbstractCard implements BulkCard {
    public static final int NUM_PORTS = 128;

    public GBITBulkCard() {
        super(CardID.Gbit);
    }

    // only a GBITRack can hold this card; other racks are ignored
    @Override
    public void setRack(Rack r, int slot) {
        if (r instanceof GBITRack) {
            // Sets the protected fields directly, as AbstractCard.setRack would; after a rejected
            // rack, a new card keeps slot -1 and a null rack.
            cardNumber = slot;
            this.rack = r;
        }


    }

    public String getName() {
        return "[GBit Bulk" + getCardId().getPartName() + "]";
    }

    @Override
    public String toString() {
        return "GBit Bulk";
    }

    @Override
    public String getInfo() {
        return "[GBITBulkCard #" + getCardNumber() + " in " + getRack() + "]";
    }
}
