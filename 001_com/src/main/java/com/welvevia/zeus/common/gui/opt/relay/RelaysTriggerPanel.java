/*
 * Hosts an InputsListView that switches between a misc-function trigger list and a channel-fader
 * trigger list, both built over the same relay model. setModel builds the trigger table and its
 * mappings, then subscribes to the model; activate and deactivate are passed to the list view. One
 * listener handles trigger updates and removals from the model, plus model swaps reported by the
 * trigger table, by refreshing rows and enabling list buttons.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.gui.Activateable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.InputsListView;
import com.welvevia.zeus.common.model.opt.relay.RelaysModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class RelaysTriggerPanel extends JPanel implements Activateable{
    private RelaysModel relaysModel;

    private InputsListView ioListView = new InputsListView();

    public RelaysTriggerPanel() {
    }


    @Override
    public void activate() {
        ioListView.activate();
    }

    @Override
    public void deactivate() {
        ioListView.deactivate();
    }

    public void setModel(RelaysModel model) {
        this.relaysModel = model;
        // initialise runs before the model listener is added, so the list view and its table model
        // exist before the listener casts them.
        initialise();
        relaysModel.  addListener(modelListener);
    }


    public void jbInit() {
        setLayout(new GridBagLayout());
        add(ioListView, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));

    }

    public JTable getTable() {
        return ioListView.getTable();
    }
    
    

    private void initialise() {
        RelaysTriggerTable relayTable = new RelaysTriggerTable();
        // The same listener also receives TABLE_MODEL_CHANGED whenever the list view puts a new
        // model into this table.
        relayTable.addListener(modelListener);
        List buttonNames = new ArrayList();
        buttonNames.add("miscFunc");
        buttonNames.add("chanFdr");
        // Each mapping key is also a button name, and both table models are constructed with
        // relaysModel as their one argument.
        ioListView.addMapping("miscFunc", RelaysFunctionTableModel.class, new Object[]{relaysModel});
        ioListView.addMapping("chanFdr", RelaysChannelTableModel.class, new Object[]{relaysModel});

        ioListView.setPortTable(relayTable);
        ioListView.initialise(buttonNames, false);
        ioListView.jbInit();
    }
    
    public void tableChanged(){
        TableModel tableModel = ioListView.getTable().getModel();
        // List buttons are enabled only while the channel table model is shown.
        ioListView.enableAllListButtons((tableModel instanceof RelaysChannelTableModel));
    }



//------------------------------------------------------------------------------
//   Update methods.
//------------------------------------------------------------------------------
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(RelaysModel.TRIGGER_UPDATE)) {
                JTable table = ioListView.getTable();
                RelaysTriggerTableModel tableModel = (RelaysTriggerTableModel) table.getModel();

                RelaysModel.RowUpdateHolder holder = (RelaysModel.RowUpdateHolder) closure;
                // A null holder or row -1 refreshes the whole table. Otherwise the update applies
                // only when its list ID matches the list currently shown.
                if (holder == null || holder.getRow() == -1) {
                    tableModel.refreshTable();
                } else {
                    if (holder.getIOListID().equals(tableModel.getID())) {
                        insertRow(tableModel, table, holder.getRow());
                    }
                }
            } else if (event.equals(RelaysModel.REMOVE_TRIGGER)) {
                JTable table = ioListView.getTable();
                RelaysTriggerTableModel tableModel = (RelaysTriggerTableModel) table.getModel();
                RelaysModel.RowUpdateHolder holder = (RelaysModel.RowUpdateHolder) closure;
                // The holder is used without a null check here, and a removal for a list other
                // than the one shown is ignored.
                if (holder.getIOListID().equals(tableModel.getID())) {
                    int row = holder.getRow();
                    removeRow(tableModel, table, row);
                }
            }else if (event.equals(RelaysTriggerTable.TABLE_MODEL_CHANGED)){
                tableChanged();
            }
        }
    };

    /**
     * The table and row arguments are not used; the whole table model is refreshed.
     */
    private void insertRow(RelaysTriggerTableModel tableModel, JTable table, int row) {
        tableModel.refreshTable();
    }

    private void removeRow(RelaysTriggerTableModel tableModel, JTable table, int row) {
        // The cell-attribute row is removed before the deletion event is fired, so the attributes
        // line up with the remaining rows when the table redraws.
        tableModel.getCellAttribute().removeRow(row);
        tableModel.fireTableRowsDeleted(row, row);
        table.clearSelection();
        table.revalidate();
        table.repaint();
    }
        
}
