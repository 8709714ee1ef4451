/*
 * An input-only small-remote-box card with 128 inputs and no outputs, under
 * CardID.RemoteAES64InputCard on AbstractAESCard. It is its own SplitCard parent, reports PRE as
 * its short type, and shows SDI in its name and info.
 */
package com.welvevia.system.audio.common.cards;

/**
 * RemoteSDI Card
 */
public class RemoteVI5698InputCard extends AbstractAESCard implements SmallRemoteBoxCard, SplitCard {
    private static final int NUMBER_INPUT_PORTS = 128;
    private static final int NUMBER_OUTPUT_PORTS = 0;

    public RemoteVI5698InputCard() {
        super(CardID.RemoteAES64InputCard, NUMBER_INPUT_PORTS, NUMBER_OUTPUT_PORTS);
    }

    public String getName() {
        return "[SDI " + getCardId().getPartName() + "]";
    }

    public String getInfo() {
        return "[SDICard: #" + getCardNumber() + " (" + getInputPortCount() +
                " in, " + getOutputPortCount() +
                " out) in " + getRack() + "]";
    }

    public AudioCard getParentCard() {
        return this;
    }

    public String toString() {
        return "PRE";
    }
}
