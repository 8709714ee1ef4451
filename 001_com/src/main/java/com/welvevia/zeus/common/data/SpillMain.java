/*
 * Path subclass that adds a spill main number alongside the path number; toString prints both, so
 * path 12, spill 2 gives "[SpillMain 12 2]".
 */
package com.welvevia.zeus.common.data;

public class SpillMain extends Path {

    private int spillMainNumber;

    public SpillMain(int pathNum, int spillNum) {
        super(pathNum);
        spillMainNumber = spillNum;
    }

    public int getSpillMainNumber() {
        return spillMainNumber;
    }

    public String getTypeDesc() {
        return "SpillMain";
    }

    public String toString() {
        return "[SpillMain " + getPathNumber() + " " + getSpillMainNumber() + "]";
    }

}
