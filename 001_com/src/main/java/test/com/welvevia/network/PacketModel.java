/*
 * Sends numbered test datagrams over UDP and logs incoming test messages to a
 * TestNetworkPacketsFrame, flagging gaps in their numbering. send starts a background thread that
 * builds one TestPacket per index and hands each to sendPacket, which resolves the address and
 * writes the bytes through the single socket opened in the constructor. processQueueMsg reads the
 * packet number from each message and compares it with the previous one. packetCount, startPacket
 * and lastPacket hold that state, and startRecording resets the count so the next message opens a
 * new range.
 */
package test.com.welvevia.network;

import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.log4j.Logger;

public class PacketModel {
    private static final Logger logger = Logger.getLogger(PacketModel.class);
    private TestNetworkPacketsFrame viewer;
    /**
     * Messages logged since the last startRecording; zero also tells processQueueMsg that the next
     * message opens a new range.
     */
    private int packetCount = 0;
    private int startPacket = 0;
    private int lastPacket = 0;
    /**
     * Address prefix; send appends the last part typed by the user.
     */
    private static final String IP = "192.168.0.";
    private DatagramSocket socket;

    public PacketModel(TestNetworkPacketsFrame viewer) {
        this.viewer = viewer;
        try {
            // Bound to a fixed local port; if binding fails the exception is swallowed, socket
            // stays null and sendPacket returns without sending anything.
            socket = new DatagramSocket(2001);
        }
        catch (Exception ex) {
        }
    }

    protected void registerListeners() {
    }

    protected void unregisterListeners() {
    }

    protected void processQueueMsg(IncomingMsg msg) {
        try {
            // Only messages whose memory type equals the protocol ID that TestPacket reports are
            // decoded; the other branch does nothing.
            if (msg.getMemoryType() == 253) {
                WelveviaDataInput dis = msg.getInputStream();
                // Five ints are read in order: the sender value, then four packet numbers.
                int ipAddr = dis.readInt();
                int first = dis.readInt();
                int second = dis.readInt();
                int third = dis.readInt();
                int fourth = dis.readInt();

                if (packetCount == 0) {
                    startPacket = first;
                }
                else {
                    // Any number that is not exactly one more than the previous, such as 7 after
                    // 5, gets a warning line, but the message is still printed and counted.
                    if ((lastPacket + 1) != first) {
                        viewer.writeString("*********** Out of sequence ***********\n");
                    }
                }
                lastPacket = first;

                viewer.writeString(packetCount + " " + ipAddr + " " + first + " " + second + " " + third + " " + fourth + "\n");
                packetCount++;

            }
            else if (msg.getMemoryType() == 255) {

            }
        }
        catch (Exception ex) {
            logger.error("Processing an ownership request ", ex);
        }
    }

    public void startRecording() {
        packetCount = 0;
    }

    public void stopRecording() {
    }

    public int getPacketCount() {
        return packetCount;
    }

    public int getNumPacketsSent() {
        // Assumes numbers count up from the first one seen: first 0 and last 47 give 48. This is
        // the span of numbers, not how many arrived; compare it with getPacketCount.
        return (lastPacket - startPacket) + 1;
    }

    public void send(final int num, final String lastPartIP) {
        Runnable sendPackets = new Runnable() {
            public void run() {
                String addr = IP + lastPartIP;
                for (int index = 0; index < num; index++) {
                    sendPacket(addr, 2000, new TestPacket(index));
                }
            }
        };
        // Runs on its own thread so the Swing event thread that calls send is not held while num
        // datagrams go out, numbered 0 to num-1.
        new Thread(sendPackets).start();
    }

    private void sendPacket(String addr, int port, NetworkPacket data) {
        if (socket == null) {
            return;
        }
        try {
            // The name is resolved again for every packet.
            java.net.InetAddress inetAddr = java.net.InetAddress.getByName(addr);
            byte[] dataPacket = data.getDataPacket();
            DatagramPacket packet = new DatagramPacket(dataPacket, dataPacket.length, inetAddr, port);
            socket.send(packet);
        }
        catch (Exception ex) {
            logger.error("Could not send packet to " + addr, ex);
        }
    }

    private class TestPacket extends NetworkPacket {
        private int packetNum;

        public TestPacket(int packetNum) {
            this.packetNum = packetNum;
        }

        /**
         * Gets the protocolID attribute of the NetworkPacket object
         *
         * @return The protocolID value
         */
        public int getProtocolID() {
            return 253;
        }


        // Local address followed by 128 groups of four copies of the packet number
        public void siphonData(DataOutputStream dos) throws IOException {
            dos.write(InetAddress.getLocalHost().getAddress());
            // 128 groups of four ints, each four bytes, give 2048 bytes after the address bytes.
            for (int index = 0; index < 128; index++) {
                dos.writeInt(packetNum);
                dos.writeInt(packetNum);
                dos.writeInt(packetNum);
                dos.writeInt(packetNum);
            }
        }
    }
}
