/*
 * Builds a customer folder in a temporary directory with config, setup and network files that
 * describe one box on two loopback addresses, points PathIni at it, and loads the audio system and
 * remote devices once for the class. Both tests then push core messages into ApolloMgr as the
 * serial link would, and poll the shared box and port until the front end has reacted. The second
 * test binds a UDP socket on the box's first address, port 2000. That socket receives the front
 * end's commands and answers with the box's owner snapshot and its override acknowledgement. The
 * box, the OwnershipModel and the NetworkModel singleton are static and shared, so each test first
 * calls available() to set a known network status.
 */
package com.welvevia.zeus.common.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteNodeState;
import com.welvevia.util.PathIni;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The front end's NET card with the console core and a box: the core's network status makes a box
 * available or lost; the core's node table (NIP LUT) puts the box on a node, the front end then asks
 * the box at its loopback address for its owners, reads the box's owner snapshot and its answer to an
 * override into the port's owner, and sends a friendly name to the box.
 */
public class NetworkModelTest {
    /**
     * One folder serves both tests, which matches the one-time setup; JUnit deletes it after the
     * last test of the class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The box's two port addresses as ints from NetworkUtils.convertIP; the same addresses appear
     * in devices.ini and the box file, and the core messages carry them with putInt.
     */
    private static final int IP1 = NetworkUtils.convertIP("127.0.0.2"), IP2 = NetworkUtils.convertIP("127.0.0.3");
    /**
     * Looked up by IP1 once the devices are loaded; both tests poll its node state and addresses.
     */
    private static RemoteDevice box;
    /**
     * Created only after the network model is active; the second test uses it to override the
     * port's owner.
     */
    private static OwnershipModel owners;

    /**
     * The files are written first, and PathIni is pointed at the root before loadConfiguration and
     * loadDevices, so that both loads read these files.
     */
    @BeforeClass
    public static void networkedDeskWithOneBox() throws Exception {
        // The network subfolder holds devices.ini and the per-box file.
        File cust = tmp.newFolder(PathIni.CUST_DIR), network = new File(cust, "network");
        network.mkdir();
        // The path ini at the temporary root points Default Path at the customer folder.
        write(new File(tmp.getRoot(), PathIni.FILENAME), "[PATH]\nDefault Path=" + cust.getPath() + "\n");
        write(new File(cust, "frontend.ini"), "[CONNECTION]\nconnection type=serial\n");
        StringBuilder config = new StringBuilder("[DESKINFO]\nDesk Type=0\nDesk Label=Net\nDesk ID=1\n"
                + "offline editor=0\nlock screen=0\n[CONSOLE]\nopt reverse fader enable=0\nCue Director=0\n"
                + "Nexus Router=0\nImage Video Router=0\nRoss Video=0\nLS Monitor Type=0\nLS Panel Name=P\n"
                + "Sel. Monitor Type=0\nNo.Of faders=16\nChannel Pack=0\nopt chan buttons=0\n"
                + "opt chan 3 4 buttons=0\nCut/On Button=0\n[NETWORK]\nPC hydra IP=\n" // link on the host's address
                + "[RACKS]\nNo. Of Opto/Relay Cards=0\n");
        // Slots 10 to 20 are all written; only slot 11 gets 7, so the desk has exactly one Gbit
        // card.
        for (int slot = 10; slot <= 20; slot++) {
            config.append("Digital I/O Rack SLOT ").append(slot).append(slot == 11 ? "=7\n" : "=0\n"); // 7: Gbit
        }
        write(new File(cust, "config.ini"), config.toString());
        // lines() fills the numbered sections, for example Insert list 0 to 3, and Left and Right
        // for the two talkback sections.
        write(new File(cust, "SETUP.INI"), "[NETWORK]\nSNMP Enabled=0\n[Misc]\nDrive=\n[LS Monitor Options]\n" // as cust-net
                + "Switch 3 Input=0\nMain LS Output=0\nSmall LS Output=0\n"
                + lines(4, "Meter Output Width %d=-1\nMeter Output %1$d=M\n")
                + lines(6, "[LS Sel %d]\nOutput=0\nName=S\nStudio TB=0\nMic Open=0\n") + "[Operating Levels]\n"
                + "Max analogue level=24\nLine up level=0\nLine up as dBFS digital=-18\nLine up as dBu analogue=4\n"
                + lines(2, "[Talkback %s]\nLRM=0\nRTB1=0\nRTB2=0\nRTB3=0\nRTB4=0\n")
                + lines(4, "[Main Line Monitor %d]\nSurround Selection=0\nStereo Selection=0\nMono Selection=0\n")
                + "[Global Meter Parameters]\nDefault Meter Scale=0\n[Meter Scales]\nScale 0=0\n[Lists Info]\n"
                + lines(4, "Insert list num sources %d=0\n") + "[Insert List Label Order]\n"
                + lines(4, "Insert list position %d=%1$d\n")
                + "[Insert List Labels]\n" + lines(4, "Insert list %d=I\n"));
        write(new File(network, "devices.ini"), "[DEVICE]\nversion=1.1\ncount=1\nnetworkName=\n"
                + "[DEVICE 0]\nip port1=127.0.0.2\nip port2=127.0.0.3\nname=RIO1\n");
        write(new File(network, "127000000002.ini"), "[DEVICE]\nversion=1.2\nname=RIO1\nip port1=127.0.0.2\n"
                + "ip port2=127.0.0.3\nEquipment Type=0\ninput port count=1\noutput port count=0\nBox Type=Custom\n"
                + "[Input Port 0]\nsource number=0\nAssociation=0\nUser Label=RIO1A1\nType=3\nslot=0\n");
        PathIni.instance().setPathLocation(tmp.getRoot().getPath());
        AudioSystem.getAudioSystem().loadConfiguration();
        RemoteAudioSystem.instance().loadDevices();
        box = RemoteAudioSystem.instance().getRemoteDevice(IP1);
        // as the front end joins them: NEView's edit model and core message handler, the console's owners
        EditNetworkModel.instance();
        NetworkModel.instance().setBaseMsgHandler(new BaseMsgHandler("NE"));
        NetworkModel.instance().setActive();
        owners = new OwnershipModel();
    }

