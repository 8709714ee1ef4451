package com.welvevia.zeus.common.model.comms;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.welvevia.core.CoreStandIn;
import com.welvevia.util.PathIni;

import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Zeus100's start: with frontend.ini naming the serial link and ports.ini the pseudo-terminal that
 * leads to the core, the boot requests reach the core and its boot reply fires BOOT_RECEIVED.
 */
public class ZeusSerialStartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 30000)
    public void bootReplyArrivesOverTheSerialLink() throws Exception {
        assumeTrue("socat is not installed", new File("/usr/bin/socat").canExecute());
        File top = tmp.getRoot(), cust = tmp.newFolder(PathIni.CUST_DIR);
        File pc = new File(top, "ttyPC"), core = new File(top, "ttyCORE");
        Process socat = new ProcessBuilder("/usr/bin/socat", "pty,raw,echo=0,link=" + pc,
                "pty,raw,echo=0,link=" + core).start();
        try {
            Files.writeString(new File(top, PathIni.FILENAME).toPath(), "[PATH]\nDefault Path=" + top + "\n");
            Files.writeString(new File(cust, "frontend.ini").toPath(), "[CONNECTION]\nconnection type=serial\n");
            Files.writeString(new File(cust, "ports.ini").toPath(), "[PORTS]\nPCPort=" + pc + "\n");
            PathIni.instance().setPathLocation(top.getPath());
            while (!pc.exists() || !core.exists()) {
                Thread.sleep(50);
            }
            new CoreStandIn(ByteOrder.BIG_ENDIAN, tmp.newFolder("core")).serial(core.getPath());

            CountDownLatch booted = new CountDownLatch(1);
            StartCommsModel model = new StartCommsModel();
            model.addListener((event, closure, source) -> {
                if (event == StartCommsModel.BOOT_RECEIVED) {
                    booted.countDown();
                }
            });
            model.startComms();
            model.initialise();
            assertTrue("no boot reply", booted.await(10, TimeUnit.SECONDS));
        } finally {
            socat.destroy();
        }
    }
}
