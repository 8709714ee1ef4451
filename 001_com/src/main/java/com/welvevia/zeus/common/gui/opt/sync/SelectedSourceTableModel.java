/*
 * Shows a SyncModel's selected sources as a read-only table with five columns: a marker for the
 * current source, the order, the connection label, the rack-slot-input value and the sample rate.
 * Each cell is read on demand from the SelectedSource for its row. Per-row lock state comes
 * straight from that source, which lets SyncView refuse to patch into a locked row.
 */
package com.welvevia.zeus.common.gui.opt.sync;

import com.welvevia.zeus.common.gui.lockabletable.LockableTableModel;
import com.welvevia.zeus.common.model.opt.sync.SelectedSource;
import com.welvevia.zeus.common.model.opt.sync.SyncModel;

import java.util.ResourceBundle;

public class SelectedSourceTableModel
    extends LockableTableModel {
    static ResourceBundle res =
        ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    private String[] headings =
        {
            res.getString("Current"), res.getString("Order"),
            res.getString("Connection"), res.getString("RS_I"),
            res.getString("Sample_Rate")
        };

    /**
     * Column indexes; they must keep the same order as headings and CELL_WIDTHS.
     */
    public static final int CURRENT = 0;
    public static final int ORDER = 1;
    public static final int LABEL = 2;
    public static final int RSI = 3;
    public static final int RATE = 4;

    /**
     * Sample entries per column, in heading order; the ORDER entry is localised through the
     * resource bundle.
     */
    private final static Object[] CELL_WIDTHS =
        new Object[]{">>>", res.getString("3rd"), "WWWWWWW", "88-88-88 WW", "WWWWWW"};

    private SyncModel syncModel;

    public SelectedSourceTableModel(SyncModel syncModel) {
        super();
        this.syncModel = syncModel;
    }

    @Override
    public int getRowCount() {
        // Needs a non-null SyncModel; the count is read from it again on every call.
        return syncModel.getNumSelectedSources();
    }

    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }

    @Override
    public int getColumnCount() {
        return headings.length;
    }

    @Override
    public Object getValueAt(int row, int col) {

        Object value;

        SelectedSource selectedSource = syncModel.getSelectedSource(row);
        switch (col) {
            case ORDER:
                value = selectedSource.getOrder();
                break;

            case LABEL:
                value = selectedSource.getLabel();
                break;

            case RSI:
                value = selectedSource.getRSI();
                break;

            case RATE:
                // The rate is converted to its string form, so this column holds text rather than
                // the rate object.
                value = selectedSource.getRate().toString();
                break;

            case CURRENT:
                // The current source shows ">>>" and every other row shows an empty string, so
                // this column always holds a String.
                boolean b = selectedSource.isCurrent();
                if (b) {
                    value = ">>>";
                } else {
                    value = "";
                }
                break;
            default:
                value = res.getString("unknown");
        }

        return value;
    }

    @Override
    public String getColumnName(int col) {
        return headings[col];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public boolean isRowAssignable(int row) {
        // Row index 5 is the only row reported as not assignable; SyncView's checkPatchButton
        // disables patching whenever it is selected, whatever the other table's selection.
        return (row != 5);
    }

    @Override
    public Class getColumnClass(int col) {
        // The class comes from row 0's value, so at least one selected source must exist; CURRENT
        // and RATE always give String.
        return getValueAt(0, col).getClass();
    }

    @Override
    public boolean isLocked(int row, int col) {
        // The lock flag is read from the row's SelectedSource, and col is ignored.
        SelectedSource selectedSource = syncModel.getSelectedSource(row);
        return selectedSource.isLocked();
    }
}
