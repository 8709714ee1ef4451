/*
 * Builds the available-ports panel over an EditIPTableModel and answers the port lookup with a
 * device's input ports; it is the input counterpart of AvailableOutputPortsTablePanel.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.system.network.RemoteDevice;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <code>AvailableInputPortsTablePanel</code>
 * <p/>
 */
public class AvailableInputPortsTablePanel extends AvailablePortsTablePanel {

    private static final Logger logger = Logger.getLogger(AvailableInputPortsTablePanel.class);

    public AvailableInputPortsTablePanel(EditNetworkModel model) {
        super(model, new EditIPTableModel());
    }


    protected Map getRemoteDevicePorts(RemoteDevice ne) {
        return ne.getAllInputPorts();
    }

}
