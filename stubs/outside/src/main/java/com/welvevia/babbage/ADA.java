// Replaces the absent babbage converter library (stand-in): brings memory and options files to the version wanted.
package com.welvevia.babbage;

import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.babbage.converters.mem.MemoryFile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the header and version of a file. A file already on the wanted version needs nothing; any
 * other version needs the console's per-version record tables, which this replacement does not
 * have, so it is refused with a ConversionException naming the version.
 */
public final class ADA {
    /** The memory version this front end expects (see MemFileReceiver). */
    public static final int MEMORY_VERSION = 205;
    /** The options file tag and version FlashFileModel writes. */
    public static final String OPTIONS_TAG = "options";
    public static final String OPTIONS_VERSION = "5.0.5";

    private ADA() {
    }

    /**
     * @return true if the file was rewritten, false if it was already on the current version
     */
    public static boolean convertMemory(File memFile) throws ConversionException {
        return convertMemory(memFile, MEMORY_VERSION);
    }

    public static boolean convertMemory(File memFile, int version) throws ConversionException {
        int fileVersion = new MemoryFile(memFile, false).pcHeader.getMemoryVersion();
        if (fileVersion != version) {
            throw new ConversionException("No record tables to convert memory version " + fileVersion
                    + " to version " + version + ": " + memFile);
        }
        return false;
    }

    /**
     * A missing file has nothing to convert; the loader reports it.
     */
    public static void convertOptions(File optFile) throws ConversionException {
        if (!optFile.isFile()) {
            return;
        }
        String tag;
        String version;
        try (DataInputStream in = new DataInputStream(new FileInputStream(optFile))) {
            tag = in.readUTF();
            version = in.readUTF();
        } catch (IOException ex) {
            throw new ConversionException("Cannot read options file " + optFile, ex);
        }
        if (!OPTIONS_TAG.equals(tag)) {
            throw new ConversionException(optFile + " is not an options file");
        }
        if (!OPTIONS_VERSION.equals(version)) {
            throw new ConversionException("No record tables to convert options version " + version
                    + " to version " + OPTIONS_VERSION + ": " + optFile);
        }
    }
}
