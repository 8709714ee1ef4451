/*
 * Draws one SDI box slot as a button and sends its label to the patching model when it is pressed.
 * A new button is disabled and has no info panel. update(device) ignores the dummy device; for an
 * SDI device it takes over the device and its two port addresses, rebuilds the info panel, and
 * sets the name, label, decoder count and port LEDs. heartbeat and heartbeatOff flash a port LED.
 * The labels exist only once showInfo(true) has built the panel, so the methods that change labels
 * rely on update having shown the info first.
 */
package com.welvevia.zeus.common.gui.io.sdi;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.system.network.BasicRemoteSDIBDevice;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteSDI8InputDevice;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;
import com.welvevia.zeus.common.model.network.SDILabelManager;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Panel button representing an SDI box, showing its name, decoder count and
 * port status.
 */
public class SDIBoxButton extends PanelButton {


    private static final Logger logger = Logger.getLogger(SDIBoxButton.class);

    /**
     * Green off means a port is OK and idle, green on marks a heartbeat flash, and red means the
     * port is not OK or not yet known.
     */
    private static final ImageIcon HB_OFF_ICON = ImageMgr.getImageIcon("OffGrnLed");
    private static final ImageIcon HB_ON_ICON = ImageMgr.getImageIcon("OnGrnLed");
    private static final ImageIcon STATUS_FAIL = ImageMgr.getImageIcon("OnRedLed");
    private static final String DECODER = "Dec";

    private SDIPatchingModel sdiPatchingModel;

    /**
     * Read only when the info panel is built; update then overwrites the label text with the
     * device's current name.
     */
    private String boxName;
    private String boxLblNumber;
    /**
     * Replaced by update; heartbeat and updatePortStatus read port status from whichever device is
     * current.
     */
    private RemoteDevice device;

    private JPanel infoPanel;
    private JLabel boxNumLbl;
    private JLabel boxLbl;
    private JLabel decoderLbl;

    private JLabel primaryLbl;
    private JLabel secondaryLbl;

    /**
     * Host addresses of the two ports, compared against the addresses passed to heartbeat and
     * heartbeatOff.
     */
    private String primaryIp;
    private String secondaryIp;

    /**
     * Creates a button for the given SDI box.
     */
    public SDIBoxButton(SDIPatchingModel sdiPatchingModel, RemoteDevice device, String boxLblNumber) {
        super();
        this.sdiPatchingModel = sdiPatchingModel;
        this.device = device;
        this.boxName = device.getIPFriendlyName();
        this.boxLblNumber = boxLblNumber;
        this.primaryIp = device.getIPAddresses().getIPPort1HostAddr();
        this.secondaryIp = device.getIPAddresses().getIPPort2HostAddr();
        init();
    }

