package com.welvevia.zeus.common.gui.network.status;

import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.status.AvailModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <p/>
 * This class takes care of painting the device model to the view and laying out the devices.
 * <p/>
 * The devices map holds a map of ip address references to the NodePanel showing each device.
 * <p/>
 * This Map is used to efficiently lookup devices in the Panel.
 */
public class DeviceDiagPanel extends JPanel {

    private static final Logger logger = Logger.getLogger(DeviceDiagPanel.class);

    /**
     * Keyed by each device's IPAddresses object, so lookups depend on that class's equals and
     * hashCode; the values are the NodePanel shown for that device.
     */
    private Map devices = new HashMap();
    private AvailModel availModel;

    private static final int NODE_WIDTH = 160;
    private static final int NODE_HEIGHT = 100;

    private static final int ROW_HEIGHT = 160;
    private static final int ROW_SPACER = 20;
    private static final int ROW_DEVICE_SPACER = 50;
    private static final int DEVICES_PER_ROW = 5;
    /**
     * 160 * 5 + 20 = 820 pixels, the fixed preferred width: five nodes side by side plus the left
     * margin.
     */
    private static final int ROW_WIDTH =
            NODE_WIDTH * DEVICES_PER_ROW + ROW_SPACER;

    private int numRows = 0;

    public DeviceDiagPanel(final AvailModel availModel) {
        this.availModel = availModel;
        jbInit();
        initDevices();
    }

    /**
     * When we init or update the devices we need to make sure that they are in the correct order
     * so they paint to the screen how the user expects.
     * We need to create a TreeMap which will sort the names of the devices for us. From there we iterate
     * in order and add the devices.
     * <p/>
     * We add a small indirection to our iteration to search the node map in the NetworkModel.
     */
    private void initDevices() {
        Map nodes = NetworkModel.instance().getNodeMap();
        // The TreeMap orders devices by friendly name so they are placed in alphabetical order;
        // two devices sharing a name collapse to one entry, and the later one wins.
        Map<String, RemoteDevice> nameDeviceMap = new TreeMap<String, RemoteDevice>();

        Iterator nodeIter = nodes.keySet().iterator();
        while (nodeIter.hasNext()) {
            RemoteDevice device = (RemoteDevice) nodes.get(nodeIter.next());
            nameDeviceMap.put(device.getIPFriendlyName(), device);
        }

        for (String name : nameDeviceMap.keySet()) {
            deviceAdded(nameDeviceMap.get(name));
        }
    }

    /**
     * Re read the node map and rebuild the devices Map.
     */
    public synchronized void updateDevices() {
        // Every panel is removed first so that initDevices lays out the whole grid again from slot
        // zero in name order.
        Iterator oldIpIter = devices.keySet().iterator();

        while (oldIpIter.hasNext()) {
            NodePanel nodePanel = (NodePanel) devices.get(oldIpIter.next());

            if (nodePanel != null) {
                oldIpIter.remove();
                remove(nodePanel);
            }
        }
        // numRows is not reset here, and deviceAdded sets it again only if at least one device is
        // added.
        initDevices();
    }

    /**
     * Returns the preferred size for the panel. With this it can then be added to the scroll
     * panel and when we revalidate the scroll panel everything will always fit.
     *
     * @return The prefered size of the panel.
     */
    @Override
    public Dimension getPreferredSize() {
        //recalc the preffered size based on the number of rows of devices
        int height = numRows * ROW_HEIGHT + 2 * NODE_HEIGHT + ROW_SPACER;

        // The width stays fixed, so only the vertical scroll bar ever grows.
        return new Dimension(ROW_WIDTH, height);
    }

