// Replaces the absent babbage converter library (stand-in): the options file read into an XML tree.
package com.welvevia.babbage.converters.opt;

import com.welvevia.babbage.ADA;
import com.welvevia.babbage.converters.BinToXml;
import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.w3c.dom.Element;

/**
 * The tree holds the tag, the version and the options data as stored, in hex rows of 16 bytes;
 * the data's record layout is not defined in this tree.
 */
public class BinToXmlOptions extends BinToXml {

    static WelveviaDataInput open(File file) throws IOException {
        return new WelveviaDataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
    }

    public void loadFileToXML(File binFile) throws ConversionException {
        String tag;
        String version;
        byte[] data;
        try {
            WelveviaDataInput in = open(binFile);
            tag = in.readUTF();
            version = in.readUTF();
            data = new byte[in.availableBytes()];
            in.readFully(data);
        } catch (IOException ex) {
            throw new ConversionException("Cannot read options file " + binFile, ex);
        }
        if (!ADA.OPTIONS_TAG.equals(tag)) {
            throw new ConversionException(binFile + " is not an options file");
        }
        Element root = newTree("options");
        add(root, "version", version);
        Element dataEl = add(root, "data", null);
        dataEl.setAttribute("length", String.valueOf(data.length));
        for (int row = 0; row < data.length; row += 16) {
            StringBuilder hex = new StringBuilder();
            for (int i = row; i < Math.min(row + 16, data.length); i++) {
                hex.append(String.format("%02X ", data[i]));
            }
            add(dataEl, "row", hex.toString().trim()).setAttribute("offset", String.format("%08X", row));
        }
    }
}
