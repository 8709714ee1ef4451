/*
 * Presents a memory list as a five-column Swing table that previews a restore next to the current
 * contents. refreshTable builds one MemoryDataHolder per Memory from the MemoryModel, in list
 * order. copy, move and revert attach, shift or clear a RestoreData on individual rows. getValueAt
 * shows each row's restore data in the preview columns when present, and the current label and
 * description otherwise. getMemsToRestore then collects every attached RestoreData, stamped with
 * its row's position, and isDuplicate checks a candidate against what each other row would show.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.gui.table.ColumnGroup;
import com.welvevia.zeus.common.gui.table.GroupableTableHeader;
import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.MemoryModel;
import com.welvevia.zeus.common.model.mem.setup.RestoreData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class RestoreMemTableModel extends WelveviaTableModel {

    /**
     * Row holders, indexed by table row; rebuilt wholesale by refreshTable, so any restore data
     * attached earlier is lost on refresh.
     */
    private List memoryData = new LinkedList();

    private MemoryModel memoryModel;


    /**
     * Column 1 and 3 are both headed "Label" (and 2 and 4 "Description"); getTableHeader groups
     * them under "Preview New Memory List" and "Current Memory List" to tell them apart.
     */
    private final String[] HEADINGS = new String[]{"Loc", "Label", "Description", "Label", "Description",};
    /**
     * Per-column width guides, indexed by the same column numbers as HEADINGS, so the two arrays
     * must stay the same length.
     */
    private static final String[] WIDTHS = new String[]{"WWW", "WWWWWWW", "WWWWWWWWWWWWWWWWW", "WWWWWWW", "WWWWWWWWWWWWWWWWW"};

    /**
     * Column indices used by getValueAt; they must match the order of HEADINGS.
     */
    public final static int NO = 0;
    public final static int NEW_LABEL = 1;
    public final static int DESC = 2;
    public final static int OLD_LABEL = 3;
    public final static int OLD_DESC = 4;

    public RestoreMemTableModel(MemoryModel memoryModel) {
        this.memoryModel = memoryModel;
    }


    public Class getColumnClass(int column) {
        return String.class;
    }


   public MemoryDataHolder getDataAt(int row) {
       return (MemoryDataHolder) memoryData.get(row);
   }


    /**
     * Clears before repopulating, then fires a full data change so the view rereads every row.
     */
    public void refreshTable() {
        memoryData.clear();
        List memories = memoryModel.getMemoryList();

        Iterator iter = memories.iterator();
        while (iter.hasNext()) {
            Memory memory = (Memory) iter.next();
            memoryData.add(new MemoryDataHolder(memory));
        }
        fireTableDataChanged();
    }


    /**
     * Walks rows in order and skips rows with no restore data; each kept RestoreData gets its
     * target row's position written into it, so the result says where each entry will land.
     */
    public List getMemsToRestore() {
        List memsToRestore = new LinkedList();

        Iterator iter = memoryData.iterator();
        while (iter.hasNext()) {
            MemoryDataHolder memDataHolder = (MemoryDataHolder) iter.next();
            RestoreData restoreData = memDataHolder.getRestoreData();
            if (restoreData != null) {
                restoreData.setMemoryNumber(memDataHolder.getPos());
                memsToRestore.add(restoreData);
            }
        }

        return memsToRestore;
    }


    /**
     * Transfers the restore data from oldRow to newRow, overwriting whatever newRow held and
     * leaving oldRow empty. The repaint range always runs low to high, e.g. move(5, 2) fires rows
     * 2 to 5.
     */
    public void move(int oldRow, int newRow) {
        MemoryDataHolder memDataToMove = (MemoryDataHolder) memoryData.get(oldRow);
        RestoreData dataToMove = memDataToMove.getRestoreData();
        memDataToMove.clearRestoreData();
        MemoryDataHolder memDataToMoveTo = (MemoryDataHolder) memoryData.get(newRow);
        memDataToMoveTo.setRestoreData(dataToMove);
        if (oldRow > newRow) {
            fireTableRowsUpdated(newRow, oldRow);
        }
        else {
            fireTableRowsUpdated(oldRow, newRow);
        }

    }


    /**
     * Places each entry at row origMemoryNumber - 1, so original memory number 1 lands on row 0; a
     * number of 0 or above the row count makes get throw.
     */
    public void copy(Set memoriesToRestore) {
        Iterator iter = memoriesToRestore.iterator();
        while (iter.hasNext()) {
            RestoreData restoreData = (RestoreData) iter.next();
            copy(restoreData.getOrigMemoryNumber() - 1, restoreData);
        }
    }

    public void copy(int row, RestoreData restoreData) {
        MemoryDataHolder memData = (MemoryDataHolder) memoryData.get(row);
        memData.setRestoreData(restoreData);
        fireTableRowsUpdated(row, row);
    }


    /**
     * Clears restore data on each selected row, then asks the view to repaint from row 0 through
     * the row count rather than just the selected rows.
     */
    public void revert(int[] rows) {
        for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
            MemoryDataHolder memData = (MemoryDataHolder) memoryData.get(rows[rowIndex]);
            memData.clearRestoreData();
        }

        fireTableRowsUpdated(0, getRowCount());
    }


    public int getRowCount() {
        return memoryData.size();
    }


    public Object getColumnWidthGuide(int col) {
        return WIDTHS[col];
    }


    public String getColumnName(int col) {
        return HEADINGS[col];
    }


    public int getColumnCount() {
        return HEADINGS.length;
    }


    /**
     * Any column outside 0 to 4 falls through the switch and yields an empty string.
     */
    public Object getValueAt(int row, int column) {
        String ret = "";
        MemoryDataHolder memoryDataHolder =
                (MemoryDataHolder) memoryData.get(row);

        switch (column) {
            case  (NO):
                ret = String.valueOf(memoryDataHolder.getPos());
                break;
            case (NEW_LABEL):
                if (memoryDataHolder.hasNewMemory()) {
                    ret = memoryDataHolder.getRestoreData().getShortDesc();
                }
                else {
                    ret = memoryDataHolder.getLabel();
                }
                break;
            case  (DESC):
                if (memoryDataHolder.hasNewMemory()) {
                    ret = memoryDataHolder.getRestoreData().getLongDesc();
                }
                else {
                    ret = memoryDataHolder.getDesc();
                }
                break;
            case  (OLD_LABEL):
                ret = memoryDataHolder.getLabel();
                break;
            case  (OLD_DESC):
                ret = memoryDataHolder.getDesc();
                break;
        }


        return ret;
    }


    /**
     * Reports whether the candidate's label and description both match what some other row would
     * end up showing: its attached restore data if any, else its current label and description.
     * The row whose position equals newPos is skipped so a memory is not compared with its own
     * target. For example, restoring "A"/"x" to position 3 is a duplicate if row position 5
     * currently shows "A"/"x" with no restore data. The candidate's short description is the
     * receiver of equals, so it must not be null.
     */
    public boolean isDuplicate(RestoreData memToRestore, int newPos) {
        boolean duplicate = false;

        String labelToRestore = memToRestore.getShortDesc();
        String descToRestore = memToRestore.getLongDesc();

        Iterator iter = memoryData.iterator();
        while (iter.hasNext()) {
            MemoryDataHolder memData = (MemoryDataHolder) iter.next();
            if (newPos == memData.getPos()) {
                continue;
            }
            RestoreData data = memData.getRestoreData();
            if (data != null) {
                if (labelToRestore.equals(data.getShortDesc())) {
                    if (descToRestore.equals(data.getLongDesc())) {
                        duplicate = true;
                        break;
                    }
                }
            }
            else {
                if (memData.getLabel().equals(labelToRestore)) {
                    if (memData.getDesc().equals(descToRestore)) {
                        duplicate = true;
                        break;
                    }
                }
            }
        }


        return duplicate;
    }


    /**
     * Casts the table's header, so the JTable must already use a GroupableTableHeader; columns 1
     * to 4 must exist in its column model.
     */
    public GroupableTableHeader getTableHeader(JTable table) {
        //for preview column group
        TableColumnModel cm = table.getColumnModel();
        ColumnGroup restoreGroup = new ColumnGroup("Preview New Memory List");
        restoreGroup.add(cm.getColumn(1));
        restoreGroup.add(cm.getColumn(2));
        //for current column group
        ColumnGroup currentGroup = new ColumnGroup("Current Memory List");
        currentGroup.add(cm.getColumn(3));
        currentGroup.add(cm.getColumn(4));

        GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
        header.addColumnGroup(restoreGroup);
        header.addColumnGroup(currentGroup);

        return header;

    }

}
