/*
 * Shows the output destinations as a table and turns the user's cell selection into patch, isolate
 * and grab requests sent through the shared OutputsModel. Model events arrive through
 * modelListener and refresh only the affected row, or every row when a lock event carries no key.
 * makePatch decides how many input items to send and from which row to start, and doPatch walks
 * the selected rows from there, pairing each row with the next item. The stereo column count is
 * held in selectedAseCols and must be set through setSelectedAseCols before patching, because
 * doPatch reads it to decide whether the right-hand column of a pair is patched too.
 */
package com.welvevia.zeus.common.gui.io.inputs.output;

import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.InputBussOutput;
import com.welvevia.zeus.common.gui.io.AbstractOutputsView;
import com.welvevia.zeus.common.gui.io.BussesListView;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.gui.io.IOToolsInterface;
import com.welvevia.zeus.common.gui.io.StereoBussesTableModel;
import com.welvevia.zeus.common.gui.io.inputs.InputDestinationInterface;
import com.welvevia.zeus.common.gui.io.inputs.Patchable;
import com.welvevia.zeus.common.gui.io.outputs.GrabOutputs;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;

/**
 * View holding the table [list] of output destinations.
 */
public class OutputsView extends AbstractOutputsView implements InputDestinationInterface, Patchable, IOToolsInterface, GrabOutputs {
    private BorderLayout borderLayout1 = new BorderLayout();
    private OutputsModel outputsModel;

    private int selectedAseCols = 0;
    private PatchPanel patchPanel;

    /**
     * For every event handled here the closure is cast to a PortKey, so the model must send a port
     * key with these event types.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == OutputsModel.INPUT_UPDATED || event == OutputsModel.PATCH || event == OutputsModel.ISOLATE_UPDATED) {
                patchUpdated((PortKey) closure);
            } else if (event == OutputsModel.LOCK_UPDATED) {
                lockUpdated((PortKey) closure);
            }
        }
    };

    /**
     * The listener is registered with the single OutputsModel instance before the layout is built,
     * so model events can reach the view during construction.
     */
    public OutputsView(BussesListView listView) {
        super(listView);
        outputsModel = OutputsModel.getOutputsModel();
        outputsModel.addListener(modelListener);
        jbInit();
    }


    private void jbInit() {

        this.setLayout(borderLayout1);
        this.setBorder(BorderFactory.createLoweredBevelBorder());

        this.add(listView, BorderLayout.CENTER);

        // The list view is added to this panel before it is initialised.
        listView.initListView();
    }


    public Component getSubComponent() {
        return null;
    }

    public void activate() {
        outputsModel.setActive(true);
        listView.activate();
        restScreen();
    }

    public void deactivate() {
        // Any move in progress is cleared first, and then the whole table is told its data changed
        // so it redraws once that state has gone.
        OutputsModel.getOutputsModel().clearMoving();
        IOListViewModel tableModel = listView.getCurrentModel();
        tableModel.fireTableDataChanged();
        outputsModel.setActive(false);
        listView.deactivate();
    }