    /**
     * waitFor has no limit of its own, so the timeout turns a missing reaction into a failure
     * instead of a hang.
     */
    @Test(timeout = 20000)
    public void networkStatusFromTheCoreMakesTheBoxAvailableThenLost() throws Exception {
        available();
        assertEquals(RemoteNodeState.REMOTE, box.getNodeState());
        assertTrue(box.getIPAddresses().isPort2OK());

        // 18 bytes: the node as a short, then each address followed by a status int; a status of 0
        // on both addresses means both are lost.
        core(149, ByteBuffer.allocate(18).putShort((short) 1).putInt(IP1).putInt(0).putInt(IP2).putInt(0)); // both lost
        // The primary falls back to NO_PRIMARY first, and only then is the node state checked.
        waitFor(() -> box.getIPAddresses().getPrimary().equals(IPAddresses.NO_PRIMARY));
        assertEquals(RemoteNodeState.REMOTE_UNAVAILABLE, box.getNodeState());
    }

    @Test(timeout = 20000)
    public void ownersAndNameGoToTheBoxOnItsNodeAndItsAnswersReachThePort() throws Exception {
        available();
        // The only input port, the one the box file declared.
        Port port = (Port) box.getAllInputPorts().get(0);
        // try-with-resources closes the socket, so the address and port can be bound again on a
        // later run.
        try (DatagramSocket rio1 = new DatagramSocket(new InetSocketAddress("127.0.0.2", 2000))) {
            // A command that never comes makes receive throw after 10 s, which is inside the 20 s
            // test timeout.
            rio1.setSoTimeout(10000);
            // node table: index 0 holds node 1 (the box), 7 blanks; index 31 ends it with checksum and name
            ByteBuffer table = ByteBuffer.allocate(2 + 80 + 8 + 32).putShort((short) 0)
                    .putShort((short) 1).putInt(IP1).putInt(IP2);
            for (int i = 1; i < 8; i++) {
                table.putShort((short) 0x100).putInt(0).putInt(0);
            }
            // Arrays.copyOf pads "studio" with zero bytes up to 32.
            table.putLong(5).put(Arrays.copyOf("studio".getBytes(), 32));
            core(90, table);
            // The absolute putShort rewrites the index without moving the position; core clones
            // the array, so the message already sent keeps index 0.
            core(90, table.putShort(0, (short) 31));
            // Done once NetworkModel maps node 1 to this box.
            waitFor(() -> box.equals(NetworkModel.instance().getDevice(1)));

            DatagramPacket request = receive(rio1, 0x12); // request all owners, on the node table loading
            // 776 bytes: a short command, the int IP1 and a short 0, then 128 entries of a short
            // ident and an int owner (2 + 4 + 2 + 128 × 6).
            ByteBuffer snapshot = ByteBuffer.allocate(776).putShort((short) 0x13).putInt(IP1).putShort((short) 0);
            for (int ident = 0; ident < 128; ident++) { // inputs: port 0 owned by 127.0.0.9 (another desk)
                snapshot.putShort((short) ident).putInt(ident == 0 ? 0x7F000009 : 0);
            }
            // The answer goes back to the address the request came from.
            rio1.send(new DatagramPacket(snapshot.array(), 776, request.getSocketAddress()));
            waitFor(() -> port.getOwner().getOwnerIP() == 0x7F000009);

            owners.overrideOwnership(port, true);
            DatagramPacket override = receive(rio1, 0x0F);
            // ByteBuffer.equals compares the four remaining bytes, offsets 2 to 5 of the override.
            assertEquals(ByteBuffer.wrap(override.getData(), 2, 4), ByteBuffer.wrap(new byte[4])); // port 0, inputs
            // ack: device, side 0, port 0, dropped (1), no owner
            byte[] dropped = ByteBuffer.allocate(16).putShort((short) 0x10).putInt(IP1).putInt(0).putShort((short) 1).array();
            rio1.send(new DatagramPacket(dropped, 16, override.getSocketAddress()));
            waitFor(() -> !port.getOwner().hasOwner());

            EditNetworkModel.instance().setIPFriendlyName(" RIOX ", box);
            DatagramPacket name = receive(rio1, 0x0B);
            // 34 = the 2-byte command plus a 32-byte name.
            assertEquals(34, name.getLength());
            // The leading space is gone and the name is padded with spaces, not zeros.
            assertTrue(new String(name.getData(), 2, 32, StandardCharsets.US_ASCII).startsWith("RIOX    "));
        }
    }

