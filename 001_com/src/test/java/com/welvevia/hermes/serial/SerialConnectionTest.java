package com.welvevia.hermes.serial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.welvevia.hermes.ConnectionInfo;
import com.welvevia.hermes.ConnectionType;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.ini.PortsIni;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The front end's serial link to the console core over a pseudo-terminal pair made by socat:
 * packets sent go out on the port named PCPort in ports.ini, and framed packets arriving there are
 * found by their header, kept only when their checksum matches, and piped on, on a connection
 * closed and opened again; with a secondary port, the core's announced hot-swap arriving
 * there moves the link to it.
 */
public class SerialConnectionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 20000)
    public void packetsCrossAPseudoTerminalBothWays() throws Exception {
        assumeTrue("socat is not installed", new File("/usr/bin/socat").canExecute());
        File pcEnd = new File(tmp.getRoot(), "ttyPC"), coreEnd = new File(tmp.getRoot(), "ttyCore");
        Process socat = pair(pcEnd, coreEnd);
        SerialConnection connection = null;
        try {
            PortsIni.getInstance().getIniFile().setValue("PORTS", "PCPort", pcEnd.getPath());
            PortsIni.getInstance().getIniFile().setValue("PORTS", "SecondaryPCPort", "");
            connection = new SerialConnection();
            PipedInputStream received = new PipedInputStream(connection.getOutputStream());
            assertTrue(connection.openConnection());
            connection.closeConnection();
            while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("RcvTask"))) {
                Thread.sleep(50); // the receiver ends once its port is closed
            }
            assertTrue(connection.openConnection());

            OutgoingPacket packet = new OutgoingPacket() {
                public int getProtocolID() {
                    return 19;
                }

                public void siphonData(DataOutput dos) throws IOException {
                    dos.writeShort(1234);
                    dos.writeBytes("fader");
                }
            };
            try (RandomAccessFile core = new RandomAccessFile(coreEnd, "rw")) {
                connection.sendPacket(packet);
                byte[] sent = new byte[packet.getDataPacket().length];
                core.readFully(sent);
                assertArrayEquals(packet.getDataPacket(), sent);

                // noise, header, length (data + 2 checksum bytes), data, checksum; first with a data
                // byte changed on the way (233 is the sum of 0 19 4 210), which is dropped, then intact
                core.write(new byte[]{'x', '*', '*', 'h', 'E', 'a', 'D', '*', 0, 6, 0, 19, 4, (byte) 211, 0, (byte) 233,
                        '*', 'h', 'E', 'a', 'D', '*', 0, 6, 0, 19, 4, (byte) 210, 0, (byte) 233});
                assertEquals(4, received.read());
                byte[] data = new byte[4];
                new DataInputStream(received).readFully(data);
                assertArrayEquals(new byte[]{0, 19, 4, (byte) 210}, data);
            }
        } finally {
            if (connection != null) {
                connection.closeConnection();
            }
            socat.destroy();
        }
    }

    @Test(timeout = 20000)
    public void announcedHotSwapOnTheSecondaryPortMakesItActive() throws Exception {
        assumeTrue("socat is not installed", new File("/usr/bin/socat").canExecute());
        File pc1 = new File(tmp.getRoot(), "ttyPC"), core1 = new File(tmp.getRoot(), "ttyCore");
        File pc2 = new File(tmp.getRoot(), "ttyPC2"), core2 = new File(tmp.getRoot(), "ttyCore2");
        Process socat1 = pair(pc1, core1), socat2 = pair(pc2, core2);
        SerialConnection connection = null;
        try {
            PortsIni.getInstance().getIniFile().setValue("PORTS", "PCPort", pc1.getPath());
            PortsIni.getInstance().getIniFile().setValue("PORTS", "SecondaryPCPort", pc2.getPath());
            connection = new SerialConnection();
            new PipedInputStream(connection.getOutputStream());
            BlockingQueue<Object> active = new LinkedBlockingQueue<>();
            connection.getConnectionInfo().addListener((event, closure, source) -> {
                if (event == ConnectionInfo.ACTIVE_CHANGE) {
                    active.add(closure);
                }
            });
            assertTrue(connection.openConnection());
            assertEquals(ConnectionType.PRIMARY, active.poll(5, TimeUnit.SECONDS));

            try (RandomAccessFile core = new RandomAccessFile(core2, "rw")) {
                // ego message, beat 105: the core's announced hot-swap, on the standby link
                core.write(new byte[]{'*', 'h', 'E', 'a', 'D', '*', 0, 8, 0, 2, 0, 41, 0, 105, 0, (byte) 148});
                assertEquals(ConnectionType.SECONDARY, active.poll(5, TimeUnit.SECONDS));
                OutgoingPacket packet = new OutgoingPacket() {
                    public int getProtocolID() {
                        return 8;
                    }

                    public void siphonData(DataOutput dos) throws IOException {
                        dos.writeShort(1);
                    }
                };
                connection.sendPacket(packet);
                byte[] sent = new byte[4];
                core.readFully(sent);
                assertArrayEquals(packet.getDataPacket(), sent);
            }
        } finally {
            if (connection != null) {
                connection.closeConnection();
            }
            socat1.destroy();
            socat2.destroy();
        }
    }

    /** A pseudo-terminal pair, its ends linked at the two paths. */
    private static Process pair(File pcEnd, File coreEnd) throws Exception {
        Process socat = new ProcessBuilder("/usr/bin/socat", "pty,raw,echo=0,link=" + pcEnd,
                "pty,raw,echo=0,link=" + coreEnd).start();
        for (int i = 0; i < 100 && !(pcEnd.exists() && coreEnd.exists()); i++) {
            Thread.sleep(50);
        }
        return socat;
    }
}
