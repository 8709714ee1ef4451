/*
 * Emulates a remote desk by broadcasting UDP packets from one socket on a timer. The constructor
 * opens the socket and schedules a repeating heartbeat and a single ownership packet; both go
 * through sendPacket, which takes the packet bytes from the NetworkPacket subclass and broadcasts
 * them to port 2000. Ownership packets carry a shared static counter.
 */
package test;

import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class RemoteDeskEmulator {

    private final static Logger logger = Logger.getLogger(RemoteDeskEmulator.class);

    /**
     * Incremented each time an Ownership payload is written, and reset to 0 by OwnerTask once it
     * reaches 0x28.
     */
    private static int sourceIdent = 0;

    private DatagramSocket socket;
    private Timer timer = new Timer();

    public RemoteDeskEmulator(int seconds) {
        try {
            socket = new DatagramSocket();

            // Heartbeats start after 300 ms and repeat every 1000 ms; the owner task runs once,
            // after 1000 ms. If the socket fails to open, nothing is scheduled.
            timer.schedule(new HeartBeatTask(), 300, 1000);
            timer.schedule(new OwnerTask(), (1 * 1000) );
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class OwnerTask extends TimerTask {
        @Override
        public void run() {
            // Exceptions are caught inside the task because one escaping run() would end the
            // Timer's thread and cancel the heartbeat as well.
            try {

                if( sourceIdent == 0x28 ){
                    sourceIdent = 0;
                }

                sendPacket(new Ownership());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private class HeartBeatTask extends TimerTask {
        @Override
        public void run() {

            try {
                sendPacket(new Heartbeat());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    public static void main(String[] args) {
        BasicConfigurator.configure();
    }


    private static class Heartbeat extends NetworkPacket {

        @Override
        public int getProtocolID() {
            return 255;
        }

        @Override
        public void siphonData(DataOutputStream dos) throws IOException {
            // Payload: a four-byte address, six zero bytes, a 32-byte space-padded name ending in
            // a zero byte, then four shorts; 50 bytes in all.
            dos.writeInt(NetworkUtils.convertIP("192.168.0.7"));
            byte[] macAddr = new byte[6];

            for (int i = 0; i < macAddr.length; i++) {
                macAddr[i] = 0;
            }

            dos.write(macAddr);

            // Write the name
            String name = "emulator";

            char[] labelArray = new char[32];

            for (int j = 0; j < labelArray.length; j++) {
                labelArray[j] = ' ';
            }

            name.getChars(0, name.length(), labelArray, 0);

            labelArray[32 - 1] = (char) 0;

            for (int j = 0; j < labelArray.length; j++) {
                dos.write((byte) labelArray[j]);
            }

            dos.writeShort(0);
            dos.writeShort(0);
            dos.writeShort(100);
            dos.writeShort(100);
        }
    }


    private static class Ownership extends NetworkPacket {

        @Override
        public int getProtocolID() {
            return 16;
        }

        @Override
        public void siphonData(DataOutputStream dos) throws IOException {

            logger.warn("sending " + sourceIdent);
            dos.writeInt(NetworkUtils.convertIP("192.168.0.42"));       //xml path
            dos.writeShort( 0);                       //zero size xml
            // Post-increment: the current value is sent and then the counter moves on, so
            // successive packets carry 0, 1, 2 and so on.
            dos.writeShort(sourceIdent++);           //aux data

            dos.writeShort(0);                       //aux data 2

            dos.write(InetAddress.getLocalHost().getAddress());
        }
    }


    private void sendPacket(NetworkPacket data) {
        // A null socket means the constructor failed to open it, so nothing is sent.
        if (socket == null) {
            return;
        }

        try {
            InetAddress inetAddr = InetAddress.getByName("192.168.0.255");

            byte[] dataPacket = data.getDataPacket();
            DatagramPacket packet = new DatagramPacket(dataPacket, dataPacket.length, inetAddr, 2000) ;
            socket.send(packet);
        }
        catch (Exception ex) {
            logger.error("Could not send packet ", ex);
        }
    }
}
