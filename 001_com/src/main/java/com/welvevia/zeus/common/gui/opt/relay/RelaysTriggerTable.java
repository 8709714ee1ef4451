/*
 * A span-capable table for relay triggers that tells its listeners when its model is replaced or
 * restructured, and draws port icons in the second column of the channel list.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.system.audio.common.Port;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.table.MultiSpanCellTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class RelaysTriggerTable extends MultiSpanCellTable {

    public static final EventType TABLE_MODEL_CHANGED = new DefaultEventType();
    private final EventNotifier eventNotifier = new EventNotifier();

    public RelaysTriggerTable(){
        super();
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setDefaultRenderer(String.class ,new PatchableCellRenderer());
    }

    public void setModel(TableModel model){
        super.setModel(model);
    }

    public void addListener(EventListener listener){
        eventNotifier.addListener(listener);
    }

    /**
     * An UPDATE event with first and last row both -1 is the header-row event that JTable.setModel
     * and structure changes send, so listeners learn of a new model or new columns.
     */
    public void tableChanged(TableModelEvent event){
        super.tableChanged(event);
        if(event.getType() == TableModelEvent.UPDATE){
            if(event.getFirstRow() == -1 && event.getLastRow() == -1){
                // Needed because JTable's constructor calls setModel, and so this method, before
                // this subclass's eventNotifier field is initialised.
                if(eventNotifier != null){
                    eventNotifier.fireEventChanged(TABLE_MODEL_CHANGED);
                }
            }
        }
    }

     private static class PatchableCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Only column 1 of the channel model gets a port icon; every other cell clears it
            // because the same label is reused for each cell.
            if(column == 1 && table.getModel() instanceof RelaysChannelTableModel){
                RelaysChannelTableModel model = (RelaysChannelTableModel)table.getModel();
                Port ase = (Port) model.getASE(row, column);
                ((JLabel)comp).setIcon(PortIconMgr.getIcon(ase));
            }
            else{
                 ((JLabel)comp).setIcon(null);
            }

            // Opaque only when the background differs from an opaque table's own background.
            Color back = getBackground();
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();

            setOpaque(!colorMatch);

            return comp;
        }
    }

}
