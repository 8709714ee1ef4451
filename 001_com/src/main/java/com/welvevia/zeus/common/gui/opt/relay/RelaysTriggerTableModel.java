/*
 * Supplies a four-column, read-only table of relay triggers (type, trigger label, card, relay)
 * whose rows come from a subclass through getTriggerFromRow and getTriggerID. getValueAt reads
 * each cell from the row's RelaysTrigger and shows card and relay numbers one-based, or blank when
 * they hold -1. After the rows change, refreshTable rebuilds a DefaultCellAttribute sized rows by
 * columns, lets initCellAtt merge the type and label cells of neighbouring rows that share a
 * trigger ID, and then notifies listeners. That attribute is exposed through getCellAttribute and
 * getCellSpan, and setCellAttribute can replace it whole.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.gui.table.AttributiveCellTableModel;
import com.welvevia.zeus.common.gui.table.CellAttribute;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.opt.relay.RelaysModel;
import com.welvevia.zeus.common.model.opt.relay.RelaysTrigger;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

public abstract class RelaysTriggerTableModel extends IOListViewModel implements AttributiveCellTableModel {

    /**
     * Translation resource.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    /**
     * Column titles from the OptRes bundle; their order must match the TYPE, LABEL, CARD and RELAY
     * indices below, and getColumnCount takes its count from this array.
     */
    protected String[] headings =
            {
                res.getString("Type"),
                res.getString("Trigger"),
                res.getString("Card"),
                res.getString("Relay")
            };

    /**
     * Null until refreshTable or setCellAttribute first runs, so getCellAttribute and getCellSpan
     * return null before that.
     */
    protected DefaultCellAttribute cellAtt;
    protected static final int TYPE = 0;
    protected static final int LABEL = 1;
    private static final int CARD = 2;
    private static final int RELAY = 3;
    protected RelaysModel relaysModel;
    protected String id = "";
    /**
     * Static, so one set is shared by every instance; adding the same Integer indices again on
     * later constructions leaves it unchanged because Integer values compare by equality.
     */
    private static Set PATCH_COLS = new HashSet();


    /**
     * Creates a default table model.
     */
    public RelaysTriggerTableModel() {
        // One string per column, in heading order, passed to the superclass.
        super(new Object[]{"WWWWW",
            "WWWWWWWWWWWWWWWWWWWWWWWWWWWW",
            "WWWWWWW",
            "WWWWWWW"});

        PATCH_COLS.add(new Integer(CARD));
        PATCH_COLS.add(new Integer(RELAY));
    }

    /**
     * Creates a model using the <code>RelaysModel</code> model
     */
    public RelaysTriggerTableModel(RelaysModel relaysModel) {
        super(
                new Object[]
                {
                    "WWWWW",
                    "WWWWWWWWWWWWWWWWWWWWWWWWWWWW",
                    "WWWWWWW",
                    "WWWWWWW"
                });
        // PATCH_COLS is filled only by the no-argument constructor; this one stores the model and
        // leaves that set as it is.
        this.relaysModel = relaysModel;

    }

    /**
     * Returns the shared static set itself, so a change made through it is seen by every instance.
     */
    public Set getPatchableColumns() {
        return PATCH_COLS;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return headings.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each case fetches the row's trigger afresh; a column index outside the four known ones
        // yields the translated Model_error text instead of throwing.
        String value = "";
        switch (columnIndex) {
            case TYPE:
                value = getTriggerFromRow(rowIndex).getInputType();
                break;
            case LABEL:
                value = getTriggerFromRow(rowIndex).getLabel();
                break;
            // Relay and card are held zero-based with -1 meaning none: -1 shows as an empty cell,
            // 0 shows as "1" and 7 as "8".
            case RELAY:
                int relay = getTriggerFromRow(rowIndex).getRelay();
                if (relay == -1) {
                    value = "";
                }
                else {
                    value = String.valueOf(relay + 1);
                }
                break;
            case CARD:
                int card = getTriggerFromRow(rowIndex).getCard();
                if (card == -1) {
                    value = "";
                }
                else {
                    value = String.valueOf(card + 1);
                }
                break;
            default:
                value = res.getString("Model_error");
        }
        return value;
    }

    /**
     * Maps a table row to its trigger; subclasses define the row order, and getValueAt and
     * isLocked call it on every read.
     */
    protected abstract RelaysTrigger getTriggerFromRow(int rowIndex);

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        return headings[col];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) {
        return false;

    }

    /**
     * Whether the trigger shown in the given row is locked.
     *
     * @param row The row in the table
     * @param col The col in the table.
     * @return <code>true</code> if the trigger of the row is locked, otherwise <code>false</code>.
     */
    public boolean isLocked(int row, int col) {
        // The column is ignored; locking belongs to the whole row's trigger.
        RelaysTrigger relaysTrigger = getTriggerFromRow(row);
        return relaysTrigger.isLocked();
    }

    /**
     * Each table model has a unique ID to identify the model.
     *
     * @return the <code>ID</code>.
     */
    public String getID() {
        return id;
    }


    /**
     * Rows never move in this table.
     *
     * @param row int
     */
    public boolean isMoving(int row) {
        return false;
    }

    /**
     * Can this row be assigned
     */
    public boolean isRowAssignable(int row) {
        return true;
    }

    /**
     * Returns the key used to group rows; initCellAtt merges cells of consecutive rows whose keys
     * are equal.
     */
    protected abstract PortKey getTriggerID(int i);

    /**
     * Walks the rows once, counting in cellSpan how many rows repeat the previous row's ID, and
     * combines the TYPE and LABEL cells of a run when it ends. With IDs A, A, A, B, cellSpan is 2
     * at x=3, so rows = 3-2+n-1 gives 0, 1, 2 for n = 0..2. Only consecutive equal IDs merge.
     * Needs cellAtt to exist, which refreshTable sets up first.
     */
    protected void initCellAtt() {
        int cellSpan = 0;
        PortKey triggerID = MiscValues.NO_PORT;
        for (int x = 0; x < getRowCount(); x++) {
            PortKey newTriggerID = getTriggerID(x);
            if (triggerID.equals(newTriggerID)) {
                cellSpan++;
            }
            else if (cellSpan > 0) {
                int[] rows = new int[cellSpan + 1];
                for (int n = 0; n <= cellSpan; n++) {
                    rows[n] = x - cellSpan + n - 1;
                }
                cellAtt.combine(rows, new int[]{TYPE});
                cellAtt.combine(rows, new int[]{LABEL});
                cellSpan = 0;
            }
            triggerID = newTriggerID;
        }
        // A run that reaches the last row is never closed inside the loop, so it is combined here;
        // with four rows and IDs B, A, A, A, cellSpan is 2 and rows = 4-2+n-1 gives 1, 2, 3.
        if (cellSpan > 0) {
            int[] rows = new int[cellSpan + 1];
            for (int n = 0; n <= cellSpan; n++) {
                rows[n] = getRowCount() - cellSpan + n - 1;
            }
            cellAtt.combine(rows, new int[]{TYPE});
            cellAtt.combine(rows, new int[]{LABEL});
            cellSpan = 0;
        }
    }

    /**
     * A fresh attribute drops spans left from the previous rows before initCellAtt adds the new
     * ones, and the change event comes last so listeners see the new spans.
     */
    public void refreshTable() {
        cellAtt = new DefaultCellAttribute(getRowCount(), headings.length);
        initCellAtt();
        fireTableDataChanged();
    }

    public CellAttribute getCellAttribute() {
        return cellAtt;
    }

    /**
     * The same object serves as both the CellAttribute and the CellSpan.
     */
    public CellSpan getCellSpan() {
        return cellAtt;
    }

    /**
     * Resizes a mismatched attribute to columns by rows before adopting it; because of the cast,
     * an attribute that is not a DefaultCellAttribute throws ClassCastException here.
     */
    public void setCellAttribute(CellAttribute newCellAtt) {
        int numColumns = getColumnCount();
        int numRows = getRowCount();
        if (newCellAtt.getSize().width != numColumns || newCellAtt.getSize().height != numRows) {
            newCellAtt.setSize(new Dimension(numColumns, numRows));
        }
        cellAtt = (DefaultCellAttribute) newCellAtt;
        fireTableDataChanged();
    }


}
