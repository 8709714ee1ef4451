package com.welvevia.system.audio.common.cards;

/**
 * This class represents a Multi Channel Card with AES IO.
 */
public class ZetaAES32Card extends AbstractAESCard {
    private static final int NUMBER_INPUT_PORTS = 64;
    private static final int NUMBER_OUTPUT_PORTS = 64;

    /**
     * constructor for the ZetaAES32Card with the default number of input and output ports
     */
    public ZetaAES32Card() {
        // Uses the default count of 64 input and 64 output ports.
        super(CardID.AES32, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
    }

    /**
     * Lets the port counts differ from the 64 in / 64 out default.
     */
    public ZetaAES32Card(int numInput, int numOutput) {
        super(CardID.AES32, numInput, numOutput);
    }
    
    public String getName() {
        return "[AES " + getCardId().getPartName() + "]";
    }

    /**
     * Calls getRack, so the text includes the owning rack, or null when the card is not placed.
     */
    public String getInfo() {
        return "[AESCard: #" + getCardNumber() + " (" + getInputPortCount() + " in, "
                + getOutputPortCount() + " out) in " + getRack() + "]";
    }
}
