package test.com.welvevia.ne.deskemulator;

import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.util.event.ConstrainedInterface;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * This Object can be used for UDP communications over the network.
 *
 */
public final class NetworkComms implements ConstrainedInterface {
    /**
     * Shared by every instance, so all emulator traffic is logged under this class name.
     */
    private static final Logger logger = Logger.getLogger(NetworkComms.class);
    /**
     * Listeners are held without regard to event type, so every listener receives every
     * PACKET_RECEIVED event.
     */
    private EventNotifier notifier = new EventNotifier(false);

    /**
     * Destination port for the overloads that take no port; the local socket itself binds to any
     * free port.
     */
    private static final int PORT = 2000;

    public static final EventType PACKET_RECEIVED = new DefaultEventType();

    private DatagramSocket socket;
    /**
     * Built once from the first three octets reported by RemoteAudioSystem with a final octet of
     * 255, so broadcasts reach that /24 subnet only.
     */
    private final String BROADCAST_IP = RemoteAudioSystem.instance().getIP1() + "."
            + RemoteAudioSystem.instance().getIP2() + "." + RemoteAudioSystem.instance().getIP3() + ".255";

    /**
     * Started in the constructor; it runs until the socket is closed or a receive fails, then ends
     * for good.
     */
    private RcvTask rcvTask;

    // Singleton
    private static final NetworkComms instance = new NetworkComms();


    /**
     * Retrieve the instance of this Object
     *
     * @return the instance.
     */
    public static NetworkComms instance() {
        return instance;
    }



    /**
     * The socket must be opened before the receiver thread starts, because the thread's loop stops
     * at once when socket is null.
     */
    private NetworkComms() {
        // Open the socket and start listening on it
        openSocket();
        rcvTask = new RcvTask();
        rcvTask.start();
    }

    /**
     * The event argument is ignored; the listener is registered for all events from this notifier.
     */
    public void addListener(EventListener listener, EventType event) {
        notifier.addListener(listener);
    }

    /**
     * The event argument is ignored, matching addListener.
     */
    public void removeListener(EventListener listener, EventType event) {
        notifier.removeListener(listener);
    }

    
    /**
     * Open a Datagram socket on any free local port.
     */
    private void openSocket() {
        try {
            // No port is given, so the OS picks a free one; replies therefore come back to that
            // ephemeral port, not to 2000.
            socket = new DatagramSocket();
            logger.info("socket opened on " + socket.getLocalPort() + " "  + socket.getPort());
        } catch (Exception ex) {
            logger.fatal("Could not open network connection on " + PORT, ex);
            // A null socket makes every send a silent no-op and stops the receiver loop straight
            // away.
            socket = null;
        }
    }

    /**
     * Broadcast a package on the default port 2000.
     *
     * @param data the data to send
     */
    public void sendPacket(NetworkPacket data) {
        sendPacket(BROADCAST_IP, data);
    }

    /**
     * Send a unicast package to the specific IP address on the default
     * port 2000.
     *
     * @param addr the IP address
     * @param data the data to send
     */
    public void sendPacket(String addr, NetworkPacket data) {
        sendPacket(addr, PORT, data);
    }

    /**
     * Send a broadcast package to the specific port.
     *
     * @param port the port
     * @param data the data to send
     */
    public void sendPacket(int port, NetworkPacket data) {
        sendPacket(BROADCAST_IP, port, data);
    }

    /**
     * Send a package to the specific IP address and port.
     *
     * @param addr the IP address
     * @param port the port
     * @param data the data to send
     */
    public void sendPacket(String addr, int port, NetworkPacket data) {
        // Sends are dropped without logging when the socket could not be opened.
        if (socket == null) {
            return;
        }
        try {
            // The name is resolved on every send; a lookup failure is logged and the packet is
            // dropped.
            InetAddress inetAddr = InetAddress.getByName(addr);
            byte[] dataPacket = data.getDataPacket();
            DatagramPacket packet = new DatagramPacket(dataPacket, dataPacket.length, inetAddr, port);
            socket.send(packet);
        } catch (Exception ex) {
            logger.error("Could not send packet ", ex);
        }
    }

    /**
     * Close the socket.
     */
    public void close() {
        // After closing, the blocked receive in RcvTask throws, which ends that thread through its
        // catch block.
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
    }

    /**
     * Runs on the singleton's socket and hands each datagram to the notifier on this thread.
     */
    private class RcvTask extends Thread {
        /**
         * Constructor.
         */
        public RcvTask() {
            super("network");
        }

        /**
         * Listen to the socket and notify the listeners of each packet received.
         */
        @Override
        public void run() {
            try {
                while (socket != null) {
                    // A fresh buffer each pass, so a message passed to listeners is never
                    // overwritten by the next datagram; datagrams longer than 4000 bytes are
                    // truncated.
                    byte[] buf = new byte[4000];
                    DatagramPacket recPacket = new DatagramPacket(buf, buf.length);
                    // Blocks until a datagram arrives or the socket is closed.
                    socket.receive(recPacket);

                    // Create a stream from the data
                    DataInputStream stream = new DataInputStream(new ByteArrayInputStream(buf));

                    // Get the command
                    int cmd = stream.readShort();
                    if(logger.isInfoEnabled()){
                        logger.info("received packet from " + recPacket.getAddress() + " port " + recPacket.getPort() + " cmd: " + cmd);
                    }
                    // The message stream wraps the whole buffer, including the two command bytes
                    // already read above, and runs past the received length into zero padding.
                    IncomingMsg msg = new IncomingMsg(cmd, recPacket.getPort(), StreamFactory.getInputStream(new
                            ByteArrayInputStream((recPacket.getData()))));
                    notifier.fireEventChanged(PACKET_RECEIVED, msg, this);
                }
            } catch (Exception ex) {
                // Any failure, including a short read, ends the receive loop permanently.
                logger.fatal("Problem receiving data", ex);
            }
        }
    }
}
