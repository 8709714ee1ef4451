/*
 * Describes a box type: its flavour, its type name, the most decoders it can hold, and the cards
 * added to it in order.
 */
package com.welvevia.system.network;

import com.welvevia.system.audio.common.cards.CardID;

import java.util.ArrayList;
import java.util.List;

public class NetworkBoxConfiguration {
    /**
     * Flavour names are stored as text in devices.ini, where SDI and SDI_8_INPUT choose the SDI
     * device classes on load.
     */
    public static enum BoxFlavour {
        Custom, PreDefined, SDI, SDI_8_INPUT
    };
    private final List<CardID> cards = new ArrayList<CardID>();
    private final BoxFlavour flavour;
    private final String boxTypeName;
    private final int maxDecoders;

    public NetworkBoxConfiguration(BoxFlavour flavour, String boxTypeName, int maxDecoders) {
        this.boxTypeName = boxTypeName;
        this.flavour = flavour;
        this.maxDecoders = maxDecoders;
    }

    public void addCard(CardID newCard) {
        cards.add(newCard);
    }

    /**
     * Returns the internal list itself, so changes made through it alter this configuration.
     */
    public List<CardID> getCards() {
        return cards;
    }

    public BoxFlavour getFlavour() {
        return flavour;
    }

    public int getMaxDecoders() {
        return maxDecoders;
    }
}
