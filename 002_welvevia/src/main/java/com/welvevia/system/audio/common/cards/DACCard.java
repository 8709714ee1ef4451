package com.welvevia.system.audio.common.cards;

/**
 * Simple interface class. Card that can output analogue
 * signals.
 *
 */
public interface DACCard {
}
