/*
 * Fixed lookup tables that turn index values into attack times, recovery times and ratios, plus
 * reverse searches from a value back to an index. Values appear in pairs or runs, so adjacent
 * indices can map to the same value. The forward getters index the arrays directly and throw
 * ArrayIndexOutOfBoundsException for indices outside them.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

public class DynTable
{
    /**
     * 54 entries, indices 0 to 53, matching the recovery index bounds in DynTypes.
     */
    private static final int[] RECOVERY = {75, 75, 100, 100, 125, 125, 150, 150, 175, 175, 200, 200, 250, 250, 300, 300,
                                           350, 350, 400, 400, 450, 450, 500, 500, 600, 600, 700, 700, 800, 800, 900,
                                           900, 1000, 1000, 1200, 1200, 1400, 1400, 1600, 1600, 1800, 1800, 2000, 2000,
                                           2400, 2400, 2800, 2800, 3200, 3200, 3600, 3600, 4000, 4000};

    /**
     * 92 entries, indices 0 to 91; 91 is the attack bound in DynTypes.COMP.
     */
    private static final int[] ATTACK = {50, 50, 75, 75, 100, 100, 125, 125, 150, 150, 175, 175, 200, 200, 250, 250,
                                         300, 300, 350, 350, 400, 400, 450, 450, 500, 500, 600, 600, 700, 700, 800, 800,
                                         900, 900, 1000, 1000, 1200, 1200, 1400, 1400, 1600, 1600, 1800, 1800, 2000,
                                         2000, 2200, 2200, 2600, 2600, 3000, 3000, 3400, 3400, 3800, 3800, 4200, 4200,
                                         4600, 4600, 5000, 5000, 6000, 6000, 7000, 7000, 8000, 8000, 9000, 9000, 10000,
                                         10000, 12000, 12000, 14000, 14000, 16000, 16000, 18000, 18000, 20000, 20000,
                                         22000, 22000, 24000, 24000, 26000, 26000, 28000, 28000, 30000, 30000};

    /**
     * 66 entries in tenths, since getCompRatioValue divides by ten: 10 becomes 1.0 and 500 becomes
     * 50.0. Index 65 is the compressor's maximum.
     */
    private static final int[] RATIO = {10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 11, 13, 13, 13, 13, 13, 13, 15, 15,
                                        15, 15, 15, 15, 17, 17, 17, 17, 17, 17, 20, 20, 20, 20, 20, 20, 25, 25, 25, 25,
                                        25, 25, 33, 33, 33, 33, 33, 33, 50, 50, 50, 50, 50, 50, 100, 100, 100, 100,
                                        100, 100, 500, 500, 500, 500, 500, 500};

    private DynTable()
    {
    }

    public static int getRatio(int index)
    {
        return RATIO[index];
    }

    public static int getAttack(int index)
    {
        return ATTACK[index];
    }

    public static int getRecovery(int index)
    {
        return RECOVERY[index];
    }

    /**
     * Returns the first index holding value, which is the lower one for duplicated entries; for
     * example, 100 gives 2. A value not in the table gives 0, the same result as a match at index
     * 0.
     */
    public static int getRecoveryPos(int value)
    {
        int pos = 0;
        for (int index = 0; index < DynTable.RECOVERY.length; index++)
        {
            if (RECOVERY[index] == value)
            {
                pos = index;
                break;
            }
        }
        return pos;
    }

    /**
     * Same search over RATIO: 13 gives 12, and an unknown value gives 0.
     */
    public static int getRatioPos(int value)
    {
        int pos = 0;
        for (int index = 0; index < RATIO.length; index++)
        {
            if (RATIO[index] == value)
            {
                pos = index;
                break;
            }
        }
        return pos;
    }

}
