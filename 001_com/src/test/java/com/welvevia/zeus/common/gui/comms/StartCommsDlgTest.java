/*
 * Drives the start splash against the unit-test connection. The test writes a temporary path file
 * and a frontend ini that select that connection, then builds the dialog. It polls the
 * connection's record until the boot request frame appears, then feeds a boot acknowledge into the
 * incoming pipe. Events reach the test thread through a blocking queue, so it can wait on them
 * with a timeout.
 */
package com.welvevia.zeus.common.gui.comms;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.hermes.unittest.UnitTestConnection;
import com.welvevia.system.ini.FrontEndIni;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.comms.StartCommsModel;

import java.io.File;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start splash starts the comms, asks the core to boot, and hands the core's boot reply on to
 * the application as StartCommsModel.BOOT_RECEIVED itself. The core is the unit-test connection:
 * what it "receives" is written into the pipe Apollo reads.
 */
public class StartCommsDlgTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 30000)
    public void bootReplyIsHandedOnAsBootReceived() throws Exception {
        File top = tmp.getRoot();
        File cust = tmp.newFolder(PathIni.CUST_DIR);
        Files.write(new File(top, PathIni.FILENAME).toPath(),
                ("[PATH]\nDefault Path=" + cust.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(cust, FrontEndIni.FILENAME).toPath(),
                "[CONNECTION]\nconnection type=unitTest\n".getBytes(StandardCharsets.UTF_8));
        // The path location is set before the dialog exists, so the comms it starts pick up the
        // unit-test connection type from the ini in cust.
        PathIni.instance().setPathLocation(top.getPath());

        // The listener may fire on another thread. poll with a timeout then fails the test instead
        // of hanging it.
        final BlockingQueue<EventType> events = new LinkedBlockingQueue<EventType>();
        StartCommsDlg dlg = new StartCommsDlg();
        dlg.addListener(new EventListener() {
            public void eventGenerated(EventType event, Object closure, Object source) {
                events.add(event);
            }
        });

        UnitTestConnection core = UnitTestConnection.instance();
        boolean bootRequested = false;
        // The loop polls at most 50 times, 100 ms apart (about 5 s), and re-reads the whole record
        // on each pass.
        for (int wait = 0; wait < 50 && !bootRequested; wait++) {
            Thread.sleep(100);
            try {
                for (Iterator iter = core.getPacketIterator(); iter.hasNext(); ) {
                    byte[] data = ((OutgoingPacket) iter.next()).getDataPacket();
                    // The frame is header 0xAA, protocol 8, then the 16-bit value 1. The |= keeps
                    // a match once one pass has found it.
                    bootRequested |= Arrays.equals(new byte[] {(byte) 0xAA, 8, 0, 1}, data);
                }
            } catch (ConcurrentModificationException ex) {
                // a packet was sent meanwhile; look again
            }
        }
        assertTrue("PC_BOOTING request sent", bootRequested);

        // Frame length, then type 2 / ego subtype 41 / beat 106 (boot acknowledge).
        PipedOutputStream toApollo = core.getOutputStream();
        // The leading 6 counts the bytes after it: three 16-bit words, 2, 41 and 106.
        toApollo.write(new byte[] {6, 0, 2, 0, 41, 0, 106});
        toApollo.flush();
        // assertSame demands the very BOOT_RECEIVED constant. A null from the 10 s timeout also
        // fails here.
        assertSame(StartCommsModel.BOOT_RECEIVED, events.poll(10, TimeUnit.SECONDS));
        dlg.dispose();
    }
}
