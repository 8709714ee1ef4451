/*
 * Backs a Swing table with one row per fader of the fader model and refreshes rows as the model
 * reports fader updates. activate takes a fresh snapshot of the faders, tells the table that all
 * data changed, then activates the model and registers for its events. deactivate undoes those
 * last two steps. Faders added to the model after activate do not appear until the next activate.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.Activateable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.model.FaderModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Live table of the fader model: one row per fader in fader number order, updated as fader
 * assignments arrive while the table is active.
 */
public class FaderTableModel extends AbstractTableModel implements EventListener, Activateable {

    private static final String[] columnLabels = {"Fader", "Path A", "Path B", "Assigned", "Layer", "Locked"};

    private FaderModel faderModel;
    /**
     * Row index to fader, refreshed from the fader model on activate.
     */
    private List rowToFader = new ArrayList();

    public FaderTableModel(FaderModel m) {
        faderModel = m;
    }

    public void activate() {
        rowToFader.clear();
        for (Iterator iter = faderModel.getFaders(); iter.hasNext(); ) {
            rowToFader.add(iter.next());
        }
        fireTableDataChanged();
        faderModel.activateModel();
        faderModel.addListener(this);
    }

    public void deactivate() {
        faderModel.deactivateModel();
        faderModel.removeListener(this);
    }

    public int getColumnCount() {
        return columnLabels.length;
    }

    public String getColumnName(int column) {
        return columnLabels[column];
    }

    public int getRowCount() {
        return rowToFader.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Values are read from the fader when the table asks for them, so an update event only
        // needs to repaint that row.
        Fader fader = (Fader) rowToFader.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return fader.toUserString();
            case 1:
                return String.valueOf(fader.getPathANum());
            case 2:
                return String.valueOf(fader.getPathBNum());
            case 3:
                return String.valueOf(fader.isAssigned());
            case 4:
                // Any layer other than A_LAYER is shown as "B".
                return fader.getAssignedLayer() == Fader.A_LAYER ? "A" : "B";
            default:
                // Column 5, and any higher index, falls through to the locked value.
                return String.valueOf(fader.getLockedValue());
        }
    }

    public void eventGenerated(EventType eventType, Object closure, Object source) {
        if (eventType == FaderModel.FADER_UPDATED) {
            // The fader in the event is found in the snapshot by equality. A fader that is not in
            // the snapshot is ignored.
            int row = rowToFader.indexOf(closure);
            if (row >= 0) {
                fireTableRowsUpdated(row, row);
            }
        }
    }
}
