/*
 * Configures log4j from log.cfg and binds a UDP socket to port 2000; if binding fails, the failure
 * is logged and the socket stays null, which close checks for.
 */
package test;

import java.awt.event.ActionEvent;
import java.net.DatagramSocket;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public final class TestIncoming {

    private final static Logger logger =
            Logger.getLogger(TestIncoming.class);

    private final static int PORT = 2000;
    private DatagramSocket socket;


    public TestIncoming() {

        PropertyConfigurator.configure("log.cfg");

        openSocket();
    }

    private void openSocket() {
        try {
            socket = new DatagramSocket(PORT);
            // For an unconnected socket getPort returns -1, so only the local port is meaningful
            // here.
            logger.warn("socket opened on " + socket.getLocalPort() + " " + socket.getPort());
        }
        catch (Exception ex) {
            logger.fatal("Could not open network connection on "
                    + PORT, ex);
            socket = null;
        }
    }

    public void close() {
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
    }

    public static void main(String[] args) {
        new TestIncoming();
    }

    void quitBtn_actionPerformed(ActionEvent e) {
        // Ends the whole JVM with status 0.
        System.exit(0);
    }



}
