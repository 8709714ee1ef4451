package com.welvevia.zeus.common.model.network.comms;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.ConstrainedEventNotifier;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.awacs.BlankAwacsMsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Generic network handler. Ensures that the network reception queue doesn't get swamped.
 */
public final class NetworkMsgHandler extends Thread implements NetworkConnection {

    /**
     * Log4j instance.
     */
    private static final Logger logger = Logger.getLogger(NetworkMsgHandler.class);

    /**
     * Mechanism to fire event to any waiting listeners.
     */
    private ConstrainedEventNotifier notifier = new ConstrainedEventNotifier(false);

    /**
     * The packets listening port.
     */
    private static final int PORT = 2000;

    /* sending/rcv */
    private DatagramSocket socket;
    /**
     * Never read or set to true in this class, so run() loops forever.
     */
    private boolean stop = false;

    /* rcv */
    private NetworkRcvTask rcvTask;
    /**
     * Filled by the receive thread and drained by this thread; synchronizedList makes single add
     * and remove calls atomic across them.
     */
    private List<DatagramPacket> queue = Collections.synchronizedList(new LinkedList<DatagramPacket>());
    /**
     * Only a warning level; packets are never dropped when the queue grows past it.
     */
    private static final int MAX_QUEUE_SIZE = 50;
    private Object lock = new Object(); // let's me sleep

    /**
     * Create connection.
     */
    public NetworkMsgHandler() {
        // The thread is always started, even with the network off, so incomingPacket and listeners
        // still work without a socket.
        super("NetworkMsg");
        // this has the following effects when unet=n
        // 1. file descriptor does not get opened
        if (AudioSystem.getAudioSystem().isNetworkEnabled()) {
            // If the socket fails to open it stays null, and the receive task then throws on its
            // first call and ends, so nothing is received.
            openSocket();
            rcvTask = new NetworkRcvTask(socket, this);
            rcvTask.start();
        }
        // 2. we still allow the underlying thread to get started to soak up the messages.
        start();
    }

    /**
     * Someone has a message for this Object, probably NetworkRcvTask, so add it to our Q, and let it be consumed when it
     * gets the chance.
     */
    public synchronized void addPacket(DatagramPacket packet) {
        // Queue the packet first, then wake the consumer, so the woken thread always sees it.
        queue.add(packet);
        if (queue.size() > MAX_QUEUE_SIZE) {
            logger.warn(getName() + " Q is growing " + queue.size());
        }

        // notify happens under the same lock run() waits on; run() checks the queue again under
        // that lock before waiting, so a packet queued before the wait is still seen.
        synchronized (lock) {
            lock.notify();
        }

    }

