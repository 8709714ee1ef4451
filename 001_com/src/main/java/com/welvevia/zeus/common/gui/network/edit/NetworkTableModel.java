/*
 * Table model with one row per device assigned in an EditNetworkModel, showing node ID, both IP
 * port addresses and friendly name. Nothing is cached: row count and every cell are read from the
 * model on each call, so the table reflects the model as soon as it is repainted.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;

import java.util.ResourceBundle;

public class NetworkTableModel extends WelveviaTableModel
{
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.edit.Res");

    /**
     * The order of these headings must match the column constants below.
     */
    private String headings[] = {res.getString("Node"), res.getString("port1IP"), res.getString("port2IP"), res.getString("Name")};

    private static final int NODE = 0;
    private static final int IP_PORT1 = 1;
    private static final int IP_PORT2 = 2;
    public static final int NAME = 3;
    private EditNetworkModel editNeModel;

    public NetworkTableModel(EditNetworkModel editNeModel)
    {
        this.editNeModel = editNeModel;
    }

    public int getRowCount()
    {
        return editNeModel.getAssignedDeviceCount();
    }

    public int getColumnCount()
    {
        return headings.length;
    }

    /**
     * The row index is passed straight through as the model's assigned-device index.
     */
    public RemoteDevice getDeviceAtRow(int row)
    {
       return editNeModel.getAssignedDevice(row);
    }

    public Object getValueAt(int row, int col)
    {
        String cellValue = "";
        RemoteDevice device = editNeModel.getAssignedDevice(row);
        switch (col)
        {
        case NODE:
            Integer nodeId = device.getNodeId();
            // A device without a node ID shows an empty cell rather than failing.
            if (nodeId != null)
            {
                cellValue = nodeId.toString();
            }
            break;

        case IP_PORT1:
            cellValue = device.getIPAddresses().getIPPort1HostAddr();
            break;

        case IP_PORT2:
            cellValue = device.getIPAddresses().getIPPort2HostAddr();
            break;

        case NAME:
            cellValue = device.getIPFriendlyName();
            break;

        // Any column outside the four defined ones shows "?".
        default:
            cellValue = "?";
            break;
        }
        return cellValue;
    }

    public String getColumnName(int col)
    {
        return headings[col];
    }

    public Class getColumnClass(int c)
    {
        return String.class;
    }


}
