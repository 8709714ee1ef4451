package com.welvevia.zeus;

import static org.junit.Assert.assertTrue;

import com.welvevia.core.CoreStandIn;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.PathIni;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.common.model.comms.StartCommsModel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteOrder;
import java.nio.file.Files;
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
        File top = tmp.getRoot(), cust = tmp.newFolder(PathIni.CUST_DIR), core = tmp.newFolder("core");
        for (String name : new String[]{"config.ini", "SETUP.INI", "frontend.ini"}) {
            Files.copy(new File(System.getProperty("sample.dir"), name).toPath(), new File(cust, name).toPath());
        }
        Files.writeString(new File(top, PathIni.FILENAME).toPath(), "[PATH]\nDefault Path=" + top + "\n");
        PathIni.instance().setPathLocation(top.getPath());
        AppType.setAppType(AppType.OFFLINE_EDITOR);
        AudioSystem.getAudioSystem().loadConfiguration();

        CountDownLatch booted = new CountDownLatch(1);
        StartCommsModel comms = new StartCommsModel();
        comms.addListener((event, closure, source) -> {
            if (event == StartCommsModel.BOOT_RECEIVED) {
                booted.countDown();
            }
        });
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
