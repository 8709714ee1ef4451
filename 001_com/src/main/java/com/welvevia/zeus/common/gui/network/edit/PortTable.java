/*
 * Table that hands row-height updates and packing to an ASETableImpl helper.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.gui.table.ASETable;
import com.welvevia.gui.table.ASETableImpl;
import com.welvevia.gui.table.JWelveviaTable;

import javax.swing.event.TableModelEvent;

public class PortTable extends JWelveviaTable implements ASETable {
    private final ASETableImpl aseTableImpl = new ASETableImpl();

    public void updateRowSizes(TableModelEvent event) {
        // Field initializers run after the superclass constructor, so a call during that
        // constructor sees a null helper; the guard skips resizing then.
        if (aseTableImpl != null)
            aseTableImpl.updateRowSizes(event, this);
    }

    public void packTable(int start, int end) {
        aseTableImpl.packTable(this, start, end);
    }
}
