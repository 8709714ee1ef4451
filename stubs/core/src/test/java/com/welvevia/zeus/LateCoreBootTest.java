package com.welvevia.zeus;

import static org.junit.Assert.assertTrue;

import com.welvevia.core.CoreStandIn;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.common.model.comms.StartCommsModel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Offline editor started before the core: the watchdog has suspended sending; Retry must still boot. */
public class LateCoreBootTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void bootsWhenTheCoreComesUpAfterTheWatchdogFired() throws Exception {
        File core = OfflineEditorBootTest.offlineEditorOnTheSample(tmp);

        StartCommsModel comms = new StartCommsModel();
        CountDownLatch booted = OfflineEditorBootTest.bootLatch(comms);
        comms.startComms();
        comms.initialise();              // boot requests go out, nobody listens yet
        Thread.sleep(500);
        Field af = ApolloMgr.class.getDeclaredField("apollo");
        af.setAccessible(true);
        Apollo apollo = (Apollo) af.get(ApolloMgr.instance());
        Field f = Apollo.class.getDeclaredField("msgTimerTask");
        f.setAccessible(true);
        ((Runnable) f.get(apollo)).run(); // the 60 s watchdog tick with no packet: suspends sending

        new CoreStandIn(ByteOrder.LITTLE_ENDIAN, core).udp(6001); // the core comes up late
        comms.initialise();              // the user presses Retry
        assertTrue("no boot reply", booted.await(15, TimeUnit.SECONDS));
    }
}
