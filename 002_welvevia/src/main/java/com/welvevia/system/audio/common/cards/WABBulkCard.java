/*
 * Holds the bulk racks this card fans out to and finds them by rack number. setRack accepts only
 * BulkRack instances, and getRack builds a throwaway BulkRack with the wanted number so that
 * BulkRack.equals, which compares only rack numbers, can match the stored one.
 */
package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.racks.BulkRack;
import com.welvevia.system.audio.common.racks.Rack;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a Card in a computer that can have many racks that this card fans out too.
 * Racks are looked up by rack number.
 */
public class WABBulkCard extends AbstractCard implements BulkCard {
    /**
     * Raw list of BulkRack entries in the order they were added; the same rack can be added more
     * than once.
     */
    protected List racks = new ArrayList();

    public WABBulkCard() {
        super(CardID.WABBulk);
    }

    /**
     * Racks that are not BulkRack instances are ignored. Each accepted rack also overwrites this
     * card's number with the given slot.
     */
    public void setRack(Rack rack, int slot) {
        if (rack instanceof BulkRack) {
            racks.add(rack);
            cardNumber = slot;
        }
    }

    /**
     * Returns null when no stored rack has that number.
     */
    public Rack getRack(int rackNum) {
        Rack rack = null;
        int index = 9;
        BulkRack retRack = new BulkRack(rackNum);
        if (racks.contains(retRack)) {
            index = racks.indexOf(retRack);
            rack = (Rack) racks.get(index);
        }
        return rack;
    }    

    public Rack getRack(){
        throw new UnsupportedOperationException("Method getRack() in WABBulkCard not supported.");
        
    }
    public Object[] getRacks() {
        return racks.toArray();
    }

    public String toString() {
        return "Wide Area Bulk ";
    }

    public String getName() {
        return "[Wide Area Bulk " + getCardId().getPartName() + "]";
    }

    /**
     * Looks up the rack whose number equals this card's own number, so the text shows null when no
     * such rack was added.
     */
    public String getInfo() {
        return "[Wide Area Bulk " + getCardId().getPartName() + " #" + getCardNumber() + " in "
                + getRack(cardNumber) + "]";
    }
}
