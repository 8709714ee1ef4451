/*
 * Builds a memory file by hand, converts it with ADA and MemoryConversionHandler, and reads the
 * results back through RestoreData. writeMemory lays out the core header field by field with
 * DataOutputStream, so every number is big endian. The core bytes are compressed and written after
 * a MemoryHeader whose checksum is taken over the uncompressed bytes. The first test makes the
 * .offTemp copy, compares its header text and labels with the original, then converts it back and
 * expects the stored bytes exactly. The second test expects ADA to reject a version 202 file with
 * a message that names the version.
 */
package com.welvevia.zeus.common.model.mem.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvevia.babbage.ADA;
import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.babbage.converters.mem.MemoryConversionHandler;
import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.common.model.mem.MemoryFileData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The offline editor's restore (MemoryModel.getMemoryFileData): a stored big endian memory is
 * converted to the little endian ".offTemp" copy, its records carried through, and read back
 * through RestoreData.
 */
public class OfflineMemoryRestoreTest {
    /**
     * A fresh folder for each test, removed afterwards; both tests write into its root.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A memory file as stored: big endian PC header, compressed big endian core header plus records. */
    private File writeMemory(String name, int version, byte[] records) throws IOException {
        ByteArrayOutputStream core = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(core);
        out.writeInt(0x5A5A);                 // validator
        out.writeInt(version);
        out.writeInt(400);                    // paths
        out.writeInt(1);                      // one state memory type
        out.writeInt(3);                      // record type
        out.writeShort(7);                    // power cycles
        out.writeInt(11);
        out.writeInt(12);
        out.write(new byte[] {30, 15, 9, 4, 6, 24, 20, 0});   // time, date, pad
        // Length of the records in bytes: 5 in the first test and 0 in the second.
        out.writeInt(records.length);
        out.writeInt(0);
        out.writeShort(12);                   // memory number
        out.writeShort(1);
        // Fixed-width text: the description padded to 32 characters, the label to 6 (NEWS becomes
        // NEWS plus two spaces), then an 8-character field.
        out.write(String.format("%-32s%-6sPORTS   ", "Evening news", "NEWS").getBytes("US-ASCII"));
        // The fields before this int take 96 bytes, and the int itself adds 4, so the records
        // start at offset 100.
        out.writeInt(core.size() + 4);        // the records start right after the header
        out.write(records);
        byte[] data = core.toByteArray();
        File file = new File(dir.getRoot(), name);
        WelveviaDataOutputStream dos = new WelveviaDataOutputStream(new FileOutputStream(file));
        // The checksum covers the uncompressed core bytes, while the file stores them compressed
        // after this header.
        new MemoryHeader("memory", "2.8.2", "3", "D1", "Studio 1", 2, 8, 48, 12, version,
                new CheckSumHelper().getCheckSum(data)).writeMemoryHeader(dos);
        dos.write(WelveviaDLL.compress(data, false));
        dos.close();
        return file;
    }

    private static File offTemp(File memFile) {
        String path = memFile.getPath();
        return new File(path.substring(0, path.lastIndexOf(".") - 1) + ".offTemp");
    }

    @Test
    public void restoredCopyIsLittleEndianWithSameHeaderAndConvertsBack() throws Exception {
        File memFile = writeMemory("12.mem", 205, new byte[] {1, 2, 3, 4, (byte) 0xA9});
        byte[] stored = Files.readAllBytes(memFile.toPath());
        RestoreData original = new RestoreData(memFile);

        // A version 205 file gets past ADA.convertMemory without the exception that version 202
        // raises, and the call returns false.
        assertFalse(ADA.convertMemory(memFile));
        MemoryConversionHandler.handleLittleEndianMemoryConversion(memFile);
        RestoreData restored = new RestoreData(offTemp(memFile), true);

        assertTrue(restored.isFileTrusted());
        // replaceAll drops everything before the first '[' in each header's text, so only the
        // bracketed part is compared.
        assertEquals(original.getPCHeader().toString().replaceAll("^[^\\[]*", ""),
                restored.getPCHeader().toString().replaceAll("^[^\\[]*", ""));
        assertEquals("NEWS", restored.getShortDesc());
        assertEquals("Evening news", restored.getLongDesc());
        // Memory number 12 and version 205 are the values writeMemory put in both headers.
        MemoryFileData sent = restored.getMemoryFileData(false, true);
        assertEquals(12, sent.getMemoryNumber());
        assertEquals(205, sent.getMemoryVersion());

        // the backup path (MemFileReceiver) turns the little endian file back into the stored one
        MemoryConversionHandler.handleBigEndianMemoryConversion(offTemp(memFile));
        // Round trip: converting the little endian copy back must reproduce every byte of the
        // stored file, header and compressed body alike.
        assertArrayEquals(stored, Files.readAllBytes(offTemp(memFile).toPath()));
    }

    @Test
    public void refusesWhatNeedsTheRecordTables() throws Exception {
        File older = writeMemory("14.mem", 202, new byte[0]);
        try {
            ADA.convertMemory(older);
            fail("version 202 converted without its record tables");
        } catch (ConversionException expected) {
            // The message is also passed as the assertion text, so a failure shows what ADA
            // reported.
            assertTrue(expected.getMessage(), expected.getMessage().contains("version 202"));
        }
    }
}
