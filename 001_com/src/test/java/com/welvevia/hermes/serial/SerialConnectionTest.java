package com.welvevia.hermes.serial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.ini.PortsIni;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The front end's serial link to the console core over a pseudo-terminal pair made by socat:
 * packets sent go out on the port named PCPort in ports.ini, and framed packets arriving there are
 * found by their header and piped on.
 */
public class SerialConnectionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 20000)
    public void packetsCrossAPseudoTerminalBothWays() throws Exception {
        assumeTrue("socat is not installed", new File("/usr/bin/socat").canExecute());
        File pcEnd = new File(tmp.getRoot(), "ttyPC"), coreEnd = new File(tmp.getRoot(), "ttyCore");
        Process socat = new ProcessBuilder("/usr/bin/socat", "pty,raw,echo=0,link=" + pcEnd,
                "pty,raw,echo=0,link=" + coreEnd).start();
        SerialConnection connection = null;
        try {
            for (int i = 0; i < 100 && !(pcEnd.exists() && coreEnd.exists()); i++) {
                Thread.sleep(50);
            }
            PortsIni.getInstance().getIniFile().setValue("PORTS", "PCPort", pcEnd.getPath());
            PortsIni.getInstance().getIniFile().setValue("PORTS", "SecondaryPCPort", "");
            connection = new SerialConnection();
            PipedInputStream received = new PipedInputStream(connection.getOutputStream());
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

                // noise, header, length (data + 2 checksum bytes), data, checksum
                core.write(new byte[]{'x', '*', '*', 'h', 'E', 'a', 'D', '*', 0, 6, 0, 19, 4, (byte) 210, 0, (byte) 233});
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
}
