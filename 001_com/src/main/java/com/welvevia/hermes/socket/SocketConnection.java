/*
 * Carries the program's packets over UDP to a core process on the local host and feeds what comes
 * back into a pipe. openConnection binds a datagram socket to a free port and starts a receive
 * thread. sendPacket sends each packet to port 6001 on the local host, or queues it while sending
 * is suspended, and reinstatePacketSending drains that queue in order. The receive thread strips a
 * fixed prefix from each datagram and writes the rest to the piped stream returned by
 * getOutputStream. Callers and the receive thread share the socket, the queue and the coreHeard
 * flag.
 */
package com.welvevia.hermes.socket;

import com.welvevia.hermes.Connection;
import com.welvevia.hermes.ConnectionInfo;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

public class SocketConnection implements Connection
{

    /**
     * Its length plus two bytes, eight in all, is the prefix processPacket cuts from every
     * received datagram.
     */
    private static final String HEADER = "*hEaD*";

    private static final String TAIL = "#tAiL#";

    private static final Logger logger = Logger.getLogger(SocketConnection.class);

    private EventNotifier notifier = new EventNotifier(false);

    /**
     * Destination port on the local host for every datagram sent; the socket itself binds an
     * ephemeral port.
     */
    private static final int PORT=6001;

    /**
     * Per-datagram receive buffer; DatagramSocket.receive cuts a longer datagram to this many
     * bytes.
     */
    private static final int PACKET_SIZE = 1400;

    private static final int BUF_SIZE = 100000;

    private DatagramSocket socket;

    private ConnectionInfo connectionInfo = new ConnectionInfo();

    /**
     * Created unconnected; a PipedInputStream must be connected to it before data arrives, or the
     * first write throws IOException and ends the receive thread.
     */
    private PipedOutputStream pos;

    private RcvTask rcvTask;

    /**
     * Resolved in openConnection and used as every send's destination, so sending needs a
     * successful openConnection first.
     */
    private InetAddress localhost;

    /**
     * Packets held while sending is suspended; sendPacket fills this list and the drain empties it,
     * both locking on the list itself.
     */
    private List packetQ = new LinkedList();

    private boolean packetSendingSuspended = false;

    /**
     * Set by the receive loop once the core has sent a datagram. Until then packets are sent even
     * while suspended: the core learns where to answer only from what the PC sends.
     */
    private volatile boolean coreHeard = false;



    public SocketConnection()
    {

        try {
            pos = new PipedOutputStream();
            if (logger.isInfoEnabled())
                logger.info("Opened OutputStream");

        } catch (Exception ex) {
            logger.fatal("opening stream", ex);
        }
    }

    public boolean isConnected() {
        return socket != null;
    }


    /**
     * Reinstate sending of packets to the destination after the a suspend.
     * First send any packets in the Q
     */
    public void reinstatePacketSending()
    {
        if (socket != null)
            logger.warn("Reinstating sending");
        // Cleared before the drain, so sendPacket stops queueing from here on.
        packetSendingSuspended = false;
        try {
            if (packetQ.size() > 0) {
                DatagramPacket networkPacket = null;
                synchronized (packetQ)
                {
                    ListIterator iter = packetQ.listIterator();
                    while(iter.hasNext()) {
                        OutgoingPacket qpacket = (OutgoingPacket) iter.next();
                        byte[] packet = qpacket.getDataPacket();
                        networkPacket = new DatagramPacket(packet, packet.length, localhost, PORT);
                        socket.send(networkPacket);
                        if (logger.isInfoEnabled())
                            logger.info("Packet sent (" + packet.length + " bytes) with id " + qpacket.getProtocolID());
                        // Removed only after its send returns, so if send throws, that packet and
                        // all after it stay queued for the next reinstate.
                        iter.remove();
                    }
                }
            }

        } catch (IOException ex) {
            logger.error("Sending packets from Q", ex);
        }
    }



    /**
     * Mark the sending of packets to the destination as suspended.
     */
    public void suspendPacketSending()
    {
        if (socket != null)
            logger.warn("Suspending sending");
        packetSendingSuspended = true;
    }



    public ConnectionInfo getConnectionInfo()
    {
        return connectionInfo;
    }

    public void closeConnection() {
        socket.close();
    }