    /**
     * A device has been added. NEVER add devices directly to the panel! We are using our own layout
     * scheme to draw the devices and add them to the scroll pane.
     *
     * This will fill in gridwidth of ROW_WIDTH.
     *
     * @param device The device to add.
     */
    private void deviceAdded(final RemoteDevice device) {
        //only add device if we havent already added
        if (devices.containsKey(device.getIPAddresses()) == false) {

            NodePanel nodePanel = new NodePanel(device, availModel);
            //determine where this node panels belong.
            int col = devices.size() % DEVICES_PER_ROW;
            int row = devices.size() / DEVICES_PER_ROW;

            // With the defaults, col 1 and row 1 give x = 20 + 160 = 180 and y = 20 + 160 = 180.
            nodePanel.setBounds(ROW_SPACER + NODE_WIDTH * col, ROW_SPACER + ROW_HEIGHT * row,
                    NODE_WIDTH, NODE_HEIGHT);

            add(nodePanel, null);
            // The device must be put in the map after its position is worked out, because the map
            // size gives the slot for the next device.
            devices.put(device.getIPAddresses(), nodePanel);

            // This holds the zero-based index of the last row, which getPreferredSize adds extra
            // height for.
            numRows = row;
        }
    }

    /**
     * A devices state has changed. Refreshes the port status and primary port of its node panel.
     *
     * @param device
     */
    void deviceStateChanged(final RemoteDevice device) {
        // This assumes the device is already present; an unknown device gives a null panel and a
        // NullPointerException here.
        NodePanel nodePanel = (NodePanel) devices.get(device.getIPAddresses());
        nodePanel.deviceStateChanged();
    }

    void nameChange(final RemoteDevice device) {
        if (devices.containsKey(device.getIPAddresses())) {
            NodePanel nodePanel = (NodePanel) devices.get(device.getIPAddresses());
            nodePanel.nameChange();
        }
    }

    void initActiveDevices() {
        Iterator iter = devices.keySet().iterator();

        while (iter.hasNext()) {
            NodePanel nodePanel = (NodePanel) devices.get(iter.next());

            nodePanel.deviceStateChanged();
            nodePanel.nameChange();
        }
    }

    /**
     * Paint a line indicating how the devices are connected.
     * <p/>
     * A horizontal line is drawn under each row of devices, a short vertical line joins each
     * device to its row line, and a vertical line at the start joins the rows.
     *
     * @param graphics Graphics paint objects
     */
    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        int deviceCount = 0;
        int row = 0;
        for (int componentIndex = 0; componentIndex < getComponentCount(); ++componentIndex) {
            Component comp = getComponent(componentIndex);

            if (comp instanceof NodePanel) {
                NodePanel device = (NodePanel) comp;

                // The row counter goes up before each group of DEVICES_PER_ROW panels, so row 1's
                // line is at y = 160, just below the first row of nodes, which ends at 120.
                if (deviceCount % DEVICES_PER_ROW == 0) {
                    ++row;

                    //paint a line after every DEVICES_PER_ROW devices
                    graphics.drawLine(10, ROW_HEIGHT * row, getWidth() - ROW_DEVICE_SPACER, ROW_HEIGHT * row);
                }

                int x = device.getX() + device.getWidth() / 2;
                // A short stub, ROW_SPACER pixels tall, drops from the centre of the device to its
                // row line.
                graphics.drawLine(x, ROW_HEIGHT * row - ROW_SPACER, x, ROW_HEIGHT * row);

                deviceCount++;
            }
        }

        //paint a line at the start

        graphics.drawLine(10, ROW_SPACER, 10, row * ROW_HEIGHT);
    }

    private void jbInit() {
        // A null layout is needed because deviceAdded places every NodePanel with setBounds
        // itself.
        this.setLayout(null);
    }

    public void primaryPortChanged(final IPAddresses ipAddr) {
        NodePanel nodePanel = (NodePanel) devices.get(ipAddr);
        if (nodePanel != null) {
            nodePanel.primaryPortChanged();
        } else {
            logger.warn("Cannot find node for " + ipAddr);
        }
    }

    void updatePortStatus(final IPAddresses ipAddr) {
        NodePanel nodePanel = (NodePanel) devices.get(ipAddr);
        if (nodePanel != null) {
            nodePanel.updatePortStatus();
        }
    }

    void heartbeat(final Object[] closure) {
        // The closure is expected to hold the device's IPAddresses at index 0 and the port's host
        // address string at index 1.
        IPAddresses ipAddr = (IPAddresses) closure[0];
        String ip = (String) closure[1];

        NodePanel nodePanel = (NodePanel) devices.get(ipAddr);
        if (nodePanel != null) {
            nodePanel.heartbeat(ip);
        }
    }

}
