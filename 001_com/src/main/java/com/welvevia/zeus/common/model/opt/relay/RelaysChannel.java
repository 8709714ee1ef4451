/*
 * A relay trigger backed by an audio input port: its label, source key, unique ID and input type
 * all come from that port.
 */
package com.welvevia.zeus.common.model.opt.relay;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.audio.common.cards.Card;

public class RelaysChannel extends RelaysTrigger {
    private static final int PAIR_LEFT = 0;
    private static final int PAIR_RIGHT = 1;

    private Port inputPort;

    public RelaysChannel(Port port) {
        super(1);
        this.inputPort = port;
        setLabel();
    }

    /**
     * Builds the label from the port's user label, adding " L" for association 0 and " R" for
     * association 1; any other association adds nothing.
     */
    private void setLabel() {
        this.label = inputPort.getUserLabel();
        if (inputPort.getAssociation() == PAIR_LEFT) {
            label += " L";
        }
        else if (inputPort.getAssociation() == PAIR_RIGHT) {
            label += " R";
        }
    }

    /**
     * Shares the other channel's Port object, so both channels read the same port.
     */
    public RelaysChannel(RelaysChannel copyChannel) {
        super(1);
        this.inputPort = copyChannel.getPort();
        setLabel();
    }

    public String getInputType() {
        Card card = inputPort.getCard();
        return card.toString();
    }

    public int getUniqueID() {
        return getSource().getId();
    }

    public PortKey getSource() {
        return inputPort.getPortKey();
    }

    public Port getPort() {
        return inputPort;
    }
}