    /**
     * Returns the port keys of selected cells whose outputs are currently patched, gathered column
     * by column and row by row within each column; cells with no ASE or an unpatched port are
     * skipped, and an empty list comes back when no rows or no columns are selected.
     */
    public List getSelectedOutputPorts() {
        JWelveviaTable table = listView.getTable();
        IOListViewModel tableModel = listView.getCurrentModel();

        List outputList = new ArrayList();

        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();

        if (cols.length != 0 && rows.length != 0) {

            for (int colIndex = 0; colIndex < cols.length; colIndex++) {
                int column = cols[colIndex];
                for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                    int row = rows[rowIndex];
                    // The view row is mapped to the model row so a sorted table reads the cell the user sees.
                    AssignableSetupEntity outputAse = tableModel.getASE(table.getRealRow(row), column);
                    PortKey portKey = outputAse == null ? null : outputAse.getPortKey();
                    if (portKey != null && outputsModel.isOutputPatched(portKey)) {
                        outputList.add(portKey);
                    }
                }
            }

            return outputList;
        } else {
            return new ArrayList();
        }

    }

    public void updateTableStatus() {
        // Marks every row of the current model as updated, from row 0 to the row count.
        listView.getCurrentModel().fireTableRowsUpdated(0,listView.getCurrentModel().getRowCount());
    }


    /*
     * With a single patch item and several selected cells, the item is repeated
     * once for every selected cell in a patchable column and patched as a multi patch.
     * Otherwise the patch items are patched in turn from the selected row downwards.
     */
    public void makePatch(Object[] patchItems) {
        JWelveviaTable table = listView.getTable();
        boolean multiPatch = false;
        int rowCount = table.getSelectedRowCount();

        int columns[] = table.getSelectedColumns();


        // Example: one item, three selected rows and columns 3 and 4, both patchable, gives a
        // counter of 3 × 2 = 6 copies, and maxRow becomes the first selected row plus 3, so
        // doPatch stops after the selection.
        if (patchItems.length == 1 && (rowCount > 1 || columns.length > 1)) {
            // ok so this check basically means we got multiple selected rows/columns
            multiPatch = true;
            AssignableSetupEntity ase = (AssignableSetupEntity) patchItems[0];

            // Number of selected cells in patchable columns
            int counter = 0;
            for (int index = 0; index < rowCount; index++) {
                // The patchable-column check is repeated for each selected row, so the counter
                // equals the row count times the number of selected columns found in the patchable
                // set.
                if (table.getModelFromSorter() instanceof IOListViewModel) {

                    IOListViewModel model = (IOListViewModel) table.getModelFromSorter();
                    Set patchable = model.getPatchableColumns();
                    for (int j = 0; j < columns.length; j++) {
                        Iterator patchIter = patchable.iterator();
                        while (patchIter.hasNext()) {
                            int col = ((Integer) patchIter.next()).intValue();
                            if (columns[j] == col) {
                                counter++;
                            }
                        }
                    }


                }
            }

            patchItems = new Object[counter];
            for (int index = 0; index < counter; index++) {
                patchItems[index] = ase;
            }
            doPatch(patchItems, table.getSelectedRow() + rowCount, multiPatch);

        } else {
            // With several items, or with a single cell selected, patching may run from the
            // selected row to the last row of the table.
            doPatch(patchItems, table.getRowCount(), multiPatch);
        }
    }


    /**
     * @param patchItems Objects[] input ASEs to patch
     * @param maxRow     the max no rows allowed
     * @param multiPatch boolean - if true then a selection of two stereo columns also patches the second column
     */
    private void doPatch(Object[] patchItems, int maxRow, boolean multiPatch) {

        JWelveviaTable table = listView.getTable();
        int startRow = table.getSelectedRow();
        int column = table.getSelectedColumn();
        int colCount = table.getSelectedColumnCount();
        IOListViewModel tableModel = listView.getCurrentModel();
        int searchRow = 0;
        int aseNum = 0;

        // The loop ends when every item has been used, when maxRow is reached, or when nothing is
        // selected (startRow is -1).
        while (aseNum < patchItems.length && startRow < maxRow && startRow > -1) {
            searchRow = table.getRealRow(startRow); // incase we are sorted
            AssignableSetupEntity inputAse = (AssignableSetupEntity) patchItems[aseNum];
            AssignableSetupEntity outputAse = tableModel.getASE(searchRow, column);

            // check to ensure a remote output is not being connected to a remote input.
            if (outputAse != null &&
                    !(inputAse.getPortKey().getNode().equals(AudioSystem.LOCAL_DESK_NODE) ||
                            outputAse.getPortKey().getNode().equals(AudioSystem.LOCAL_DESK_NODE))) {
                MsgOptionPane.showMessageDialog("Cannot patch a remote input to a remote output",
                        "Error patching remote input to a remote output", MsgOptionPane.WARNING_MESSAGE);
                return;
            }


            // A row with no ASE in the column consumes no item, so the next row is given the same
            // item.
            if (outputAse != null) {
                // The output's current connection is dropped before the new input is connected, so
                // each output ends up with a single source.
                outputsModel.sendDisconnect(outputAse);
                outputsModel.sendInputOutputConnect(inputAse, outputAse);

                // An input with association 0 on a stereo busses table, with more than one ASE
                // column selected, also takes the next item for the column to the right when
                // patchItems holds that extra item.
                if (inputAse.getAssociation() == AssignableSetupEntity.PAIR_LEFT && aseNum + 1 < patchItems.length &&
                        selectedAseCols > 1 && tableModel instanceof StereoBussesTableModel) {
                    aseNum++;
                    inputAse = (AssignableSetupEntity) patchItems[aseNum];
                    outputAse = tableModel.getASE(searchRow, column + 1);
                    if (outputAse != null) {
                        outputsModel.sendDisconnect(outputAse);
                        outputsModel.sendInputOutputConnect(inputAse, outputAse);
                    }
                } else if (multiPatch && tableModel instanceof StereoBussesTableModel && colCount == 2) {
                    aseNum++;
                    inputAse = (AssignableSetupEntity) patchItems[aseNum];
                    outputAse = tableModel.getASE(searchRow, column + 1);
                    if (outputAse != null) {
                        outputsModel.sendDisconnect(outputAse);
                        outputsModel.sendInputOutputConnect(inputAse, outputAse);
                    }
                }
                aseNum++;
            }

            startRow++;
        }
    }


    /**
     * A row of -1 refreshes every row; any other value refreshes just that row.
     */
    public void updateTable(int row) {
        IOListViewModel tableModel = listView.getCurrentModel();

        if (row == -1) {
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
        } else {
            tableModel.fireTableRowsUpdated(row, row);
        }
    }


    @Override
    protected void patchUpdated(PortKey bussNumber) {

        IOListViewModel tableModel = listView.getCurrentModel();
        // getRowsForId returns -1 when the port is not shown in the current model, and then
        // nothing is refreshed.
        int row = tableModel.getRowsForId(bussNumber);

        if (row != -1) {
            tableModel.fireTableRowsUpdated(row, row);
        }
    }


    private void lockUpdated(PortKey bussKey) {

        IOListViewModel tableModel = listView.getCurrentModel();

        if (bussKey != null) {
            int row = tableModel.getRowsForId(bussKey);

            if (row != -1) {
                tableModel.fireTableRowsUpdated(row, row);
            }

        } else {
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
        }
	}

	public void isolate() {
        JWelveviaTable table = listView.getTable();
        int row = table.getSelectedRow();
        if (row > -1) {
            // Only a real selection is mapped to the model row; when nothing is selected, -1 is
            // passed to getASE unchanged.
            row = table.getRealRow(row); // incase we are sorted
        }
        int column = table.getSelectedColumn();
        IOListViewModel tableModel = listView.getCurrentModel();
        AssignableSetupEntity destAse = tableModel.getASE(row, column);
        // Remote ports are refused with a warning and nothing is sent to the model.
        if (destAse instanceof RemotePort) {
            MsgOptionPane.showMessageDialog("Cannot do this action on a remote source", "Remote Source Error", MsgOptionPane.WARNING_MESSAGE);
            return;
        }
        if (destAse != null) {
            outputsModel.sendIsolate(destAse);
        }
    }


    /*
     * Patching is allowed when the selected column is patchable and
     * at least one selected row has an ASE in that column.
     */
    public boolean patchAllowed() {
        // Only the lead selected column is checked: if it is in the patchable set, any selected
        // row with a non-null ASE in it is enough.
        boolean allowed = false;
        IOListViewModel tableModel = listView.getCurrentModel();
        JWelveviaTable table = listView.getTable();
        int row = table.getSelectedRow();
        int[] rows;
        int col;

        if (row > -1) {
            col = table.getSelectedColumn();
            rows = table.getSelectedRows();

            Set patchables = tableModel.getPatchableColumns();
            AssignableSetupEntity ase = null;

            Iterator iter = patchables.iterator();

            while (iter.hasNext()) {
                if (((Integer) iter.next()).intValue() == col) {
                    for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                        ase = tableModel.getASE(rows[rowIndex], col);
                        if (ase != null) {
                            allowed = true;
                        }
                    }
                }
            }
        }

        return allowed;
    }

    public void addColSelectionListener(TableColumnModelListener listener) {
        listView.getTable().getColumnModel().addColumnModelListener(listener);
    }

    public void addRowSelectionListener(ListSelectionListener listener) {
        listView.getTable().getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Each selected output ASE is mapped to its source buss, and that buss's input is added when
     * the model has an input-output record for it; selections without one add nothing.
     */
    public List getSelectedGrabSources() {
        AssignableSetupEntity[] sourceItems = listView.getSelectedASEs();
        List grabSources = new ArrayList();
        InputBussOutput ioBuss;
        OutputsModel.BussId bussSource;

        for (int index = 0; index < sourceItems.length; index++) {
            AssignableSetupEntity ase = sourceItems[index];
            bussSource = OutputsModel.getOutputsModel().getSourceIDFromOutputID(ase.getPortKey());
            ioBuss = OutputsModel.getOutputsModel().getInputOutput(bussSource.getPortKey());
            if (ioBuss != null) {
                grabSources.add(ioBuss.getInput());
            }
        }
        return grabSources;
    }


    /**
     * Read by doPatch: a value above 1 lets a left-paired input also patch the column to its
     * right.
     */
    public void setSelectedAseCols(int numCols) {
        selectedAseCols = numCols;
    }


    @Override
    public PatchPanel getPatchPanel() {
        return patchPanel;
    }

    public void setPatchPanel(PatchPanel patchPanel) {
        this.patchPanel = patchPanel;
    }
}
