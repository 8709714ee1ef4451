package com.welvevia.system.audio.common.cards;

/**
 * Represents a card that transfers analogue or digital i/o via some intermediate process
 * (a 'bulk' transfer).  By defining it as an interface, we provide a hook to put such
 * cards in any system that talks about 'bulk' cards.
 */
public interface BulkCard {
    String getInfo();
}
