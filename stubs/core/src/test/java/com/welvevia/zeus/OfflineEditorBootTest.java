package com.welvevia.zeus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.core.CoreStandIn;
import com.welvevia.gui.oas.StatusMsgTypes;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.PathIni;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.comms.StartCommsModel;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;

import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * OfflineEditor's start over UDP on the sample configuration: the boot reply fires BOOT_RECEIVED,
 * then the file transfers of its boot sequence complete: the options (saved from the core into
 * options/options.bin, then loaded back to it byte for byte) and the port lists (asked for with 0x13, received as
 * the core's empty lists, then sent).
 */
public class OfflineEditorBootTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 60000)
    public void bootsAndItsFileTransfersComplete() throws Exception {
        File core = offlineEditorOnTheSample(tmp);
        byte[] options = new byte[170]; // the options the core holds
        for (int i = 0; i < options.length; i++) {
            options[i] = (byte) i;
        }
        Files.write(new File(core, "options-0-0-z.bin").toPath(), options);
        new CoreStandIn(ByteOrder.LITTLE_ENDIAN, core).udp(6001); // the sample has offline editor=1

        StartCommsModel comms = new StartCommsModel();
        CountDownLatch booted = bootLatch(comms);
        comms.startComms();
        comms.initialise();
        assertTrue("no boot reply", booted.await(10, TimeUnit.SECONDS));

        ConsoleState.getConsoleState().initialiseState(AudioSystem.getAudioSystem());
        BlockingQueue<Object> status = new LinkedBlockingQueue<>();
        FlashFileModel.instance().addListener((event, closure, source) -> {
            if (event == StatusMsgTypes.STATUS_MSG || event == FlashFileModel.FAILURE) {
                status.add(closure);
            }
        });
        FlashFileModel.instance().save();
        assertEquals("Saving options to disk...", status.poll(10, TimeUnit.SECONDS));
        assertEquals("Options saved", status.poll(10, TimeUnit.SECONDS));
        assertTrue(FlashFileModel.getOptionsFile().isFile());
        FlashFileModel.instance().load();
        status.poll(10, TimeUnit.SECONDS); // loading
        assertEquals("Options loaded", status.poll(10, TimeUnit.SECONDS));

        IOListModel lists = ConsoleState.getConsoleState().getIOListModel();
        lists.prepareFileForOELoad();
        assertEquals("Empty", lists.getCoreConfigName());
        assertTrue(lists.send());
        for (int i = 0; i < 100 && core.list((dir, name) -> name.startsWith("lists-")).length == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, core.list((dir, name) -> name.startsWith("lists-")).length);
        assertArrayEquals(options, Files.readAllBytes(new File(core, "options-0-0-z.bin").toPath()));
    }

    /** The offline editor's paths and configuration from the shipped sample; returns an empty folder for the core. */
    static File offlineEditorOnTheSample(TemporaryFolder tmp) throws Exception {
        File top = tmp.getRoot(), cust = tmp.newFolder(PathIni.CUST_DIR), core = tmp.newFolder("core");
        for (String name : new String[]{"config.ini", "SETUP.INI", "frontend.ini"}) {
            Files.copy(new File(System.getProperty("sample.dir"), name).toPath(), new File(cust, name).toPath());
        }
        Files.writeString(new File(top, PathIni.FILENAME).toPath(), "[PATH]\nDefault Path=" + top + "\n");
        PathIni.instance().setPathLocation(top.getPath());
        AppType.setAppType(AppType.OFFLINE_EDITOR);
        AudioSystem.getAudioSystem().loadConfiguration();
        return core;
    }

    /** Counted down when the model reports the core's boot reply. */
    static CountDownLatch bootLatch(StartCommsModel comms) {
        CountDownLatch booted = new CountDownLatch(1);
        comms.addListener((event, closure, source) -> {
            if (event == StartCommsModel.BOOT_RECEIVED) {
                booted.countDown();
            }
        });
        return booted;
    }
}
