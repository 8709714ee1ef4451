package com.welvevia.system.audio.common.cards;

/**  Some cards are exposed as separate logical cards that belong to
 *   one physical card. getParentCard returns the card they belong to.
 */

public interface SplitCard {
	/**
	 * Returns the physical card. For a card that is not split, this is the card itself.
	 */
	AudioCard getParentCard();
}
