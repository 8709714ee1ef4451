/*
 * Slot-based container of cards: read them by slot or all at once, and place or remove them.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.Card;

public interface Rack {
    public int getRackNumber();
    public int getCardCount();
    public Card getCard(int slot);
    public Card[] getCards();
    public void setCard(Card card, int slot);
    public Card removeCardAt(int slot);
}
