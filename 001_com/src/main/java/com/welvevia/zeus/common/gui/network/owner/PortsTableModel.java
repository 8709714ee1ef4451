/*
 * Table model for the ownership tables that lists only those ports of the current IOList that have
 * an owner, with columns for type, name, owner name and owner IP. initModel stores the list and
 * builds the rows. updateEntities rebuilds the rows from that stored list and fires a full data
 * change, so initModel must run before any updateEntities call. Row indexes map directly onto the
 * entities list, which getRowsForId, getValueAt and getASE all depend on.
 */
package com.welvevia.zeus.common.gui.network.owner;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Owner;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.MiscUtils;
import com.welvevia.zeus.common.gui.io.IOListViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

public class PortsTableModel extends IOListViewModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.owner.Res");

    /**
     * Headings in the order given by TYPE, PORT_NAME, OWNER_NAME and OWNER_IP.
     */
    protected String[] HEADINGS = new String[]{
            res.getString("Type"), res.getString("Name"), res.getString("Owner_name"), res.getString("Owner_IP")};

    public static final int TYPE = 0;
    public static final int PORT_NAME = 1;
    public static final int OWNER_NAME = 2;
    public static final int OWNER_IP = 3;

    /**
     * Owned ports of currentList, kept in list order and rebuilt on each updateEntities.
     */
    private List entities = new ArrayList();
    private IOList currentList;

    public PortsTableModel() {
        // One sample string per column, in the same order as HEADINGS, handed to the base class.
        super(new Object[]{"WWW", "WWWWWWWW", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", "WWW.WWW.WWW.WWW.WWW"});
    }

    public void initModel(IOList list, Object[] userParm) {
        currentList = list;

        updateEntities();
    }

    public void updateEntities() {
        entities.clear();
        Iterator iter = currentList.iterator();
        while (iter.hasNext()) {
            Port port = (Port) iter.next();
            // Ports without an owner are skipped, so the row count can be smaller than the size of
            // the list.
            if (port.getOwner().hasOwner()) {
                entities.add(port);
            }
        }
        fireTableDataChanged();
    }

    /**
     * Linear search for the first row whose port key equals id; returns -1 when no owned port has
     * that key.
     */
    public int getRowsForId(PortKey id) {
        AssignableSetupEntity ase;
        int result = -1;
        for (int index = 0; index < entities.size(); index++) {
            ase = (AssignableSetupEntity) entities.get(index);
            if (ase.getPortKey().equals(id)) {
                result = index;
                break;
            }
        }
        return result;
    }

    public int getColumnCount() {
        return HEADINGS.length;
    }

    public String getColumnName(int col) {
        return HEADINGS[col];
    }

    public int getRowCount() {
        return entities.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Port port = (Port) entities.get(rowIndex);
        String retVal = "";
        if (port != null) {
            switch (columnIndex) {
                case TYPE:
                    retVal = port.getType();
                    break;

                case PORT_NAME:
                    // Each half of a stereo pair gets its label passed through MiscUtils.padString
                    // with 7, followed by the L or R suffix, so the two halves read as separate
                    // rows. Any other port shows its plain label.
                    if (port.getAssociation() == AssignableSetupEntity.PAIR_LEFT) {
                        retVal = MiscUtils.padString(port.getUserLabel(), 7);
                        retVal += res.getString("L");
                    } else if (port.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                        retVal = MiscUtils.padString(port.getUserLabel(), 7);
                        retVal += res.getString("R");
                    } else {
                        retVal = port.getUserLabel();
                    }
                    break;

                case OWNER_NAME:
                    Owner owner = port.getOwner();
                    // A local owner shows this desk's label; a remote owner shows the matching
                    // device's friendly name, or an empty string if no known device has that IP.
                    if (owner.isLocalIp()) {
                        retVal = AudioSystem.getAudioSystem().getDeskLabel();
                    } else {
                        RemoteDevice remDevice = RemoteAudioSystem.instance().getRemoteDevice(owner.getOwnerIP());
                        if (remDevice != null) {
                            retVal = remDevice.getIPFriendlyName();
                        }
                    }
                    break;

                case OWNER_IP:
                    retVal = port.getOwner().getOwnerIPAddr();
                    break;

                default:
                    retVal = "xxx";
                    break;
            }
        }

        return retVal;
    }

    public Set getPatchableColumns() {
        // No columns are patchable on these tables
        return new HashSet();
    }

    /**
     * Returns null for an empty table or a row past the end rather than throwing; col is ignored
     * because each row is a single port.
     */
    public AssignableSetupEntity getASE(int row, int col) {
        if (entities.isEmpty()) {
            return null;
        }
        AssignableSetupEntity ase = null;
        if (row >= entities.size()) {
            return ase;
        }
        ase = (AssignableSetupEntity) entities.get(row);
        return ase;
    }

}
