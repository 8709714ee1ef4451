// Replaces the absent babbage converter library (stand-in): the reader of version 202 memory files.
package com.welvevia.babbage.converters.mem;

import com.welvevia.babbage.converters.ConversionException;

import java.io.File;

public class BinToXmlMemv202 extends BinToXmlMem {

    public void loadFileToXML(File binFile) throws ConversionException {
        super.loadFileToXML(binFile);
        if (getVersion() != 202) {
            throw new ConversionException(binFile + " is memory version " + getVersion() + ", not 202");
        }
    }
}
