/*
 * Shows a serial interface's name beside an LED icon that lights on each heartbeat and goes dark
 * 400 ms later through a one-shot Swing timer.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.system.audio.common.serial.SerialInterface;
import com.welvevia.util.images.ImageMgr;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class PortHeartBeatPane extends JPanel{
    private static final ImageIcon HB_OFF_ICON = ImageMgr.getImageIcon("OffGrnLed");
    private static final ImageIcon HB_ON_ICON = ImageMgr.getImageIcon("OnGrnLed");
    /**
     * Milliseconds the LED stays lit after a heartbeat.
     */
    private static final int HEARTBEAT_TIME = 400;
    private Timer timer;
    private JLabel nameLabel = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private SerialInterface device;

    public PortHeartBeatPane(SerialInterface device) {
        this.device = device;
        jbInit();
    }

    private void jbInit() {
        nameLabel.setIcon(HB_OFF_ICON);
        nameLabel.setText(device.getInterfaceName());
        // Minimum, preferred and maximum are all 80 by 20, so the label keeps that size whatever
        // the name's length.
        nameLabel.setPreferredSize(new Dimension(80,20));
        nameLabel.setMinimumSize(new Dimension(80, 20));
        nameLabel.setMaximumSize(new Dimension(80, 20));
        this.setLayout(gridBagLayout1);
        this.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        
        timer = new Timer(HEARTBEAT_TIME, new ActionListener(){
            public void actionPerformed(ActionEvent evt) {
                nameLabel.setIcon(HB_OFF_ICON);
            }
        });
        // One-shot: each start turns the LED off only once.
        timer.setRepeats(false);

    }

    /**
     * Lights the LED and starts the timer. Timer.start on a timer that is already running leaves
     * it running, so heartbeats that come less than 400 ms apart do not extend the lit time.
     */
    public void heartbeat() {
        nameLabel.setIcon(HB_ON_ICON);
        timer.start();
    }

    /**
     * Re-reads the name from the interface, which may have changed since construction.
     */
    public void nameChange() {
        nameLabel.setText(device.getInterfaceName());
    }
}
