/*
 * Exercises Apollo against a live connection from main. The constructor creates the Communicator
 * singleton and an Apollo, then registers a BootListener for boot messages before starting Apollo.
 * After opening the connection and waiting half a second, it sends one memory request packet and
 * then spins forever. The connection is closed in the finally block only if an exception leaves
 * that try.
 */
package test.com.welvevia.apollo;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.ConnectionState;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class TestApollo {
    private static final Logger logger = Logger.getLogger(TestApollo.class.getName());

    private Apollo apollo;

    public TestApollo() {
        if (logger.isDebugEnabled()) {
            logger.debug("starting communicator");
        }
        Communicator.instance();
        
        
        apollo = new Apollo();
        // Registered before start so the listener is already in place when Apollo begins running.
        addListeners();

        apollo.start();
        
        //connect to box
        Communicator.instance().openConnection();

        try {
            Thread.sleep(500);
            sendMemPacket();
            // The empty loop keeps the constructor, and so main, from returning.
            while (true) {
                
            }
        } catch (Exception ex) {
            return;
        } finally {
            logger.warn("closing connections");
            Communicator.instance().closeConnection();
        }
    }

    private void sendMemPacket() {
        OutgoingPacket packet = new OutgoingPacket() {
                public int getProtocolID() {
                    return 8;
                }

                // DataOutput.write(int) writes only the low-order byte, so the payload is exactly
                // two bytes.
                public void siphonData(DataOutput dos) {
                    try {
                        dos.write(0); //memory type no
                        dos.write(1); //memory sub no                    
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
        };
        
        logger.info("send memory request");
        Communicator.instance().sendPacket(packet);
    }

    private void addListeners() {
      // Only Apollo.BOOT_MSG events reach BootListener.
      apollo.addListener(new BootListener(), Apollo.BOOT_MSG);  
    }

    public static void main(String[] args) {
        BasicConfigurator.configure();
        new TestApollo();
    }
    
    private class BootListener implements EventListener {
        public void eventGenerated(EventType type, Object closure, Object source) {
            IncomingMsg msg = (IncomingMsg) closure;
            // Any exception in this block, including a failed cast or read, is discarded, so the
            // listener never throws.
            try {
                // Only messages with memory type 2 and sub-type 41 are read further; all others
                // are logged and dropped.
                if (msg.getMemoryType() == 2 && msg.getMemorySubType() == 41) {
                    logger.info("source " + source.getClass().getName());
                    // Reads the first two bytes of the message body as a signed short.
                    int beatType = msg.getInputStream().readShort();
                    if (beatType == 90) {
                        logger.info("receiving booting ack need to find out which is primary");
                        // A value of 90 moves the global connection state to PC_UPDATE_PENDING;
                        // any other value is only logged.
                        ConnectionState.changeState(ConnectionState.PC_UPDATE_PENDING);
                    } else {
                        logger.info("beatType " + beatType);
                    }
                } else {
                    logger.info("ignoring msg");
                }
            } catch (Exception ex) {
                
            }
        }
    }
}
