/*
 * Holds one external-meter row as a meter id and its left leg; the right leg is always the left
 * leg plus one, and a right leg of 9 marks the row whose right side is the mono slot.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ExtInputPosHolder {
    private int id;
    private int lhsLeg;

    public ExtInputPosHolder(int id, int lhsLeg){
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

    public boolean isRhsMono(){
        return getRhsLeg() == 9;
    }

    public String toString(){
        return new ToStringBuilder(this)
                .append("id", getId())
                .append("lhsLeg", getLhsLeg())
                .append("rhsLeg", getRhsLeg())
                .toString();

    }
}
