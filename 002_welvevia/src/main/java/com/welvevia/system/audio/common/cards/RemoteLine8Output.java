/*
 * An 8-output line card for the large remote box, passed with CardID.AnalogueBulk to
 * AbstractDACCard. It adds only its name, the LIN short type and info text.
 */
package com.welvevia.system.audio.common.cards;

public class RemoteLine8Output extends AbstractDACCard implements LargeRemoteBoxCard {
    private static final int NUM_OUTPUTS = 8;

    public RemoteLine8Output() {
        super(CardID.AnalogueBulk, NUM_OUTPUTS);
    }

    public String getName() {
        return "[LIN " + getCardId().getPartName() + "]";
    }

    public String toString() {
        return "LIN";
    }

    public String getInfo() {
        return "[RemoteLineOutput: #" + getCardNumber() + " (" + getOutputPortCount() +
                " in) in " + getRack() + "]";
    }
}
