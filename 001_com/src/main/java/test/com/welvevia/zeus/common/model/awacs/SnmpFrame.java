/*
 * Two-card Swing window for trying out SNMP and AWACS message handling by hand. It opens on the
 * setup card. When that card's next button fires, it builds an SNMPInfo from the entered local IP
 * and remote host name, hands a new AwacsModel to the message card, and flips to that card.
 * Closing the window ends the whole JVM.
 */
package test.com.welvevia.zeus.common.model.awacs;

import com.welvevia.system.audio.common.SNMPInfo;
import com.welvevia.zeus.common.model.awacs.AwacsModel;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SnmpFrame extends JFrame {
    private JPanel contentPane;
    private SetupPanel setupPanel = new SetupPanel();
    private CardLayout cardLayout1 = new CardLayout();
    private SnmpPanel snmpPanel = new SnmpPanel();

    public SnmpFrame() {
        // Routes window events to processWindowEvent below, which is where the close is turned
        // into a process exit.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        jbInit();
    }

    private void jbInit() {
        contentPane = (JPanel)this.getContentPane();
        contentPane.setLayout(cardLayout1);
        this.setSize(new Dimension(800, 400));
        this.setTitle("Test Snmp and Awacs");
        // The names given here are the keys that cardLayout1.show uses later. The first card
        // added, setupPanel, is the one shown at start.
        contentPane.add(setupPanel, "setupPanel");
        contentPane.add(snmpPanel, "snmpPanel");

        setupPanel.addNextButtonActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nextButton_actionPerformed(e);
            }
        });
    }

    void nextButton_actionPerformed(ActionEvent e) {
        SNMPInfo snmpInfo = new SNMPInfo(setupPanel.getLocalhostIP(),
                                         setupPanel.getRemoteHostName());
        // Each press builds a fresh model, and snmpPanel subscribes to it. A second press gives
        // the panel a second model without removing the first one's subscription.
        snmpPanel.setAwacsModel(new AwacsModel(snmpInfo, true));
        cardLayout1.show(contentPane, "snmpPanel");
    }

    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first, so normal close processing happens before the exit.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }
}
