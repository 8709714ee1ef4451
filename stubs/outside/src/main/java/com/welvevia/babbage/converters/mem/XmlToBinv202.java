// Replaces the absent babbage converter library (stand-in): writing version 202 state memory records back to binary.
package com.welvevia.babbage.converters.mem;

import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.babbage.readers.mem.version202.State_Memory;
import com.welvevia.util.mem.CoreMemoryHeader;
import com.welvevia.util.mem.MemoryHeader;

import java.io.File;

/**
 * The version 202 record tables are not in this build, so the records cannot be written.
 */
public class XmlToBinv202 {

    public XmlToBinv202(State_Memory stateMem, CoreMemoryHeader coreHeader, MemoryHeader memHeader) {
    }

    public void toBinary(File memFile) throws ConversionException {
        throw new ConversionException("No record tables to write memory version 202: " + memFile);
    }
}
