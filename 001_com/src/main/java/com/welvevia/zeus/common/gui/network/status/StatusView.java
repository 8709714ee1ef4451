/*
 * The network status screen: a table of WAB card usage at the top and a scrolling diagram of
 * devices below it. A single listener sends each event type to the matching DeviceDiagPanel
 * method. It is registered with NetworkModel and RemoteAudioSystem in the constructor and stays
 * there. It is added to the avail model, the network status source and the audio system only
 * between activate and deactivate, which also switch the WAB status model on and off.
 */
package com.welvevia.zeus.common.gui.network.status;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.comms.NetworkComms;
import com.welvevia.zeus.common.model.network.status.AvailModel;
import com.welvevia.zeus.common.model.network.status.NetworkStatusModel;
import com.welvevia.zeus.common.model.network.status.WabStatusModel;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

public class StatusView extends JPanel implements Activateable {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.status.Res");

    public static final String CARDNAME = "deviceStatusCard";

    private AvailModel availModel;
    private WabStatusPanel wabStatusPanel;

    private JPanel mainPanel = new JPanel();
    private WelveviaScrollPane scrollPane = new WelveviaScrollPane();

    private DeviceDiagPanel deviceDiagPanel;
    private WabStatusModel wabStatusModel = new WabStatusModel();

    /**
     * Event types are compared by identity, and the closure's type depends on the event. DEVICE_HB
     * carries an Object[] of {IPAddresses, ip string}, the name, state and port status events
     * carry a RemoteDevice, and PRIMARY_PORT_CHANGED carries IPAddresses. Any other type is
     * ignored.
     */
    private EventListener availModelListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type == AvailModel.DEVICE_HB) {
                heartbeat((Object[]) closure);
            } else if (type == RemoteAudioSystem.DEVICE_NAME_CHANGED) {
                nameChange((RemoteDevice) closure);
            } else if (type == AudioSystem.DEVICE_STATE_CHANGED) {
                deviceStateChanged((RemoteDevice) closure);
            } else if (type == NetworkStatusModel.PRIMARY_PORT_CHANGED) {
                primaryPortChanged((IPAddresses) closure);
            } else if (type == NetworkStatusModel.PORT_STATUS) {
                updatePortStatus((RemoteDevice) closure);
            } else if (type == NetworkEvents.LOADED) {
                updateDevices();
            }
        }
    };
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public StatusView() {
        // The handler is not kept in a field, so whatever it does comes from its constructor.
        new BaseMsgHandler("Network", NetworkComms.instance());
        availModel = ConsoleState.getConsoleState().getAvailModel();
        // The fallback keeps availModel non-null, which activate, deactivate and every NodePanel
        // rely on.
        if (availModel == null) { // the Network Editor never initialises the console state
            availModel = new AvailModel();
        }
        //create our wab status panel
        wabStatusPanel = new WabStatusPanel(wabStatusModel);
        // The diagram is built after availModel is settled, because each of its node panels
        // receives it.
        deviceDiagPanel = new DeviceDiagPanel(availModel);
        // deactivate does not remove these two registrations, so events from these sources still
        // reach the view while it is inactive.
        NetworkModel.instance().addListener(availModelListener);
        RemoteAudioSystem.instance().addListener(availModelListener);
        jbInit();
    }

    /**
     * After the node panels are rebuilt, the diagram's preferred size depends on the new row
     * count, so the scroll pane must revalidate to resize its view.
     */
    private void updateDevices() {
        deviceDiagPanel.updateDevices();

        scrollPane.revalidate();
        scrollPane.repaint();
    }

    private void deviceStateChanged(final RemoteDevice device) {
        deviceDiagPanel.deviceStateChanged(device);
    }

    private void nameChange(final RemoteDevice device) {
        deviceDiagPanel.nameChange(device);
    }

    private void jbInit() {
        setLayout(new BorderLayout());
        add(wabStatusPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);

        // With the vertical bar always shown, the viewport width stays the same whether or not the
        // diagram overflows.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setViewportView(deviceDiagPanel);
    }

    private void primaryPortChanged(final IPAddresses ipAddr) {
        deviceDiagPanel.primaryPortChanged(ipAddr);
    }

    private void updatePortStatus(final RemoteDevice device) {
        // Port status events carry a device, but the diagram looks up panels by IPAddresses.
        deviceDiagPanel.updatePortStatus(device.getIPAddresses());
    }

    private void heartbeat(final Object[] closure) {
        deviceDiagPanel.heartbeat(closure);
    }

    /**
     * initActiveDevices refreshes every node panel, which picks up state and name changes made
     * while these listeners were detached.
     */
    public void activate() {
        availModel.addListener(availModelListener);
        NetworkModel.instance().addNetworkStatusListener(availModelListener);
        AudioSystem.getAudioSystem().addListener(availModelListener);

        deviceDiagPanel.initActiveDevices();

        scrollPane.validate();
        wabStatusModel.setActive(true);
    }

    /**
     * Removes the same three registrations that activate adds.
     */
    public void deactivate() {
        availModel.removeListener(availModelListener);
        NetworkModel.instance().removeNetworkStatusListener(availModelListener);
        AudioSystem.getAudioSystem().removeListener(availModelListener);

        wabStatusModel.setActive(false);
    }

}
