package com.welvevia.system.audio.common;

import com.welvevia.system.meter.MeterStyle;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A class that contains meter style information.
 */
public class MeterStyleInfo {
    private MeterStyle defaultMeterStyle;

    private Set availableStyles = new TreeSet();

    /**
     * Constructs this class from information gotten from an inifile.
     * 
     * @param inifile the inifile to use
     * 
     * @throws IniFileItemException 
     * @throws IniFileHeadingException 
     */
    public MeterStyleInfo(IniFile inifile) throws IniFileItemException, IniFileHeadingException {
        int defaultMeterStyleValue = inifile.getIntValue("Global Meter Parameters",
            "Default Meter Scale");
        defaultMeterStyle = MeterStyle.getMeterStyle(defaultMeterStyleValue); 

        // Each item name under the heading must be an integer style value, or
        // NumberFormatException is thrown.
        Collection availableScales = inifile.getHeading("Meter Scales").getItems();

        Iterator iter = availableScales.iterator();
        while (iter.hasNext()) {
            int scaleValue = Integer.valueOf((String)iter.next()).intValue();
            // The TreeSet drops duplicate styles and keeps the rest sorted, so MeterStyle needs a
            // natural ordering.
            availableStyles.add(MeterStyle.getMeterStyle(scaleValue));
        }

        // Wrapped after filling, so callers of getAvailableScales cannot change it.
        availableStyles = Collections.unmodifiableSet(availableStyles);

    }

    /**
     * Getter for defaultMeterStyle
     * 
     * @return value of defaultMeterStyle
     */
    public MeterStyle getDefaultMeterStyle() {
        return defaultMeterStyle;
    }

    /**
     * Returns a set of MeterStyle objects
     * 
     * @return Set of MeterStyle objects
     */
    public Set getAvailableScales() {
        return availableStyles;
    }

}
