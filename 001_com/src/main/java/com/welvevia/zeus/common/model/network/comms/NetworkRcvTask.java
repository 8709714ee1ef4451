package com.welvevia.zeus.common.model.network.comms;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.apache.log4j.Logger;

/**
 * Blocking UDP reader, kept separate so the socket is drained quickly while NetworkMsgHandler does
 * slower processing.
 */
public class NetworkRcvTask extends Thread {
    private static final Logger logger = Logger.getLogger(NetworkRcvTask.class);

    /**
     * Receive buffer for each datagram; any longer datagram is cut to 1400 bytes.
     */
    private static final int PACKET_SIZE = 1400;
    private static final int BUF_SIZE = 100000;

    /**
     * To talk on.
     */
    private DatagramSocket socket;

    /**
     * Instance to dump data in.
     */
    private NetworkMsgHandler msgHandler;

    public NetworkRcvTask(DatagramSocket socket, NetworkMsgHandler msgHandler) {
        super("NetworkData");
        this.socket = socket;
        this.msgHandler = msgHandler;
        // Runs just below maximum priority so the reader keeps up and the socket's receive buffer
        // does not overflow.
        setPriority(Thread.MAX_PRIORITY - 1);
    }

    /**
     * Okay - read the packet and toss it to the NetworkMsgHandler, which threads it onto its Q. The message handler
     * can read the data and work out what's up :)
     */
    public void run() {
        try {
            // Asks the OS for a larger buffer so bursts are held; the logged value shows what it
            // actually granted.
            socket.setReceiveBufferSize(BUF_SIZE);
            logger.warn("Receive Buffer set to " + socket.getReceiveBufferSize());

            while (socket != null) {
                // A new buffer per packet is required because the queued packet keeps a reference
                // to it until processed.
                byte[] buf = new byte[PACKET_SIZE];

                DatagramPacket recPacket = new DatagramPacket(buf, buf.length);
                socket.receive(recPacket); // freeze till packet comes....
                msgHandler.addPacket(recPacket); // send packet to msg handler to put in the Q, which is going to be popped by his run() method
            }
        } catch (Exception ex) {
            // Any receive error, including a closed socket, ends this thread for good; receiving
            // does not restart.
            logger.error("Problem receiving data", ex);
        }
    }
}
