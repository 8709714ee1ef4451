// Replaces the absent babbage converter library (stand-in): the version 202 state memory, whose record tables are not in this tree.
package com.welvevia.babbage.readers.mem.version202;

import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.babbage.readers.mem.version200.Desk_state_memory;

public class State_Memory {
    private OutputStateMem outputStateMem;
    private Desk_state_memory desk_state_memory;

    /**
     * Refuses: without the version 202 record tables no field can be read.
     */
    public State_Memory() throws ConversionException {
        throw new ConversionException("The record tables of memory version 202 are not in this build; cannot convert version 202");
    }

    public OutputStateMem getOutputStateMem() {
        return outputStateMem;
    }

    public Desk_state_memory getDesk_state_memory() {
        return desk_state_memory;
    }
}
