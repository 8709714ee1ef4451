package com.welvevia.system.audio.common.cards;

import com.welvevia.system.audio.common.racks.Rack;

/**
 * Common contract for cards placed into numbered rack slots.
 */
public interface Card {
    /**
     * Returns the number of the card.
     *
     * @return the number (slot) of the card in its rack.
     */
    public int getCardNumber();


    /**
     * Sets the rack that the card is in.
     *
     * @param r the rack for the card to live in
     * @param slot the slot of the card in the rack
     */
    public void setRack(Rack r, int slot);


    /**
     * @return the rack the instance is in
     */
    public Rack getRack();


    /**
     * remove the card from it's rack
     */
    public void removeFromRack();


    /**
     * Gets the name of the card.
     *
     * @return the name of the card.
     */
    public String getName();


}
