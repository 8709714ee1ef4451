package com.welvevia.zeus.common.gui.comms;

import com.welvevia.hermes.ConnectionType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.comms.HBModel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Heartbeat indicator: the HB LED lights on each core heartbeat, the MEM LED on each memory
 * snapshot, both going off HEARTBEAT_TIME ms after the last one. The connection label shows which
 * core connection (P or S) is active.
 */
public class HBPanel extends JPanel {
    private static final ImageIcon OFF_ICON = ImageMgr.getImageIcon("OffGrnLed");
    private static final ImageIcon ON_ICON = ImageMgr.getImageIcon("OnGrnLed");
    /**
     * A beat every 250 ms keeps the LED lit; a gap over 400 ms lets it go off.
     */
    private static final int HEARTBEAT_TIME = 400;

    /**
     * Each panel has its own HBModel and listens to it from the constructor on.
     */
    private HBModel model = new HBModel();
    private JLabel hbLabel = new JLabel("HB", OFF_ICON, JLabel.LEADING);
    private JLabel memLabel = new JLabel("MEM", OFF_ICON, JLabel.LEADING);
    private JLabel connLabel = new JLabel();

    /**
     * Runs once per start; each beat restarts it, so a steady stream keeps the LED lit.
     */
    private Timer timer = new Timer(HEARTBEAT_TIME, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            setLed(hbLabel, false);
        }
    });

    private Timer memTimer = new Timer(HEARTBEAT_TIME, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            setLed(memLabel, false);
        }
    });

    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == HBModel.HB) {
                flash(hbLabel);
            } else if (event == HBModel.MEMORY) {
                flash(memLabel);
            } else if (event == HBModel.ACTIVE_CHANGE) {
                showConnection((ConnectionType) closure);
            }
        }
    };

    public HBPanel() {
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        // One-shot timers: each fires once per restart and turns its LED off.
        timer.setRepeats(false);
        memTimer.setRepeats(false);
        setLed(hbLabel, false);
        setLed(memLabel, false);
        add(hbLabel);
        add(memLabel);
        add(connLabel);
        // A null active connection leaves the label empty.
        showConnection(model.getConnectionInfo().getActiveConnection());
        model.addListener(modelListener);
    }

    /**
     * The label is greyed while off, so the state shows even without the LED images.
     */
    private void setLed(JLabel label, boolean on) {
        label.setIcon(on ? ON_ICON : OFF_ICON);
        label.setEnabled(on);
    }

    private void flash(JLabel label) {
        setLed(label, true);
        (label == memLabel ? memTimer : timer).restart();
    }

    private void showConnection(ConnectionType connection) {
        // On null the last connection shown stays.
        if (connection != null) {
            connLabel.setIcon(connection.getStandbyIcon());
            connLabel.setText(connection.toString());
            connLabel.setToolTipText(connection.getLongName());
        }
    }
}
