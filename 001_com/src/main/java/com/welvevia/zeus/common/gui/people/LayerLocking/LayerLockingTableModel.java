/*
 * Supplies the locking table's rows on top of FaderInputTableModel, one row per path, each row
 * tying a fader layer to a path. getValueAt derives the fader label, path type, path label and the
 * layer's lock state from the row's ChannelTableRow. Cells are read-only, and locks change only
 * through sendLock, which forwards to the LayerLockingModel. getTableHeader adds a "Lock" group
 * over the locking column to the inherited header.
 */
package com.welvevia.zeus.common.gui.people.LayerLocking;

import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRow;
import com.welvevia.zeus.common.gui.people.FaderInputTableModel;
import com.welvevia.zeus.common.gui.table.ColumnGroup;
import com.welvevia.zeus.common.gui.table.GroupableTableHeader;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.people.LayerLocking.LayerLockingModel;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class LayerLockingTableModel extends FaderInputTableModel{
	private static final Logger logger = Logger.getLogger(LayerLockingTableModel.class);

    /**
     * Index of the lock-state column. LockingCellSelection and LayerLockingTable use it to find
     * the same column.
     */
    public static final int LOCKING_COL = 4;

    private LayerLockingModel lockingModel;

	
	public LayerLockingTableModel(FaderModel faderModel, PathModel pathModel, LayerLockingModel lockingModel){
        super(faderModel, pathModel);
        this.lockingModel = lockingModel;

	}

	public Object getValueAt(int rowIndex, int columnIndex){
		Object retVal = "";
		// rowIndex is a model row. The mapping supplies that row's fader, layer and path.
		ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(rowIndex);

		Fader fader = mapping.getFader();
		int layer = mapping.getLayer();

		Path path = mapping.getPath();

		if (columnIndex == 0) {
            if (layer == 0) {
                // Fader numbers are shown one-based with a layer suffix. For example, fader number
                // 4 on layer 0 gives "5" followed by the "A" resource string. Any layer other than
                // 0 takes the "B" suffix.
                retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("A");
            }
            else {
                retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("B");
            }
        }
        else if (columnIndex == 2) {
        	retVal = LabelFactory.getLabelForPath(path);
        }
        else if (columnIndex == 1) {
            // A row with no path shows an empty type cell.
            if (path != null) {
                retVal = path.getTypeDesc();
            }
        }
        else if (columnIndex == LOCKING_COL) {
            // Starts from the A lock and switches to the B lock only for layer 1, so any other
            // layer value reports the A lock.
            boolean isLocked = fader.isALocked();
            if (layer == 1) {
                isLocked = fader.isBLocked();
            }
            retVal = new Boolean(isLocked);
        }
        // Column 3 and any other unlisted column return the empty string.
        return retVal;
    }

   public GroupableTableHeader getTableHeader(JTable table){
        TableColumnModel cm = table.getColumnModel();

        // The table's columns must already exist, since column LOCKING_COL is fetched from the
        // column model.
        ColumnGroup lockCols = new ColumnGroup("Lock");
        lockCols.add(cm.getColumn(LOCKING_COL));

        GroupableTableHeader header = super.getTableHeader(table);
        header.addColumnGroup(lockCols);

        return header;
	}

    public void sendLock(int rowIndex, int status) {
        ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(rowIndex);
        Fader fader = mapping.getFader();
        // Rows without a fader are skipped. The status and the row's layer are passed on
        // unchanged.
        if (fader != null) {
            lockingModel.sendFaderLock(fader, mapping.getLayer(), status);
        }
    }

     public String getColumnName(int col){
         return (String)cols.get(col);
     }

     public boolean isCellEditable(int row, int col){
         return false;
     }

    /**
     * Each path counts as exactly one row.
     */
    public int calcNumRowsForPath(Path path) {
        return 1;
    }
}
