package com.welvevia.setupapp.meter;

/**
 * Slot number with an "M<rack>/<socket>" label. Equality and ordering use only the number.
 */
public class SlotDesc implements Comparable {

    private Integer slot;
    private String slotDesc;

    /**
     * Creates a slot description from a processor rack and a socket.
     * @param processorSlot  The position of the processor rack
     * @param socket  The slot in the processor rack
     *
     */
    public SlotDesc(int processorSlot, int socket) {
        // The number is the combined position, matching the combined-position constructor.
        this.slot = new Integer((processorSlot - 1) * 8 + (socket - 1));
        this.slotDesc =  "M" + processorSlot + "/" + socket;
    }

    public SlotDesc(int combinedPos) {
        // Eight sockets per rack, both counted from one. For example, 10 gives M2/3.
        int processorSlot = combinedPos / 8 +1;
        int socket = combinedPos % 8 + 1;

        this.slotDesc =  "M" + processorSlot + "/" + socket;

        this.slot = new Integer(combinedPos);

    }

    public Integer getSlot() {
        return slot;
    }


    public String toString() {
        return slotDesc +  " (" + slot + ")";
    }

    public int compareTo(Object o) {

        if (o instanceof SlotDesc) {
            return this.slot.compareTo(((SlotDesc)o).slot);
        }
        
        // Any other kind of object compares as equal.
        return 0;
    }


    /**
     * equals and hashCode both use only the slot number.
     */
    public boolean equals(Object o) {
        if (!(o instanceof SlotDesc)) {
            return false;
        }


        return this.slot.equals(((SlotDesc)o).slot);
    }

    public int hashCode() {
        return slot.hashCode();
    }
}
