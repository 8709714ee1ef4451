/*
 * Pairs two aux buses with a shared stereo flag, all refreshed together from one bit set by
 * update.
 */
package com.welvevia.zeus.common.data.busses;

import java.util.BitSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AuxPair {

    private AuxData aux1,aux2;
    private boolean stereo = false;

    public AuxPair(int id1, int id2) {
        aux1 = new AuxData(id1);
        aux2 = new AuxData(id2);
    }

    public boolean isStereo()
    {
        return stereo;
    }

    public AuxData getFirstAux()
    {
        return aux1;
    }

    public AuxData getSecondAux()
    {
        return aux2;
    }

    /**
     * Bit 0 sets stereo; the first aux takes channel, fader and birdBeater from bits 2, 1 and 5,
     * the second from bits 4, 3 and 6.
     */
    public void update(BitSet bits)
    {
            stereo = bits.get(0);

            aux1.updateData(bits.get(2),bits.get(1),bits.get(5));
            aux2.updateData(bits.get(4),bits.get(3),bits.get(6));

    }
    public String toString()
    {
        ToStringBuilder tsb = new ToStringBuilder(this)
                .append("stereo", stereo)
                .append("aux1",aux1)
                .append("aux2",aux2);
        return tsb.toString();
    }
}
