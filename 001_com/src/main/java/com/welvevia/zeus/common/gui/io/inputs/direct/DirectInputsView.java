/*
 * Shows the direct inputs in a table and lets the user patch sources into the two patch columns,
 * move patches between rows, remove them, isolate a leg and collect the selected legs' port keys.
 * The table and its model are built on the first activate, so listeners handed in before then are
 * stored and attached in jbInit. Model and ownership events refresh rows through the table model.
 * A move is startMove followed by finishMove or cancelMove; startMove fills three collections in
 * the same order, finishMove reads them, and the inner renderer reads rowsMoving to tint the cells
 * being moved.
 */
package com.welvevia.zeus.common.gui.io.inputs.direct;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.DirectInput;
import com.welvevia.zeus.common.gui.io.IOToolsInterface;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.io.inputs.InputDestinationInterface;
import com.welvevia.zeus.common.gui.io.inputs.Patchable;
import com.welvevia.zeus.common.gui.table.CellLocation;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.direct.DirectInputModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Direct Input view
 */
public class DirectInputsView extends JPanel implements InputDestinationInterface, Patchable, IOToolsInterface {

    //the cell renderer
    private final DirectInputRenderer renderer = new DirectInputRenderer();

    //------------------------------------------
    //the model
    private DirectInputModel model;

    //the table
    private MultiLineHeaderTable table;

    //the table model
    private DirectInputTableModel tableModel;

    //table col listener
    private TableColumnModelListener tableColListener;

    //table row listener
    private ListSelectionListener tableRowListener = null;

    //initialisation switch
    private boolean init = false;

    // List of {DirectInput, leg} pairs which have been selected
    private ArrayList diripsToMove = new ArrayList();

    //source list
    private ArrayList sourcesToMove = new ArrayList();

    //The destinations moving.
    private HashMap rowsMoving = new HashMap(); //keep track of selected sources/destinations : rows/ value

    /**
     * Number of columns in the source selection, set from outside via setSelectedAseCols; doPatch
     * treats a value above 1 as a request to put a PAIR_LEFT entity's partner in the next column
     * of the same row.
     */
    private int selectedAseCols = 0;

    /**
     * Column count captured by startMove; finishMove compares it with the current selection to
     * tell a 1 to 1 or 2 column move from a rejected 1 to 2 move.
     */
    private int selectedColsToMove = 0;

    /**
     * Holds the table once jbInit has run; empty before the first activate.
     */
    private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();

    //the female icon to head the icon header column
    private ImageIcon ficon = ImageMgr.getImageIcon("female");

