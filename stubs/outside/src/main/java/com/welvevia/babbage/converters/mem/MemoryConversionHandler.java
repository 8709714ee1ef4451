// Replaces the absent babbage converter library (stand-in): byte order rewrite of memory files for the offline editor.
package com.welvevia.babbage.converters.mem;

import com.welvevia.babbage.converters.ConversionException;

import java.io.File;

public final class MemoryConversionHandler {

    private MemoryConversionHandler() {
    }

    /**
     * A memory received from the offline editor's core (little endian) is rewritten in place big
     * endian, the order the memories folder holds.
     */
    public static void handleBigEndianMemoryConversion(File littleEndianFile) throws ConversionException {
        new MemoryFile(littleEndianFile, true).write(littleEndianFile, false);
    }

    /**
     * Writes the little endian copy MemoryModel sends to the offline editor's core, under the name
     * it reads: the path up to one character before the last dot, plus ".offTemp".
     */
    public static void handleLittleEndianMemoryConversion(File bigEndianFile) throws ConversionException {
        String path = bigEndianFile.getPath();
        new MemoryFile(bigEndianFile, false).write(new File(path.substring(0, path.lastIndexOf(".") - 1) + ".offTemp"), true);
    }
}