    /**
     * Thread run method. this will process packets from the Q.
     */
    public final void run() {
        while (true) {
            if (queue.size() > 0) {
                // Drains only the count seen now; packets added meanwhile are taken on the next
                // pass.
                processQueueMsgs(queue.size());
            } else {
                synchronized (lock) {
                    try {
                        if (queue.isEmpty()) {
                            lock.wait();
                        }
                    } catch (java.lang.InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Process num msgs in the queue.
     *
     * @param num number of msgs to process.
     */
    private void processQueueMsgs(int num) {
        for (int i = 0; i < num; i++) {
            processQueueMsg();
        }
    }

    /**
     * Message processor. Processes packet (and sanity checks it).
     */
    private void processQueueMsg() {
        // Guards against the queue being emptied between the size check in run() and this call.
        if (queue.isEmpty()) {
            return;
        }

        DatagramPacket packet = queue.remove(0);

        // Copies only the received bytes, because the receive buffer is fixed at 1400 bytes and
        // anything past getLength() is unused.
        int trueLength = packet.getLength(); // the length of the data within the data buffer. this can't be more than the real buffer length 
        byte[] data = new byte[trueLength];

        System.arraycopy(packet.getData(), 0, data, 0, trueLength);

        try {
            processPacket(data, packet.getAddress().getHostAddress());
        } catch (IOException ex) {
            logger.warn("Cannot process packet", ex);
        }
    }

    /**
     * Process each packet (eventually - guaranteed response time...hmm.)
     *
     * @param packet The data recieved (network header and network data) WelveviaDataInput - used to read incoming data
     * @param srcIP  The IP address the packet originated from.
     */
    private void processPacket(byte[] packet, String srcIP) throws IOException {

        WelveviaDataInput stream = StreamFactory.getInputStream(new ByteArrayInputStream(packet));

        // The first two bytes are the message id, matching the short written by
        // NetworkPacket.getDataPacket().
        int cmd = stream.readShort();

        if (logger.isInfoEnabled()) {
            logger.info("rxd Network packet " + cmd + " from " + srcIP + " size " + stream.availableBytes());
        }

        IncomingMsg msg = new IncomingMsg(cmd, PORT, stream, srcIP);

        // Ids with no entry in NetworkMsgType are read and logged but silently dropped.
        EventType event = NetworkMsgType.getEvent(cmd);

        if (event != null) {
            notifier.fireEventChanged(event, msg, this);
        }
    }


    /**
     * Add listeners.
     *
     * @param l The listener interested in these messages.
     * @param e The type of message the listener is intested in.
     */
    public void addListener(EventListener l, EventType e) {
        notifier.addListener(l, e);
    }

    /**
     * Removal of listener.
     *
     * @param l The listener we need to remove.
     * @param e The event type the listener is listing to.
     */
    public void removeListener(EventListener l, EventType e) {
        notifier.removeListener(l, e);
    }

    /**
     * Return localhostIP
     *
     * @return address
     */
    public InetAddress getLocalhostHydra() {
        InetAddress addr = null;
        try {
            addr = getInetAddressOfHydra();
        } catch (UnknownHostException ex) {
            logger.error("Cannot find host ", ex);
        }
        return addr;
    }

    /**
     * Get inetaddress of Hydra.
     *
     * @return pcOnHydra
     */
    private InetAddress getInetAddressOfHydra() throws UnknownHostException {
        InetAddress addr = null;
        String ipInConfig;
        // With no audio system loaded or an empty configured IP, the default local host address is
        // used.
        if (AudioSystem.isLoaded() && (ipInConfig = AudioSystem.getAudioSystem().getIPOfPCOnHydra()).length() > 0) {
            // Looks for the configured IP among this machine's own addresses so the socket binds
            // to that interface only.
            InetAddress[] addressList = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
            for (int i = 0; i < addressList.length; i++) {
                InetAddress pcAddr = addressList[i];

                if (pcAddr.getHostAddress().equals(ipInConfig)) {
                    addr = pcAddr;
                    break;
                }
            }
            // The configured IP is not a local address; returns null after reporting it, and
            // openSocket then binds to all interfaces.
            if (addr == null) {
                logger.error("Could not find " + ipInConfig + " in list of availabe connections");
                ApolloMgr.instance().sendMessage(0x2f, 0x2f,
                        (new BlankAwacsMsg(101, false)).getData());
            }
        } else {
            addr = InetAddress.getLocalHost();
        }
        return addr;
    }

    /**
     * Open sending/rcv socket. Special code to ignore stupid IP address in front end config.
     */
    private void openSocket() {
        try {
            InetAddress addr = getInetAddressOfHydra();
            if (addr != null) {
                logger.warn("socket opening on " + PORT + " " + addr);
                socket = new DatagramSocket(PORT, addr);
            } else {
                logger.warn("Expecting to find an InetAddress to match " + AudioSystem.getAudioSystem().getIPOfPCOnHydra() + " did not so defaulting");
                logger.warn("socket opening on " + PORT);
                socket = new DatagramSocket(PORT);
            }
            logger.warn("socket opened on " + socket.getLocalPort() + " " + socket.getPort());
        } catch (Exception ex) {
            logger.error("Could not open network connection on " + PORT, ex);
            socket = null;
        }
    }

    /**
     * Send stuff on the network.
     *
     * @param addr address on ether.
     * @param data thing to send
     */
    public void sendPacket(String addr, NetworkPacket data) {
        sendPacket(addr, PORT, data);
    }

    /**
     * Send stuff on the network.
     *
     * @param addr address on ether.
     * @param data thing to send
     */
    public void sendPacket(Integer addr, NetworkPacket data) {
        // Integer addresses are converted to host address strings and sent to the same fixed port
        // 2000.
        sendPacket(NetworkUtils.getHostAddress(addr), data);
    }

    /**
     * Send stuff on the network.
     *
     * @param addr address on ether.
     * @param port port to send to
     * @param data thing to send
     */
    private void sendPacket(String addr, int port, NetworkPacket data) {

        // No socket when the network is disabled or failed to open; sends are then dropped without
        // logging.
        if (socket == null) {
            return;
        }

        try {
            InetAddress inetAddr = InetAddress.getByName(addr);
            byte[] dataPacket = data.getDataPacket();

            DatagramPacket packet = new DatagramPacket(dataPacket, dataPacket.length, inetAddr, port);

            // only actually sent the packet if we are on line
            // Where would it go otherwise...
            if (!inetAddr.getHostAddress().equals("0.0.0.0")) {
                socket.send(packet);
            } else {
                logger.warn("Box is not on line, InetAddress = " + inetAddr.getHostAddress() + " port " + port);
            }
        } catch (Exception ex) {
            logger.error("Could not send packet to " + addr, ex);
        }
    }

    /**
     * Close the socket (best thing we can do = I hope!)
     */
    public void close() {
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
    }

    /**
     * Method to process an incoming message straight into the system. Backdoor method to route messages.
     *
     * @param msg the message to route to the listeners.
     */
    public void incomingPacket(IncomingMsg msg) {
        // Unlike processPacket, an unmapped id gives a null event, which is passed to the notifier
        // as it is.
        EventType event = NetworkMsgType.getEvent(msg.getMemoryType());
        notifier.fireEventChanged(event, msg, this);
    }
}