    public PipedOutputStream getOutputStream() {
        return pos;
    }

    /**
     * The EventType argument is ignored; every listener is registered with the one notifier.
     */
    public void addListener(EventListener listener, EventType event) {
        notifier.addListener(listener);
    }

    public void removeListener(EventListener listener, EventType event) {
        notifier.removeListener(listener);
    }


    /**
     * Returns false and leaves socket null if the local host cannot be resolved or the socket
     * cannot be created; the return in finally gives false after the catch.
     */
    public boolean openConnection() {
        boolean success = false;

        try {

            localhost = InetAddress.getLocalHost();
            logger.warn("socket opening on " + PORT + " " + localhost);
            socket = new DatagramSocket();
            logger.warn("socket opened on " + socket.getLocalPort() + " " + socket.getPort());
            // Started only after the socket exists, since the thread uses it at once.
            rcvTask = new RcvTask();
            rcvTask.start();
            success = true;

        } catch (Exception ex) {
            logger.fatal("Could not open network connection on " + PORT, ex);
            socket = null;
        } finally {
            return success;
        }

    }

    /**
     * Does nothing before a successful openConnection. Send failures are logged and the packet is
     * dropped.
     */
    public void sendPacket(OutgoingPacket packet) {
        if (socket == null)
            return;
        if (packetSendingSuspended && coreHeard) {
            synchronized (packetQ) {
                packetQ.add(packet);
            }
            return;
        }

        try {
            byte[] dataPacket = packet.getDataPacket();
            DatagramPacket networkPacket = new DatagramPacket(dataPacket, dataPacket.length, localhost, PORT);
            socket.send(networkPacket);
        } catch (Exception ex) {
            logger.error("Could not send packet ", ex);
        }
    }


    /**
     * Does nothing when no socket was opened; closing the socket makes the blocked receive throw,
     * which ends the receive thread.
     */
    public void close() {
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
    }

    /**
     * Drops the eight-byte prefix and passes the rest on. A 50-byte datagram yields a 42-byte
     * payload copied from offset 8, and a datagram under eight bytes is discarded.
     */
    private void processPacket(byte[] packet, String srcIP)
            throws IOException {
        int trueLength = packet.length - HEADER.length() - 2;
        if (trueLength < 0) {
            logger.warn("Discarding short packet (" + packet.length + " bytes) from " + srcIP);
            return;
        }
        byte[] dataPacket = new byte[trueLength];
        System.arraycopy(packet, HEADER.length() + 2, dataPacket, 0, trueLength);
        // The length goes out first through write(int), then the payload; flush wakes any reader
        // waiting on the pipe.
        pos.write(dataPacket.length);
        pos.write(dataPacket, 0, dataPacket.length);
        pos.flush();
    }



    /**
     * Receive loop on its own named thread at top priority; it blocks in receive and hands each
     * datagram to processPacket.
     */
    private class RcvTask extends Thread {

        public RcvTask() {
            super("ConsoleData");
            setPriority(Thread.MAX_PRIORITY);
        }

        public void run() {
            try {
                socket.setReceiveBufferSize(BUF_SIZE);
                logger.warn("Receive Buffer set to " + socket.getReceiveBufferSize());
                while (socket != null) {
                    byte[] buf = new byte[PACKET_SIZE];
                    DatagramPacket recPacket = new DatagramPacket(buf, buf.length);
                    socket.receive(recPacket);
                    // Any datagram counts as hearing from the core and enables queueing in
                    // sendPacket, even one that processPacket later discards.
                    coreHeard = true;

                    if (logger.isInfoEnabled())
                        logger.info("received " + recPacket.getAddress());
                    // Only the bytes actually received are copied, so processPacket sees the
                    // datagram's true length rather than the 1400-byte buffer.
                    int trueLength = recPacket.getLength();
                    byte[] data = new byte[trueLength];
                    System.arraycopy(recPacket.getData(), 0, data, 0, trueLength);
                    processPacket(data, recPacket.getAddress().getHostAddress());
                }
            } catch (Exception ex) {
               // Any exception ends the loop and the thread, including the one receive throws once
               // the socket is closed; nothing restarts it.
               ex.printStackTrace();
                logger.fatal("Problem receiving data", ex);
            }
        }
    }



}
