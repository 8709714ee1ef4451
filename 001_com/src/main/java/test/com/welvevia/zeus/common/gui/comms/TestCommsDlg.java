/*
 * Manual launcher with no assertions: main configures log4j's basic console output, logs a debug
 * message, and builds the window. The constructor puts an HBPanel into a 100 by 100 frame titled
 * "Heartbeat", then shows a StartCommsDlg followed by that frame. main returns without waiting;
 * the shown windows keep the program running.
 */
package test.com.welvevia.zeus.common.gui.comms;

import com.welvevia.zeus.common.gui.comms.HBPanel;
import com.welvevia.zeus.common.gui.comms.StartCommsDlg;

import javax.swing.JFrame;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class TestCommsDlg {
    private static final Logger logger = Logger.getLogger(TestCommsDlg.class.getName());
    StartCommsDlg dlg;

    public TestCommsDlg() {
        JFrame hb = new JFrame("Heartbeat");
        hb.getContentPane().add(new HBPanel());
        hb.setSize(100, 100);

        dlg = new StartCommsDlg();
        dlg.setVisible(true);
        hb.setVisible(true);
    }

    public static void main(String[] args) {
        // Configured first so the debug check below has an appender to write to.
        BasicConfigurator.configure();
        if (logger.isDebugEnabled()) {
            logger.debug("starting communicator");
        }

        new TestCommsDlg();

    }
}
