/*
 * Builds the available-ports panel over an EditOPTableModel and answers the port lookup with a
 * device's output ports, mirroring the input panel.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.system.network.RemoteDevice;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;

import java.util.Map;

/**
 * <code>AvailableOutputPortsTablePanel</code>
 * <p/>
 */
public class AvailableOutputPortsTablePanel extends AvailablePortsTablePanel {

    public AvailableOutputPortsTablePanel(EditNetworkModel model) {
        super(model, new EditOPTableModel());
    }

    protected Map getRemoteDevicePorts(RemoteDevice ne) {
        return ne.getAllOutputPorts();
    }
}
