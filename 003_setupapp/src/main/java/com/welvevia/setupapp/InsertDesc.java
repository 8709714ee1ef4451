/*
 * Describes one insert port, adding to the shared port description a list number and a position
 * within that list. One constructor takes every value as loaded; the other builds a default port
 * from its 1-based id, assigning its side of a pair and its label.
 */
package com.welvevia.setupapp;

import com.welvevia.system.audio.common.cards.SignalType;

public class InsertDesc extends IODesc implements ConsoleConstants {
    /**
     * -1 marks a port with no list until a constructor or setter assigns one.
     */
    private int listNumber = -1;
    private int listIndex = -1;

    // for loading
    public InsertDesc(
            int rack,
            int card,
            int port,
            SignalType type,
            int listNumber,
            int listIndex,
            int association,
            String defaultLabel,
            String userLabel,
            String desc) {
        super(rack, card, port, type, association, defaultLabel, userLabel, desc);
        this.listNumber = listNumber;
        this.listIndex = listIndex;
    }

    // for initialisation
    public InsertDesc(int id) {
        // Odd ids become the left of a pair and even ids the right, both labelled by pair number,
        // and ids below 19 get a space after "ins". Id 1 gives "ins 1", id 2 gives "ins 1+", id 19
        // gives "ins10" and id 20 gives "ins10+".
        this.port = id;
        this.listNumber = 0;
        this.listIndex = 0;
        this.defaultLabel = "ins";
        if (id % 2 == 1) {
            this.association = PAIR_LEFT;
            if (id < 19)
                this.defaultLabel += " ";
            this.defaultLabel += id / 2 + 1;
        } else {
            this.association = PAIR_RIGHT;
            if (id < 19)
                this.defaultLabel += " ";
            this.defaultLabel += id / 2;
            this.defaultLabel += "+";
        }
        // The user label starts out equal to the default label.
        userLabel = defaultLabel;
    }

    /**
     * Sets the list and the position within it together.
     */
    public void setList(int l, int i) {
        listNumber = l;
        listIndex = i;
    }

    public void setListNumber(int l) {
        listNumber = l;
    }

    public void setListIndex(int n) {
        listIndex = n;
    }

    public int getListNumber() {
        return listNumber;
    }

    public int getListIndex() {
        return listIndex;
    }
}
