/*
 * Broadcasts a fixed-format device announcement over UDP on a timer until the process is stopped.
 * The constructor opens one socket and schedules a task. The task builds a fresh packet on each
 * tick and sends it through that shared socket. Errors in setup and in each send are printed, not
 * thrown.
 */
package test.com.welvevia.zeus.common.model.network.comms;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Periodically broadcasts a dummy device announcement over UDP.
 */
public class TestSender {
    /**
     * Created once in the constructor and reused by every timer tick; it is never closed.
     */
    private DatagramSocket socket;
    private Timer timer;

    public TestSender() {
        try {
            socket = new DatagramSocket();

            // new Timer() runs on a non-daemon thread, so the JVM stays alive after main returns
            // and sends continue until the process is killed.
            timer = new Timer();
            // The first send comes 2000 ms after construction, then every 5000 ms; fixed-rate
            // scheduling tries to catch up if a tick runs late.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // A new buffer per tick keeps each packet separate from the ones before
                        // it.
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        DataOutputStream stream = new DataOutputStream(bytes);

                        /*
                           Write out the type of device I am
                        */
                        stream.writeShort(0x00FF);

                        /*
                           Write out my IP address
                        */
                        stream.write(socket.getLocalAddress().getAddress());

                        /*
                           Write out my device name
                        */
                        String str = "remote i/o box                  ";
                        // Writes exactly 32 bytes of the space-padded name, so the name field has
                        // a fixed width in the packet.
                        stream.write(str.getBytes(), 0, 32);

                        /*
                           Dummy info
                        */
                        stream.writeShort(0);
                        stream.writeShort(0);
                        stream.writeShort(0);

                        InetAddress addr = InetAddress.getByName("192.168.0.255");
                        // Sends the whole buffer: 2 type bytes, the local address bytes (4 for
                        // IPv4), 32 name bytes and 6 zero bytes, which is 44 bytes for IPv4.
                        DatagramPacket packet = new DatagramPacket(bytes
                                .toByteArray(), bytes.size(), addr, 2000);

                        socket.send(packet);
                    } catch (Exception ex) {
                        // Catching here matters: an exception thrown out of a TimerTask would end
                        // the Timer thread and stop all later broadcasts.
                        ex.printStackTrace();
                    }

                }
            }, 2000, 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String args[]) {
        // The constructor returns at once, and the timer thread keeps the program running.
        new TestSender();
    }
}
