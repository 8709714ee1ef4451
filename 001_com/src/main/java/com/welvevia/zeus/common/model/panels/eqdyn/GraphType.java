/*
 * Three fixed graph kinds that EqModel compares by identity; toString returns the display label
 * given to the private constructor.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

public class GraphType {
    private String desc;

    private GraphType(String desc) {
        this.desc = desc;
    }

    public static final GraphType EQ_CHAN = new GraphType("Eq Chan");

    public static final GraphType EQ_DYN = new GraphType("Eq Dyn");
    public static final GraphType DYN = new GraphType("Dyn");

    public String toString() {
        return desc;
    }
}
