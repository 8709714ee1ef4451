/*
 * Table model listing the ports of every device assigned in an EditNetworkModel, one row per port,
 * with columns for node, device friendly name, type, user label and description. Subclasses decide
 * which ports a device contributes through getAllPorts. setModel builds the rows and then
 * subscribes, and ASSIGNED_ADDED or RESET events rebuild them. Rows are sorted by port node and
 * then port ID, followed by a full data-changed notification. Only the user-label column is
 * reported in getASEColumns.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.gui.table.ASETableModel;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public abstract class EditPortsTableModel extends ASETableModel
{
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.edit.Res");

    /**
     * headings and cellWidths are parallel lists indexed by the column constants below. A new
     * column needs an entry in both and a case in getValueAt.
     */
    protected List headings = new ArrayList();
    protected List cellWidths = new ArrayList();

    /**
     * These indexes must match the order of the headings.add calls in the constructor.
     */
    private static final int SLOT = 0;
    private static final int IP = 1;
    private static final int TYPE = 2;
    public static final int USER_LABEL = 3;
    private static final int DESC = 4;
    protected EditNetworkModel model;
    /**
     * Holds RowHolder entries. It is cleared and rebuilt wholesale by initPortList rather than
     * patched.
     */
    protected List portsList = new LinkedList();
    /**
     * Static, so shared by every instance. Each constructor re-adds USER_LABEL, which the set
     * ignores as a duplicate.
     */
    private static Set aseCols = new HashSet();

    private EventListener eventListener = new EventListener()
    {
        public void eventGenerated(EventType event, Object closure, Object source)
        {
            if (event == NetworkEvents.ASSIGNED_ADDED ||
                    event == NetworkEvents.RESET)
            {
                initPortList();
            }
        }
    };

    public EditPortsTableModel()
    {
        headings.add(res.getString("Node"));
        headings.add(res.getString("RIOB_Name"));
        headings.add(res.getString("Type"));
        headings.add(res.getString("User_Label"));
        headings.add("Description");

        // Runs of the wide glyph W give a rough pixel width per column, returned by
        // getColumnWidthGuide.
        cellWidths.add("WWW");
        cellWidths.add("WWWWWWWWWWWW");
        cellWidths.add("WWWW");
        cellWidths.add("WWWWWWWWW");
        cellWidths.add("WWWWWWWWWWWWWWWWWWWWWWWWWWWWW");

        aseCols.add(new Integer(USER_LABEL));
    }

    public Set getASEColumns() {
        return aseCols;
    }

    /**
     * Until this is called the row list is empty and getRowCount returns 0. Rows are built before
     * subscribing, so the first table refresh comes from this call.
     */
    public void setModel(EditNetworkModel model)
    {
        this.model = model;
        initPortList();
        model.addListener(eventListener);
    }

    /**
     * Gives a sample string about as wide as the widest data expected in the column.
     *
     * @param col zero based column number
     * @return the sample string for the column
     */
    public Object getColumnWidthGuide(int col)
    {
        return cellWidths.get(col);
    }

    public int getColumnCount()
    {
        return headings.size();
    }

    /**
     * row indexes the sorted list, so it matches the table's row order. An index outside the list
     * throws from List.get.
     */
    public RemotePort getPortAtRow(int row)
    {
        RowHolder rowHolder = (RowHolder) portsList.get(row);
        return rowHolder.getPort();
    }

    public RemoteDevice getRemoteDeviceAtRow(int row)
    {
        RowHolder rowHolder = (RowHolder) portsList.get(row);
        return rowHolder.getRemoteDevice();
    }


    /**
     * Each cell is read live from the row's device or port. An unknown column yields the bundle's
     * "Model error" text instead of throwing.
     */
    public Object getValueAt(int row, int col)
    {
        Object cellValue = "";
        RowHolder rowHolder = (RowHolder) portsList.get(row);
        RemotePort port = rowHolder.getPort();
        RemoteDevice device = rowHolder.getRemoteDevice();
        switch (col)
        {
        case SLOT:
            cellValue = device.getNodeId().toString();
            break;

        case IP:
            cellValue = device.getIPFriendlyName();
            break;

        case TYPE:
            cellValue = port.getType();
            break;

        case USER_LABEL:
            cellValue = port.getUserLabel();
            break;

        case DESC:
            cellValue = port.getDefaultDescription();
            break;

        default:
            cellValue = res.getString("Model_error");
            break;
        }
        return cellValue;
    }

    public String getColumnName(int col)
    {
        return (String) headings.get(col);
    }

    public Class getColumnClass(int c)
    {
        return String.class;
    }


    /**
     * Rebuilds every row from the currently assigned devices and then notifies the table.
     */
    private void initPortList()
    {
        portsList.clear();
        int assignedCount = model.getAssignedDeviceCount();
        for (int index = 0; index < assignedCount; index++)
        {
            RemoteDevice device = model.getAssignedDevice(index);
            Map ports = getAllPorts(device);
            Iterator portIter = ports.keySet().iterator();
            while (portIter.hasNext())
            {
                RemotePort port = (RemotePort)ports.get(portIter.next());

                // Keeps only ports whose association is PAIR_LEFT, MONO_LEFT or MONO_RIGHT; ports
                // with any other association get no row.
                if (port.getAssociation() == AssignableSetupEntity.PAIR_LEFT || port.getAssociation() == AssignableSetupEntity.MONO_LEFT || port.getAssociation() == AssignableSetupEntity.MONO_RIGHT) {
                        portsList.add(new RowHolder(device, port));
                }
            }
        }
        // Orders by the port's node, then by ID. For example, (node 2, id 5), (node 1, id 9),
        // (node 2, id 3) sorts to (1, 9), (2, 3), (2, 5). The key is the port's node, not the
        // device node ID shown in the first column.
        Collections.sort(portsList, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                int result = 0;
                RowHolder rh1 = (RowHolder)o1;
                RowHolder rh2 = (RowHolder)o2;
                Integer node1 = rh1.getPort().getNode();
                Integer node2 = rh2.getPort().getNode();
                if (node1.equals(node2)) {
                    int id1 = rh1.getPort().getID();
                    int id2 = rh2.getPort().getID();
                    if (id1 == id2) {
                        result = 0;
                    } else if ((id1 < id2)) {
                        result = -1;
                    } else if (id1 > id2) {
                        result = 1;
                    }
                }
                else
                {
                    result = node1.compareTo(node2);
                }
                return result;
            }
        });
        // Fired after sorting, so listeners never see the unsorted list.
        fireTableDataChanged();
    }

    protected abstract Map getAllPorts(RemoteDevice ne);

    public int getRowCount()
    {
        return portsList.size();
    }


    /**
     * Pairs a port with its owning device so a single row can show both device and port columns.
     */
    protected class RowHolder
    {
        private RemoteDevice ne;
        private RemotePort port;

        public RowHolder(RemoteDevice ne, RemotePort port)
        {
            this.ne = ne;
            this.port = port;
        }

        public RemoteDevice getRemoteDevice()
        {
            return ne;
        }

        public RemotePort getPort()
        {
            return port;
        }
    }

}
