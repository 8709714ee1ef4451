// Replaces the absent babbage converter library (stand-in): byte order rewrite of the options file for the offline editor;
// it rewrites the tag and version header in the target byte order and carries the options data through unchanged.
package com.welvevia.babbage.converters.opt;

import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.util.io.LEDataOutputStream;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataOutput;
import com.welvevia.util.io.WelveviaDataOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The options file is two UTF strings, the "options" tag and the version, written by FlashFileModel
 * with a WelveviaDataOutputStream whatever the order of the data, then the core's options data,
 * whose record layout is not defined in this tree: the header is rewritten in the target byte order
 * and the data bytes are carried through unchanged, as the core sent them.
 */
public final class OptionConversionHandler {

    private OptionConversionHandler() {
    }

    /**
     * An options file saved from the offline editor's core (little endian) is rewritten in place
     * big endian.
     */
    public static void handleBigEndianOptionConversion(File littleEndianFile) throws ConversionException {
        convert(littleEndianFile, littleEndianFile, false);
    }

    /**
     * Writes the little endian copy FlashFileModel reads with an LEDataInputStream, under its name:
     * the path up to one character before the last dot, plus ".tempOpt".
     */
    public static void handleLittleEndianOptionConversion(File bigEndianFile) throws ConversionException {
        String path = bigEndianFile.getPath();
        convert(bigEndianFile, new File(path.substring(0, path.lastIndexOf(".") - 1) + ".tempOpt"), true);
    }

    private static void convert(File from, File to, boolean littleEndian) throws ConversionException {
        try {
            String tag;
            String version;
            byte[] data;
            WelveviaDataInput in = BinToXmlOptions.open(from);
            try {
                tag = in.readUTF();
                version = in.readUTF();
                data = new byte[in.availableBytes()];
                in.readFully(data);
            } finally {
                in.close();
            }
            BufferedOutputStream file = new BufferedOutputStream(new FileOutputStream(to));
            WelveviaDataOutput out = littleEndian ? new LEDataOutputStream(file) : new WelveviaDataOutputStream(file);
            try {
                out.writeUTF(tag);
                out.writeUTF(version);
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException ex) {
            throw new ConversionException("Cannot convert options file " + from, ex);
        }
    }
}
