package com.welvevia.zeus.common.model.network.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.network.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The device status card's source: with a Gbit card in config.ini the network link listens on UDP
 * 2000, and a heartbeat from a known box at a loopback address reaches the status view as DEVICE_HB
 * with the box's addresses and the address it came from; the name it carries renames the box.
 */
public class AvailModelTest {
    /**
     * A fresh folder for the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Bounds the retry and rename loops, which could otherwise wait up to 10 s and 5 s.
     */
    @Test(timeout = 20000)
    public void heartbeatFromAKnownBoxOnLoopback() throws Exception {
        File cust = tmp.newFolder(PathIni.CUST_DIR);
        write(new File(tmp.getRoot(), PathIni.FILENAME), "[PATH]\nDefault Path=" + cust.getPath() + "\n");
        write(new File(cust, "frontend.ini"), "[CONNECTION]\nconnection type=serial\n");
        StringBuilder config = new StringBuilder("[DESKINFO]\nDesk Type=0\nDesk Label=Net\nDesk ID=1\n"
                + "offline editor=0\nlock screen=0\n[CONSOLE]\nopt reverse fader enable=0\nCue Director=0\n"
                + "Nexus Router=0\nImage Video Router=0\nRoss Video=0\nLS Monitor Type=0\nLS Panel Name=P\n"
                + "Sel. Monitor Type=0\nNo.Of faders=16\nChannel Pack=0\nopt chan buttons=0\n"
                + "opt chan 3 4 buttons=0\nCut/On Button=0\n[NETWORK]\nPC hydra IP=127.0.0.1\n"
                + "[RACKS]\nNo. Of Opto/Relay Cards=0\n");
        // Only slot 11 gets 7; the other slots from 10 to 20 are 0.
        for (int slot = 10; slot <= 20; slot++) {
            config.append("Digital I/O Rack SLOT ").append(slot).append(slot == 11 ? "=7\n" : "=0\n"); // 7: Gbit
        }
        write(new File(cust, "config.ini"), config.toString());
        // Only the sections this test needs.
        write(new File(cust, "SETUP.INI"), "[NETWORK]\nSNMP Enabled=0\n[Misc]\nDrive=\n");
        PathIni.instance().setPathLocation(tmp.getRoot().getPath());
        AudioSystem.getAudioSystem().loadConfiguration();

        int ip1 = NetworkUtils.convertIP("127.0.0.2");
        // Added directly, without a devices.ini; it starts as RIO1, so the rename to STU1 is
        // visible.
        RemoteDevice box = new RemoteDevice(ip1, NetworkUtils.convertIP("127.0.0.3"), "RIO1");
        RemoteAudioSystem.instance().addDevice(box);
        // Hands events from the link's thread to the test thread.
        final BlockingQueue<Object[]> beats = new LinkedBlockingQueue<Object[]>();
        new AvailModel().addListener(new EventListener() {
            public void eventGenerated(EventType event, Object closure, Object source) {
                if (event == AvailModel.DEVICE_HB) {
                    beats.add((Object[]) closure);
                }
            }
        });

        // heartbeat: id 0xFF, both addresses, active address, 8 bytes node resets, 32 byte name, type, index
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // DataOutputStream writes big-endian: 2 + 4 + 4 + 4 + 8 + 32 + 2 + 2 = 58 bytes.
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0xFF);
        out.writeInt(ip1);
        out.writeInt(NetworkUtils.convertIP("127.0.0.3"));
        out.writeInt(ip1);
        out.write(new byte[8]);
        // Padded with zero bytes up to 32.
        out.write(Arrays.copyOf("STU1".getBytes(StandardCharsets.US_ASCII), 32));
        out.writeShort(0);
        out.writeShort(0);
        byte[] heartbeat = bytes.toByteArray();
        Object[] beat = null;
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.2", 0))) {
            for (int i = 0; i < 50 && beat == null; i++) { // the link may still be opening its socket
                // Sent to the link's UDP port 2000 on the address from PC hydra IP.
                socket.send(new DatagramPacket(heartbeat, heartbeat.length, InetAddress.getByName("127.0.0.1"), 2000));
                beat = beats.poll(200, TimeUnit.MILLISECONDS);
            }
        }
        assertNotNull("no DEVICE_HB", beat);
        // The first element is the IPAddresses of the box matched by the heartbeat.
        assertEquals(box.getIPAddresses(), beat[0]);
        assertEquals("127.0.0.2", beat[1]);
        // Up to 50 checks 100 ms apart.
        for (int i = 0; i < 50 && !"STU1".equals(box.getIPFriendlyName()); i++) {
            Thread.sleep(100); // the link thread renames the box after telling the listeners
        }
        assertEquals("STU1", box.getIPFriendlyName());
    }

    /**
     * Written as UTF-8 text.
     */
    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
