/*
 * Defines the fixed set of meter styles as constants, each registering itself by id in a shared
 * map as it is built, with the two LED styles also added to a sorted set. Lookups by id fall back
 * to NO_STYLE, and convertToLEDMeterStyle maps a PPM or VU style to its LED counterpart by
 * response type. Equality and hashing use only the id, while ordering sorts names in reverse and
 * then by id, so styles sharing a name stay distinct in sorted sets.
 */
package com.welvevia.system.meter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class MeterStyle implements Comparable{

    // Logger for the class
    private static final Logger logger = Logger.getLogger(MeterStyle.class);

    /** A map of the style of meter, indexed by id */
    private static Map meterStyles = new HashMap();

    /**
     * The TreeSet orders its members with compareTo, which compares names and then ids, so two LED
     * styles with the same name are still kept apart.
     */
    private static Set ledMeterStyles = new TreeSet();
    
    /**
     * These codes and both collections above are declared before the constants, so they are
     * initialized first; the constructors read the codes and fill the collections, and moving the
     * constants above them would leave the collections null and the codes at zero.
     */
    private static int UNKNOWM_TYPE = 0;
    
    private static int PPM_TYPE = 1;
    
    private static int VU_TYPE = 2;

    private int id;

    private String name;

    private String shortName;

    private boolean userVisible = true;

    private int responseType = MeterStyle.UNKNOWM_TYPE;

    /**
     * NO_STYLE is registered under id -1 like any other style, so getMeterStyle(-1) returns it
     * without a warning and getAllMeterStyles includes it.
     */
    public static final MeterStyle NO_STYLE =
            new MeterStyle(" ","", -1, false, MeterStyle.UNKNOWM_TYPE);

    private static final String PPM_NAME = "PPM"; 

    private static final String VU_NAME = "VU"; 

    public static final MeterStyle WELVEVIA_PPM_MINUS_EIGHT =
            new MeterStyle("Welvevia PPM (-8,-20)",PPM_NAME, 0, MeterStyle.PPM_TYPE);

    public static final MeterStyle WELVEVIA_PPM_MINUS_NINE =
            new MeterStyle("Welvevia PPM (-9,-15)",PPM_NAME, 1, MeterStyle.PPM_TYPE);

    public static final MeterStyle WELVEVIA_PPM_MINUS_TEN =
            new MeterStyle("Welvevia PPM (-10,-18)",PPM_NAME, 2, MeterStyle.PPM_TYPE);

    public static final MeterStyle WELVEVIA_VU_MINUS_EIGHT =
            new MeterStyle("Welvevia VU (-8,-20)",VU_NAME, 3, MeterStyle.VU_TYPE);

    public static final MeterStyle WELVEVIA_VU_MINUS_TWELVE =
            new MeterStyle("Welvevia VU (-12,-20)",VU_NAME, 4, MeterStyle.VU_TYPE);

    public static final MeterStyle WELVEVIA_VU_MINUS_TWENTY =
            new MeterStyle("Welvevia VU (-20)",VU_NAME, 5, MeterStyle.VU_TYPE);

    public static final MeterStyle PHASE =
            new MeterStyle("Phase","Phase", 6, false, MeterStyle.UNKNOWM_TYPE);

    public static final MeterStyle VU =
        new MeterStyle("VU", "VU", 11, false, MeterStyle.VU_TYPE);

    public static final MeterStyle PPM =
        new MeterStyle("PPM", "PPM", 8, false, MeterStyle.PPM_TYPE);

    /**
     * LED_VU shares its name with VU, and LED_PPM with PPM; compareTo tells each pair apart by id.
     */
    public static final MeterStyle LED_VU =
        new MeterStyle("VU", "VU", 18, false, MeterStyle.VU_TYPE);

    public static final MeterStyle LED_PPM =
        new MeterStyle("PPM", "PPM", 19, false, MeterStyle.PPM_TYPE);


    /**
     * Styles built through this constructor are user visible; NO_STYLE, PHASE, VU, PPM and both
     * LED styles pass false instead.
     */
    private MeterStyle(String name, String shortName, int id, int responseType) {
        this(name, shortName, id, true, responseType);
    }

    private MeterStyle(String name, String shortName, int id, boolean userVisible, int responseType) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.userVisible = userVisible;
        this.responseType = responseType;
        meterStyles.put(new Integer(id), this);

        // ids 18 and 19 are the LED styles
        if (id == 18 || id == 19) {
            ledMeterStyles.add(this);
        }
    }

    public boolean isUserVisible(){
        return userVisible;
    }

    public int getID() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String toString() {
        return this.name;
    }

    public static Set<MeterStyle> getAllMeterStyles() {
        // Sorted by compareTo, which orders names in reverse and then by id, so styles whose
        // names match, such as VU and LED_VU, are both kept.
        Set<MeterStyle> allMeterStyles = new TreeSet<MeterStyle>(
                meterStyles.values());
        return allMeterStyles;
    }

    /**
     * Returns the shared set itself rather than a copy, so anything added or removed through it
     * also changes what isLEDMeterStyle reports.
     */
    public static Set getLEDMeterStyles() {
        return ledMeterStyles;
    }

    public static MeterStyle getMeterStyle(final int id) {
        MeterStyle style = (MeterStyle) meterStyles.get(new Integer(id));
        if (style == null) {
            logger.warn("No style for " + id);
            style = NO_STYLE;
        }

        return style;
    }

    public int getResponseType() {
        return responseType;
    }

    /**
     * TreeSet.contains matches through compareTo, so only a style with the same name and id
     * counts; VU (id 11) is not found even though LED_VU shares its name.
     */
    public boolean isLEDMeterStyle() {
        return ledMeterStyles.contains(this);
    }

    public static MeterStyle convertToLEDMeterStyle(final MeterStyle style) {
        MeterStyle ledMeterStyle = style;

        // LED styles and NO_STYLE come back unchanged; otherwise the response type picks the LED
        // style, e.g. WELVEVIA_VU_MINUS_TWELVE, of VU type, becomes LED_VU, while PHASE, of
        // unknown type, is returned as is.
        if ((style != LED_PPM) && (style != LED_VU) && (style != NO_STYLE)) {
            if (style.getResponseType() == PPM_TYPE) {
                ledMeterStyle = LED_PPM;
            }
            else if (style.getResponseType() == VU_TYPE) {
                ledMeterStyle = LED_VU;
            }
        }

        return ledMeterStyle;
    }

    public boolean equals(Object o){
        boolean result = false;

        if (!(o instanceof MeterStyle)){
            result = false;
        }
        else {
            result = this.id == (((MeterStyle)o).id);
        }

        return result;
    }

    public int hashCode(){
        int result = 17;
        result = 37 * result + this.id;

        return result;
    }

    public int compareTo(Object o){
        int result = 0;

        if (o instanceof MeterStyle){
            // The argument's name is compared with this name, giving descending order: comparing
            // VU with PPM returns a negative value, placing VU first.
            result = ((MeterStyle) o).name.compareTo(this.name);
            // Equal names fall back to the id, in line with equals.
            if (result == 0) {
                // Ids break ties in ascending order: VU (11) against LED_VU (18) gives 11 - 18 =
                // -7, so VU sorts first; an argument that is not a MeterStyle gives 0.
                result = this.id - ((MeterStyle) o).id;
            }
        }

        return result;
    }
}
