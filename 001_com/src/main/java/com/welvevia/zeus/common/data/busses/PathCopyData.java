/*
 * Holds ten copy flags (input, filter, pan, route, wild, EQ, dynamics, fader, auxes and all),
 * unpacked from a bit set and read back through getters named like the fields.
 */
package com.welvevia.zeus.common.data.busses;

import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PathCopyData {

    /**
     * Every flag is false until the first updateData.
     */
    private boolean copyInput = false;
    private boolean copyFilter = false;
    private boolean copyPan = false;
    private boolean copyRoute = false;
    private boolean copyWild = false;
    private boolean copyEQ = false;
    private boolean copyDynamics = false;
    private boolean copyFader = false;
    private boolean copyAuxes = false;
    private boolean copyAll = false;

    /**
     * Bits 0 to 9 map in declaration order, from copyInput at bit 0 to copyAll at bit 9; every
     * call overwrites all ten flags, and bits from 10 upward are ignored.
     */
    public void updateData(BitSet bits)
    {
        this.copyInput =  bits.get(0);
        this.copyFilter =  bits.get(1);
        this.copyPan =  bits.get(2);
        this.copyRoute =  bits.get(3);
        this.copyWild =  bits.get(4);
        this.copyEQ =  bits.get(5);
        this.copyDynamics =  bits.get(6);
        this.copyFader =  bits.get(7);
        this.copyAuxes =  bits.get(8);
        // copyAll is stored as its own bit and does not set or clear the other nine flags here.
        this.copyAll =  bits.get(9);

    }


    public boolean copyInput()
    {
        return copyInput;
    }

    public boolean copyFilter()
    {
        return copyFilter;
    }

    public boolean copyPan()
    {
        return copyPan;
    }

    public boolean copyRoute()
    {
        return copyRoute;
    }

    public boolean copyWild()
    {
        return copyWild;
    }

    public boolean copyEQ()
    {
        return copyEQ;
     }

    public boolean copyDynamics()
    {
        return copyDynamics;
    }

    public boolean copyFader()
    {
        return copyFader;
    }

    public boolean copyAuxes()
    {
        return copyAuxes;
    }

    public boolean copyAll()
    {
        return copyAll;
    }

    /**
     * Flags are printed in bit order.
     */
    public String toString()
    {
        ToStringBuilder tsb = new ToStringBuilder(this)
                .append("copyInput", copyInput)
                .append("copyFilter", copyFilter)
                .append("copyPan",copyPan)
                .append("copyRoute",copyRoute)
                .append("copyWild",copyWild)
                .append("copyEQ",copyEQ)
                .append("copyDynamics",copyDynamics)
                .append("copyFader",copyFader)
                .append("copyAuxes",copyAuxes)
                .append("copyAll",copyAll);
        return tsb.toString();

    }
}
