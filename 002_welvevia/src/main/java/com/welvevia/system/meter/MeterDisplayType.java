package com.welvevia.system.meter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MeterDisplayType {

    /**
     * A map of all the meters that have been created, so that they can be
     * looked up by ID to get the meter reference.
     */
    private static final Map meterTypeMap = new HashMap();


    /**
     * Defines an empty meter, that has nothing to display.
     */
    public static final MeterDisplayType EMPTY = new MeterDisplayType("EMPTY", 0, 0, "", 0);
    /**
     * Defines a Tft Meter, that has up to 6 rows of display.
     */
    public static final MeterDisplayType TFT = new MeterDisplayType("TFT", 1, 6, "tftMeter", 0);
    /**
     * Defines a Mono PPM Meter, that has 1 row of display.
     */
    public static final MeterDisplayType MONO_MC_PPM = new MeterDisplayType("MC PPM Mono", 2, 1, "monoPPMMCMeter", 1);
    /**
     * Defines a STEREO PPM Meter, that has 1 row of display.
     */
    public static final MeterDisplayType STEREO_MC_PPM = new MeterDisplayType("MC PPM Stereo", 3, 1, "mcPPMMeter", 2);

    /**
     * Defines a Mono VU Meter, that has 1 row of display.
     */
    public static final MeterDisplayType MONO_MC_VU = new MeterDisplayType("MC VU Mono", 4, 1, "monoMCMeter", 1);
    /**
     * Defines a STEREO VU Meter, that has 1 row of display.
     */
    public static final MeterDisplayType STEREO_MC_VU = new MeterDisplayType("MC VU Stereo", 5, 1, "mcMeter", 2);

    /**
     * Defines a 8 way LED strip meter
     */
    public static final MeterDisplayType LED_EIGHT_WAY = new MeterDisplayType("LED B/G 8W", 6, 1, "LEDMeter", 8);

     /**
     * Defines a 8 way aux LED strip meter
     */
    public static final MeterDisplayType AUX_EIGHT_WAY = new MeterDisplayType("LED B/G AUX 8W", 7, 1, "LEDMeter", 8);

     /**
     * Defines a 4 way aux LED strip meter
     */
    public static final MeterDisplayType AUX_FOUR_WAY = new MeterDisplayType("LED B/G AUX 4W", 8, 1, "LEDMeter", 4);

    
    /**
     * Defines a Stereo Phase Meter
     */
    public static final MeterDisplayType PHASE = new MeterDisplayType("Phase", 9, 1, "phaseMeter", 2);
    
    /**
     *
     * Defines a 16W LED strip meter 
     * - 2 lines for this one
     */
 
    public static final MeterDisplayType LED_SIXTEEN_WAY = new MeterDisplayType("LED B/G 16W", 10, 2, "smallLEDMeter", 16);
    
    /**
     * Defines a surround PPM meter
     */
    public static final MeterDisplayType MC_MTR_PPM_SURROUND = new MeterDisplayType("MC PPM Surround", 11, 1, "surrPPMMCMeter", 6);

    /**
     * Defines a surround VU meter
     */
    public static final MeterDisplayType MC_MTR_VU_SURROUND = new MeterDisplayType("MC VU Surround", 12, 1, "surrMCMeter", 6);

    private String name;
    private int id;
    private int maxRows;
    private String imageName;
    private int numLegs = 0;
    
    /**
     * The last argument is the leg count, for example 2 for stereo, 6 for surround and 8 or 16 for
     * LED strips.
     */
    private MeterDisplayType(String name, int id, int maxRows, String imageName, int numLegs) {
        this.name = name;
        this.id = id;
        this.maxRows = maxRows;
        this.imageName = imageName;
        this.numLegs = numLegs;
        // A new type with an id already in use would replace the earlier entry, so ids must be
        // unique.
        MeterDisplayType.meterTypeMap.put(new Integer(id), this);
    }

    public int getId() {
        return this.id;
    }

    public int getMaxRows() {
        return this.maxRows;
    }

    public String getImageName() {
        return this.imageName;
    }

    public int getNumLegs(){
        return this.numLegs;
    }

    public String toString() {
        return this.name;
    }

    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof MeterDisplayType && o != null) {
            MeterDisplayType mt =
                (MeterDisplayType) o;

            result = mt.name.equals(this.name) &&
                (mt.id == this.id);
        }
        else {
            result = false;
        }

        return result;
    }

    public int hashCode() {
        int result = 17;
        result = 37 * result + this.id;
        result = 37 * result + this.name.hashCode();
        return result;
    }

    /**
     * Utility method to return all meter type references.
     *
     * @return a Collection of all the current defined MeterDisplayType
     */
    public static Collection getAllMeterTypes() {
        // Returns a live view of the shared map, so callers must not change it.
        return MeterDisplayType.meterTypeMap.values();
    }

    /**
     * Utility method to get the old meter types, i.e. all defined types
     * except the TFT display meter.
     *
     * @return a Collection of old type meter displays.
     */
    public static Collection getOldMeterTypes() {
        // A copy of the map is built without the TFT meter type.
        Map oldMeterTypes = new HashMap(MeterDisplayType.meterTypeMap);
        // Removing from the copy leaves the shared map intact.
        oldMeterTypes.remove(new Integer(TFT.getId()));
        return oldMeterTypes.values();
    }

    /**
     * Method to return the a reference to the meter type, if the
     * ID matches an already defined Meter.
     *
     * @param id the ID of the meter to look up
     * @return a MeterDisplayType if there is one defined with that ID
     */
    public static MeterDisplayType getMeterType(int id) {
        // Returns null for an id that has not been defined.
        return (MeterDisplayType) MeterDisplayType.meterTypeMap.get(new Integer(id));
    }
}
