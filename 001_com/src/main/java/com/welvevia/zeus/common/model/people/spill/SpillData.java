/*
 * Holds spill settings for one fader across four legs, indexed 0 to 3. Each leg is a SpillValues
 * with five flags (dynCtrl, eq, filter, sideChain, cut) and two integers (fader offset and
 * down-mix level), all starting at false or 0. Each public getter and setter looks up the leg with
 * ArrayList.get and passes the call on. An index outside 0..3 throws IndexOutOfBoundsException.
 * Getters return wrapper objects. equals and hashCode use only the fader, so two instances for the
 * same fader count as equal whatever their leg values are.
 */
package com.welvevia.zeus.common.model.people.spill;

import com.welvevia.zeus.common.data.Fader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SpillData
{
    private List spillLegValues;
    private Fader fader;

    public SpillData(Fader fader)
    {
        // All four legs are created here, so any leg can be read before it is set and returns
        // defaults.
        spillLegValues = new ArrayList(4);
        this.fader = fader;
        for (int i = 0; i < 4; i++)
        {
            spillLegValues.add(new SpillValues());
        }
    }


    /**
     * Changes only the named leg. For example, setDownMixLevel(-6, 2) makes getDownMixLevel(2)
     * return -6, while legs 0, 1 and 3 stay 0.
     */
    public void setDownMixLevel(int value, int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        spillValues.setDownMixLevel(value);
    }

    public Integer getDownMixLevel(int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        return spillValues.getDownMixLevel();
    }

    public void setFaderOffset(int value, int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        spillValues.setFaderOffset(value);
    }

    public Integer getFaderOffset(int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        return spillValues.getFaderOffset();
    }

    public void setFilter(boolean value, int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        spillValues.setFilter(value);
    }

    public Boolean getFilter(int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        return spillValues.getFilter();
    }

    public void setDynCtrl(boolean value, int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        spillValues.setDynCtrl(value);
    }

    public Boolean getDynCtrl(int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        return spillValues.getDynCtrl();
    }

    public void setEq(boolean eq, int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        spillValues.setEq(eq);
    }

    public Boolean getEq(int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        return spillValues.getEq();
    }

    public void setSideChain(boolean value, int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        spillValues.setSideChain(value);
    }

    public Boolean getSideChain(int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        return spillValues.getSideChain();
    }

    public void setCut(boolean value, int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        spillValues.setCut(value);
    }

    public Boolean getCut(int leg)
    {
        SpillValues spillValues = (SpillValues)spillLegValues.get(leg);
        return spillValues.getCut();
    }


    public Fader getFader()
    {
        return fader;
    }


    /**
     * Leg values are ignored. A map or set keyed by SpillData therefore treats a second instance
     * for the same fader as the same key.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof SpillData))
        {
            return false;
        }
        return fader.equals(((SpillData)o).fader);
    }

    /**
     * Matches equals by hashing the same fader, so equal instances share a hash.
     */
    public int hashCode()
    {
        return fader.hashCode();
    }

    /**
     * The output shows the fader and all four legs, each listing its seven values.
     */
    public String toString()
    {
        return new ToStringBuilder(this)
                .append("fader", fader)
                .append("data", spillLegValues)
                .toString();
    }


    /**
     * Mutable settings for one leg. Flags only ever hold Boolean.TRUE or Boolean.FALSE, so the
     * flag getters never return null. The Integer fields start from new Integer("0"), which parses
     * to 0, and each set replaces the Integer object.
     */
    private static final class SpillValues
    {
        private Boolean dynCtrl = Boolean.FALSE;
        private Boolean eq = Boolean.FALSE;
        private Boolean filter = Boolean.FALSE;
        private Boolean sideChain = Boolean.FALSE;
        private Integer faderOffset = new Integer("0");
        private Boolean cut = Boolean.FALSE;
        private Integer downMixLevel = new Integer("0");


        public void setDynCtrl(boolean value)
        {
            dynCtrl = getBoolean(value);
        }

        public Boolean getDynCtrl()
        {
            return dynCtrl;
        }

        public void setEq(boolean value)
        {
            eq = getBoolean(value);
        }

        public Boolean getEq()
        {
            return eq;
        }

        public void setSideChain(boolean value)
        {
            sideChain = getBoolean(value);
        }

        public Boolean getSideChain()
        {
            return sideChain;
        }

        public void setFilter(boolean value)
        {
            filter = getBoolean(value);
        }

        public Boolean getFilter()
        {
            return filter;
        }

        public void setFaderOffset(int value)
        {
            faderOffset = new Integer(value);
        }

        public Integer getFaderOffset()
        {
            return faderOffset;
        }

        public void setCut(boolean value)
        {
            cut = getBoolean(value);
        }

        public Boolean getCut()
        {
            return cut;
        }

        public void setDownMixLevel(int value)
        {
            downMixLevel = new Integer(value);
        }

        public Integer getDownMixLevel()
        {
            return downMixLevel;
        }

        /**
         * Turns the primitive into one of the two shared Boolean constants.
         */
        private static Boolean getBoolean(boolean value)
        {
            return value ? Boolean.TRUE : Boolean.FALSE;
        }

        public String toString()
        {
            return new ToStringBuilder(this)
                    .append("dynCtrl", dynCtrl)
                    .append("eq", eq)
                    .append("sideChain", sideChain)
                    .append("filter", filter)
                    .append("faderOffset", faderOffset)
                    .append("cut", cut)
                    .append("downMix", downMixLevel)
                    .toString();
        }
    }

}
