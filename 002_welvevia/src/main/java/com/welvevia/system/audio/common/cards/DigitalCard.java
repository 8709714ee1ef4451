/*
 * Empty type that digital cards implement, with no methods.
 */
package com.welvevia.system.audio.common.cards;

public interface DigitalCard {
}
