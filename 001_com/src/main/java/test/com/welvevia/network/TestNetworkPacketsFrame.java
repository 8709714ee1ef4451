/*
 * Swing window for a manual network test: buttons send numbered packets, mark recording
 * boundaries, clear the log and print counts, and a scrolling text area shows lines written by
 * PacketModel. The frame builds its components, then creates the model, which keeps a back
 * reference used to append text. Send opens the modal SendPacketsDialog and, if confirmed, passes
 * the count and address part to the model, whose sending runs on another thread. Closing the
 * window ends the process.
 */
package test.com.welvevia.network;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class TestNetworkPacketsFrame extends JFrame {
    private JPanel contentPane;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel buttonPanel = new JPanel();
    private JTextArea packetTA = new JTextArea();
    private JButton startBtn = new JButton();
    private JButton stopBtn = new JButton();
    private JButton clrBtn = new JButton();
    private JButton statsBtn = new JButton();
    private FlowLayout flowLayout1 = new FlowLayout();
    private JScrollPane taScroll = new JScrollPane();
    private PacketModel model;
    private JButton sendPacketsBtn = new JButton();
    /**
     * Created once and reused, so its fields keep the last entered values between showings.
     */
    private SendPacketsDialog sendPacketsDialog = new SendPacketsDialog();

    /**
     * Construct the frame
     */
    public TestNetworkPacketsFrame() {
        // Needed so processWindowEvent receives window events and can exit on close.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        //----------------------------------
        // invoke the builder method.
        //----------------------------------
        jbInit();
        // Created after the components, since PacketModel writes into packetTA through
        // writeString.
        model = new PacketModel(this);
    }

    /**
     * Component initialization
     */
    private void jbInit() {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(400, 300));
        this.setTitle("Test Network Packets");
        // The paragraph tag inside the HTML label puts the text on two lines.
        startBtn.setText("<html>Start New<p>Recording</html>");
        startBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startBtn_actionPerformed(e);
            }
        });
        stopBtn.setText("<html>Stop<p>Recording</html>");
        stopBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopBtn_actionPerformed(e);
            }
        });
        clrBtn.setText("<html>Clear</html>");
        clrBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clrBtn_actionPerformed(e);
            }
        });
        statsBtn.setText("<html>Stats</html>");
        statsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                statsBtn_actionPerformed(e);
            }
        });
        buttonPanel.setLayout(flowLayout1);
        borderLayout1.setHgap(10);
        borderLayout1.setVgap(10);
        sendPacketsBtn.setText("<html>Send<p>Packets</html>");
        sendPacketsBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendPacketsBtn_actionPerformed(e);
            }
        });
        buttonPanel.add(sendPacketsBtn, null);
        buttonPanel.add(startBtn, null);
        buttonPanel.add(stopBtn, null);
        buttonPanel.add(clrBtn, null);
        buttonPanel.add(statsBtn, null);
        taScroll.setViewportView(packetTA);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        contentPane.add(taScroll, BorderLayout.CENTER);
    }

    /**
     * invokeLater queues the append so text produced on other threads reaches the text area on the
     * Swing event thread, in call order.
     */
    public void writeString(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                packetTA.append(text);
            }
        });
    }

    /**
     * Overridden so we can exit when window is closed
     */
    protected void processWindowEvent(WindowEvent e) {
        // The superclass runs first so registered window listeners still get the event before the
        // process exits.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    private void startBtn_actionPerformed(ActionEvent e) {
        // The separator marks where a new recording begins in the log; the model then resets its
        // count.
        packetTA.append("------------------------------------------\n");
        model.startRecording();
    }

    private void stopBtn_actionPerformed(ActionEvent e) {
        packetTA.append("------------------------------------------\n");
        model.stopRecording();
    }

    private void clrBtn_actionPerformed(ActionEvent e) {
        // Replaces the range from 0 to the text length with nothing, emptying the log; model
        // counters are unchanged.
        packetTA.replaceRange("", 0, packetTA.getText().length());
    }

    private void statsBtn_actionPerformed(ActionEvent e) {
        packetTA.append("Received " + model.getPacketCount() + " packets\n");
        // This figure comes from the first and last packet numbers, so it differs from the
        // received count when numbers are missing in between.
        packetTA.append("Packets send from msg " + model.getNumPacketsSent() + " packets\n");
    }

    void sendPacketsBtn_actionPerformed(ActionEvent e) {
        // Blocks here until OK or Cancel hides the modal dialog.
        sendPacketsDialog.setVisible(true);
        if (sendPacketsDialog.isOK()) {
            model.send(sendPacketsDialog.getNumPacketsToSend(), sendPacketsDialog.getAddr());
        }
    }
}
