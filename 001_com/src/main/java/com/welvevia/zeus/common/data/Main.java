/*
 * Path for one main that keeps its zero-based main number; getMainName comes from
 * LabelFactory.getMainLabel, so it changes with desk type.
 */
package com.welvevia.zeus.common.data;

public class Main extends Path {
    private int mainNumber;

    public Main(int pathNumber, int main) {
        super(pathNumber);
        mainNumber = main;
    }

    public int getMainNumber() {
        return mainNumber;
    }

    public String getMainName() {
        return LabelFactory.getMainLabel(mainNumber);
    }

    public String getTypeDesc(){
        return "Main";
    }

    public String toString() {
        return "[Main " + getPathNumber() + " " + getMainNumber() + "]";
    }
}
