package com.welvevia.zeus.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.unittest.UnitTestConnection;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.EventListener;

import java.io.File;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Apollo's watchdog: a 5 s period without any packet from the core reports the link down (AWACS
 * message 100, not cleared) once; the next packet reports it up again (cleared).
 */
public class ApolloWatchdogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void unitTestLink() throws Exception {
        File top = tmp.getRoot();
        Files.writeString(new File(top, PathIni.FILENAME).toPath(), "[PATH]\nDefault Path=" + top + "\n");
        Files.writeString(new File(tmp.newFolder(PathIni.CUST_DIR), "frontend.ini").toPath(),
                "[CONNECTION]\nconnection type=unitTest\n");
        PathIni.instance().setPathLocation(top.getPath());
    }

    @Test(timeout = 20000)
    public void linkIsReportedLostWithoutPacketsAndBackWithTheNext() throws Exception {
        Apollo apollo = new Apollo();
        BlockingQueue<Boolean> linkUp = new LinkedBlockingQueue<>();
        apollo.addListener((event, closure, source) -> {
            try {
                IncomingMsg msg = (IncomingMsg) closure;
                assertEquals(100, msg.getInputStream().readUnsignedByte());
                linkUp.add(msg.getInputStream().readBoolean());
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        }, Apollo.AWACS_ERROR);
        Object lock = new Object();
        synchronized (lock) {
            apollo.init(lock);
            lock.wait();
        }
        Field f = Apollo.class.getDeclaredField("msgTimerTask");
        f.setAccessible(true);
        Runnable watchdog = (Runnable) f.get(apollo);

        watchdog.run();
        assertEquals(Boolean.FALSE, linkUp.poll(5, TimeUnit.SECONDS));
        watchdog.run();
        assertNull("reported twice", linkUp.poll(200, TimeUnit.MILLISECONDS));

        PipedOutputStream core = Communicator.instance().getOutputStream(); // an ego heartbeat
        core.write(new byte[]{6, 0, 2, 0, 41, 0, 107});
        core.flush();
        assertEquals(Boolean.TRUE, linkUp.poll(5, TimeUnit.SECONDS));
        watchdog.run(); // a period with a packet in it keeps the link up
        assertNull(linkUp.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test(timeout = 20000)
    public void fileTransferMessagesStayOnWhileTheirListenerRemains() throws Exception {
        Apollo apollo = new Apollo();
        EventListener fileXfer = (event, closure, source) -> { }, nipLut = (event, closure, source) -> { };
        apollo.addListener(fileXfer, Apollo.FILEXFER);
        apollo.addListener(nipLut, Apollo.NIPLUT_TABLE);
        UnitTestConnection.instance().closeConnection(); // forgets the packets sent so far
        apollo.removeListener(nipLut, Apollo.NIPLUT_TABLE);

        List<String> sent = new ArrayList<>(); // message id and enable flag of each enable packet
        for (Iterator iter = UnitTestConnection.instance().getPacketIterator(); iter.hasNext(); ) {
            Object packet = iter.next();
            if (packet instanceof MessageEnablePacket) {
                byte[] data = ((MessageEnablePacket) packet).getDataPacket();
                sent.add((data[2] & 0xff) + " " + (data[3] != 0));
            }
        }
        assertEquals(List.of("90 false"), sent); // 80 to 82 are the file transfer's too
    }
}
