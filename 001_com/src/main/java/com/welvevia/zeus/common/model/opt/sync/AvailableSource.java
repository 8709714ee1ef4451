/*
 * Holds one row of the sync-source picker: a display label, a location text, and the numeric
 * source code exchanged with the desk. It is built either from fixed values or from an audio input
 * port, whose rack, card and port numbers become the location text.
 */
package com.welvevia.zeus.common.model.opt.sync;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.racks.Rack;

public class AvailableSource {
    private String label;
    private String rsi;
    private int source;

    public AvailableSource(String label, String rsi, int source) {
        this.label = label;
        this.rsi = rsi;
        this.source = source;
    }

    /**
     * Derives label and location from the port. For example, rack 0, card 2, relative port 3 and
     * association 3 give the location "1 - 3 - 2 R". Association 0 gives the suffix LR and 2 gives
     * L. Any other association leaves label and location null.
     */
    public AvailableSource(Port port) {
        String userLabel = port.getUserLabel();
        Card card = port.getCard();
        Rack rack = card.getRack();
        String rackStr = String.valueOf(rack.getRackNumber() + 1);
        String slotStr = String.valueOf(card.getCardNumber() + 1);
        // Ports are numbered in pairs, so relative ports 0 and 1 show as 1, and 4 shows as 3.
        String portStr = String.valueOf((port.getRelativePortNumber() + 2) / 2);
        int association = port.getAssociation();
        String rsp = "" + rackStr + " - " + slotStr + " - " + portStr;


        if (association == 0) {
            label = userLabel + " LR";
            rsi = rsp + " LR";
        } else if (association == 2) {
            label = userLabel;
            rsi = rsp + " L";
        } else if (association == 3) {
            label = userLabel;
            rsi = rsp + " R";
        }
        // The port ID is the key SyncModel uses to find this row when the desk reports a port as a
        // sync source.
        source = port.getID();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRsi(String rsi) {
        this.rsi = rsi;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getLabel() {
        return label;
    }

    public String getRsi() {
        return rsi;
    }

    public int getSource() {
        return source;
    }
}
