/*
 * Shows direct outputs as a Swing table whose cells the user selects to patch or unpatch outputs,
 * and colours each cell by path type, layer and selection. jbInit builds a DirectOutputTableModel
 * from the console state's fader and path models, and both the MultiHeaderCellTable and the
 * FaderViewPanel share that one model. Selected cells are turned into core ids for patching, or
 * into port keys that are sent to OutputsModel as disconnects. activate and deactivate must be
 * called in pairs: they switch the output and desk state models and the table model on and off,
 * and add or remove the ownership listener. Buss connect, disconnect and isolate events rebuild
 * the table, while ownership changes only repaint its rows.
 */
package com.welvevia.zeus.common.gui.io.outputs.direct;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.BussLegID;
import com.welvevia.zeus.common.data.BussOutput;
import com.welvevia.zeus.common.data.DownMix;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.gui.io.FaderViewPanel;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.io.outputs.GrabOutputs;
import com.welvevia.zeus.common.gui.io.outputs.OutputDestinationInterface;
import com.welvevia.zeus.common.gui.io.outputs.Patchable;
import com.welvevia.zeus.common.gui.table.CellSpanValue;
import com.welvevia.zeus.common.gui.table.MultiHeaderCellTable;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.OutputModelInterface;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.io.direct.DirectOutputModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class DirectOutputsView extends JPanel implements OutputDestinationInterface, Patchable, GrabOutputs {
	private DirectOutputTableModel doTableModel;
	private MultiHeaderCellTable table;
	private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();
	private BorderLayout borderLayout1 = new BorderLayout();
	private FaderViewPanel faderViewPanel;
	/**
	 * One icon instance is shared by the header renderer of both patch columns.
	 */
	private ImageIcon ficon = ImageMgr.getImageIcon("male");

	/**
	 * Registered with OutputsModel in the constructor for the panel's whole life, but with the
	 * ownership model only between activate and deactivate, so ownership repaints happen only
	 * while the view is active.
	 */
	private EventListener modelListener = new EventListener() {
		public void eventGenerated(EventType event, Object closure, Object source) {
			if (event == DirectOutputModel.BUSS_CONNECT) {
				faderUpdated();
			}
			else if (event == DirectOutputModel.BUSS_DISCONNECT) {
				faderUpdated();
			}
			else if (event == DirectOutputModel.ISOLATED) {
				faderUpdated();
			}
			else if (event == OwnershipModel.OWNERSHIP) {
				// Ownership changes alter only how rows look, so rows are repainted without
				// rebuilding the model or touching the selection.
				doTableModel.fireTableRowsUpdated(0, doTableModel.getRowCount());
			}
		}
	};

	public DirectOutputsView() {
		jbInit();
		OutputsModel.getOutputsModel().addFaderListener(modelListener);
	}

	private void jbInit() {
		ConsoleState cs = ConsoleState.getConsoleState();

		doTableModel = new DirectOutputTableModel(cs.getFaderModel(), cs.getPathModel());
		table = new MultiHeaderCellTable(doTableModel);
		faderViewPanel = new FaderViewPanel(doTableModel);

		// Applies only to columns whose model class is String, which routes those cells through
		// the path and layer colouring below.
		table.setDefaultRenderer(String.class, new ChannelRenderer());

		MultiLineHeaderRenderer irender = new MultiLineHeaderRenderer(ficon);

		TableColumnModel colModel = table.getColumnModel();
		// Columns 3 and 4 are the ones patchAllowed accepts, and they get the multi-line icon
		// header.
		colModel.getColumn(3).setHeaderRenderer(irender);
		colModel.getColumn(4).setHeaderRenderer(irender);

		// Cell selection lets the user pick single legs in the patch and removal columns rather
		// than whole rows.
		table.setCellSelectionEnabled(true);

		this.setLayout(borderLayout1);
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(table, null);

		faderViewPanel.selectMonoStereoButton("allView");
		faderViewPanel.selectABButton("aAndBView");
	}

	public Component getSubComponent() {
		return faderViewPanel;
	}

	public void activate() {
		ConsoleState.getConsoleState().activateOutputStateModel();
		ConsoleState.getConsoleState().deskStateModelActivate(true);
		doTableModel.activate();
		ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);
	}

	public void deactivate() {
		ConsoleState.getConsoleState().deactivateOutputStateModel();
		ConsoleState.getConsoleState().getOwnershipModel().removeListener(modelListener);
		ConsoleState.getConsoleState().deskStateModelActivate(false);
		doTableModel.deactivate();
	}

	public OutputModelInterface getOutputModel() {
		return OutputsModel.getOutputsModel();
	}

	/**
	 * Only the first selected column is checked, so a selection that starts in column 5 or 6
	 * allows removal even if it spreads into other columns.
	 */
	public boolean removalAllowed() {

		boolean allowed = false;

		int col = table.getSelectedColumn();

		if (col == 5 || col == 6) {
			allowed = true;
		}

		return allowed;
	}

	public void removePatch() {
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();

		// Each selected cell in column 5 or 6 whose row has a buss output gives one disconnect;
		// for example, two rows with columns 5 and 6 selected send up to four.
		for (int i = 0; i < cols.length; i++) {
			for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
				if (cols[i] == 5 || cols[i] == 6) {
					BussOutput bo = doTableModel.getBussOutput(rows[rowIndex]);
					if (bo != null) {
						int posInLeg = doTableModel.getPosInLegForRow(rows[rowIndex]);
						int leg = doTableModel.getLegAtCell(rows[rowIndex], cols[i]);
						// The leg under the cell and the row's position within that leg together
						// identify the port that is disconnected.
						BussLegID legId = new BussLegID(leg, posInLeg);
						PortKey bussNum = bo.getOutputPortKey(legId);

						OutputsModel.getOutputsModel().sendDisconnect(bussNum);
					}
				}
			}
		}
	}

	/**
	 * Gets the selected output ports to make a patch
	 */
	public Integer[] getSelectedBussOutputs() {
		List outputsToPatch = new ArrayList();

		Set outputSet = new HashSet();

		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();

		for (int index = 0; index < rows.length; index++) {
			int thisRow = rows[index];
			// cellSpan is taken from the first selected column only, and the second-column branch
			// reuses it, so a row skipped here is skipped for both columns.
			CellSpanValue cellSpan = doTableModel.getCellSpan().getSpan(thisRow, cols[0]);
			if (cellSpan.getRow() > 0) {
				BussOutput bo = doTableModel.getBussOutput(thisRow);
				if (bo != null) {
					int leg = doTableModel.getLegAtCell(thisRow, cols[0]);
					addCoreId(bo.getCoreId(leg), outputSet, outputsToPatch);
				}
			}

			if (cols.length > 1) {
				thisRow = rows[index];
				if (cellSpan.getRow() > 0) {

					BussOutput bo = doTableModel.getBussOutput(thisRow);
					if (bo != null) {
						int leg = doTableModel.getLegAtCell(thisRow, cols[1]);
						Path path = doTableModel.getPathAtRow(thisRow);
						if (path instanceof MonoChannel) {
							// A mono row has no second leg, so a null entry is added here instead
							// of a core id; nulls skip the duplicate check. For example, with
							// columns 3 and 4 selected, a stereo row yields two ids and a mono row
							// yields one id followed by null.
							outputsToPatch.add(null);
						}
						else {
							addCoreId(bo.getCoreId(leg), outputSet, outputsToPatch);
						}
					}
				}
			}
		}

		Integer[] outputs = new Integer[outputsToPatch.size()];

		return (Integer[]) outputsToPatch.toArray(outputs);
	}

	/**
	 * Keeps first-seen order and drops repeats, so a core id shared by two selected cells is
	 * patched once; the value 4000 is never added.
	 */
	private void addCoreId(int coreId, Set outputSet, List outputsToPatch) {

		if (coreId != 4000) {
			Integer key = new Integer(coreId);
			if (!outputSet.contains(key)) {
				outputSet.add(key);
				outputsToPatch.add(key);
			}
		}
	}

	/**
	 * The selection is cached before the refresh and restored after it, because refreshTable can
	 * rebuild the rows and would otherwise drop what the user had selected.
	 */
	private void faderUpdated() {
		if (doTableModel != null) {
			table.cacheUserSelection();
			doTableModel.refreshTable();
			table.resetUserSelection();
		}
	}

	/**
	 * Uses the first selected row and column. A mono path may patch only column 3, any other path
	 * column 3 or 4, and a row with no path nothing.
	 */
	public boolean patchAllowed() {
		boolean allowed = false;

		int col = table.getSelectedColumn();
		int row = table.getSelectedRow();

		Path path = null;
		DirectOutputTableModel tm = (DirectOutputTableModel) table.getModel();

		if (row > -1) {
			path = tm.getPathAtRow(row);
		}

		if (path != null) {
			if (path instanceof MonoChannel) {
				if (col == 4) {
					allowed = false;
				}
				else {
					allowed = (col == 3);
				}
			}
			else {
				allowed = (col == 3) || (col == 4);
			}
		}

		return allowed;
	}

	public void addColSelectionListener(TableColumnModelListener listener) {
		this.table.getColumnModel().addColumnModelListener(listener);
	}

	public void addRowSelectionListener(ListSelectionListener listener) {
		this.table.getSelectionModel().addListSelectionListener(listener);
	}

	public int getSelectedColCount() {
		return table.getSelectedColumnCount();
	}

	/**
	 * Visits every selected column and row in turn and keeps each non-null port the model reports
	 * for that cell, so cells without a port are skipped.
	 */
	public List getSelectedOutputPorts() {
		List outputList = new ArrayList();
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		if (cols.length == 0 || rows.length == 0) {
			outputList = new ArrayList();
		}
		else {
			for (int colIndex = 0; colIndex < cols.length; colIndex++) {
				int column = cols[colIndex];
				for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
					int row = rows[rowIndex];
					PortKey p = doTableModel.getOutputPort(row, column);
					if (p != null) {
						outputList.add(p);
					}
				}
			}
		}
		return outputList;
	}

	public void updateTableStatus() {
		doTableModel.fireTableRowsUpdated(0, doTableModel.getRowCount());
	}

	private static final class ChannelRenderer extends DefaultTableCellRenderer {
		private static final int BC = 0;// background color
		private static final int BH = 1;// background highlight
		private static final int GY = 2;// grey out this cell
		private static final int BCH = 3;// background color low

		private static final int NULL_PATH = 0;
		private static final int MONO_PATH = 1;
		private static final int STEREO_PATH = 2;
		private static final int OTHER_PATH = 3;
		private static final int SURROUND_PATH = 4;

		/**
		 * Rows follow the path-type constants and columns follow table columns 0 to 7. For
		 * example, a stereo path in column 4 is highlighted, a mono path in column 4 is greyed,
		 * and column 7 is grey for every path type.
		 */
		private static final int[][] COLUMN_COLOUR_TABLE = {
				{ BC, BC, GY, GY, GY, GY, GY, GY },
				{ BC, BC, BC, BH, GY, BCH, GY, GY },
				{ BC, BC, BC, BH, BH, BCH, BCH, GY },
				{ BC, BC, BC, GY, GY, BC, BC, GY },
				{ BC, BC, BC, BH, BH, BCH, BCH, GY } };
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			DirectOutputTableModel model = (DirectOutputTableModel) table.getModel();
			Path path = model.getPathAtRow(row);
			Fader fader = model.getFaderAtRow(row);
			int layer = model.getLayerAtRow(row);
			
			int pathType;
			if( path == null ) {
				pathType = NULL_PATH;
			} else if( path instanceof MonoChannel ) {
				pathType = MONO_PATH;
			} else if( path instanceof StereoChannel ) {
				pathType = STEREO_PATH;
			} else if( path instanceof SurroundChannel ) {
				pathType = SURROUND_PATH;
			} else if( path instanceof Group ) {
				Group group = (Group) path;
				// A group takes the stereo, surround or mono colouring of its buss data; it is
				// stereo if the group data says stereo, even if it is also surround.
				GroupData groupData = BussesModel.getBussesModel().getGroupData(group.getGroupNumber());
				if( groupData.isStereo() ) {
					pathType = STEREO_PATH;
				} else if( groupData.isSurround() ) {
					pathType = SURROUND_PATH;
				} else {
					pathType = MONO_PATH;
				}
			} else {
				pathType = OTHER_PATH;
			}

			int colourModifier = COLUMN_COLOUR_TABLE[pathType][column];
			comp.setForeground(Color.black);

			if (path instanceof DownMix) {
				int lhsLeg = model.getLHSLegAtRow(row);

				// For a down-mixed path, cells whose left-hand leg is above 1 are greyed whatever
				// the table gave them.
				if ((lhsLeg > 1)) {
					if (((DownMix) path).isDownMixed()) {
						colourModifier = GY;
					}
				}
			}

			if (colourModifier == GY) {
				comp.setBackground(DeskColours.DISABLE_COLOUR);
			}
			else {
				boolean isHighlighted = colourModifier == BH;
				boolean isLow = colourModifier == BCH;
				
				Color bg = getPathColour(fader, path, layer, isSelected, isHighlighted, isLow);
				
				comp.setBackground(bg);
				// The white text is set only when getPathColour returns SELECTED_PATCH, and the
				// check is by reference on that shared colour.
				if (bg == DeskColours.SELECTED_PATCH) {
					comp.setForeground(Color.white);
				}
			}

			// Selected cells in columns 5 and 6 of any path other than null or mono are painted
			// SELECTED_PATCH, even where the table entry would give a different colour.
			if (pathType != NULL_PATH && pathType != MONO_PATH && isSelected) {
				if (column == 5 || column == 6) {
					comp.setBackground(DeskColours.SELECTED_PATCH);
				}
			}

			// The renderer component is reused for every cell, so the icon must be cleared outside
			// columns 5 and 6 or it would carry over into other cells.
			if (column == 5 || column == 6) {
				setIcon(PortIconMgr.getIconForOutput(model.getOutputPort(row, column)));
			}
			else {
				setIcon(null);
			}

			return comp;
		}

		/**
		 * Layers 0 and 1 follow the same rules and differ only in their base colour: A_LAYER_LO or
		 * B_LAYER_LO. A highlighted cell is PATCH, or SELECTED_PATCH when selected, and a low cell
		 * changes only when selected. Any other layer number stays white.
		 */
		private Color getPathColour(Fader fader, Path path, int layer, boolean isSelected, boolean isHighlighted, boolean isLow) {
			Color colour = Color.white;
			if (layer == 0) {
				if (isHighlighted) {
					if (isSelected) {
						colour = DeskColours.SELECTED_PATCH;
					}
					else {
						colour = DeskColours.PATCH;
					}
				}
				else if (isLow && isSelected) {
					colour = DeskColours.SELECTED_PATCH;
				}
				else {
					colour = DeskColours.A_LAYER_LO;
				}
			}
			else if (layer == 1) {
				if (isHighlighted) {
					if (isSelected) {
						colour = DeskColours.SELECTED_PATCH;
					}
					else {
						colour = DeskColours.PATCH;
					}
				}
				else if (isLow && isSelected) {
					colour = DeskColours.SELECTED_PATCH;
				}
				else {
					colour = DeskColours.B_LAYER_LO;
				}
			}
			return colour;
		}
	}
}
