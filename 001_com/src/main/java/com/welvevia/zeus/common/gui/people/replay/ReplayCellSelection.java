package com.welvevia.zeus.common.gui.people.replay;

import com.welvevia.zeus.common.gui.table.CellSelectionHelper;
import com.welvevia.zeus.common.model.ConsoleState;

import javax.swing.JTable;

/**
 * This class deals with the case of when cells are selected in the replay panel table.
 * It goes through all of the table, reading where you have selected in the replay
 * column and sends the replay status for those rows.
 */
public class ReplayCellSelection implements CellSelectionHelper {

	/**
	 * Walks every table row, so selectedCells must have at least table.getRowCount() rows and each
	 * must reach REPLAY_COL; a 1 there marks that row as selected.
	 */
	public void makeSelection(int status,
			int[][] selectedCells, JTable table, boolean multiSelect) {

		// Allocated but not read below.
		int columns[] = new int[1];

		ReplayTableModel tableModel = (ReplayTableModel)table.getModel();
		ConsoleState cs = ConsoleState.getConsoleState();
		for (int rowIndex = 0 ; rowIndex < table.getRowCount(); ++rowIndex) {

			int[] row = selectedCells[rowIndex];
			// this is a routing column
			if ( row[ReplayTableModel.REPLAY_COL] == 1 )
				tableModel.sendReplay( rowIndex, status );
		}
	}

	/**
	 * A toggle acts only when the focused cell is in the replay column; clicks in any other column
	 * send nothing.
	 */
	public void toggleSelection(JTable table) {
		// check if column is the Replay one, only do
		// anything if it is.
		if (table.getSelectedColumn() == ReplayTableModel.REPLAY_COL) {
			int row = table.getSelectedRow();
			ReplayTableModel tableModel = (ReplayTableModel)table.getModel();
			// 2 toggles the replay state
			tableModel.sendReplay(row, 2);
		}
	}

}
