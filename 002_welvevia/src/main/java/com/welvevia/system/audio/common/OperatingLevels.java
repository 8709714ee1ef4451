package com.welvevia.system.audio.common;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

/**
 * A class that contains information about the operating levels.
 */
public class OperatingLevels {
    private static final String OP_LEVELS = "Operating Levels";

    private static final String MAX_ANALOGUE = "Max analogue level";

    private static final String LINE_UP_LEVEL = "Line up level";

    private static final String LINE_UP_DBFS_DIG = "Line up as dBFS digital";

    private static final String LINE_UP_DBU_ANALOGUE = "Line up as dBu analogue";

    private int maxAnalogue;
    
    private int lineUpLevel;

    private int lineUpDig;

    private int lineUpAnalogue;

    /**
     * Constructs a <code>OperatingLevels</code> object.
     * 
     * @param inifile Used to read information about the operating levels.
     * 
     * @throws IniFileException
     */
    public OperatingLevels(IniFile inifile) throws IniFileException {

        // All four values are required, and a missing item throws IniFileException.
        maxAnalogue = inifile.getIntValue(OP_LEVELS, MAX_ANALOGUE);
        lineUpLevel = inifile.getIntValue(OP_LEVELS, LINE_UP_LEVEL);
        lineUpDig = inifile.getIntValue(OP_LEVELS, LINE_UP_DBFS_DIG);
        lineUpAnalogue = inifile.getIntValue(OP_LEVELS, LINE_UP_DBU_ANALOGUE);

    }

    /**
     * Gets the Maximum Analog levels.
     * 
     * @return the Maximum Analog levels
     */
    public int getMaxAnalogue() {
        return maxAnalogue;
    }

    /**
     * Gets the line up level.
     * 
     * @return the line up level
     */
    public int getLineUpLevel() {
        return lineUpLevel;
    }

    /**
     * Gets the Line up as a dBFS digital.
     * 
     * @return the Line up digital
     */
    public int getLineUpDig() {
        return lineUpDig;
    }

    /**
     * Gets the Line up as a dBu analogue.
     * 
     * @return the Line up dBu analogue
     */
    public int getLineUpAnalogue() {
        return lineUpAnalogue;
    }

}
