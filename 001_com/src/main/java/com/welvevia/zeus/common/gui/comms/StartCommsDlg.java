package com.welvevia.zeus.common.gui.comms;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.ShutDown;
import com.welvevia.zeus.common.model.comms.StartCommsModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Start-up splash. It creates the StartCommsModel, starts the comms and the boot requests, and
 * passes StartCommsModel.BOOT_RECEIVED on to its own listeners as the same event instance, since
 * the applications compare it with ==. On a boot timeout the user may retry or exit.
 */
public class StartCommsDlg extends JDialog implements EventListener {
    private static final Logger logger = Logger.getLogger(StartCommsDlg.class);
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");

    /**
     * Listeners are called on the thread that delivers the model event, the Swing event thread.
     */
    private EventNotifier notifier = new EventNotifier(false);
    private StartCommsModel model;
    private boolean booted = false;
    private JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
    private JLabel msgLabel = new JLabel();
    private JProgressBar progressBar = new JProgressBar();

    public StartCommsDlg() {
        // Not modal, so showing the splash does not block the caller.
        super((Frame) null, res.getString("Attempting_to_start"), false);
        jbInit();
        model = new StartCommsModel();
        // Listening starts before the comms so the boot reply cannot be missed.
        model.addListener(this);
        model.startComms();
        model.initialise();
    }

    private void jbInit() {
        setUndecorated(true);
        // Window-close requests are ignored; before boot the only way out is Exit in the timeout
        // question.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
                BorderFactory.createEmptyBorder(20, 20, 20, 20)));
        msgLabel.setText(res.getString("Attempting_to_start"));
        // Style 1 is Font.BOLD.
        msgLabel.setFont(new Font("Dialog", 1, 14));
        msgLabel.setHorizontalAlignment(SwingConstants.CENTER);
        progressBar.setIndeterminate(true);
        mainPanel.add(msgLabel, BorderLayout.CENTER);
        mainPanel.add(progressBar, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        setSize(300, 110);
        setLocationRelativeTo(null);
    }

    public void addListener(EventListener listener) {
        notifier.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        notifier.removeListener(listener);
    }

    public void eventGenerated(EventType event, Object closure, Object source) {
        if (event == StartCommsModel.BOOT_RECEIVED) {
            // Set before the event goes on and never cleared, so once booted a retry sends no more
            // requests.
            booted = true;
            // The source becomes this dialog; event and closure go on unchanged.
            notifier.fireEventChanged(event, closure, this);
        } else if (event == StartCommsModel.TIMEOUT) {
            timeout();
        }
    }

    /**
     * Retry restarts the boot requests and the timeout; closing the question also retries. Exit
     * stops the comms and the application.
     */
    private void timeout() {
        Object[] options = {res.getString("Retry"), res.getString("Exit1")};
        // Modal; returns 0 for Retry, 1 for Exit and -1 (CLOSED_OPTION) when closed, which counts
        // as retry.
        int select = JOptionPane.showOptionDialog(this, res.getString("Timeout_waiting_for"),
                res.getString("Timeout"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                null, options, options[0]);
        if (select == 1) {
            logger.error("No boot message from the core, exiting");
            ShutDown.quickExit();
        } else if (!booted) {
            // A boot that arrived while the question was open needs no more requests.
            model.initialise();
        }
    }
}
