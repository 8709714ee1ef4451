/*
 * A Swing panel shows a table of main and monitor insert returns, and it patches, moves, removes
 * and isolates sources on them through the console's MainLineMonModel. The table is built only on
 * the first activate. Columns 1 and 2 are the patch columns and map to input numbers 0 and 1,
 * while columns 3 and 4 give the legs and insert data behind them. A move is a three-call
 * sequence: startMove records the selected connections in shared lists, then finishMove or
 * cancelMove completes it. The inner renderer reads the same rowsToMove map to colour the cells
 * that are being moved.
 */
package com.welvevia.zeus.common.gui.io.mainmon;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.MainMonInsertData;
import com.welvevia.zeus.common.gui.io.IOToolsInterface;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.io.inputs.InputDestinationInterface;
import com.welvevia.zeus.common.gui.io.inputs.Patchable;
import com.welvevia.zeus.common.gui.table.CellLocation;
import com.welvevia.zeus.common.gui.table.MultiHeaderCellTable;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.gui.table.MultiRowTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.MainLineMonModel;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class MainMonInsertReturnsView extends JPanel implements InputDestinationInterface, Patchable, IOToolsInterface {

    /**
     * Inner-class renderer, so it can read rowsToMove while a move is in progress.
     */
    private final MainMonRenderer renderer = new MainMonRenderer();
    private boolean isActive = false;
    /**
     * Holds a listener registered before the table exists, so that jbInit can attach it once the
     * table is built.
     */
    private TableColumnModelListener tableColListener;

    private MainLineMonModel model;
    private MultiHeaderCellTable table;
    private MainMonInsertTableModel tableModel;
    /**
     * Becomes true after jbInit has run; until then table is null.
     */
    private boolean init = false;

    /**
     * mainsToMove and sourcesToMove are parallel lists filled in the same order by startMove, and
     * finishMove walks them in step.
     */
    private ArrayList mainsToMove = new ArrayList();
    private ArrayList sourcesToMove = new ArrayList();
    /**
     * Inserts already disconnected during one pass of finishMove, so that each insert gets at most
     * one disconnect per pass.
     */
    private Set mainsMoved = new HashSet();
    /**
     * Maps a CellLocation to its leg (an Integer) for every cell picked up by startMove; the
     * renderer uses it to show the moving colour.
     */
    private HashMap rowsToMove = new HashMap();
    /**
     * Input number of the column selected at startMove; -1 when that column is not a patch column.
     */
    private int mainNumberToMove;
    /**
     * Set from outside through setSelectedAseCols; a value above 1 lets doPatch place a left/right
     * pair across two columns.
     */
    private int selectedAseCols = 0;
    /**
     * Number of selected columns when the move started; finishMove compares it with the selection
     * at drop time.
     */
    private int selectedColsToMove = 0;

    private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();
    private BorderLayout borderLayout1 = new BorderLayout();

    private ImageIcon ficon = ImageMgr.getImageIcon("female");

    /**
     * Only stores the table model and the shared line/monitor model; building the component is
     * left to activate.
     */
    MainMonInsertReturnsView(MainMonInsertTableModel tableModel) {
        this.tableModel = tableModel;
        model = ConsoleState.getConsoleState().getMainLineMonModel();
    }

    private void jbInit() {
        table = new MultiHeaderCellTable(tableModel, true);
        table.setDefaultRenderer(String.class, renderer);
        table.getColumnModel().addColumnModelListener(tableColListener);
        MultiLineHeaderRenderer irender = new MultiLineHeaderRenderer(ficon);
        TableColumnModel colModel = table.getColumnModel();
        // Only the two patch columns get the icon header renderer.
        colModel.getColumn(1).setHeaderRenderer(irender);
        colModel.getColumn(2).setHeaderRenderer(irender);

        setLayout(borderLayout1);
        add(jScrollPane1, BorderLayout.CENTER);

        jScrollPane1.setViewportView(table);
        revalidate();
    }

    public boolean isActive() {
        return isActive;
    }   

    /**
     * The model and the outputs model are activated on every call, but the table is built only
     * once, guarded by init.
     */
    public void activate() {
        model.activateModel();
        OutputsModel.getOutputsModel().setActive(true);
        if (!init) {
            jbInit();
            init = true;
        }
        isActive = true;
    }

    /**
     * Undoes activate, but the table stays built, so a later activate reuses it.
     */
    public void deactivate() {
        isActive = false;
        model.deactivateModel();
        OutputsModel.getOutputsModel().setActive(false);
    }

    MultiRowTable getTable() {
        return table;
    }

    public Component getSubComponent() {
        return null;
    }

    /**
     * One patch item with several selected rows fans out to one copy per row: for example, one
     * item with rows 5 to 8 selected gives four copies and a row limit of 5 + 4 = 9. Otherwise
     * each item takes one row, up to the end of the table.
     */
    public void makePatch(Object[] patchItems) {
        int rowCount = table.getSelectedRowCount();
        if (patchItems.length == 1 && rowCount > 1) { // we can make many patches from one selection
            Object[] newPatchItems = new Object[rowCount];
            for (int index = 0; index < rowCount; index++) {
                newPatchItems[index] = patchItems[0];
            }
            doPatch(newPatchItems, table.getSelectedRow() + rowCount);
        }
        else {
            doPatch(patchItems, table.getRowCount());
        }
    }

    /**
     * Starting at the selected cell, it disconnects the insert there and connects the next item to
     * it, moving down the rows. It returns the inserts it touched, or null when the selected
     * column is not a patch column. makePatch ignores the result.
     */
    private Object[] doPatch(Object[] patchItems, int maxRow) {

        Set itemsPatched = new HashSet();
        int startRow = table.getSelectedRow();
        int column = table.getSelectedColumn();
        int inputNumber = inputNumberForColumn(column);
        if (inputNumber == -1) { // couldnt find an input number - should never happen
            return null;
        }
        // Stops when the items run out or the row reaches maxRow, whichever comes first.
        for (int aseNum = 0; aseNum < patchItems.length && startRow < maxRow; aseNum++) {
            AssignableSetupEntity ase = (AssignableSetupEntity) patchItems[aseNum];

            // The main comes from the row alone, while the leg depends on both row and column.
            int main = tableModel.getMain(startRow);
            int leg = tableModel.getLeg(startRow, column);
            MainMonInsertData mainMonData = tableModel.getMainMonInsert(startRow, column);
            itemsPatched.add(mainMonData);

            model.sendDisconnect(mainMonData, inputNumber);
            model.sendConnect(main, leg, ase, inputNumber);

            // A left-paired item with two selected columns is treated as stereo: the next item is
            // consumed for column + 1 on the same row, so one pass of the loop uses two items.
            if (ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT && selectedAseCols > 1) {
                // then we have selected a left channel and selected and associated on two cols
                mainMonData = tableModel.getMainMonInsert(startRow, column + 1);
                leg = tableModel.getLeg(startRow, column + 1);
                aseNum++; // increase next ase - it will be right
                ase = (AssignableSetupEntity) patchItems[aseNum];
                
                model.sendDisconnect(mainMonData, inputNumberForColumn(column + 1));
                model.sendConnect(main, leg, ase, inputNumberForColumn(column + 1));
                itemsPatched.add(mainMonData);
            }

            // The insert just patched is always in itemsPatched, so the row advances at least
            // once; it keeps advancing while the row's insert for this column has already been
            // patched in this call, so no insert gets two items.
            while (itemsPatched.contains(mainMonData)) { // as we may have removed patches from a few mainmoninserts
                // we only want to patch one insert per patch - so we need to simulate what
                // the engine will do
                startRow++;
                // Leaves only this inner loop; the outer loop's row test then stops patching.
                if (startRow >= table.getRowCount()) {
                    break;
                }
                mainMonData = tableModel.getMainMonInsert(startRow, column);
            }
        }
        return itemsPatched.toArray();
    }

    /**
     * For each selected row, it records the current connection in the selected column, plus column
     * + 1 when several columns are selected, along with its port key and cell. It returns true
     * only if at least one connection was found. When the column is not a patch column nothing is
     * collected, so the result is false.
     */
    public boolean startMove() {
        mainsToMove.clear();
        sourcesToMove.clear();
        rowsToMove.clear();
        int[] rows = table.getSelectedRows();
        int column = table.getSelectedColumn();
        selectedColsToMove = table.getSelectedColumnCount();
        mainNumberToMove = inputNumberForColumn(column);
        if (mainNumberToMove >= 0) {
            for (int rowNum = 0; rowNum < rows.length; rowNum++) {
                int rowToMove = rows[rowNum];
                int main = tableModel.getMain(rowToMove);
                int leg = tableModel.getLeg(rowToMove, column);
                MainMonInsertData data = model.getConnectionData(main, leg);
                // Rows with no connection are skipped; the continue also skips the right-hand
                // column for that row.
                if (data == null) {
                    continue;
                }
                PortKey port = data.getPortKey();
                mainsToMove.add(data);
                sourcesToMove.add(data.getPortKey());
                // The leg is stored so that the renderer can decide which column shows the moving
                // colour.
                rowsToMove.put(new CellLocation(rowToMove, column), new Integer(leg));
                // get the L R
                if (selectedColsToMove > 1) {
                    leg = tableModel.getLeg(rowToMove, column + 1);
                    data = model.getConnectionData(main, leg);
                    if (data == null) {
                        continue;
                    }
                    port = data.getPortKey();

                    mainsToMove.add(data);
                    sourcesToMove.add(data.getPortKey());
                    rowsToMove.put(new CellLocation(rowToMove, column + 1), new Integer(leg));
                }
            }
        }
        if (mainsToMove.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Works in two passes over the recorded lists, starting from the currently selected cell. The
     * first pass disconnects each destination insert and each source, and the second connects each
     * source port to its destination. Both passes search for destinations the same way, so the
     * same rows pair up.
     */
    public void finishMove() {
        mainsMoved.clear();
        int startRow = table.getSelectedRow();
        int column = table.getSelectedColumn();
        int inputNumber = inputNumberForColumn(column);
        Iterator mainsIter = mainsToMove.iterator();
        Iterator sourceIter = sourcesToMove.iterator();
        // destInsert starts as null for the null checks that follow each destination search.
        MainMonInsertData src, destInsert = null;
        while (mainsIter.hasNext() && startRow < tableModel.getRowCount()) {
            src = (MainMonInsertData) mainsIter.next();
            PortKey srcPort = (PortKey) sourceIter.next();
            int destMain;
            // startRow is incremented after each read, so after the loop the destination row is
            // startRow - 1, which the column + 1 lookups below rely on.
            do { // lets find the next mainmoninsert in the table that has a patch on
                destMain = tableModel.getMain(startRow);
                int destLeg = tableModel.getLeg(startRow, column);
                destInsert = model.getConnectionData(destMain, destLeg);
                startRow++;
            } while (destInsert == null && startRow < tableModel.getRowCount());

            // Reached only at the end of the table with no connected row found; the row test of
            // the outer loop then ends the pass.
            if (destInsert == null) {
                continue;
            }

            // A move may go from one column to one column, or from a multi-column pick to any
            // drop. One column dropped onto two shows a warning and ends this pass before anything
            // is sent; the connect pass uses the same test, so it connects nothing either.
            if ((selectedColsToMove == 1 && table.getSelectedColumnCount() == 1)
                    || selectedColsToMove > 1) {

                if (!mainsMoved.contains(destInsert)) {
                    model.sendDisconnect(destInsert, inputNumber);
                    mainsMoved.add(destInsert);
                }
                if (!mainsMoved.contains(src)) {
                    // The source is disconnected with its recorded port key rather than a fresh
                    // lookup.
                    model.sendDisconnect(src, srcPort, inputNumber);
                    mainsMoved.add(src);
                }
                // For a stereo move, the next recorded entry is the right side, and its
                // destination is column + 1 on the same destination row.
                if (selectedColsToMove > 1 && mainsIter.hasNext()) {
                    destInsert = model.getConnectionData(destMain, tableModel.getLeg(startRow - 1, column + 1));
                    src = (MainMonInsertData) mainsIter.next();
                    srcPort = (PortKey) sourceIter.next();
                    if (!mainsMoved.contains(destInsert)) {
                        model.sendDisconnect(destInsert, inputNumberForColumn(column + 1));
                        mainsMoved.add(destInsert);
                    }
                    if (!mainsMoved.contains(src)) {
                        // The right-hand source is disconnected with the input number of
                        // column + 1, like the destination.
                        model.sendDisconnect(src, srcPort, inputNumberForColumn(column + 1));
                        mainsMoved.add(src);
                    }
                }
            }
            else if ((selectedColsToMove == 1 && table.getSelectedColumnCount() == 2)) {
                MsgOptionPane.showMessageDialog("Cannot move one column to two", 
                        "Invalid Patch", MsgOptionPane.WARNING_MESSAGE);
                break;
            }
        }

        // The second pass restarts from the same selected cell with fresh iterators, so each
        // source is matched to the same destination rows as in the first pass.
        mainsMoved.clear();
        startRow = table.getSelectedRow();
        column = table.getSelectedColumn();
        inputNumber = inputNumberForColumn(column);
        mainsIter = mainsToMove.iterator();
        sourceIter = sourcesToMove.iterator();
        while (mainsIter.hasNext() && startRow < tableModel.getRowCount()) {
            src = (MainMonInsertData) mainsIter.next();
            PortKey srcPort = (PortKey) sourceIter.next();
            int destMain;
            do { // lets find the next mainmoninsert in the table that has a patch on
                destMain = tableModel.getMain(startRow);
                int destLeg = tableModel.getLeg(startRow, column);
                destInsert = model.getConnectionData(destMain, destLeg);
                startRow++;
            } while (destInsert == null && startRow < tableModel.getRowCount());

            if (destInsert == null) {
                continue;
            }

            if ((selectedColsToMove == 1 && table.getSelectedColumnCount() == 1)
                    || selectedColsToMove > 1) {
                // Connects using the destination's own ID and leg with the source port recorded at
                // startMove.
                model.sendConnect(destInsert.getID(), destInsert.getLeg(), srcPort, inputNumber);
                if (selectedColsToMove > 1 && mainsIter.hasNext()) {
                    src = (MainMonInsertData) mainsIter.next();
                    srcPort = (PortKey) sourceIter.next();
                    destInsert = model.getConnectionData(destMain, tableModel.getLeg(startRow - 1, column + 1));
                    model.sendConnect(destInsert.getID(), destInsert.getLeg(), srcPort, inputNumberForColumn(column + 1));
                }
            }
        }
        // Refreshes every row so that the moving colours drawn from rowsToMove are redrawn after
        // the map is cleared.
        tableModel.fireTableRowsUpdated(0, table.getRowCount());
        rowsToMove.clear();
    }

    /**
     * Only clears the highlight and refreshes; the recorded lists stay until the next startMove
     * clears them.
     */
    public void cancelMove() {
        rowsToMove.clear();
        tableModel.fireTableDataChanged();
    }

    /**
     * For every selected patch column and row, it looks up the current port and disconnects it.
     * The leg comes from column 3 for column 1, and from column 4 otherwise, which is column 2
     * because only columns 1 and 2 pass the input-number check.
     */
    public void removePatch() {
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();
        for (int i = 0; i < columns.length; i++) {
            int inputNumber = inputNumberForColumn(columns[i]);
            if (inputNumber != -1) {
                int rowNum;
                for (int rowCount = 0; rowCount < rows.length; rowCount++) {
                    rowNum = rows[rowCount];
                    int main = tableModel.getMain(rowNum);
                    int leg;
                    PortKey portKey;
                    if (columns[i] == 1) {
                        leg = tableModel.getLeg(rowNum, 3); 
                        portKey = model.getConnectionData(main, leg).getPortKey();
                    } else {
                        leg = tableModel.getLeg(rowNum, 4); 
                        portKey = model.getConnectionData(main, leg).getPortKey();
                    }
                    model.sendDisconnect(main, leg, portKey, inputNumber);
                }
            }
        }
    }

    /**
     * Collects the connected port keys of the selected cells in the patch columns, column by
     * column: every selected row of column 1 first, then of column 2.
     */
    public List getSelectedGrabSources() {
        List sources = new ArrayList();
        int[] rows = table.getSelectedRows();
        int row;
        int[] cols = table.getSelectedColumns();
        for (int columnIndex = 0; columnIndex < cols.length; columnIndex++) {
            int column = cols[columnIndex];
            if (column == 1 || column == 2) {
                int inputNumber = inputNumberForColumn(column);
                if (inputNumber != -1) {
                    for (int rowCount = 0; rowCount < rows.length; rowCount++) {
                        row = rows[rowCount];
                        int main = tableModel.getMain(row);
                        int leg = tableModel.getLeg(row, column);
                        sources.add(model.getConnectionData(main, leg).getPortKey());
                    }
                }
            }
        }
        return sources;
    }

    /**
     * Column 1 gives input 0 and column 2 gives input 1; any other column gives -1, which callers
     * treat as "not a patch column".
     */
    private int inputNumberForColumn(int col) {
        int inputNumber = -1;
        if (col == 1) {
            inputNumber = 0;
        }
        else if (col == 2) {
            inputNumber = 1;
        }
        return inputNumber;
    }

    public void clearSelection() {
        if (table != null) {
            table.clearSelection();
        }
    }

    /**
     * A row of -1 refreshes the whole table; any other value refreshes just that row.
     */
    public void updateTable(int row) {
        if (row == -1) {
            tableModel.fireTableRowsUpdated(
                    0, tableModel.getRowCount());
        }
        else {
            tableModel.fireTableRowsUpdated(
                    row, row);
        }
    }

    /**
     * Colours patch columns 1 and 2 with the patch colour, or the moving colour while a move
     * covers the cell. Column 1 shows it only for even legs and column 2 only for odd legs.
     * Columns 0 and 5 and up are always disabled-coloured; columns 3 and 4 are disabled-coloured
     * or show isolation. Selection colours apply only in the patch columns.
     */
    private class MainMonRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            MainMonInsertTableModel tableModel = (MainMonInsertTableModel) table.getModel();

            Color bg = null, selectedBg = null;
            if (column == 1) {
                bg = DeskColours.PATCH;
                if (rowsToMove.containsKey(new CellLocation(row, column))) {
                    int leg = (Integer) rowsToMove.get(new CellLocation(row, column));
                    if (leg % 2 == 0) {
                        bg = DeskColours.MOVING;
                    }
                }
                selectedBg = DeskColours.SELECTED_PATCH;
            }
            else if (column == 2) {
                bg = DeskColours.PATCH;
                if (rowsToMove.containsKey(new CellLocation(row, column))) {
                    int leg = (Integer) rowsToMove.get(new CellLocation(row, column));
                    if (leg % 2 != 0) {
                        bg = DeskColours.MOVING;
                    }
                }
                selectedBg = DeskColours.SELECTED_PATCH;
            }
            // Applied after the patch-column colours, so these columns never show patch or moving
            // colours.
            if (column == 0 || column >= 5) {
                bg = DeskColours.DISABLE_COLOUR;
            }
            if (column == 3 || column == 4) {
                if (tableModel.isDisabled(row, column)) {
                    bg = DeskColours.DISABLE_COLOUR;
                }
                else {
                    MainMonInsertData data = tableModel.getMainMonInsert(row, column);
                    if (data.isIsolated()) {
                        bg = DeskColours.ISOLATE;
                    }
                }
            }

            if (isSelected && (column == 1 || column == 2)) {
                super.setForeground(table.getSelectionForeground());
                if (selectedBg != null) {
                    super.setBackground(selectedBg);
                }
                else if (bg != null) {
                    super.setBackground(bg.darker());
                }
                else {
                    super.setBackground(table.getSelectionBackground());
                }
            }
            else {
                super.setForeground(Color.black);
                if (bg != null) {
                    super.setBackground(bg);
                }
                else {
                    super.setBackground(Color.white);
                }
            }

            // One renderer component is reused for every cell, so icon and tooltip are cleared
            // before each cell sets its own.
            setIcon(null);
            setToolTipText(null);

            if (column == 1) {
                // The column 1 icon comes from the input port of the insert in column 3, and the
                // column 2 icon from the insert in column 4.
                MainMonInsertData data = tableModel.getMainMonInsert(row, 3);
                Port port = AudioSystem.getAudioSystem().getInputPort(data.getPortKey());
                setIcon(PortIconMgr.getIcon(port));
                // A tooltip appears only when the port's user label differs from its short label.
                if (port != null && !port.getUserLabel().equals(port.getShortLabel())) {
                    setToolTipText(port.getUserLabel());
                }
            }
            else if (column == 2) {
                MainMonInsertData data = tableModel.getMainMonInsert(row, 4);
                setIcon(PortIconMgr.getIconForInput(data.getPortKey()));
                Port port = AudioSystem.getAudioSystem().getInputPort(data.getPortKey());
                if (port != null && !port.getUserLabel().equals(port.getShortLabel())) {
                    setToolTipText(port.getUserLabel());
                }
            }
            else if (column == 5) {
                setIcon(PortIconMgr.getIconForOutput(tableModel.getOutputPort(row, 5)));
            }
            else if (column == 6) {
                setIcon(PortIconMgr.getIconForOutput(tableModel.getOutputPort(row, 6)));
            }
            setFont(table.getFont());
            setValue(value);

            // Turns opacity off when the background equals an opaque table's background, so that
            // the table paints the cell instead.
            Color back = getBackground();
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
            setOpaque(!colorMatch);

            return this;
        }
    }

    /**
     * Isolates the insert at the lead selected cell only, and only in columns 1 to 4; other
     * columns are ignored.
     */
    public void isolate() {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        if (column == 1 || column == 2 || column == 3 || column == 4) {
            MainMonInsertData mainMonInsert = tableModel.getMainMonInsert(row, column);
            model.sendIsolate(mainMonInsert);
        }
    }

    /**
     * Patching needs a selected row in one of the two patch columns.
     */
    public boolean patchAllowed() {
        int col = table.getSelectedColumn();
        int row = table.getSelectedRow();
        return row > -1 && (col == 1 || col == 2);
    }

    /**
     * Before the table is built only one listener is kept, and a later call replaces it;
     * afterwards each listener is added to the column model directly.
     */
    public void addColSelectionListener(TableColumnModelListener listener) {
        if (!init) {
            tableColListener = listener;
        }
        else {
            table.getColumnModel().addColumnModelListener(listener);
        }
    }
    
    /**
     * doPatch reads this count to decide whether a left-paired item also patches the next column.
     */
    public void setSelectedAseCols(int numCols) {
        this.selectedAseCols = numCols;
    }
}
