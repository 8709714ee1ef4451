/*
 * Builds a compressed memory file from a hand-made core under either a checksummed header or the
 * old PC header, renumbers it through RestoreData and reads it back with a fresh RestoreData. The
 * core holds memory number 4, so reading back 9 or 10 shows that the rewrite reached the file. The
 * third test also compares the decompressed core length before and after two renumberings.
 */
package com.welvevia.zeus.common.model.mem.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.util.pc.WelveviaDLL;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A backed-up memory restored under another number: RestoreData decompresses the file, rewrites
 * the headers and compresses it again in place; the rewritten file must read back whole.
 */
public class RenumberMemoryFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void renumberedMemoryFileReadsBackWhole() throws Exception {
        // The current header form, whose checksum covers the uncompressed core.
        File file = memoryFile(false);

        RestoreData restore = new RestoreData(file);
        // Checked before any change, so a later failure points at the rewrite rather than at the
        // built file.
        assertTrue(restore.isFileTrusted());
        restore.setMemoryNumber(9);
        // The file is read back after this call, so the new number must be on disk by then.
        restore.getMemoryFileData(false, false);

        RestoreData back = new RestoreData(file);
        assertEquals(9, back.getOrigMemoryNumber());
        assertEquals("News", back.getShortDesc());
        assertEquals("Evening news", back.getLongDesc());
        assertTrue(back.isFileTrusted());
    }

    @Test
    public void oldFormatMemoryRenumberedReadsBackWhole() throws Exception {
        // The old header carries no checksum, so trust is only asserted after the rewrite.
        File file = memoryFile(true);

        RestoreData restore = new RestoreData(file);
        restore.setMemoryNumber(9);
        restore.getMemoryFileData(false, false);

        RestoreData back = new RestoreData(file);
        assertEquals(9, back.getOrigMemoryNumber());
        assertEquals("News", back.getShortDesc());
        assertTrue(back.isFileTrusted());
    }

    @Test
    public void memoryRenumberedTwiceKeepsItsBody() throws Exception {
        File file = memoryFile(false);
        long whole = body(file);

        RestoreData restore = new RestoreData(file);
        restore.setMemoryNumber(9);
        restore.getMemoryFileData(false, false);
        restore.setMemoryNumber(10);
        restore.getMemoryFileData(false, false);

        assertEquals(10, new RestoreData(file).getOrigMemoryNumber());
        // An equal length shows that the second pass neither cut nor repeated the body.
        assertEquals(whole, body(file));
    }

    /** Length of the file's decompressed core memory, header and body. */
    private static long body(File file) throws Exception {
        // Reading the header first leaves the stream at the compressed core, which fills the rest
        // of the file.
        try (WelveviaDataInputStream in = new WelveviaDataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            new MemoryHeader().readMemoryHeader(in);
            byte[] packed = new byte[in.availableBytes()];
            in.readFully(packed);
            // For the built file this is 30 + 8 + 4 + 4 + 2 + 2 + 32 + 6 + 5000 × 2 = 10088 bytes.
            return WelveviaDLL.decompress(packed, packed.length, false).length;
        }
    }

    private File memoryFile(boolean oldHeader) throws Exception {
        ByteArrayOutputStream core = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(core);
        d.write(new byte[30]);                       // validator .. battery time; no state memory types
        d.write(new byte[]{30, 15, 9, 24, 12, 7, 20, 0});
        d.writeInt(0);
        d.writeInt(0);
        d.writeShort(4);                             // memory number
        d.writeShort(0);
        // Left-justified in 32 characters; writeBytes keeps only the low byte of each char.
        d.writeBytes(String.format("%-32s", "Evening news"));
        d.writeBytes("News  ");
        for (int i = 0; i < 5000; i++) {
            d.writeShort(i % 300);                   // the memory body
        }
        // The header checksum is taken over these uncompressed bytes, before compression.
        byte[] plain = core.toByteArray();
        File file = tmp.newFile("News-Evening news.mem");
        try (WelveviaDataOutputStream out = new WelveviaDataOutputStream(new FileOutputStream(file))) {
            if (oldHeader) {                         // old PC header: a type, a string, the memory number
                out.writeUTF("fe");
                out.writeUTF("1.0");
                out.writeShort(4);
            } else {
                new MemoryHeader("memory", "2.0", "desk", "1", "Studio", 0, 8, 16, 4, 205,
                        new CheckSumHelper().getCheckSum(plain)).writeMemoryHeader(out);
            }
            // The compressed core follows the header directly, which is where body starts reading
            // it.
            out.write(WelveviaDLL.compress(plain, false));
        }
        return file;
    }
}
