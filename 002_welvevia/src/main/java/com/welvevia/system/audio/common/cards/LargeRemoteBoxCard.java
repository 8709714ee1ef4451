package com.welvevia.system.audio.common.cards;

/**
 * Marker interface for the large remote box.
 */
public interface LargeRemoteBoxCard {
}
