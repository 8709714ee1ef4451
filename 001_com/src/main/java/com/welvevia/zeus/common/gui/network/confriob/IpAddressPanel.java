/*
 * Collects an IPv4 address as four separate text fields after an "IP:" label, prefilling the first
 * three from RemoteAudioSystem so normally only the last part is typed. The fields are built once
 * by jbInit in the constructor, and the public methods read them directly. They join the field
 * texts with dots to give a string or, through NetworkUtils.convertIP, an Integer. isDuplicateIP
 * checks the joined address against RemoteAudioSystem only after isValidIP passes.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.gui.editors.IP_IntTextField;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.util.network.NetworkUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpAddressPanel extends JPanel {
    private IP_IntTextField ip1TF = null;
    private IP_IntTextField ip2TF = null;
    private IP_IntTextField ip4TF = null;
    private IP_IntTextField ip3TF = null;


    private JLabel ipLabel = null;

    public IpAddressPanel() {
        jbInit();
    }

    private void jbInit() {
        ipLabel = new JLabel();
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        // The label sits in column 0 and the fields in columns 1 to 4. Each field has weightx 1.0
        // and horizontal fill, so extra width is shared equally among the four while the label
        // keeps its own size. Only the first field has a left inset, which spaces it from the
        // label.
        this.setLayout(new GridBagLayout());
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(5, 0, 5, 5);
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(5, 0, 5, 5);
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(5, 0, 5, 5);
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        ipLabel.setText("IP:");
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints5.gridx = 4;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints4.gridx = 3;
        gridBagConstraints4.gridy = 0;
        this.add(getIp1TF(), gridBagConstraints2);
        this.add(getIp2TF(), gridBagConstraints3);
        this.add(getIp3TF(), gridBagConstraints4);
        this.add(getIp4TF(), gridBagConstraints5);
        this.add(ipLabel, gridBagConstraints6);
    }


    /**
     * Lazy getters create each field on first call; jbInit calls them all, so every field exists
     * once the constructor returns.
     */
    private JTextField getIp1TF() {

        if (ip1TF == null) {
            ip1TF = new IP_IntTextField();
            ip1TF.setText(RemoteAudioSystem.instance().getIP1());
        }
        return ip1TF;
    }

    private JTextField getIp2TF() {
        if (ip2TF == null) {
            ip2TF = new IP_IntTextField();
            ip2TF.setText(RemoteAudioSystem.instance().getIP2());
        }
        return ip2TF;
    }

    private JTextField getIp4TF() {

        // The fourth field starts empty, unlike the other three.
        if (ip4TF == null) {
            ip4TF = new IP_IntTextField();
        }
        return ip4TF;
    }

    private JTextField getIp3TF() {

        if (ip3TF == null) {
            ip3TF = new IP_IntTextField();
            ip3TF.setText(RemoteAudioSystem.instance().getIP3());
        }
        return ip3TF;
    }

    public Integer getIP() {
        String ip = ip1TF.getText() + "." +
                    ip2TF.getText() + "." +
                    ip3TF.getText() + "." +
                    ip4TF.getText();
        return NetworkUtils.convertIP(ip);
    }

    public String getIPStr() {
        String ip = ip1TF.getText() + "." +
                    ip2TF.getText() + "." +
                    ip3TF.getText() + "." +
                    ip4TF.getText();
        return ip;
    }


    public void setIP(Integer ip) {
        String hostIP = NetworkUtils.getHostAddress(ip);
        // The host address must split into four dot-separated parts; with fewer tokens nextToken
        // throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(hostIP, ".");

        ip1TF.setText(st.nextToken());
        ip2TF.setText(st.nextToken());
        ip3TF.setText(st.nextToken());
        ip4TF.setText(st.nextToken());
    }


    public void addKeyTypedListener(KeyListener keyListener) {
        ip1TF.addKeyListener(keyListener);
        ip2TF.addKeyListener(keyListener);
        ip3TF.addKeyListener(keyListener);
        ip4TF.addKeyListener(keyListener);
    }

    public boolean isDuplicateIP() {
        boolean duplicate = false;
        if (isValidIP()) {
            duplicate = RemoteAudioSystem.instance().exists(getIP());
        }
        return duplicate;
    }

    public boolean isValidIP() {


        // Checks only that each part is non-empty; any limit on what the parts contain is left to
        // the fields themselves.
        return ip1TF.getText().length() > 0 &&
                ip2TF.getText().length() > 0 &&
                ip3TF.getText().length() > 0 &&
                ip4TF.getText().length() > 0;

    }

    public void clear() {
        // Empties only the fourth field, leaving the prefilled first three parts in place.
        getIp4TF().setText("");
    }

    public void setIpEditable(boolean allow) {
        ip1TF.setEditable(allow);
        ip2TF.setEditable(allow);
        ip3TF.setEditable(allow);
        ip4TF.setEditable(allow);
    }


}
