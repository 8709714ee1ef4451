/*
 * Pairs a monitor id with a left leg; the right leg is always the left leg plus one.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

public class MonPosHolder {
    private int id;
    private int lhsLeg;

    public MonPosHolder(int id, int lhsLeg){
        this.id = id;
        this.lhsLeg = lhsLeg;
    }

    public int getId(){
        return id;
    }

    public int getLhsLeg(){
        return lhsLeg;
    }

    public int getRhsLeg(){
        return lhsLeg + 1;
    }
}
