// Replaces the absent babbage converter library (stand-in): a version 16 port record; the record tables are not in this tree.
package com.welvevia.babbage.readers.mem.version16;

public class Port_state_memory {
    private int mic_buss;

    public int getMic_buss() {
        return mic_buss;
    }
}
