/*
 * An empty marker type implemented by the mic/line cards, such as MicLine16InputCard.
 */
package com.welvevia.system.audio.common.cards;

public interface MicLineInterface {
}
