package com.welvevia.zeus.common.gui.people.replay;

import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRow;
import com.welvevia.zeus.common.gui.people.FaderInputTableModel;
import com.welvevia.zeus.common.gui.table.ColumnGroup;
import com.welvevia.zeus.common.gui.table.GroupableTableHeader;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.people.BussesModel;
import com.welvevia.zeus.common.model.people.replay.ReplayData;
import com.welvevia.zeus.common.model.people.replay.ReplayModel;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class ReplayTableModel extends FaderInputTableModel {

	private static final Logger logger = Logger.getLogger(ReplayTableModel.class);

	/**
	 * Column 4 is the replay column; columns below it come from the fader input base model.
	 */
	public static final int REPLAY_COL = 4;

    private ReplayModel replayModel;

    public void eventGenerated(EventType event, Object closure, Object source) {
        super.eventGenerated(event, closure, source);
        if (event == ReplayModel.REPLAY_CHANGED) {
            // The closure holds the path at index 0 and its leg as an Integer at index 1.
            Object[] data = (Object[])closure;
            updateRow(data);
        }
    }

    public ReplayTableModel(FaderModel faderModel, PathModel pathModel, ReplayModel replayModel) {
        super(faderModel, pathModel);
        this.replayModel = replayModel;
    }

    /**
     * This method is called from the eventGenerated method to update the row which has
     * changed.
     * Because we have a group header we have to dig out the leg for SurrChanns and Groups
     * so make sure the complete surround chann or group gets redrawn in the table.
     * @param data - passed from the event.
     */
    private void updateRow(Object[] data) {
        Path path = (Path)data[0];
        int leg = ((Integer)data[1]).intValue();
        Fader fader = path.getFader();
        int layer = fader.getLayer(path);
        int row = getRowForFader(fader, layer);
		// Skips the update when the fader has no row in the table, which is when the row is
		// negative.
		if ((row >= 0) && (row <= getRowCount())) {
	        if ((path instanceof SurroundChannel) || (BussesModel.getBussesModel().isGroupSurround(path))) {
	            // Surround channels and groups span several rows; only leg 0 triggers a redraw,
	            // covering the row above through three rows below, for example rows 9 to 13 for
	            // row 10.
	            if (leg == 0) {
	                int endRow = row + 3;
	                if (row > 0) {
	                    row--;
	                }
	                fireTableRowsUpdated(row, endRow);
	            }
	        } else {
	            fireTableRowsUpdated(row, row);
	        }
		}
    }

	/**
	 * This method over rides the getValueAt method in the base class to return the correct data.
	 *
	 * @param rowIndex - the row to get the value.
     * @param columnIndex - the column to get the value
	 * @return the current object value of the table cell.
	 */
    public Object getValueAt( int rowIndex, int columnIndex ) {
    	Object retVal = "";
    	// Columns past REPLAY_COL return an empty string, as does a path with no replay data.
    	if (columnIndex < REPLAY_COL)
    		retVal = super.getValueAt(rowIndex, columnIndex);
        else if (columnIndex == REPLAY_COL) {
            ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get( rowIndex );
            Path path = mapping.getPath();
            if (path != null) {
            int pathNumber = path.getPathNumber();

            ReplayData replayData = replayModel.getReplayData(pathNumber);
            if (replayData != null) {
                // A Boolean value is what makes the replay renderer treat the cell as a routing
                // cell.
                retVal = new Boolean(replayData.getReplayState());
            }
            }
        }
        return retVal;
    }

    /**
     * @param table - the table associated with this model.
     * @return the table header with the Replay group added.
     */
    public GroupableTableHeader getTableHeader( JTable table ) {
        TableColumnModel cm = table.getColumnModel();
        ColumnGroup replayCols;

        replayCols = new ColumnGroup( "Replay" );
        // Puts the replay column under its own "Replay" group before the base header is built.
        replayCols.add(cm.getColumn(REPLAY_COL));

        GroupableTableHeader header = super.getTableHeader( table );
        header.addColumnGroup( replayCols );

        return header;
    }

    /**
     * This method sends the replay status for the path at the given row.
     * @param rowIndex - the row to send the information about.
     * @param status - the replay status to send.
     */
    public void sendReplay( int rowIndex, int status) {
        ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get( rowIndex );
        Path path = mapping.getPath();
		// Rows without a path send nothing.
		if (path != null) {
			// Sends the row's left-hand leg, so a multi-leg path is addressed by its first leg.
			replayModel.sendReplay(path, mapping.getLHSLeg(), status);
		}
	}

	public ReplayData getReplayData(int pathNumber) {
		return replayModel.getReplayData(pathNumber);
	}
    
    public void activate() {
        super.activate();
        // The listener is registered before the replay model goes active so its first updates
        // reach the table; deactivate reverses that order.
        replayModel.addListener(this);
        replayModel.setActive(true);
    }

    public void deactivate() {
        super.deactivate();
        replayModel.setActive(false);
        replayModel.removeListener(this);
    }


    /**
     * This method returns the column name given the index. It is used directly from the
     * list loaded.
     *
     * @param col - the column to return the name of.
     * @return the column requested.
     */
    public String getColumnName(int col) {
        return (String) cols.get( col );
    }

    /**
     * Cells are never edited in place; changes go to the desk through sendReplay.
     */
    public boolean isCellEditable( int row, int col ) {
        return false;
    }

}
