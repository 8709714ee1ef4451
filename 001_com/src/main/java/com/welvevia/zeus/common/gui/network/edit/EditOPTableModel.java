/*
 * Feeds each assigned device's output ports into the shared port-table row builder.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.system.network.RemoteDevice;

import java.util.Map;

public class EditOPTableModel extends EditPortsTableModel
{

    public Map getAllPorts(RemoteDevice ne)
    {
        return ne.getAllOutputPorts();
    }
}
