/*
 * A card with both inputs and outputs, each side exposed as its own AudioCard.
 */
package com.welvevia.system.audio.common.cards;

public interface InputOutputCard extends InputCard, OutputCard {
    AudioCard getInputCard();

    AudioCard getOutputCard();
}
