// Replaces the absent babbage converter library (stand-in): byte order rewrite of the options file for the offline editor.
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
import java.util.Arrays;

/**
 * The options file is two UTF strings, the "options" tag and the version, written by FlashFileModel
 * with a WelveviaDataOutputStream whatever the order of the data, then the core's options data,
 * whose record layout is not defined in this tree.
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
            // data of zero bytes only reads the same in either byte order, whatever its layout
            if (!Arrays.equals(data, new byte[data.length])) {
                throw new ConversionException("Options version " + version + ": the record layout of its " + data.length
                        + " data bytes is not known, so they cannot be rewritten " + (littleEndian ? "little" : "big") + " endian");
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
