/*
 * A NodePainter that also puts heartbeat LEDs back out. Each heartbeat lights the port's LED
 * through the superclass and then starts a one-shot 400 ms Swing timer. When the timer fires, it
 * sets the LED back to off for each port that is still OK, so a failed port keeps its red icon.
 * The constructor applies port status and the primary highlight at once.
 */
package com.welvevia.zeus.common.gui.network.status;

import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.zeus.common.model.network.status.AvailModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Timer;

public class NodePanel extends NodePainter {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.status.Res");

    private static final int HEARTBEAT_TIME = 400;

    private Timer timer;

    private AvailModel availModel;

    public NodePanel(final RemoteDevice device, final AvailModel availModel) {
        super(device);

        this.availModel = availModel;

        this.timer = new Timer(HEARTBEAT_TIME, new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                if (getDevice().getIPAddresses().isPort1OK()) {
                    ip1BtnOff();
                }
                if (getDevice().getIPAddresses().isPort2OK()) {
                    ip2BtnOff();
                }
            }
        });
        // Turning repeats off makes each heartbeat lead to a single timer event.
        timer.setRepeats(false);

        deviceStateChanged();

        primaryPortChanged();
    }

    @Override
    public void heartbeat(String ip) {
        super.heartbeat(ip);
        timer.start();
    }

    @Override
    public void primaryPortChanged() {
        super.primaryPortChanged();
        // Switching a label between the plain and bold fonts can change its preferred size, so the
        // layout is refreshed.
        this.revalidate();
    }

    public IPAddresses getIPAddresses() {
        return getDevice().getIPAddresses();
    }

    /**
     * A full refresh of port status and primary highlight, used both for state changes and when
     * the status view is activated.
     */
    public void deviceStateChanged() {
        updatePortStatus();
        primaryPortChanged();
    }
}