    /** Network status of node 1: port 1 OK and preferred (bits 0, 1), port 2 OK. */
    private static void available() throws Exception {
        core(149, ByteBuffer.allocate(18).putShort((short) 1).putInt(IP1).putInt(3).putInt(IP2).putInt(1));
        // The preferred bit on port 1 makes IP1 the primary.
        waitFor(() -> box.getIPAddresses().isIP1Primary());
    }

    /** A core message as the serial link hands it to Apollo: type 2, the subtype, the body. */
    private static void core(int subtype, ByteBuffer body) {
        // The whole backing array is sent regardless of the buffer's position, and the clone keeps
        // later changes to the buffer out of a message already handed over.
        byte[] bytes = body.array().clone();
        ApolloMgr.instance().sendMessage(2, subtype, StreamFactory.getInputStream(new ByteArrayInputStream(bytes)));
    }

    /**
     * Packets whose leading big-endian short is not cmd are dropped; only the socket's timeout
     * stops the loop if cmd never arrives.
     */
    private static DatagramPacket receive(DatagramSocket socket, int cmd) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[1400], 1400);
        do {
            socket.receive(packet);
        } while (ByteBuffer.wrap(packet.getData()).getShort() != cmd);
        return packet;
    }

    /**
     * Polls every 50 ms without a limit; the test timeouts bound it.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        while (!condition.call()) {
            Thread.sleep(50);
        }
    }

    /**
     * With n == 2 each line gets "Left" then "Right", otherwise its index; a %1$d repeats that
     * same index, as in Meter Output Width 0 and Meter Output 0.
     */
    private static String lines(int n, String format) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < n; i++) {
            text.append(String.format(format, n == 2 ? (i == 0 ? "Left" : "Right") : i));
        }
        return text.toString();
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
