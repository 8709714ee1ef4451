// Replaces the absent babbage converter library (stand-in): picks the reader for a memory or options file.
package com.welvevia.babbage.converters;

import com.welvevia.babbage.converters.mem.BinToXmlMem;
import com.welvevia.babbage.converters.opt.BinToXmlOptions;

import java.io.File;

public final class BinToXmlFactory {

    private BinToXmlFactory() {
    }

    public static BinToXml getMemoryHandler(File memFile) {
        return new BinToXmlMem();
    }

    public static BinToXml getOptionHandler(File optFile) {
        return new BinToXmlOptions();
    }
}
