package com.welvevia.system.audio.common.cards;

/**
 * Marker interface for small remote box cards
 */
public interface SmallRemoteBoxCard {
}
