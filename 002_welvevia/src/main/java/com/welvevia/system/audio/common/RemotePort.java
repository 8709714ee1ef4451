/*
 * A port on a remote card whose relative number is derived from its ID, and whose description uses
 * a card letter and left or right marks.
 */
package com.welvevia.system.audio.common;

import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.SmallRemoteBoxCard;

import org.apache.log4j.Logger;

public class RemotePort extends Port {
    private static final Logger logger = Logger.getLogger(RemotePort.class);

    public RemotePort(int id, AudioCard card) {
        super(id, card);
        // The ID wraps every eight: ID 13 gives relative port 5, which descriptions show as 6.
        setRelativePortNumber(id % 8);
    }

    public RemotePort(LocalPort port) {
        this(port.getID(), port.getCard());
        setDefaultLabel(port.getDefaultLabel());
        setUserLabel(port.getUserLabel());
        setAssociation(port.getAssociation());
        setDefaultDescription(port.getDefaultDescription());
        // Replaces the ID-derived number set by the chained constructor with the local port's own
        // value.
        setRelativePortNumber(port.getRelativePortNumber());
    }

    public String getRSPDescription() {
        String desc = "-:";
        if(getCard() instanceof SmallRemoteBoxCard) {
            desc += "-:";
        } else {
            // Card number 0 maps to A and 2 maps to C, so card 2 port 5 reads "-:C:6". A small
            // remote box card with association 0 on port 2 reads "-:-:3L".
            desc += String.valueOf((char)('A' + getCard().getCardNumber())) + ":";
        }
        desc += (getRelativePortNumber() + 1);
        if(getCard() instanceof SmallRemoteBoxCard) {
            if(getAssociation() == 0) {
                desc += "L";
            } else if(getAssociation() == 1){
                desc += "R";
            }
        }

        return desc;
    }
}
