// Replaces the absent babbage converter library (stand-in): a version 202 output record; the record tables are not in this tree.
package com.welvevia.babbage.readers.mem.version202;

public class Output_state_memory {
    private int fader_level;
    private int fader_position;
    private int surround_level;
    private int insert_source;

    public int getFader_level() {
        return fader_level;
    }

    public void setFader_level(int faderLevel) {
        fader_level = faderLevel;
    }

    public void setFader_position(int faderPosition) {
        fader_position = faderPosition;
    }

    public int getSurround_level() {
        return surround_level;
    }

    public void setSurround_level(int surroundLevel) {
        surround_level = surroundLevel;
    }

    public int getInsert_source() {
        return insert_source;
    }
}
