/*
 * A base for owner views whose table model is registered with the grab-owners model as soon as the
 * view is built. Removing a grab sends the port keys of the selected rows to that model.
 */
package com.welvevia.zeus.common.gui.io.owner;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.model.io.GrabOwnersModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractIOOwnerView extends AbstractOwnerView {

    public AbstractIOOwnerView(GrabOwnersModel swingOwnersModel) {
        super(swingOwnersModel);
        swingOwnersModel.addListener(getOwnerTableModel());
    }

    protected void removeGrab() {
        // Each selected row is mapped to its entity's port key, and all the keys are removed in
        // one call. Afterwards the table model is reactivated and told that all of its data has
        // changed.
        int[] selected = ownerTable.getSelectedRows();

        if (selected.length > 0) {
            PortOwnerTableModel tableModel = (PortOwnerTableModel)getOwnerTableModel();
            List toRemove = new ArrayList();
            for (int index = 0; index < selected.length; index++) {
                AssignableSetupEntity ase = tableModel.getASE(selected[index]);
                toRemove.add(ase.getPortKey());
            }
            grabOwnersModel.remove(toRemove);
            tableModel.activate();
            tableModel.fireTableDataChanged();
        }
    }


}
