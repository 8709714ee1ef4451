/*
 * Holds one assignable setup entity per leg, for up to six legs, plus a label. The entities are
 * reached either by leg index or through a spill-leg number that maps onto a left leg and a right
 * leg. Subclasses supply the blank entity that fills every slot at construction.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.AssignableSetupEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Used by ALL INPUTS so create splits and auxilleries etc.
 */
public abstract class ChannelInput {

    /**
     * the x leg spill left leg e.g., main-3 will be 4,1 buss-4-8 will be 0
     */
    public static final int LEFT = 0;
    /**
     * the right leg this is ignored if mono spill
     */
    public static final int RIGHT = 1;
    /**
     * the centre leg
     */
    public static final int CENTRE = 2;
    /**
     * the lfe leg
     */
    public static final int LFE = 3;
    /**
     * the left_surr leg.
     */
    public static final int LEFT_SURR = 4;
    /**
     * the right_surr leg
     */
    public static final int RIGHT_SURR = 5;
    /**
     * maximum number of legs or spill. This is due to main spill and surrounds
     */
    public static final int MAX_LEGS = 6;

    /**
     * Starts as the empty string and is compared with equals, so equality breaks if it is ever set
     * to null.
     */
    private String label;

    /**
     * one entry per leg - compared entry by entry in the custom equals method.
     */
    private List<AssignableSetupEntity> connections;

    /**
     * getBlank is abstract and is called here, during construction, before any subclass field
     * initialisers have run. An implementation must therefore not depend on its own instance
     * fields.
     */
    public ChannelInput() {
        this.connections = new ArrayList<AssignableSetupEntity>(MAX_LEGS);
        label = "";
        for (int index = 0; index < MAX_LEGS; index++) {
            connections.add(getBlank());
        }
    }

    /**
     * Package-private and abstract, so only subclasses in this package can supply the blank.
     */
    abstract AssignableSetupEntity getBlank();


    /**
     * Any leg outside 0..5 returns null rather than throwing.
     */
    public AssignableSetupEntity getASE(int leg) {
        AssignableSetupEntity ase = null;
        if (leg >= 0 && leg < MAX_LEGS) {
            ase = connections.get(leg);
        }
        return ase;
    }

    public AssignableSetupEntity getLeftASEFromSpill(int spillLeg) {
        return getASE(getLeftLegFromSpillLeg(spillLeg));
    }

    public AssignableSetupEntity getRightASEFromSpill(int spillLeg) {
        return getASE(getRightLegFromSpillLeg(spillLeg));
    }

    /**
     * Spill 0 maps to LEFT (0), 1 to CENTRE (2), 2 to LFE (3) and 3 to LEFT_SURR (4). Any other
     * value yields -1.
     */
    public static int getLeftLegFromSpillLeg(int spillLeg) {
        int leg = -1;
        switch (spillLeg) {
            case 0:
                leg = LEFT;
                break;
            case 1:
                leg = CENTRE;
                break;
            case 2:
                leg = LFE;
                break;
            case 3:
                leg = LEFT_SURR;
                break;
        }
        return leg;
    }

    /**
     * Only spills 0 and 3 have a distinct right leg, RIGHT (1) and RIGHT_SURR (5). Spills 1 and 2
     * fall through to the left mapping, so centre and LFE use the same leg on both sides.
     */
    public static int getRightLegFromSpillLeg(int spillLeg) {
        int leg = -1;
        switch (spillLeg) {
            case 0:
                leg = RIGHT;
                break;
            case 3:
                leg = RIGHT_SURR;
                break;
            default:
                leg = getLeftLegFromSpillLeg(spillLeg);
        }
        return leg;
    }

    /**
     * An unmapped spill leg gives -1, and List.set then throws IndexOutOfBoundsException.
     */
    public void setLeftASEFromSpill(AssignableSetupEntity ase, int spillLeg) {
        int leg = getLeftLegFromSpillLeg(spillLeg);
        connections.set(leg, ase);
    }

    public void setRightASEFromSpill(AssignableSetupEntity ase, int spillLeg) {
        int leg = getRightLegFromSpillLeg(spillLeg);
        connections.set(leg, ase);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        this.label = newLabel;
    }

    /**
     * Checks the label first, then compares the two inputs leg by leg. The loop stops at the first
     * mismatch.
     */
    public boolean equals(Object obj1) {
        if (obj1 == null) {
            return false;
        }
        ChannelInput chanInp = (ChannelInput) obj1;
        boolean ok = chanInp.getLabel().equals(label);

        AssignableSetupEntity ase1;
        AssignableSetupEntity ase2;
        for (int connIndex = 0; connIndex < connections.size() && ok; connIndex++) {
            ase1 = connections.get(connIndex);
            ase2 = chanInp.connections.get(connIndex);
            ok = ok && check(ase1, ase2);
        }

        return ok;
    }

    /**
     * Two nulls count as equal, and a null original against a non-null new entry does not.
     * Otherwise the original entity's equals decides.
     */
    private boolean check(AssignableSetupEntity origASE, AssignableSetupEntity newASE) {
        boolean result = false;
        if (origASE == null && newASE == null) {
            result = true;
        } else if (origASE == null && newASE != null) {
            result = false;
        } else if (origASE.equals(newASE)) {
            result = true;
        }
        return result;
    }

    /**
     * Reads indexes 0..5 directly, which holds because the constructor always fills MAX_LEGS
     * entries.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("left", connections.get(0))
            .append("right", connections.get(1))
            .append("centre", connections.get(2))
            .append("lfe", connections.get(3))
            .append("left surr", connections.get(4))
            .append("right surr", connections.get(5))
            .toString();
    }

}
