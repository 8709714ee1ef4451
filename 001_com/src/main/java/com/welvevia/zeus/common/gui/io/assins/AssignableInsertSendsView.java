/*
 * Shows the insert sends in a multi-header table and turns table selections into patch, unpatch
 * and selection queries against the inserts and outputs models. The panel is built once, on the
 * first activate, which lays out an InsertsListView around the table and maps its single "inserts"
 * button to an InsertsTableModel over the console's inserts model. Columns 3 and 4 hold the left
 * and right insert of each row, columns 5 and 6 show and remove their output connections, and
 * columns 1 and 2 carry connection icons. activate and deactivate must be called in pairs, since
 * each activate adds the ownership listener that deactivate removes.
 */
package com.welvevia.zeus.common.gui.io.assins;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.AssInsert;
import com.welvevia.zeus.common.data.BussLegID;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.gui.io.InsertsListView;
import com.welvevia.zeus.common.gui.io.MonoBussesTableModel;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.io.outputs.GrabOutputs;
import com.welvevia.zeus.common.gui.io.outputs.OutputDestinationInterface;
import com.welvevia.zeus.common.gui.io.outputs.Patchable;
import com.welvevia.zeus.common.gui.table.MultiHeaderCellTable;
import com.welvevia.zeus.common.gui.table.MultiRowTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.InsertsModel;
import com.welvevia.zeus.common.model.io.OutputModelInterface;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class AssignableInsertSendsView extends JPanel
        implements OutputDestinationInterface, Patchable, GrabOutputs {

    private InsertsListView insertListView = new InsertsListView();
    /**
     * The field is static, so one renderer instance is shared by every table of every instance of
     * this view, and it must reset all per-cell state on each call.
     */
    private static final InsertsRenderer renderer = new InsertsRenderer();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Taken from the console state once, when the view is built; activate and deactivate switch it
     * on and off.
     */
    private InsertsModel insertsModel = ConsoleState.getConsoleState().getInsertsModel();
    private MultiHeaderCellTable table;
    private static ImageIcon ficon = ImageMgr.getImageIcon("male");
    /**
     * Maps a column index to a header icon; the constructor fills it for columns 3 and 4 before
     * handing it to the table.
     */
    private Map colToIcon = new HashMap();
    /**
     * Guards jbInit so that layout and model mapping run only on the first activate.
     */
    private boolean init = false;

    /**
     * Acts only on ownership events, repainting every row of the current model without rebuilding
     * it; it is registered only while the view is active.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == OwnershipModel.OWNERSHIP) {
                refreshRows();
            }
        }
    };

    /**
     * The table exists from here on, but its renderer and its place in the layout are set only by
     * jbInit on the first activate.
     */
    AssignableInsertSendsView() {
        colToIcon.put(new Integer(3), ficon);
        colToIcon.put(new Integer(4), ficon);
        table = new MultiHeaderCellTable(colToIcon);
    }

    /**
     * The renderer is set on the table before setPortTable hands the table to the list view, and
     * addMapping registers the model class under the "inserts" name before initialise is given
     * that same name.
     */
    private void jbInit() {
        this.setLayout(gridBagLayout1);
        table.setDefaultRenderer(Object.class, renderer);
        add(insertListView,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

        insertListView.setPortTable(table);
        insertListView.jbInit();
        List buttonNames = new ArrayList(1);
        buttonNames.add("inserts");
        insertListView.addMapping("inserts", InsertsTableModel.class,
                new Object[]{insertsModel});
        insertListView.initialise(buttonNames, false);
    }

    public void activate() {
        if (!init) {
            jbInit();
            init = true;
        }
        ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);
        insertsModel.activateModel();
        insertListView.activate();
    }

    public void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(modelListener);
        insertsModel.deactivateModel();
        insertListView.deactivate();
    }


    /**
     * Repaints rather than rebuilds, so cells that depend on ownership are redrawn from data
     * already held; does nothing while no model is current.
     */
    private void refreshRows() {
        InsertsTableModel tableModel = (InsertsTableModel) getCurrentModel();
        if (tableModel != null) {
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
        }
    }

    public Component getSubComponent() {
        return insertListView.getButtonListPanel();
    }

    /**
     * Collects insert numbers for the selected rows in the first selected column, adding the
     * partner insert from the other send column for any insert that is neither mono left nor mono
     * right. The TreeSet drops duplicates and sorts, so insert 7 with its partner 8 yields [7, 8]
     * once even when both of its cells are picked up.
     */
    public Integer[] getSelectedBussOutputs() {
        Set outputSet = new TreeSet();
        JTable table = insertListView.getTable();
        int[] rows = table.getSelectedRows();
        int column = table.getSelectedColumn();
        InsertsTableModel tableModel = (InsertsTableModel) insertListView.getCurrentModel();
        for (int index = 0; index < rows.length; index++) {
            int thisRow = rows[index];
            // Selected cells in this column that hold no insert are skipped.
            AssInsert insert = tableModel.getInsertData(thisRow, column);
            if (insert == null) {
                continue;
            }
            outputSet.add(new Integer(insert.getNumber()));
            //have to check for mono associations here
            if (insert.getInsert().getAssociation() != AssignableSetupEntity.MONO_LEFT &&
                    insert.getInsert().getAssociation() != AssignableSetupEntity.MONO_RIGHT) {
                //would be great if we had user data for the table column, then we could
                //check whether it's a stereo column, easy to do but we'd have to
                //subclass most of the table model.
                AssInsert otherInsert = findSecondInsert(column, thisRow, tableModel);
                if (otherInsert != null) {
                    outputSet.add(new Integer(otherInsert.getNumber()));
                }
            }
        }
        Integer[] outputs = new Integer[outputSet.size()];
        return (Integer[]) outputSet.toArray(outputs);
    }

    /**
     * Always reports zero selected columns, whatever the table's selection.
     */
    public int getSelectedColCount() {
        return 0;
    }

    public MultiRowTable getTable() {
        return table;
    }

    /**
     * A single selected insert cell connects that one insert to every item in patchItems; any
     * wider selection instead walks the selected insert rows alongside the outputs table from its
     * selected row, using the given output column.
     */
    public void makePatch(JWelveviaTable outputsTable, int column, Object[] patchItems) {

        JTable table = insertListView.getTable();
        if (table.getSelectedRowCount() == 1 &&
                table.getSelectedColumnCount() == 1) {
            patchOneToMany(patchItems);
        } else {
            patchManyToMany(outputsTable, column);
        }
    }

    /**
     * Pairs the selected insert rows with output rows one step at a time, starting at the outputs
     * table's selected row. A null insert advances only the insert index and a null output entity
     * only the output row, so gaps on either side are skipped. The loop ends when either side runs
     * out. For example, with insert rows {2, 3} selected, outputs starting at view row 4 and no
     * paired ports, row 2's insert is tried against view row 4 and row 3's against view row 5.
     */
    private void patchManyToMany(JWelveviaTable outputsTable, int column) {
        InsertsTableModel tableModel = (InsertsTableModel) insertListView.getCurrentModel();
        JWelveviaTable table = insertListView.getTable();
        int insertColumn = table.getSelectedColumn();
        int[] insertRows = table.getSelectedRows();
        int insertRowIndex = 0;
        int searchRow = 0;
        boolean seenMessage = false;

        // The unwrapped model supplies entities by model row, while the outer model is only
        // type-checked below to decide how far a port pair advances.
        IOListViewModel outputListModel = (IOListViewModel) outputsTable.getModelFromSorter();
        TableModel tblModel = outputsTable.getModel();

        int startRow = outputsTable.getSelectedRow();
        while (insertRowIndex < insertRows.length &&
                startRow < outputListModel.getRowCount()) {
            // Converts the view row to a model row, since the outputs table may be sorted.
            searchRow = outputsTable.getRealRow(startRow);
            AssignableSetupEntity ase = outputListModel.getASE(searchRow, column);
            AssInsert insert = tableModel.getInsertData(insertRows[insertRowIndex],
                    insertColumn);
            if (insert != null) {
                // Read before patching; a value above 1 later moves past that many entries of the
                // selected-rows array, so a leg with 3 connections skips three selected rows
                // instead of one.
                int numPatchesOnLeg = insert.getNumberOfConnectionsForLeg(0);
                if (ase != null) {
                    // For a paired output, the port's current connection is dropped before the
                    // insert is connected to it, whether the insert is mono or not.
                    if (ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT ||
                            ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                        //disconnect new assigned
                        AssignableSetupEntity otherAse = null;
                        AssInsert otherInsert = null;
                        if (insert.getInsert().getAssociation() == AssignableSetupEntity.MONO_LEFT ||
                                insert.getInsert().getAssociation() == AssignableSetupEntity.MONO_RIGHT) {
                            OutputsModel.getOutputsModel().sendDisconnect(ase);
                            insertsModel.sendBussConnect(insert, ase);
                        } else {
                            OutputsModel.getOutputsModel().sendDisconnect(ase);
                            insertsModel.sendBussConnect(insert, ase);

                            // With a mono-buss or sorter model, a stereo patch across more than
                            // one selected insert column consumes two output rows instead of one,
                            // through the extra increment in the else branch.
                            if (!(tblModel instanceof MonoBussesTableModel) &&
                                    !(tblModel instanceof TableSorter)) {
                                //we have to assign both sides of the insert
                                if (table.getSelectedColumnCount() > 1) {
                                    otherAse = AudioSystem.getAudioSystem().getOutputPort(ase.getPairId());
                                    otherInsert = findSecondInsert(insertColumn,
                                            insertRows[insertRowIndex], tableModel);
                                    if (otherInsert != null) {
                                        insertsModel.sendBussConnect(otherInsert, otherAse);
                                    }
                                }
                            } else {
                                if (table.getSelectedColumnCount() > 1) {
                                    otherInsert = findSecondInsert(insertColumn,
                                            insertRows[insertRowIndex], tableModel);
                                    otherAse = AudioSystem.getAudioSystem().getOutputPort(ase.getPairId());
                                    if (otherInsert != null) {
                                        insertsModel.sendBussConnect(otherInsert, otherAse);
                                    }
                                    // Extra step past the second output row taken by the pair in
                                    // mono-buss and sorter models.
                                    startRow++;
                                }
                            }
                        }
                        startRow++;
                    } else {
                        // Column 4 is read whatever column was selected; a non-null entity there
                        // leaves the insert unpatched.
                        AssignableSetupEntity insertASE = tableModel.getASE(insertRows[insertRowIndex],
                                4);
                        // A non-mono insert shows the warning at most once per call through
                        // seenMessage, but the patch below still runs if column 4 is empty.
                        if (!insert.isMono()) {
                            //show error message about connecting stereo insert to mono port
                            //but don't pop up more than once.
                            showInsertPatchMsg(seenMessage);
                            seenMessage = true;
                        }
                        if (insertASE == null) {
                            OutputsModel.getOutputsModel().sendDisconnect(ase);
                            insertsModel.sendBussConnect(insert, ase);
                        }
                        startRow++;
                    }
                    if (numPatchesOnLeg > 1) {
                        insertRowIndex += numPatchesOnLeg;
                    } else {
                        insertRowIndex++;
                    }
                } else {
                    startRow++;
                }
            } else {
                // No insert in this selected cell: move to the next selected row while staying on
                // the same output row.
                insertRowIndex++;
            }
        }
    }

    /**
     * Every non-null entity in patchItems is patched to the one selected insert. Paired ports are
     * always taken over; for any other port only a mono insert with an empty column 4 is
     * connected, and a stereo insert shows the warning at most once per call. Nothing happens when
     * the selected cell holds no insert.
     */
    private void patchOneToMany(Object[] patchItems) {
        JTable table = insertListView.getTable();
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        boolean seenMessage = false;
        InsertsTableModel tableModel = (InsertsTableModel) insertListView.getCurrentModel();
        AssInsert insert = tableModel.getInsertData(row, column);
        for (int aseNum = 0; aseNum < patchItems.length; aseNum++) {
            AssignableSetupEntity ase = (AssignableSetupEntity) patchItems[aseNum];
            if (ase != null) {
                if (insert != null) {
                    if (ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT ||
                            ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                        OutputsModel.getOutputsModel().sendDisconnect(ase);
                        insertsModel.sendBussConnect(insert, ase);
                    } else {
                        AssignableSetupEntity insertASE = tableModel.getASE(row,
                                4);
                        if (insert.isMono()) {
                            //inserts already assigned are left alone
                            if (insertASE == null) {
                                OutputsModel.getOutputsModel().sendDisconnect(ase);
                                insertsModel.sendBussConnect(insert, ase);
                            }
                        } else {
                            //show error message about connecting stereo insert to mono port
                            //but don't pop up more than once.
                            showInsertPatchMsg(seenMessage);
                            seenMessage = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Show a popup message about patching not happening
     *
     * @param showing - boolean, is the message showing, if so don't show again.
     */
    private void showInsertPatchMsg(boolean showing) {
        if (!showing) {
            MsgOptionPane.showMessageDialog("Cannot connect half of a Stereo insert to a Mono port - " +
                    "operation cancelled", "Insert Patching");
        }
    }

    /**
     * Only the connection columns 5 and 6 allow removal, and only the first selected column is
     * checked.
     */
    public boolean removalAllowed() {
        int column = table.getSelectedColumn();
        return column == 5 || column == 6;
    }


    /**
     * For every selected row in each selected column 5 or 6, finds the row's position within its
     * insert's rows and disconnects that leg's output. posInLeg is the row minus the row that
     * getRowsForId returns for the insert's port key: an insert at row 10 with row 12 selected
     * gives BussLegID(0, 2).
     */
    public void removePatch() {
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        for (int i = 0; i < cols.length; i++) {
            if (cols[i] == 5 || cols[i] == 6) {
                InsertsTableModel tableModel = (InsertsTableModel) insertListView.getCurrentModel();
                for (int rowCount = 0; rowCount < rows.length; rowCount++) {
                    int rowNum = rows[rowCount];
                    // Column 3 is read for both connection columns, so the leg position is always
                    // measured from the port key of the column-3 insert.
                    AssInsert assInsert = tableModel.getInsertData(rowNum, 3);
                    //I shouldn't have to go through
                    //the insert model so need to send assinsert instead, but for now at least
                    //lets get this working
                    int posInLeg = rowNum - tableModel.getRowsForId(assInsert.getInsert().getPortKey());


                    if (cols[i] == 5) { //lhs
                        PortKey connKey = assInsert.getOutputPortKey(new BussLegID(0, posInLeg));
                        OutputsModel.getOutputsModel().sendDisconnect(connKey);
                    }
                    if (cols[i] == 6) {
                        //rhs
                        AssInsert rhsInsert = tableModel.getInsertData(rowNum, 4);
                        // Rows with no column-4 insert have nothing to disconnect on the right.
                        if (rhsInsert != null) {
                            PortKey rhsConn = rhsInsert.getOutputPortKey(new BussLegID(0, posInLeg));
                            OutputsModel.getOutputsModel().sendDisconnect(rhsConn);
                        }
                    }
                }
            }
        }


    }

    public OutputModelInterface getOutputModel() {
        return insertsModel;
    }

    /**
     * Column 3 maps to column 4, and any other column, not just 4, maps to column 3; the result is
     * null when that cell holds no insert.
     */
    private AssInsert findSecondInsert(int column, int row, InsertsTableModel tableModel) {
        AssInsert otherInsert = null;
        if (column == 3) {
            otherInsert = tableModel.getInsertData(row, 4);
        } else {
            otherInsert = tableModel.getInsertData(row, 3);
        }
        return otherInsert;
    }


    /**
     * Column 3 is always patchable once a row is selected, and column 4 only when it holds a
     * non-mono insert; any other column, or no selected row, gives false.
     */
    public boolean patchAllowed() {
        boolean allowed = false;
        int col = table.getSelectedColumn();
        int row = table.getSelectedRow();
        if (row > -1) {
            if (col == 3) {
                allowed = true;
            } else if (col == 4) {
                InsertsTableModel tableModel = (InsertsTableModel) insertListView.getCurrentModel();
                JWelveviaTable table = insertListView.getTable();
                AssInsert insert = tableModel.getInsertData(row, 4);
                if (insert != null && !insert.isMono()) {
                    allowed = true;
                }
            }
        }
        return allowed;
    }

    public void addColSelectionListener(TableColumnModelListener listener) {
        table.getColumnModel().addColumnModelListener(listener);
    }

    public void addRowSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(listener);
    }

    IOListViewModel getCurrentModel() {
        return insertListView.getCurrentModel();
    }

    /**
     * Gathers the non-null output port keys column by column over every selected row, so two
     * columns and three rows give up to six keys ordered by column first; returns a new empty list
     * when nothing is selected.
     */
    public List getSelectedOutputPorts() {
        List outputList = new ArrayList();
        InsertsTableModel tableModel = (InsertsTableModel) insertListView.getCurrentModel();
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        if (cols.length == 0 || rows.length == 0) {
            return new ArrayList();
        }
        for (int colIndex = 0; colIndex < cols.length; colIndex++) {
            int column = cols[colIndex];
            for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                int row = rows[rowIndex];
                PortKey portKey = tableModel.getOutputPort(row, column);
                if (portKey != null) {
                    outputList.add(portKey);
                }
            }
        }
        return outputList;
    }


    /**
     * Colours cells by column and by whether the row has a column-4 entity: column 3 always looks
     * patchable, column 4 looks patchable only with an entity, columns 2 and 6 are greyed without
     * one, and columns below 3 or above 6 are always greyed.
     */
    private static class InsertsRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            InsertsTableModel tableModel = (InsertsTableModel) table.getModel();
            Color bg = null;
            Color selectedBg = null;

            boolean isDisabled = false;
            if (column == 3) {
                bg = DeskColours.PATCH;
                selectedBg = DeskColours.SELECTED_PATCH;
            } else if (column == 4) {
                Insert insert = (Insert) tableModel.getASE(row, 4);
                if (insert != null) {
                    bg = DeskColours.PATCH;
                    selectedBg = DeskColours.SELECTED_PATCH;
                } else {
                    bg = DeskColours.DISABLE_COLOUR;
                }
            } else if (column == 2 || column == 6) {
                Insert insert = (Insert) tableModel.getASE(row, 4);
                if (insert == null) {
                    isDisabled = true;
                    bg = DeskColours.DISABLE_COLOUR;
                }
            }

            // Applied after the column checks so it overrides the column 2 setting above;
            // isDisabled set there still only matters for columns 5 and 6.
            if (column < 3 || column > 6) {
                bg = DeskColours.DISABLE_COLOUR;
            }

            // In a selected send cell the patch highlight wins when set; in column 4 it is unset
            // only when the row has no entity, which gives the disabled colour.
            if (isSelected && (column == 3 || column == 4)) {
                Insert insert = (Insert) tableModel.getASE(row, column);
                super.setForeground(table.getSelectionForeground());
                if (selectedBg != null) {
                    super.setBackground(selectedBg);
                } else if (insert == null) {
                    super.setBackground(DeskColours.DISABLE_COLOUR);
                } else if (bg != null) {
                    super.setBackground(bg.darker());
                } else {
                    super.setBackground(table.getSelectionBackground());
                }
            } else if (isSelected && !isDisabled &&
                    (column == 5 || column == 6)) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(DeskColours.SELECTED_PATCH);
            } else if (isSelected && isDisabled &&
                    (column == 5 || column == 6)) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(DeskColours.DISABLE_COLOUR);
            } else {
                super.setForeground(Color.black);
                if (bg != null) {
                    super.setBackground(bg);
                } else {
                    super.setBackground(Color.white);
                }
            }
            // Cleared first because the single shared renderer would otherwise keep the previous
            // cell's icon.
            setIcon(null);
            // Columns 1 and 2 show the connection icon of the column-3 and column-4 insert, while
            // columns 5 and 6 show the output icon for the connection in those same cells.
            if (column == 1) {
                AssInsert assInsert = tableModel.getInsertData(row, 3);
                if (assInsert != null) {
                    setIcon(PortIconMgr.getIcon(assInsert.getConnection()));
                }
            } else if (column == 2) {
                AssInsert assInsert = tableModel.getInsertData(row, 4);
                if (assInsert != null) {
                    setIcon(PortIconMgr.getIcon(assInsert.getConnection()));
                }
            } else if (column == 5) {
                setIcon(PortIconMgr.getIconForOutput(tableModel.getConnectionForCell(row, 3)));
            } else if (column == 6) {
                setIcon(PortIconMgr.getIconForOutput(tableModel.getConnectionForCell(row, 4)));
            }
            this.setFont(table.getFont());
            setValue(value);

            // Stops painting its own background when that colour equals the background of an
            // opaque table, letting the table fill the cell.
            Color back = getBackground();
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
            setOpaque(!colorMatch);
            return this;
        }
    }

    /**
     * THIS DOES NOT UPDATE THE MODEL
     */
    public void updateTableStatus() {
        // Fires a row-update event from 0 to the row count so every cell repaints from data
        // already held.
        insertListView.getCurrentModel().fireTableRowsUpdated(0, insertListView.getCurrentModel().getRowCount());
    }

}
