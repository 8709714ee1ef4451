// Replaces the absent babbage converter library (stand-in): a version 200 desk record; the record tables are not in this tree.
package com.welvevia.babbage.readers.mem.version200;

public class Desk_state_memory {
    private int main_1_surround;
    private int main_2_surround;
    private int main_3_surround;
    private int main_4_surround;

    public int getMain_1_surround() {
        return main_1_surround;
    }

    public int getMain_2_surround() {
        return main_2_surround;
    }

    public int getMain_3_surround() {
        return main_3_surround;
    }

    public int getMain_4_surround() {
        return main_4_surround;
    }
}
