/*
 * Builds every external input meter once at construction and keeps it keyed by its index from
 * zero, giving 32 on a Zeta desk and 64 otherwise. After that, callers look a meter up by id or
 * take them all.
 */
package com.welvevia.system.audio.common;

import com.welvevia.system.kind.DeskType;

import java.util.TreeMap;

/**
 * The Class ExternalMeters.
 */
public class ExternalMeters {
    public static final int MAX_EXT_INPUTS = 64;
    public static final int MAX_ZETA_EXT_INPUTS = 32;
    /**
     * Integer keys keep the values in ascending index order for the list method.
     */
    private TreeMap externalInputs;
    
    /**
     * Instantiates a new external meters.
     */
    public ExternalMeters() {
        externalInputs = new TreeMap();
        initExternalInputs();
    }
    
    public ExternalInputMeter getExternalInputMeter(int id) {
        // An id outside the built range gives null.
        return (ExternalInputMeter)externalInputs.get(new Integer(id));
    }
    
    public ExternalInputMeter[] getExternalInputMeterList() {
        ExternalInputMeter[] exin = new ExternalInputMeter[externalInputs.size()];
        // The array is already sized to the map, so toArray fills and returns it in key order.
        return (ExternalInputMeter[])externalInputs.values().toArray(exin);
    }

    /**
     * Inits the external inputs.
     */
    private void initExternalInputs() {
        int numExtMeters = MAX_EXT_INPUTS;
        // The desk type is checked only here, so the count is fixed for this instance's life.
        if (DeskType.isZeta()) {
            // Zeta do not have 64 external inputs
            numExtMeters = MAX_ZETA_EXT_INPUTS;
        }
        
        for (int index = 0; index < numExtMeters; index++) {
            ExternalInputMeter inputMeter = new ExternalInputMeter(index);
            
            externalInputs.put(new Integer(index), inputMeter);
        }
    }


    
}
