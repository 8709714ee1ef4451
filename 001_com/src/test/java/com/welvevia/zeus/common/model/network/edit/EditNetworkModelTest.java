package com.welvevia.zeus.common.model.network.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.system.network.NetworkPath;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.common.model.network.NetworkEvents;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Network Editor's network configuration as NEView joins it: devices.ini and the current .net
 * are read at start, a device is assigned, Save to File writes a .net and Open File reads it back;
 * older .net files are upgraded to 3.0 and backed up beside the original.
 */
public class EditNetworkModelTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File network;

    @BeforeClass
    public static void customerFolder() throws Exception {
        // a dot in a folder name must not cut the upgrade backup's path short
        File cust = tmp.newFolder("site.a", PathIni.CUST_DIR);
        write(new File(tmp.getRoot(), PathIni.FILENAME), "[PATH]\nDefault Path=" + cust.getPath() + "\n");
        write(new File(cust, "frontend.ini"), "[CONNECTION]\nconnection type=serial\n");
        PathIni.instance().setPathLocation(tmp.getRoot().getPath());
        network = new File(NetworkPath.getNetworkPath());
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void assignedDevicesAreSavedToANetFileAndOpenedAgain() throws Exception {
        write(new File(network, "devices.ini"), "[DEVICE]\nversion=1.1\ncount=2\nnetworkName=sample\n"
                + "[DEVICE 0]\nip port1=127.0.0.2\nip port2=127.0.0.3\nname=RIO1\n"
                + "[DEVICE 1]\nip port1=127.0.0.4\nip port2=127.0.0.5\nname=RIO2\n");
        write(new File(network, "sample.net"), "[misc]\nversion=3.0\nname=sample\n[nodes]\nnodes=1\n"
                + "[node 0]\nip port1=127.0.0.2\nip port2=127.0.0.3\nname=RIO1\nnode=1\n");
        EditNetworkModel model = EditNetworkModel.instance();
        RemoteAudioSystem.instance().loadDevices();
        SwingUtilities.invokeAndWait(() -> { }); // the loaded devices reach the model on the Swing thread
        model.restore();
        assertEquals("sample", model.getFilename());
        assertEquals(1, model.getAssignedDeviceCount());
        assertEquals("RIO1", model.getAssignedDevice(0).getIPFriendlyName());

        RemoteDevice rio2 = null;
        for (int i = 0; i < model.getAvailableDeviceCount(); i++) {
            if (model.getAvailableDevice(i).getIPFriendlyName().equals("RIO2")) {
                rio2 = model.getAvailableDevice(i);
            }
        }
        assertTrue(model.add(rio2));
        File studio = new File(network, "studio.net");
        model.save(studio);
        assertEquals("studio", RemoteAudioSystem.instance().getCurrentNetwork());

        model.restore(new File(network, "sample.net"));
        assertEquals(1, model.getAssignedDeviceCount());
        model.restore(studio);
        assertEquals("studio", model.getFilename());
        assertEquals(2, model.getAssignedDeviceCount());
        RemoteDevice second = model.getAssignedDevice(1);
        assertEquals("RIO2", second.getIPFriendlyName());
        assertEquals(2, second.getNodeId().intValue());
        assertEquals("127.0.0.5", second.getIPAddresses().getIPPort2HostAddr());
        IniFile saved = new IniFile();
        saved.loadText(studio.getPath());
        assertEquals(model.getNipLutChecksum(), saved.getLongValue("Checksum", "nipLut checksum"));
    }

    @Test
    public void olderNetFilesAreUpgradedToThreeAndBackedUp() throws Exception {
        EditNetworkModel model = EditNetworkModel.instance();
        final List<Object> lists = new ArrayList<Object>();
        model.addListener(new EventListener() {
            public void eventGenerated(EventType event, Object closure, Object source) {
                if (event == NetworkEvents.LOAD_NETWORK_LISTS || event == NetworkEvents.LOAD_MSG) {
                    lists.add(closure);
                }
            }
        });
        // before 1.0 there was no version and one "ip" per node (the 1.0 handler moves it to port 1)
        File old = new File(network, "old.net");
        write(old, "[misc]\nname=old\ninput port count=0\n[nodes]\nnodes=1\n[node 0]\nip=127.0.0.8\nname=OLD1\nnode=5\n");
        // its box file is a 1.0 one too: the 1.0 handler moves "ip" to port 1, the 1.1 one adds the box type
        write(new File(network, "127000000008.ini"), "[DEVICE]\nversion=1.0\nname=OLD1\nip=127.0.0.8\nEquipment Type=0\n"
                + "input port count=0\noutput port count=1\n[Output Port 0]\nsource number=0\nAssociation=0\n"
                + "User Label=OLD1O1\nType=2\nslot=0\n");
        model.restore(old);
        assertEquals(1, model.getAssignedDeviceCount());
        RemoteDevice device = model.getAssignedDevice(0);
        assertEquals("127.0.0.8", device.getIPAddresses().getIPPort1HostAddr());
        assertEquals(0, device.getIPAddresses().getIPPort2().intValue());
        assertTrue(RemoteAudioSystem.instance().exists(NetworkUtils.convertIP("127.0.0.8")));
        assertEquals(1, RemoteAudioSystem.instance().getRemoteDevice(NetworkUtils.convertIP("127.0.0.8"))
                .getAllOutputPorts().size());
        assertTrue(new File(network, "old.bak").exists());
        IniFile saved = new IniFile();
        saved.loadText(old.getPath());
        assertEquals("3.0", saved.getValue("misc", "version"));
        assertEquals("127.0.0.8", saved.getValue("node 0", "ip port1"));
        SwingUtilities.invokeAndWait(() -> { }); // the model tells its listeners on the Swing thread
        assertTrue("no load error, no list upgrade: " + lists, lists.isEmpty());

        // a 2.0 file only changes its version, then asks for the port lists to be upgraded from the backup
        File two = new File(network, "two.net");
        write(two, "[misc]\nversion=2.0\nname=two\n[nodes]\nnodes=1\n"
                + "[node 0]\nip port1=127.0.0.2\nip port2=127.0.0.3\nname=RIO1\nnode=1\n");
        model.restore(two);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(new File(network, "two.bak").getPath(), lists.get(0));
        saved.loadText(two.getPath());
        assertEquals("3.0", saved.getValue("misc", "version"));
    }
}
