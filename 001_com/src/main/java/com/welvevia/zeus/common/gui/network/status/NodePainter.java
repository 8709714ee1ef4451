/*
 * A bordered panel that shows one device: its friendly name, its box type, and two labels that
 * each hold one port's host address beside an LED icon. Both LEDs start on the fail icon.
 * updatePortStatus sets each one to the off or fail icon from that port's health, heartbeat lights
 * the on icon for the port whose address matches, and primaryPortChanged marks the primary port
 * with a background colour and a bold font. setBoxToDraw points the panel at another device and
 * applies all of these again, and subclasses use ip1BtnOff and ip2BtnOff to put a lit LED back to
 * off.
 */
package com.welvevia.zeus.common.gui.network.status;

import com.welvevia.gui.DeskColours;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.images.ImageMgr;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NodePainter extends JPanel {

    /**
     * Icons and fonts are static, so they are loaded once and shared by every panel.
     */
    private final static ImageIcon DESK_ICON = ImageMgr.getImageIcon("zetaDesk");
    private final static ImageIcon RIOB_ICON = ImageMgr.getImageIcon("riob");

    /**
     * Off green means the port is OK and waiting for a heartbeat, on green means a heartbeat was
     * just seen, and red means the port is not OK.
     */
    private final static ImageIcon HB_OFF_ICON = ImageMgr.getImageIcon("OffGrnLed");
    private final static ImageIcon HB_ON_ICON = ImageMgr.getImageIcon("OnGrnLed");
    private final static ImageIcon STATUS_FAIL = ImageMgr.getImageIcon("OnRedLed");

    private final static Font PRIMARY_FONT = new Font("Dialog", Font.BOLD, 12);
    private final static Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

    private JPanel mainPanel = new JPanel();
    private JLabel nameLabel = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel ip1Btn = new JLabel();
    private JLabel ip2Btn = new JLabel();
    private JLabel riobTypeLabel = new JLabel();
    /**
     * Every refresh method reads from this field, so after setBoxToDraw replaces it, all later
     * updates show the new device.
     */
    private RemoteDevice device;

    public NodePainter(final RemoteDevice device) {
        this.device = device;
        jbInit();
    }

    /**
     * Neither this nor ip2BtnOff checks port health, so callers must check it first or a failed
     * port would lose its red icon.
     */
    protected void ip1BtnOff() {
        this.ip1Btn.setIcon(HB_OFF_ICON);
    }

    protected void ip2BtnOff() {
        this.ip2Btn.setIcon(HB_OFF_ICON);
    }

    protected RemoteDevice getDevice() {
        return device;
    }

    /**
     * The components are added in a different order from the rows they appear in, because each row
     * is fixed by gridy: name in row 0, box type in row 1, port 1 in row 2, port 2 in row 3. All
     * of them sit in column 0.
     */
    private void jbInit() {

        nameLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        nameLabel.setText(device.getIPFriendlyName());
        ip1Btn.setIcon(STATUS_FAIL);
        ip1Btn.setText(device.getIPAddresses().getIPPort1HostAddr());
        ip2Btn.setIcon(STATUS_FAIL);
        ip2Btn.setText(device.getIPAddresses().getIPPort2HostAddr());
        this.add(mainPanel, null);
        mainPanel.setLayout(gridBagLayout1);
        riobTypeLabel.setText(device.getBoxType());
        mainPanel.setBorder(BorderFactory.createEtchedBorder());

        mainPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 2, 5, 0), 0, 0));
        mainPanel.add(ip1Btn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 10), 0, 0));
        mainPanel.add(ip2Btn, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 2, 5, 10), 0, 0));
        mainPanel.add(riobTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    }

    /**
     * Equipment type 0 maps to the riob icon, and any other value maps to the desk icon.
     */
    private ImageIcon getIcon(int equipmentType) {
        if (equipmentType == 0) {
            return RIOB_ICON;
        }
        return DESK_ICON;
    }

    /**
     * Only the name label is refreshed here; the address labels keep their text.
     */
    public void nameChange() {
        nameLabel.setText(device.getIPFriendlyName());
    }

    /**
     * Both labels are reset first so that at most one is marked. Port 1 wins if both report
     * primary, and if neither does, both stay grey and plain.
     */
    public void primaryPortChanged() {
        ip1Btn.setBackground(Color.lightGray);
        ip2Btn.setBackground(Color.lightGray);

        ip1Btn.setFont(DEFAULT_FONT);
        ip2Btn.setFont(DEFAULT_FONT);

        if (device.getIPAddresses().isIP1Primary()) {
            ip1Btn.setBackground(DeskColours.PATCH);
            ip1Btn.setFont(PRIMARY_FONT);
        } else if (device.getIPAddresses().isIP2Primary()) {
            ip2Btn.setBackground(DeskColours.PATCH);
            ip2Btn.setFont(PRIMARY_FONT);
        }
    }

    /**
     * The given ip is compared with the label text, which holds that port's host address, and the
     * LED lights only if that port is OK. Port 1 is checked first, so one call lights at most one
     * LED. The icon stays on until something sets it back to off.
     */
    public void heartbeat(String ip) {
        if (device.getIPAddresses().isPort1OK() && ip.equals(ip1Btn.getText())) {
            ip1Btn.setIcon(HB_ON_ICON);
        } else if (device.getIPAddresses().isPort2OK() && ip.equals(ip2Btn.getText())) {
            ip2Btn.setIcon(HB_ON_ICON);
        }
    }

    /**
     * Each port is set on its own, and this replaces any lit heartbeat icon with the off or fail
     * icon.
     */
    void updatePortStatus() {
        if (device.getIPAddresses().isPort1OK()) {
            ip1Btn.setIcon(HB_OFF_ICON);
        } else {
            ip1Btn.setIcon(STATUS_FAIL);
        }

        if (device.getIPAddresses().isPort2OK()) {
            ip2Btn.setIcon(HB_OFF_ICON);
        } else {
            ip2Btn.setIcon(STATUS_FAIL);
        }
    }

    /**
     * isSelected, cellHasFocus and index are accepted but not read. The address labels are set
     * before heartbeat runs, so passing the device's own port address makes the text match and
     * lights that port's LED, but only when the port is OK.
     */
    public void setBoxToDraw(final RemoteDevice remoteDevice, boolean isSelected, boolean cellHasFocus,
                             int index, boolean p1Pulsing, boolean p2Pulsing) {
        this.device = remoteDevice;
        updatePortStatus();
        primaryPortChanged();

        nameLabel.setText(device.getIPFriendlyName());
        ip1Btn.setText(device.getIPAddresses().getIPPort1HostAddr());
        ip2Btn.setText(device.getIPAddresses().getIPPort2HostAddr());
        updatePortStatus();
        if (p1Pulsing) {
            heartbeat(device.getIPAddresses().getIPPort1HostAddr());
        }
        if (p2Pulsing) {
            heartbeat(device.getIPAddresses().getIPPort2HostAddr());
        }
    }
}