    /**
     * Initialize the Box.
     * Disables the button, sets its size and adds the press listener.
     */
    private void init() {
        // Stays disabled until update sees an SDI device with at least one configured decoder.
        setEnabled(false);

        Dimension buttonSize = new Dimension(89, 110);
        this.setMinimumSize(buttonSize);
        this.setMaximumSize(buttonSize);
        this.setSize(buttonSize);
        this.setPreferredSize(buttonSize);

        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button_action_performed();
            }
        });

    }

    private JPanel createPanel() {
        // Five rows, top to bottom: box label, name, decoder text, primary LED and secondary LED.
        // Each call makes new labels, so the fields always refer to the latest panel.
        JPanel panel = new JPanel(new GridLayout(5, 1, 0, 8));

        boxNumLbl = new JLabel(String.valueOf(boxLblNumber));
        boxNumLbl.setHorizontalAlignment(JLabel.CENTER);

        boxLbl = new JLabel(this.boxName);
        boxLbl.setHorizontalAlignment(JLabel.CENTER);

        decoderLbl = new JLabel(DECODER);
        decoderLbl.setHorizontalAlignment(JLabel.CENTER);

        primaryLbl = new JLabel();
        primaryLbl.setText("Pri  ");
        primaryLbl.setHorizontalTextPosition(SwingConstants.LEFT);
        // Both LEDs start red; updatePortStatus then sets the real state.
        primaryLbl.setIcon(STATUS_FAIL);
        primaryLbl.setHorizontalAlignment(JLabel.CENTER);


        secondaryLbl = new JLabel();
        secondaryLbl.setText("Sec");
        secondaryLbl.setHorizontalTextPosition(SwingConstants.LEFT);
        secondaryLbl.setIcon(STATUS_FAIL);
        secondaryLbl.setHorizontalAlignment(JLabel.CENTER);

        panel.add(boxNumLbl);
        panel.add(boxLbl);
        panel.add(decoderLbl);
        panel.add(primaryLbl);
        panel.add(secondaryLbl);

        panel.setOpaque(false);
        return panel;
    }

    RemoteDevice getRemoteDevice() {
        return device;
    }

    public int getBoxIndexNum() {
        // Derived from the current label, which update may change, so the slot index follows the
        // device's box character.
        return SDILabelManager.getLabelIndex(boxLblNumber);
    }

    private void button_action_performed() {
        setSelected(true);
    }

    /**
     * Turn on the heartbeat icon of the port whose address matches the given ip.
     *
     * @param ip
     * @see SDIBoxButton#heartbeatOff(java.lang.String)
     */
    public void heartbeat(String ip) {
        // A port whose status is not OK keeps its red LED, even when its address matches.
        if (device.getIPAddresses().isPort1OK()) {
            if (ip.equals(primaryIp)) {
                primaryLbl.setIcon(HB_ON_ICON);
            }
        }
        if (device.getIPAddresses().isPort2OK()) {
            if (ip.equals(secondaryIp)) {
                secondaryLbl.setIcon(HB_ON_ICON);
            }
        }
    }

    /**
     * Turn off the heartbeat icon of the port whose address matches the given ip.
     *
     * @param ip
     * @see SDIBoxButton#heartbeat(java.lang.String)
     */
    public void heartbeatOff(String ip) {
        if (device.getIPAddresses().isPort1OK()) {
            if (ip.equals(primaryIp)) {
                primaryLbl.setIcon(HB_OFF_ICON);
            }
        }
        if (device.getIPAddresses().isPort2OK()) {
            if (ip.equals(secondaryIp)) {
                secondaryLbl.setIcon(HB_OFF_ICON);
            }
        }
    }


    void updatePortStatus() {
        // Sets each LED to green off when its port is OK and to red otherwise, ready for heartbeat
        // flashes.
        if (device.getIPAddresses().isPort1OK()) {
            primaryLbl.setIcon(HB_OFF_ICON);
        } else {
            primaryLbl.setIcon(STATUS_FAIL);
        }


        if (device.getIPAddresses().isPort2OK()) {
            secondaryLbl.setIcon(HB_OFF_ICON);
        } else {
            secondaryLbl.setIcon(STATUS_FAIL);
        }
    }

    public void nameChange() {
        boxLbl.setText(device.getIPFriendlyName());
    }

    public void update(RemoteDevice device) {

        // The dummy device given to every slot leaves the button unchanged.
        if (!device.equals(BasicRemoteSDIBDevice.getDummyDevice())) {
            if (device instanceof RemoteSDIDevice) {
                RemoteSDIDevice sdiDevice = (RemoteSDIDevice) device;

                // Enabled only when decoders are configured. For example, 4 decoders enable the
                // button and show "Dec [4]", while 0 disables it and shows "Dec [0]".
                setEnabled(sdiDevice.getNumberOfConfiguredDecoders() > 0);
                // The panel is rebuilt before the labels are set, because createPanel makes fresh
                // labels with red LEDs and the name from the constructor.
                showInfo(true);

                this.device = device;
                this.primaryIp = device.getIPAddresses().getIPPort1HostAddr();
                this.secondaryIp = device.getIPAddresses().getIPPort2HostAddr();

                updatePortStatus();

                boxLbl.setText(device.getIPFriendlyName());
                boxLblNumber = sdiDevice.getBoxCharacter();
                boxNumLbl.setText(String.valueOf(boxLblNumber));

                String configuredDecoders = String.valueOf(sdiDevice.getNumberOfConfiguredDecoders());
                StringBuffer buffer = new StringBuffer();
                buffer.append(DECODER).append(" ").append("[").append(configuredDecoders).append("]");
                decoderLbl.setText(buffer.toString());
            } else if (device instanceof RemoteSDI8InputDevice) {
                RemoteSDI8InputDevice sdiDevice = (RemoteSDI8InputDevice) device;

                // An 8-input box is shown but can never be pressed, and its decoder text is fixed.
                setEnabled(false);
                showInfo(true);

                this.device = device;
                this.primaryIp = device.getIPAddresses().getIPPort1HostAddr();
                this.secondaryIp = device.getIPAddresses().getIPPort2HostAddr();

                updatePortStatus();

                boxLbl.setText(device.getIPFriendlyName());
                boxLblNumber = sdiDevice.getBoxCharacter();
                boxNumLbl.setText(String.valueOf(boxLblNumber));

                decoderLbl.setText(" [0]");

            } else {
                // Other device types only disable the button; the earlier device and panel are
                // kept.
                setEnabled(false);
            }
        }
    }

    public void doButtonPress() {
        if (logger.isInfoEnabled()) {
            logger.info("Box number " + boxLblNumber);
        }
        // The label string, not the slot index, identifies the box to the model.
        sdiPatchingModel.setSelectedSDIBox(boxLblNumber);
    }

    public void showInfo(boolean show) {
        if (show) {
            if (infoPanel != null) {
                // The old panel is emptied and removed before the new panel is added.
                infoPanel.removeAll();
                remove(infoPanel);
            }
            infoPanel = createPanel();
            add(infoPanel);
        } else {
            // Hiding removes the panel; a later showInfo(true) builds a new one.
            if (infoPanel != null) {
                remove(infoPanel);
            }
            infoPanel = null;
        }
    }
}
