/*
 * Builds three stacked controls for maintenance actions on the core. Two buttons send packets
 * through the Communicator singleton: the snapshot request goes out at once, and the default
 * memory save goes out only after a yes in a confirmation dialog. A SaveSettingsPanel sits below
 * them. The view keeps no state between presses.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.hermes.ProtocolId;
import com.welvevia.zeus.common.model.comms.MemoryRequestPacket;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Maintenance actions on the core: ask for a full snapshot of the console state, save the current
 * state as the default memory (after confirmation), and save settings to a file.
 */
public class MaintenanceView extends JPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");
    private static final Logger logger = Logger.getLogger(MaintenanceView.class);
    public static final String CARDNAME = "maintenanceCard";

    private ActionButton snapshotBtn = new ActionButton();
    private ActionButton defaultMemBtn = new ActionButton();

    public MaintenanceView() {
        setLayout(new GridBagLayout());
        snapshotBtn.setText(res.getString("Get_Snapshot"));
        defaultMemBtn.setText(res.getString("Save_Default_Memory"));
        // Same size for both buttons so the centred column lines up.
        snapshotBtn.setPreferredSize(new Dimension(160, 40));
        defaultMemBtn.setPreferredSize(new Dimension(160, 40));
        snapshotBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Sent immediately, with no confirmation.
                Communicator.instance().sendPacket(new MemoryRequestPacket(MemoryRequestPacket.REQ_FULL_SNAPSHOT));
            }
        });
        defaultMemBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveDefaultMemory();
            }
        });
        // Grid rows 0 to 2 stack the controls vertically, centred, each at its preferred size.
        add(snapshotBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        add(defaultMemBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        add(new SaveSettingsPanel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    }

    private void saveDefaultMemory() {
        // Modal confirmation. Any answer other than yes, including closing the dialog, sends
        // nothing.
        int answer = JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame(),
                res.getString("About_to_overwrite"), res.getString("Confirm_memory_save"),
                JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            // Logged at warn level so that the overwrite appears in the log.
            logger.warn("Saving the default memory");
            Communicator.instance().sendPacket(new DefaultMemorySavePacket());
        }
    }

    /**
     * Tells the core to store its current state as the default memory; like the other request
     * packets it carries a zero word.
     */
    private static class DefaultMemorySavePacket extends OutgoingPacket {
        public int getProtocolID() {
            // The protocol id lets the receiver tell this packet from other packets.
            return ProtocolId.DEFAULT_MEMORY_SAVE;
        }

        public void siphonData(DataOutput dos) throws IOException {
            // writeShort emits two bytes, high byte first.
            dos.writeShort(0);
        }
    }
}