    //this is called when a direct input is updated elsewhere in the console.
    private EventListener modelListener = new EventListener() {

        // For DIRECTIP_UPDATED the closure is an Object[] of two Integers, direct input number
        // then leg; for example {3, 5} reaches the table model's update, which turns leg 5 into 4
        // and refreshes that row if it is shown.
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == DirectInputModel.DIRECTIP_UPDATED) {
                Object[] objs = (Object[]) closure;
                int directInputNum = ((Integer) objs[0]).intValue();
                int leg = ((Integer) objs[1]).intValue();
                updateDirectIP(directInputNum, leg);
            } else if (event == DirectInputModel.WIDTH_UPDATED) {
                // A width change can alter how many legs an input has, so the rows are rebuilt
                // rather than just repainted.
                updateWidth();
            } else if (event == OwnershipModel.OWNERSHIP) {
                // The ownership listener is added in activate before jbInit creates the table
                // model, so an ownership event can arrive while tableModel is still null.
                if (tableModel != null) {
                    tableModel.fireTableRowsUpdated(0, tableModel
                            .getRowCount());
                }
            }
        }
    };

    /**
     * Create a new instance
     * @param model
     */
    public DirectInputsView(DirectInputModel model) {
        // Only stores the model; no Swing components exist until the first activate.
        this.model = model;
    }

    /**
     * Gui initialisation.
     *
     */
    private void jbInit() {
        // Setting the model builds the row list at once, so the table sees the right row count
        // when created.
        tableModel = new DirectInputTableModel();
        tableModel.setModel(model);

        table = new MultiLineHeaderTable(tableModel, true);

        // The table model reports String for every column, so this renderer paints every cell.
        table.setDefaultRenderer(String.class, renderer);

        //use the female icon for the header.
        MultiLineHeaderRenderer irender = new MultiLineHeaderRenderer(ficon);

        // Columns 0 and 1 are IN_PORT_1 and IN_PORT_2, the patch columns, and get the icon header.
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setHeaderRenderer(irender);
        colModel.getColumn(1).setHeaderRenderer(irender);

        // Attaches whatever addColSelectionListener stored before initialisation.
        table.getColumnModel().addColumnModelListener(tableColListener);

        // A row listener is attached only if one was registered before initialisation; later ones
        // go straight to the table.
        if (tableRowListener != null) {
            table.getSelectionModel().addListSelectionListener(
                    tableRowListener);
        }

        this.setLayout(new BorderLayout());

        // The string form of add places the scroll pane in the BorderLayout centre.
        this.add("Center", jScrollPane1);
        jScrollPane1.setViewportView(table);
        this.revalidate();
    }

    /**
     * Called when the inputs component is displayed
     *
     */
    public void activate() {
        // Runs on every activation, unlike the one-time setup below.
        model.setActive(true);

        //start listening for updates
        ConsoleState.getConsoleState().getOwnershipModel().addListener(
                modelListener);
        // The model listener and GUI are set up once; the ownership listener is added here each
        // time and removed in deactivate.
        if (!init) {
            model.addListener(modelListener);

            jbInit();

            init = true;
        }
    }

    /**
     * The component is no longer displayed
     *
     */
    public void deactivate() {
        // Only the ownership listener is removed, so the model listener stays registered and model
        // events keep updating the table while it is hidden.
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(
                modelListener);
        model.setActive(false);
    }

    /**
     * I've only the one component
     * @return null
     */
    public Component getSubComponent() {
        // Always null, as this view has a single table and no sub-component.
        return null;
    }

    /**
     * Patch the items to the selected cells. A single
     * AssignableSetupEntity patched to several selected cells is
     * repeated once per selected patch cell.
     *
     * @param patchItems items to patch
     */
    public void makePatch(Object[] patchItems) {

        int rowCount = table.getSelectedRowCount();
        boolean multiPatch = false;
        int[] columns = table.getSelectedColumns();

        // One item with more than one cell selected is copied once per selected cell in a patch
        // column; for example three rows with columns {0, 1} give a counter of 6, while other
        // selected columns add nothing.
        if ((patchItems.length == 1) && ((rowCount > 1) || (columns.length > 1))) { // single item patch to multiple cells
            multiPatch = true;

            AssignableSetupEntity ase = (AssignableSetupEntity) patchItems[0];

            int counter = 0;

            for (int i = 0; i < columns.length; i++) {
                for (int index = 0; index < rowCount; index++) {
                    if ((columns[i] == DirectInputTableModel.IN_PORT_1)
                            || (columns[i] == DirectInputTableModel.IN_PORT_2)) {
                        counter++;
                    }
                }
            }

            patchItems = new Object[counter];
            for (int index = 0; index < counter; index++) {
                patchItems[index] = ase;
            }

            // The limit is the first selected row plus the row count; for rows 4 to 6 selected it
            // is 7, so doPatch stops after row 6.
            doPatch(patchItems, table.getSelectedRow() + rowCount, multiPatch); // last selected row is the limit

        } else {
            // Several items, or one item into one cell, fill downward from the selected row until
            // the items or the table rows run out.
            doPatch(patchItems, table.getRowCount(), multiPatch);
        }
    }

    /**
     * Walks rows from the first selected row in the anchor column, using items in order; a
     * disabled cell moves to the next row without using an item, so the item lands on the next
     * enabled row.
     */
    private void doPatch(Object[] patchItems, int maxRow, boolean multiPatch) {
        int startRow = table.getSelectedRow();
        int column = table.getSelectedColumn();
        int[] cols = table.getSelectedColumns();

        // a dip can only be patched to the first/second columns
        if ((column == DirectInputTableModel.IN_PORT_1)
                || (column == DirectInputTableModel.IN_PORT_2)) {

            int aseNum = 0;

            while ((aseNum < patchItems.length) && (startRow < maxRow)) {
                AssignableSetupEntity ase = (AssignableSetupEntity) patchItems[aseNum];

                // For example a mono input's IN_PORT_2 cell is disabled, so its row is passed over
                // in that column.
                if (tableModel.isDisabled(startRow, column)) {
                    startRow++;

                    continue;
                }

                int diNum = tableModel.getDirectInputNum(startRow);
                int leg = tableModel.getLeg(startRow, column);

                model.sendConnect(diNum, leg, ase);

                // A left-of-pair entity patched with two source columns also takes the following
                // item into column + 1 of the same row, keeping both legs of the pair on one row.
                if ((ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT)
                        && (selectedAseCols > 1)) // patched to a double column selection
                {
                    leg = tableModel.getLeg(startRow, column + 1);
                    if ((++aseNum) < patchItems.length) {
                        ase = (AssignableSetupEntity) patchItems[aseNum];
                        model.sendConnect(diNum, leg, ase);
                    }
                } else if (multiPatch && (cols.length > 1) && (cols[1] == 1)) {
                    leg = tableModel.getLeg(startRow, column + 1);
                    if ((++aseNum) < patchItems.length) {
                        ase = (AssignableSetupEntity) patchItems[aseNum];
                        model.sendConnect(diNum, leg, ase);
                    }
                }

                // Both counters advance together, so the item after a pair partner goes to the
                // next row.
                startRow++;
                aseNum++;
            }
        }
    }

    /**
     * Start the move
     * @return boolean
     */
    public boolean startMove() {
        // Any state from an earlier move is discarded first.
        diripsToMove.clear();
        sourcesToMove.clear();
        rowsMoving.clear();

        int[] rows = table.getSelectedRows();
        int column = table.getSelectedColumn();
        selectedColsToMove = table.getSelectedColumnCount();

        // Only the patch columns can be moved; any other anchor column leaves the lists empty and
        // the method returns false.
        if ((column == DirectInputTableModel.IN_PORT_1)
                || (column == DirectInputTableModel.IN_PORT_2)) {
            for (int rowNum = 0; rowNum < rows.length; rowNum++) {
                int rowToMove = rows[rowNum];

                int diNum = tableModel.getDirectInputNum(rowToMove);
                int leg = tableModel.getLeg(rowToMove, column);

                DirectInput data = model.getDirectInput(diNum);

                // The same port key is later connected to the destination leg by finishMove.
                PortKey pathKey = data.getOutputPortKey(leg);

                // diripsToMove holds {DirectInput, Integer leg}, sourcesToMove the matching
                // PortKey and rowsMoving the matching cell for the renderer; finishMove relies on
                // the first two staying in step.
                diripsToMove.add(new Object[] {
                    data, new Integer(leg)
                });
                sourcesToMove.add(pathKey);
                rowsMoving.put(new CellLocation(rowToMove, column), new
                               Integer(leg));

                // with two columns selected also move the leg in the next column
                if (selectedColsToMove > 1) {
                    leg = tableModel.getLeg(rowToMove, column + 1);
                    pathKey = data.getOutputPortKey(leg);

                    diripsToMove.add(new Object[] {
                        data, new Integer(leg)
                    });
                    sourcesToMove.add(pathKey);
                    rowsMoving.put(new CellLocation(rowToMove, column + 1), new
                                   Integer(leg));
                }
            }
        }

        // False means nothing was selected in a patch column, so there is nothing to move.
        if (diripsToMove.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Finish the move
     *
     */
    public void finishMove() {
        // Destinations start at the current selection; all disconnects run in a first pass before
        // any connect, so a later disconnect cannot undo a connect when the source and destination
        // rows overlap.
        int startRow = table.getSelectedRow();

        int column = table.getSelectedColumn();

        Iterator diripIter = diripsToMove.iterator();
        Iterator sourceIter = sourcesToMove.iterator();

        //first pass: disconnect the sources and the destinations.
        while (diripIter.hasNext() && (startRow < tableModel.getRowCount())) {

            //get source.
            Object[] data = (Object[]) diripIter.next();

            int leg = ((Integer) data[1]).intValue();
            DirectInput di = (DirectInput) data[0];
            DirectInput destInsert = null;
            // Advanced in step with diripIter so each leg keeps its own source port.
            PortKey srcPort = (PortKey) sourceIter.next();
            int destDiNum, destLeg;

            //get dest
            do {
                // Steps past rows whose input is currently null; startRow ends one past the chosen
                // row, which is why startRow - 1 is used below.
                destDiNum = tableModel.getDirectInputNum(startRow);
                destLeg = tableModel.getLeg(startRow, column);
                destInsert = model.getDirectInput(destDiNum);
                startRow++;
            } while ((destInsert == null) && (startRow < tableModel.getRowCount()));

            // Allowed when one column is moved into one column or when the source had two columns;
            // one column into two is refused.
            if (destInsert != null) {
                //if 1->1 or if 2 x 2 then
                if (((selectedColsToMove == 1)
                        && (table.getSelectedColumnCount() == 1))
                        || (selectedColsToMove > 1)) // 2 moves 1
                {
                    //clear current src and the new dest
                    model.sendDisconnect(leg, di);
                    // Clears the destination leg as well as the source leg, so the connect pass
                    // starts from an empty destination.
                    model.sendDisconnect(destDiNum, destLeg);

                    // The second entry of a two-column row is consumed here so it goes to column +
                    // 1 of the same destination row, not to the next row.
                    if ((selectedColsToMove > 1) && diripIter.hasNext()) {
                        data = (Object[]) diripIter.next();
                        leg = ((Integer) data[1]).intValue();
                        di = (DirectInput) data[0];
                        srcPort = (PortKey) sourceIter.next();
                        destLeg = tableModel.getLeg((startRow - 1), column + 1);
                        DirectInput diChk = tableModel
                                .getDirectInput((startRow - 1));

                        // A single-leg destination takes only the first leg; the second entry is
                        // still consumed so the pairing of later rows stays aligned.
                        if (diChk.getNumberOfLegs() > 1) {
                            model.sendDisconnect(leg, di);
                            model.sendDisconnect(destDiNum, destLeg);
                        }
                    }
                } else {
                    if ((selectedColsToMove == 1)
                            && (table.getSelectedColumnCount() == 2)) {
                        // The break stops the first pass after one warning; the second pass makes
                        // the same test and connects nothing in this case.
                        MsgOptionPane
                                .showMessageDialog(
                                                   "Cannot move one column to two",
                                                   "Invalid Patch",
                                                   MsgOptionPane.WARNING_MESSAGE);

                        break;
                    }
                }
            }
        }

        // The second pass walks the same rows in the same way so each source meets the destination
        // cleared above.
        startRow = table.getSelectedRow();
        column = table.getSelectedColumn();

        diripIter = diripsToMove.iterator();
        sourceIter = sourcesToMove.iterator();

        //second pass: connect the sources to the new destinations.
        while (diripIter.hasNext() && (startRow < tableModel.getRowCount())) {

            //get source.
            Object[] data = (Object[]) diripIter.next();
            int leg = ((Integer) data[1]).intValue();
            DirectInput di = (DirectInput) data[0];
            DirectInput destInsert = null;
            PortKey srcPort = (PortKey) sourceIter.next();
            int destDiNum, destLeg;

            //get dest
            do {
                destDiNum = tableModel.getDirectInputNum(startRow);
                destLeg = tableModel.getLeg(startRow, column);
                destInsert = model.getDirectInput(destDiNum);
                startRow++;
            } while ((destInsert == null) && (startRow < tableModel.getRowCount()));

            if (destInsert != null) {
                //if 1->1 or if 2 x 2 then
                if (((selectedColsToMove == 1)
                        && (table.getSelectedColumnCount() == 1))
                        || (selectedColsToMove > 1)) // 2 moves 1
                {

                    //route the source to this destination.
                    model.sendConnect(destDiNum, destLeg, srcPort);
                    // As in the first pass, the right-hand entry of a pair is consumed here and
                    // routed to column + 1 of the same row.
                    if ((selectedColsToMove > 1) && diripIter.hasNext()) {
                        data = (Object[]) diripIter.next();
                        leg = ((Integer) data[1]).intValue();
                        di = (DirectInput) data[0];
                        srcPort = (PortKey) sourceIter.next();
                        destLeg = tableModel.getLeg((startRow - 1), column + 1);

                        DirectInput diChk = tableModel
                                .getDirectInput((startRow - 1));

                        // Same single-leg test as the disconnect pass, so only legs that were
                        // cleared are connected.
                        if (diChk.getNumberOfLegs() > 1) {
                            model.sendConnect(destDiNum, destLeg, srcPort);
                        }
                    }
                }
            }
        }

        // Repaints every row so the moving colour disappears along with the cleared rowsMoving
        // below.
        tableModel.fireTableRowsUpdated(0, table.getRowCount());

        //clear the moving cells.
        rowsMoving.clear();
    }

    /**
     * Cancel the move
     *
     */
    public void cancelMove() {
        // Only the highlight is cleared; the stored move lists stay until the next startMove
        // clears them.
        rowsMoving.clear();
        tableModel.fireTableDataChanged();
    }

    /**
     * Disconnect all selected sources
     *
     */
    public void removePatch() {
        // Disconnects each selected row in each selected patch column; rows {2, 5} with columns
        // {0, 1} send four disconnects.
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();

        for (int i = 0; i < columns.length; i++) {

            if ((columns[i] == DirectInputTableModel.IN_PORT_1)
                    || (columns[i] == DirectInputTableModel.IN_PORT_2)) {
                for (int rowCount = 0; rowCount < rows.length; rowCount++) {
                    int rowNum = rows[rowCount];

                    int diNum = tableModel.getDirectInputNum(rowNum);
                    int leg = tableModel.getLeg(rowNum, columns[i]);

                    model.sendDisconnect(diNum, leg);
                }
            }
        }
    }

    /**
     * Get selected grab sources.
     * @return list of PortKey
     */
    public List getSelectedGrabSources() {
        // Keys are gathered column by column, so all rows of column 0 come before those of column
        // 1.
        List sources = new ArrayList();
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();

        for (int colIndex = 0; colIndex < cols.length; colIndex++) {
            int column = cols[colIndex];

            if ((column == DirectInputTableModel.IN_PORT_1)
                    || (column == DirectInputTableModel.IN_PORT_2)) { // only supports cols 1 & 2
                for (int rowCount = 0; rowCount < rows.length; rowCount++) {
                    int rowNum = rows[rowCount];

                    int leg = tableModel.getLeg(rowNum, column);

                    DirectInput di = tableModel
                            .getDirectInput(rowNum);

                    sources.add(di.getOutputPortKey(leg));
                }
            }
        }

        return sources;
    }

    /**
     * update table
     * @param row of table
     */
    public void updateTable(int row) {
        // A row of -1 refreshes every row.
        if (row == -1) {
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
        } else {
            tableModel.fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Rebuilds the row list, since leg counts may have changed.
     */
    private void updateWidth() {
        tableModel.updateWidth();
    }

    /**
     * Repaints only the row holding this input and leg, if it is shown.
     */
    private void updateDirectIP(int directInputNum, int leg) {
        tableModel.update(directInputNum, leg);
    }

    /**
     * Isolate a port
     *
     */
    public void isolate() {
        // Only the anchor cell of the selection is isolated, and only in a patch column.
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        if ((column == DirectInputTableModel.IN_PORT_1)
                || (column == DirectInputTableModel.IN_PORT_2)) {
            int diNum = tableModel.getDirectInputNum(row);
            int leg = tableModel.getLeg(row, column);
            model.sendIsolate(diNum, leg);
        }
    }

    /**
     * Check if patch cell is disabled. 
     * @return true if valid
     */
    public boolean patchAllowed() {
        // A row of -1 means nothing is selected and counts as disabled, so patching is refused.
        int col = table.getSelectedColumn();
        int row = table.getSelectedRow();

        boolean isDisabled = (row == -1) ? true : tableModel.isDisabled(row,
                                                                        col);

        return (!isDisabled)
                && ((col == DirectInputTableModel.IN_PORT_1)
                        || (col == DirectInputTableModel.IN_PORT_2));
    }

    /**
     * Add listener
     * @param l listener
     */
    public void addRowSelectionListener(ListSelectionListener l) {
        // Before initialisation the table does not exist, so one listener is stored; a second call
        // before then replaces the first.
        if (!init) {
            tableRowListener = l;
        } else {
            table.getSelectionModel().addListSelectionListener(l);
        }
    }

    /**
     * Add listener
     * @param l listener
     */
    public void addColSelectionListener(TableColumnModelListener l) {
        if (!init) {
            tableColListener = l;
        } else {
            table.getColumnModel().addColumnModelListener(l);
        }
    }

    /**
     * How many cols are selected
     * @param numCols columns
     */
    public void setSelectedAseCols(int numCols) {
        // Read by doPatch when pairing left and right entities.
        selectedAseCols = numCols;
    }

    //-----------------------------------------------------------
    //RENDERER CLASS TO HIGHLIGHT MOVED PATCHES
    //-----------------------------------------------------------

    /**
     * TableCellRenderer for Direct Ins.
     */
    private final class DirectInputRenderer extends DefaultTableCellRenderer {

        /**
         * Reads the outer view's rowsMoving to mark cells taking part in a move.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            DirectInputTableModel tableModel = (DirectInputTableModel) table
                    .getModel();

            Color bg = null;

            Color selectedBg = null;

            setIcon(null);
            setToolTipText(null);

            if ((column == DirectInputTableModel.IN_PORT_1)
                    || (column == DirectInputTableModel.IN_PORT_2)) { //patch columns.

                //renderer only decodes colours.
                if (rowsMoving.containsKey(new CellLocation(row, column))) {
                    int leg = ((Integer) rowsMoving.get(new CellLocation(row,
                                                                     column)))
                            .intValue();

                    if (((leg % 2) == 0)
                            && (column == DirectInputTableModel.IN_PORT_1)) {
                        bg = DeskColours.MOVING;
                    } else if (((leg % 2) != 0)
                            && (column == DirectInputTableModel.IN_PORT_2)) {
                        bg = DeskColours.MOVING;
                    } else {
                        bg = DeskColours.PATCH;
                    }
                } else {
                    bg = DeskColours.PATCH;
                }

                selectedBg = DeskColours.SELECTED_PATCH;

                // The icon comes from the port this leg reports; a tooltip appears only when the
                // port's user label differs from its short label.
                PortKey portKey = tableModel.getDirectInput(row)
                        .getOutputPortKey(
                                          tableModel.getLeg(row,
                                                            column));

                Port port = AudioSystem.getAudioSystem().getInputPort(
                                                                      portKey);

                this.setIcon(PortIconMgr.getIcon(port));

                if ((port != null)
                        && !port.getUserLabel().equals(port.getShortLabel())) {
                    this.setToolTipText(port.getUserLabel());
                }
            }

            //we're off valid data for the column
            boolean isDisabled = tableModel.isDisabled(row, column);

            // Disabled overrides the patch and moving colours; the isolate check below runs later
            // and can override it in the port columns.
            if (isDisabled) {
                bg = DeskColours.DISABLE_COLOUR;
            }

            boolean isIsolated = false;

            // Isolation is shown only in the two port-connection columns, taking the leg for that
            // column.
            if ((column == DirectInputTableModel.PORT1)
                    || (column == DirectInputTableModel.PORT2)) {
                DirectInput di = tableModel.getDirectInput(row);

                if ((column == DirectInputTableModel.PORT1)
                        || (column == DirectInputTableModel.PORT2)) {
                    int leg = tableModel.getLeg(row, column);
                    if (column == DirectInputTableModel.PORT1) {
                        isIsolated = di.isIsolated(leg);
                    } else {
                        isIsolated = di.isIsolated(leg);
                    }

                    if (isIsolated) {
                        bg = DeskColours.ISOLATE;
                    }
                }
            }

            // Selection highlighting applies only to enabled patch cells, where selectedBg is
            // always set, so they get SELECTED_PATCH; other columns ignore selection.
            if (!isDisabled && isSelected
                    && ((column == DirectInputTableModel.IN_PORT_1)
                            || (column == DirectInputTableModel.IN_PORT_2))) {
                super.setForeground(table.getSelectionForeground());

                if (selectedBg != null) {
                    super.setBackground(selectedBg);
                } else if (bg != null) {
                    super.setBackground(bg.darker());
                } else {
                    super.setBackground(table.getSelectionBackground());
                }
            } else {
                super.setForeground(Color.black);

                if (bg != null) {
                    super.setBackground(bg);
                } else {
                    super.setBackground(Color.white);
                }
            }

            setFont(table.getFont());
            setValue(value);

            //only paint our own background when it differs from the table's.
            Color back = this.getBackground();

            // The cell paints its own background only when it differs from an opaque table's
            // background.
            boolean colorMatch = (back != null)
                    && (back.equals(table.getBackground())) && table.isOpaque();

            this.setOpaque(!colorMatch);

            return this;
        }
    }
}
