/*
 * Shows a SyncModel's available sources as a read-only table with two columns: the source label
 * (LABEL) and its rack/slot/input value (RSI). Every cell is read from the model when it is asked
 * for, so a repaint shows whatever the model holds at that moment. Column headings come from the
 * OPT resource bundle.
 */
package com.welvevia.zeus.common.gui.opt.sync;

import com.welvevia.zeus.common.gui.lockabletable.LockableTableModel;
import com.welvevia.zeus.common.model.opt.sync.AvailableSource;
import com.welvevia.zeus.common.model.opt.sync.SyncModel;

import java.util.ResourceBundle;

public class AvailableSourceTableModel
    extends LockableTableModel {
    /**
     * Shared by all instances; getBundle throws MissingResourceException when the class loads if
     * the bundle cannot be found.
     */
    static ResourceBundle res =
        ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    private String[] headings =
        {res.getString("Source"), res.getString("Rack_Slot_Input")};

    private final static String[] CELL_WIDTHS =
        new String[]{"WWWWWWWWWWWWWWW", "Rack - Slot - Input"};


    public static final int LABEL = 0;
    public static final int RSI = 1;

    private SyncModel syncModel;

    public AvailableSourceTableModel(SyncModel syncModel) {
        super();
        this.syncModel = syncModel;
    }

    /**
     * Returns the sample entry kept for col in CELL_WIDTHS; only 0 and 1 are valid, and other
     * values throw ArrayIndexOutOfBoundsException.
     */
    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }

    @Override
    public int getRowCount() {
        // A model built with a null SyncModel reports zero rows instead of failing.
        if (syncModel == null) {
            return 0;
        }
        return syncModel.getNumAvailableSources();
    }

    @Override
    public int getColumnCount() {
        return headings.length;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object value;
        AvailableSource availableSource = syncModel.getAvailableSource(row);
        switch (col) {
            case LABEL:
                value = availableSource.getLabel();
                break;

            case RSI:
                value = availableSource.getRsi();
                break;

            // Column indexes other than LABEL and RSI return the localised "unknown" text.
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
    public Class getColumnClass(int c) {
        // The class is taken from the value in row 0, so the model must hold at least one source
        // when this is called.
        return getValueAt(0, c).getClass();
    }

    @Override
    public boolean isLocked(int row, int column){
        // Available sources are never locked; the next method also makes every cell read-only.
        return false;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
