// Replaces the absent babbage converter library (stand-in): reads and writes the memory file layout the project defines;
// the core header is rewritten in the target byte order, the state memory records are carried through unchanged.
package com.welvevia.babbage.converters.mem;

import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.io.LEDataInputStream;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.mem.CoreMemoryHeader;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.util.pc.WelveviaDLL;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A memory file as MemFileReceiver writes it and RestoreData reads it: the PC header (always big
 * endian), then compressed data holding the core header (big endian on disk, little endian for the
 * offline editor's core) followed by the state memory records.
 */
public class MemoryFile {
    public final MemoryHeader pcHeader = new MemoryHeader();
    public final CoreMemoryHeader coreHeader = new CoreMemoryHeader();
    /** The decompressed bytes after the core header: the per-version state memory records. */
    public final byte[] body;
    /** Length of the core header in the decompressed data. */
    public final int coreHeaderSize;

    public MemoryFile(File file, boolean littleEndian) throws ConversionException {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(Files.readAllBytes(file.toPath()));
            pcHeader.readMemoryHeader(new WelveviaDataInputStream(in));
            byte[] compressed = in.readAllBytes();
            byte[] data = WelveviaDLL.decompress(compressed, compressed.length, false);
            in = new ByteArrayInputStream(data);
            coreHeader.readMemoryHeader(littleEndian ? new LEDataInputStream(in) : new WelveviaDataInputStream(in));
            // the header writer emits exactly the layout the reader took
            coreHeaderSize = coreHeader.writeMemoryHeader().size();
            body = Arrays.copyOfRange(data, coreHeaderSize, data.length);
        } catch (IOException ex) {
            throw new ConversionException("Cannot read memory file " + file, ex);
        }
    }

    /**
     * Writes the file with the core header in the given byte order and the checksum of the new
     * data in the PC header. The record layout of the body belongs to the console's per-version
     * tables, which are not in this build, so the records are carried through unchanged.
     */
    public void write(File file, boolean littleEndian) throws ConversionException {
        try {
            ByteArrayOutputStream bytes = coreHeader.writeMemoryHeader(littleEndian);
            bytes.write(body);
            byte[] data = bytes.toByteArray();
            pcHeader.setCheckSum(new CheckSumHelper().getCheckSum(data));
            try (WelveviaDataOutputStream out = new WelveviaDataOutputStream(
                    new BufferedOutputStream(new FileOutputStream(file)))) {
                pcHeader.writeMemoryHeader(out);
                out.write(WelveviaDLL.compress(data, false));
            }
        } catch (IOException ex) {
            throw new ConversionException("Cannot write memory file " + file, ex);
        }
    }
}
