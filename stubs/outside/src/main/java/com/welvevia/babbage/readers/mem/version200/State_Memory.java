// Replaces the absent babbage converter library (stand-in): the version 200 state memory, whose record tables are not in this tree.
package com.welvevia.babbage.readers.mem.version200;

import com.welvevia.babbage.converters.ConversionException;

public class State_Memory {
    private PortStateMem portStateMem;

    /**
     * Refuses: without the version 200 record tables no field can be read.
     */
    public State_Memory() throws ConversionException {
        throw new ConversionException("The record tables of memory version 200 are not in this build; cannot convert version 200");
    }

    public PortStateMem getPortStateMem() {
        return portStateMem;
    }
}
