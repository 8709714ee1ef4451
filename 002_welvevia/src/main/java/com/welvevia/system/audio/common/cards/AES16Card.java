/*
 * AES card with sixteen inputs and sixteen outputs; AbstractAESCard builds and numbers the ports,
 * and this class only fixes the counts, the CardID and the display strings.
 */
package com.welvevia.system.audio.common.cards;

public class AES16Card extends AbstractAESCard {
    private static final int NUMBER_INPUT_PORTS = 16;
    private static final int NUMBER_OUTPUT_PORTS = 16;

    public AES16Card() {
        super(CardID.AES16, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
    }

    /* (non-Javadoc)
      * @see com.welvevia.system.audio.common.cards.Card#getName()
      */
    public String getName() {
        // With the AES16 part name this gives "[AES JI5326-2]".
        return "[AES " + getCardId().getPartName() + "]";
    }

    @Override
    public String getInfo() {
        return "[AESCard: #" + getCardNumber()
                + " (" + getInputPortCount()
                + " in, " + getOutputPortCount() + " out) in " + getRack() + "]";
    }
}
