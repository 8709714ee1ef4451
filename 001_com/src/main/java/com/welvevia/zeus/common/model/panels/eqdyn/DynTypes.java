/*
 * Type-safe constants for the dynamics section kinds, each carrying a threshold range. COMP and
 * EXP also carry index bounds for attack, recovery and ratio. Every constructor call registers the
 * instance in dynMap by its id. DynData clamps thresholds using the COMP and EXP bounds.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import java.util.HashMap;

public class DynTypes
{
    /**
     * Must be declared above the constants, because static fields initialize in text order and
     * each constant's constructor puts itself into this map; below them it would still be null.
     */
    private static final HashMap dynMap = new HashMap();

    private int id;
    private String desc;

    private int minThreshold;
    private int maxThreshold;
    private int minAttackIndex;
    private int maxAttackIndex;
    private int minRecIndex;
    private int maxRecIndex;
    private int minRatioIndex;
    private int maxRatioIndex;

    /**
     * Arguments are id, label, and min/max threshold, followed by min/max attack, recovery and
     * ratio indices.
     */
    public static final DynTypes COMP = new DynTypes(0, "Compressor", -20, 20, 0, 91, 0, 53, 0, 65);
    public static final DynTypes EXP = new DynTypes(1, "Expander", -40, 10, 0, 1000, 0, 53, 0, 40);
    public static final DynTypes GAIN = new DynTypes(2, "Gain Reduction", 0, 20);
    public static final DynTypes ALL = new DynTypes(3, "All", 0, 0);
    public static final DynTypes NONE = new DynTypes(10, "None", 0, 0);

    private DynTypes(int id, String desc,
                     int minThreshold, int maxThreshold,
                     int minAttack, int maxAttack,
                     int minRecovery, int maxRecovery,
                     int minRatio, int maxRatio)
    {
        this(id, desc, minThreshold, maxThreshold);

        this.minAttackIndex = minAttack;
        this.maxAttackIndex = maxAttack;
        this.minRecIndex = minRecovery;
        this.maxRecIndex = maxRecovery;
        this.minRatioIndex = minRatio;
        this.maxRatioIndex = maxRatio;
    }

    /**
     * Leaves all index bounds at zero; GAIN, ALL and NONE are built through this form only.
     */
    private DynTypes(int id, String desc, int minThreshold, int maxThreshold)
    {
        this.id = id;
        this.desc = desc;

        this.minThreshold = minThreshold;
        this.maxThreshold = maxThreshold;

        // A second instance with the same id would replace the earlier entry.
        dynMap.put(new Integer(id), this);
    }

    public int getMinThreshold()
    {
        return minThreshold;
    }

    public int getMaxThreshold()
    {
        return maxThreshold;
    }

    public int getMinAttackIndex()
    {
        return minAttackIndex;
    }

    public int getMaxAttackIndex()
    {
        return maxAttackIndex;
    }

    public int getMinRecIndex()
    {
        return minRecIndex;
    }

    public int getMaxRecIndex()
    {
        return maxRecIndex;
    }

    public int getMinRatioIndex()
    {
        return minRatioIndex;
    }

    public int getMaxRatioIndex()
    {
        return maxRatioIndex;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Returns the label, for example "Compressor" for COMP.
     */
    public String toString()
    {
        return desc;
    }
}
