package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.model.mem.setup.MemoryModel;
import com.welvevia.zeus.common.model.mem.setup.RestoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * The memory files available to restore (RestoreDlg's left-hand list): one row per file, with the
 * memory number it was saved from, its label, description and file name.
 */
public class MemToRestoreTableModel extends WelveviaTableModel {

    private static final String[] HEADINGS = {"Mem", "Label", "Description", "File"};
    /**
     * One guide string per heading, in the same order; each string's length sets the width of its
     * column.
     */
    private static final String[] WIDTHS = {"WWW", "WWWWWWW", "WWWWWWWWWWWWWWWWW", "WWWWWWWWWWWW"};

    private List restoreData = new ArrayList();

    /**
     * @param memoryModel the memories the files will be restored into; the rows only need the files
     */
    public MemToRestoreTableModel(MemoryModel memoryModel) {
    }

    /**
     * Replaces the rows with the given RestoreData list (the files of a newly chosen directory).
     */
    public void addRestoreData(List data) {
        // The list is copied, so later changes to the caller's list do not alter the rows.
        restoreData = new ArrayList(data);
        fireTableDataChanged();
    }

    public RestoreData getRestoreDataAt(int row) {
        // A row outside 0 to getRowCount() - 1 throws IndexOutOfBoundsException.
        return (RestoreData) restoreData.get(row);
    }

    public int getRowCount() {
        return restoreData.size();
    }

    public int getColumnCount() {
        return HEADINGS.length;
    }

    public String getColumnName(int col) {
        return HEADINGS[col];
    }

    public Class getColumnClass(int col) {
        // Must match getValueAt, which returns an Integer for column 0 and Strings for the other
        // columns.
        return col == 0 ? Integer.class : String.class;
    }

    public Object getColumnWidthGuide(int col) {
        return WIDTHS[col];
    }

    public Object getValueAt(int row, int col) {
        RestoreData data = getRestoreDataAt(row);
        switch (col) {
            case 0:
                return new Integer(data.getOrigMemoryNumber());
            case 1:
                return data.getShortDesc();
            case 2:
                return data.getLongDesc();
            default:
                // The default case serves column 3, the file name.
                return data.getFilename();
        }
    }
}
