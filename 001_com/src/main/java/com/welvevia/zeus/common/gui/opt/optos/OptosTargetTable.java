/*
 * Extends the application's table for lists of opto targets, with one shared renderer for String
 * cells, whole-row selection and a lookup from row to target through an OptosTargetTableModel. It
 * also turns a table-wide update event from its model into a TABLE_MODEL_CHANGED notification for
 * listeners added through addListener. The renderer adds port icons to channel labels and shows
 * locked rows in the lock colour.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.model.opt.optos.OptosChannel;
import com.welvevia.zeus.common.model.opt.optos.OptosTarget;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;

public class OptosTargetTable extends JWelveviaTable {
    /**
     * One static renderer is shared by every instance; it reads each table's own model when it is
     * called.
     */
    private static final OptosTargetCellRenderer cellRenderer = new OptosTargetCellRenderer();
    public static final EventType TABLE_MODEL_CHANGED = new DefaultEventType();

    private final EventNotifier eventNotifier = new EventNotifier();

    public OptosTargetTable() {
        super();
        setDefaultRenderer(String.class, cellRenderer);
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
    }

    public OptosTarget getSelectedTarget() {
        int row = getSelectedRow();
        // -1 when nothing is selected, which the overload turns into null.
        return getSelectedTarget(row);
    }
    /**
     * Get the <code>OptosTarget</code> for the given row.
     *
     * @param row number to get the <code>OptosTarget</code> for
     *
     * @return the resulting <code>OptosTarget</code>, or null if the row is out of range
     */
    public OptosTarget getSelectedTarget(int row) {
        if (row >= 0 && row < getRowCount()) {
            // The model must be an OptosTargetTableModel, or this cast fails.
            OptosTargetTableModel tableModel = (OptosTargetTableModel) getModel();
            return tableModel.getTargetFromRow(row);
        }
        return null;
    }

    public void addListener(EventListener listener) {
        eventNotifier.addListener(listener);
    }

    public void tableChanged(TableModelEvent event){
        super.tableChanged(event);
        if(event.getType()==TableModelEvent.UPDATE){
            // First and last row both -1 is the header-row form of an update, as sent by
            // fireTableStructureChanged; only that form notifies listeners, not row updates.
            if(event.getFirstRow() == -1 && event.getLastRow() == -1){
                // If tableChanged runs from a superclass constructor, eventNotifier is still null
                // there, since field initialisers run after super().
                if(eventNotifier != null){
                    eventNotifier.fireEventChanged(TABLE_MODEL_CHANGED);
                }
            }
        }
    }

    public static class OptosTargetCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // The renderer works only with OptosTargetTableModel models, because of this cast.
            OptosTargetTableModel tableModel =(OptosTargetTableModel) table.getModel();

            if(column == OptosTargetTableModel.LABEL){
              OptosTarget target = tableModel.getTargetFromRow(row);
              if(target instanceof OptosChannel){
                setIcon(PortIconMgr.getIcon(((OptosChannel)target).getInputPort()));
              }
              else {
              setIcon(null);
              }
            }
            else{
                setIcon(null);
            }
               Color bg = null;
              // A row is locked when its target or its connected source is locked, and the lock
              // colour then becomes the text colour.
              if (tableModel.isLocked(row, column)) {
                       bg = DeskColours.LOCK;
                   }
                   else {
                       super.setForeground(Color.black);
                       super.setBackground(Color.white);
                   }


               // Unlike the source table renderer, selection is highlighted in every column.
               if (isSelected) {
                   super.setBackground(table.getSelectionBackground());
                   if (bg != null) {
                       super.setForeground(bg.darker());
                   }
                   else {
                       super.setForeground(Color.black);
                   }
               }
               else {
                   super.setBackground(Color.white);
                   if (bg != null) {
                       super.setForeground(bg);
                   }
                   else {
                       super.setForeground(Color.black);
                   }
               }

            setFont(table.getFont());
            setValue(value);

            Color back = getBackground();
            // The cell is transparent when its background equals an opaque table's own background.
            boolean colorMatch = (back != null && back.equals(table.getBackground())) && table.isOpaque();
            setOpaque(!colorMatch);

            return this;
        }
    }



}
