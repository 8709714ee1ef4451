package com.welvevia.zeus.common.model.mem.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.hermes.unittest.UnitTestConnection;
import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.mem.CoreMemoryHeader;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.common.gui.opt.OptFixture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The MEM card's memory model against the core's messages played in process: memory headers fill
 * the memory list and a relabel goes back as LabelPacket 23; a backed-up memory arrives by file
 * transfer and is saved in the folder chosen for the backup; a restore goes on past a file whose
 * checksum does not match.
 */
public class MemoryModelTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void initialiseState() throws Exception {
        OptFixture.start(); // unit-test link, a sample Alpha desk and the console state
    }

    /** The core's memory: its header with the long and short labels, then a little state data. */
    private static byte[] coreMemory(String longLabel, String shortLabel) throws Exception {
        byte[] core = Arrays.copyOf(new CoreMemoryHeader().writeMemoryHeader().toByteArray(), 100);
        System.arraycopy(longLabel.getBytes(StandardCharsets.US_ASCII), 0, core, 50, longLabel.length());
        System.arraycopy(shortLabel.getBytes(StandardCharsets.US_ASCII), 0, core, 82, shortLabel.length());
        return core;
    }

    /** A core message as Apollo hands it on: the body of type 1, the given subtype. */
    private static void fromCore(int subtype, byte[] body) {
        ApolloMgr.instance().sendMessage(1, subtype, new WelveviaDataInputStream(new ByteArrayInputStream(body)));
    }

    private static List<byte[]> sentWithId(int id) {
        List<byte[]> found = new ArrayList<byte[]>();
        for (byte[] frame : UnitTestCore.sent()) {
            if ((frame[1] & 0xFF) == id) {
                found.add(frame);
            }
        }
        return found;
    }

    @Test(timeout = 20000)
    public void memoryHeaderFillsTheListAndRelabelSendsTheFixedFields() throws Exception {
        MemoryModel model = new MemoryModel();
        final BlockingQueue<EventType> events = new LinkedBlockingQueue<EventType>();
        model.addListener(new EventListener() {
            public void eventGenerated(EventType event, Object closure, Object source) {
                events.add(event);
            }
        });
        model.setActive(true);
        UnitTestConnection.instance().closeConnection();
        // status 1 (valid) and memory 2, the 32-byte description, the 6-byte label
        fromCore(31, (new String(new byte[] {0x10, 2}, StandardCharsets.ISO_8859_1)
                + String.format("%-32s%-6s", "Evening news", "NEWS")).getBytes(StandardCharsets.ISO_8859_1));
        while (events.poll(10, TimeUnit.SECONDS) != MemoryModel.MEM_UPDATED) {
        }
        assertEquals("NEWS", model.getMemoryFromId(2).getLabel());
        assertEquals("Evening news", model.getMemoryFromId(2).getDesc());

        model.sendLabel(2, "LATE", "Late news");
        byte[] expected = ("\u00AA\u0017\u0000\u0002LATE  \u0000" + String.format("%-32s", "Late news") + "\u0000")
                .getBytes(StandardCharsets.ISO_8859_1);
        assertArrayEquals(expected, sentWithId(23).get(0));
    }

    @Test(timeout = 20000)
    public void backedUpMemoryIsSavedInTheChosenFolder() throws Exception {
        MemoryModel model = new MemoryModel();
        File dir = tmp.newFolder("backup");
        UnitTestConnection.instance().closeConnection();
        model.sendMemories(new ArrayList(Arrays.asList(model.getMemoryFromId(3))), dir.getPath());
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x15, 3}, sentWithId(0x15).get(0));

        // the core answers with the memory file: header (memory, compressed, 1 packet, number 3,
        // version 205, size), then the packet
        byte[] data = WelveviaDLL.compress(coreMemory("Morning show", "MORN"), false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {0, 1});
        out.writeShort(1);
        out.writeShort(3);
        out.writeShort(205);
        out.writeInt(data.length);
        fromCore(80, bytes.toByteArray());
        bytes.reset();
        out.writeShort(0);
        out.write(Arrays.copyOf(data, 170));
        fromCore(81, bytes.toByteArray());
        while (model.isBackingUpMemories()) {
            Thread.sleep(20);
        }

        RestoreData saved = new RestoreData(new File(dir, "MORN-Morning show.mem"));
        assertEquals(3, saved.getOrigMemoryNumber());
        assertTrue(saved.isFileTrusted());
    }

    @Test(timeout = 20000)
    public void restoreGoesOnPastAnUntrustedFile() throws Exception {
        File dir = tmp.newFolder("restore");
        File bad = new File(dir, "bad.mem");
        File good = new File(dir, "good.mem");
        byte[] core = coreMemory("Evening news", "NEWS");
        long checksum = new CheckSumHelper().getCheckSum(core);
        for (File file : new File[] {bad, good}) {
            WelveviaDataOutputStream out = new WelveviaDataOutputStream(new FileOutputStream(file));
            new MemoryHeader("memory", "2.8.2", "0", "1", "Mem", 0, 8, 16, file == bad ? 4 : 5, 205,
                    file == bad ? checksum + 1 : checksum).writeMemoryHeader(out);
            out.write(WelveviaDLL.compress(core, false));
            out.close();
        }
        UnitTestConnection.instance().closeConnection();
        new MemoryModel().restoreMemories(Arrays.asList(new RestoreData(bad), new RestoreData(good)));

        // one file header goes out: memory 5's (file id, compressed, packets, then the number)
        List<byte[]> headers = sentWithId(0x38);
        assertEquals(1, headers.size());
        assertEquals(5, headers.get(0)[7]);
    }
}
