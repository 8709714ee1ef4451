/*
 * Answers queued messages of memory type 7 by reading an address from the message stream and
 * broadcasting a ConfigIpPacket through the NetworkComms singleton. The packet carries that
 * address followed by the local host's raw address. Registering listeners subscribes the receiver
 * to CONFIG_IP messages.
 */
package test.com.welvevia.ne.deskemulator;

import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.network.comms.NetworkMsgType;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import org.apache.log4j.Logger;

public class NetworkModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(NetworkModel.class);

    /**
     * Creates a new instance of NetworkModel
     */
    public NetworkModel(BaseMsgHandler queue) {
        super(queue);
    }

    @Override
    public void processQueueMsg(IncomingMsg msg) {
        // 7 is the SEND_CONFIG message
        if (msg.getMemoryType() == 7) {
            try {
                WelveviaDataInput dis = msg.getInputStream();
                // The leading short is read and discarded so that the stream sits on the address
                // int. The read order short, int, short must match the layout the sender wrote.
                dis.readShort();
                int address = dis.readInt();
                String ip = NetworkUtils.getHostAddress(address);
                int port = dis.readShort();
                sendConfiguration(ip, port);
            } catch (IOException ex) {
                logger.fatal("Cannot read SEND_CONFIG", ex);
            }
        }
    }

    @Override
    protected void unregisterListeners() {
        stopReceiving(NetworkMsgType.CONFIG_IP);
    }

    @Override
    protected void registerListeners() {
        startReceiving(NetworkMsgType.CONFIG_IP);
    }

    private void sendConfiguration(String ip, int port) {
        // The one-argument sendPacket sends to NetworkComms' broadcast address on port 2000, and
        // it sends nothing if that socket could not be opened.
        NetworkComms.instance().sendPacket(new ConfigIpPacket(ip));
    }

    private static final class ConfigIpPacket extends NetworkPacket {
        private String ip;

        /**
         * Constructor.
         *
         * @param ip the IP address to send
         */
        public ConfigIpPacket(String ip) {
            this.ip = ip;
        }

        @Override
        public int getProtocolID() {
            return 8;
        }

        @Override
        public void siphonData(DataOutputStream ds) throws IOException {

            // Writes the requested IP as a four-byte int, then the raw local host address bytes (4
            // for IPv4, 16 for IPv6). An UnknownHostException from getLocalHost propagates as an
            // IOException.
            ds.writeInt(NetworkUtils.convertIP(ip));
            ds.write(InetAddress.getLocalHost().getAddress());
        }
    }
}
