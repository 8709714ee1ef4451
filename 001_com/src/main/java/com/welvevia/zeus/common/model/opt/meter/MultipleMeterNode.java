package com.welvevia.zeus.common.model.opt.meter;

/**
 * Use this class when the meter node takes upto two tracks.
 */
public class MultipleMeterNode extends AssignmentNode {
    /**
     * Track pairs are created with a value of 2.
     */
    private int numBarsRequired = 1;

    public MultipleMeterNode(String name, int id, int subId, int required) {
        // This node has no children list of widths.
        super(name, id, subId);// the super class calls the meterNode class
        this.numBarsRequired = required;
    }

    public int numBarsRequired() {
        return numBarsRequired;
    }
}
