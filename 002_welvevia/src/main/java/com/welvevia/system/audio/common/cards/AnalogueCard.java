/*
 * Empty type that analogue cards implement; it declares no methods.
 */
package com.welvevia.system.audio.common.cards;

public interface AnalogueCard {
}
