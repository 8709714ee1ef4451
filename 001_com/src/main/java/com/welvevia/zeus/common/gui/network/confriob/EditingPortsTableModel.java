/*
 * Adds in-place editing of a port's label (column 3) and description (column 4) to the port table.
 * Each change is written to the port shown in the row and to its paired port. Registered listeners
 * are told through an EventNotifier when the new text differs from what the table held.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.system.audio.common.LocalPort;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.network.confriob.RiobModel;

/**
 * This table model extends ports table model but also allows editing of the
 * port description and label.
 */
public abstract class EditingPortsTableModel extends PortsTableModel {
    /**
     * Static, so every instance fires this same event type object, while each instance keeps its
     * own listener list.
     */
    public static EventType LABEL_HAS_CHANGED = new DefaultEventType();

    protected EventNotifier eventNotifier = new EventNotifier();

    public EditingPortsTableModel(RiobModel riobModel) {
        super(riobModel);
    }

    /**
     * Column 4 (description) is always editable, column 3 (label) only
     * when the box has no decoders.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return  (col == 4) ||
                ((col == 3) &&
                 (riobModel.getRemoteMicBox().getMaxDecoders() == 0));
    }

    @Override
    public void setValueAt(Object value, int row, int col) {

        // Values that are not Strings, and any other column, are ignored without refreshing the
        // row.
        if ((col == 3) && (value instanceof String)) {
            String newLabel = (String) value;
            // The current text is read before any write, so the comparison is against the value
            // shown before this edit; the event is fired before the ports are updated.
            String oldLabel = (String) getValueAt(row, col);
            if (!newLabel.equals(oldLabel)) {
                eventNotifier.fireEventChanged(LABEL_HAS_CHANGED);
            }
            // An empty label still fires the event when it differs, but neither port is written,
            // so the old label stays.
            if (newLabel.length()!= 0){
                LocalPort port = getPortAtRow(row);
                port.setUserLabel(newLabel);
                // The paired port is looked up by the id from getPairId, so both sides of the pair
                // end up with the same label.
                LocalPort rhsPort = (LocalPort) (Object) getModelPort(port.getPairId().getId());
                rhsPort.setUserLabel(newLabel);
            }

            fireTableRowsUpdated(row, row);
        }else if ((col == 4) && (value instanceof String)) {
            String newDesc = (String) value;
            String oldDesc = (String) getValueAt(row, col);
            if (!newDesc.equals(oldDesc)) {
                eventNotifier.fireEventChanged(LABEL_HAS_CHANGED);
            }
            LocalPort port = getPortAtRow(row);
            port.setDefaultDescription(newDesc);
            LocalPort rhsPort = (LocalPort) (Object) getModelPort(port.getPairId().getId());
            rhsPort.setDefaultDescription(newDesc);

            fireTableRowsUpdated(row, row);
        }
    }
    /**
     * Add listener for when labels have changed.
     *
     * @param eventListener the listener
     */
    public void addListener(EventListener eventListener) {
        eventNotifier.addListener(eventListener);
    }

    /**
     * remove the event listener.
     *
     * @param eventListener the event listener.
     */
    public void removeListener(EventListener eventListener) {
        eventNotifier.removeListener(eventListener);
    }
}
