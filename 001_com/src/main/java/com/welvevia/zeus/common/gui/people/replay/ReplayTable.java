/*
 * Builds the scrolling replay table. A ReplayTableModel wraps the console's fader and path models
 * plus the shared ReplayModel, and a GroupableHeaderTable shows it with grouped headers. A general
 * renderer highlights the selected input column for each channel. A button-style renderer draws
 * the replay column, and callers get it through getRenderers. activate() and deactivate() start
 * and stop the model's listeners in mirrored order.
 */
package com.welvevia.zeus.common.gui.people.replay;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.people.PathFaderRenderer;
import com.welvevia.zeus.common.gui.people.PathToFaderTableModel;
import com.welvevia.zeus.common.gui.table.ButtonCellRenderer;
import com.welvevia.zeus.common.gui.table.GroupableHeaderTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.people.BussesModel;
import com.welvevia.zeus.common.model.people.replay.ReplayData;
import com.welvevia.zeus.common.model.people.replay.ReplayModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This class takes the table model and shows it in a scrolling table.
 * The data is held in the model; this class only displays it.
 */
public class ReplayTable extends JPanel implements Activateable {

	/**
	 * Renderer for the replay column. It uses a pale blue background and highlight, and the given
	 * string is the text for a connected cell.
	 */
	private final ReplayRoutingRenderer REPLAY_RENDERER =
		new ReplayRoutingRenderer(DeskColours.PALE_BLUE_OFF,
				DeskColours.PALE_BLUE, "Ass");

	/**
	 * Passed to the table as its maximum number of selected rows.
	 */
	private static final int MAX_SELECTABLE_CELLS = 976;

    private ReplayTableModel tableModel;

    /**
     * Renderers exposed through getRenderers; only the replay column renderer is added.
     */
    private List rendererList = new ArrayList();

    private GroupableHeaderTable replayTable;
    private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();

    public ReplayTable( ReplayModel replayModel ) {
        ConsoleState cs = ConsoleState.getConsoleState();
        tableModel = new ReplayTableModel( cs.getFaderModel(), cs.getPathModel(), replayModel );
        setLayout(new BorderLayout());
        createTables();
    }

    private void createTables() {
        replayTable = new GroupableHeaderTable();
        // set a useful maximum for cell selection.
        replayTable.setMaxSelectedRows(MAX_SELECTABLE_CELLS);
        // The model must be set before the columns are created from it. The renderers and group
        // headers below look up columns by index in the column model, so they depend on this
        // order.
        replayTable.setModel( tableModel );
        replayTable.createDefaultColumnsFromModel();

        replayTable.setCellSelectionEnabled(true);

        // set resize mode before adding group headers
        replayTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // columns should not be resized.
        replayTable.getTableHeader().setUpdateTableInRealTime(false);
        replayTable.getTableHeader().setResizingAllowed(false);

        replayTable.setDefaultRenderer( Object.class, new ReplayFaderPathRenderer() );

        // The returned header is not kept; the model installs the "Replay" column group on this
        // table's header as a side effect.
        tableModel.getTableHeader( replayTable ); // get the group headers.
        initColumnRenderers();

        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setBorder(null);
        add( jScrollPane1, BorderLayout.CENTER );
        jScrollPane1.getViewport().add(replayTable, null);
        add(jScrollPane1, BorderLayout.CENTER);
    }

    public JTable getTable() {
		return replayTable;
	}

    private void initColumnRenderers() {

        // Replaces the default renderer for the replay column only; every other column keeps
        // ReplayFaderPathRenderer.
        replayTable.getColumnModel().getColumn(ReplayTableModel.REPLAY_COL).setCellRenderer(REPLAY_RENDERER);
        rendererList.add(REPLAY_RENDERER);

    }


	public List getRenderers() {
		return rendererList;
	}

    public void activate() {
    	// Listeners are enabled before the model activates, and deactivate undoes the two steps in
    	// reverse order.
    	tableModel.activateListeners(true);
        tableModel.activate();

    }

    public void deactivate() {
        tableModel.deactivate();
        tableModel.activateListeners(false);

    }

    private class ReplayFaderPathRenderer extends PathFaderRenderer {


        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table,
                    value,
                    isSelected,
                    hasFocus,
                    row,
                    column);
            ReplayTableModel replayModel = (ReplayTableModel) table.getModel();
            Path path = replayModel.getPathAtRow(row);
            int layer = replayModel.getLayerAtRow(row);
            // Only channels get the input highlight; other paths keep the base renderer's look.
            if (path instanceof Channel) {
	            boolean currInput = false;

                ReplayData replayData = replayModel.getReplayData(path.getPathNumber());
                if (replayData != null) {
	                int selectedInput = replayData.getSelectedInput();
                    // Column 2 is highlighted when input 1 is selected, and column 3 when input 2
                    // is selected. For example, selectedInput 2 highlights only column 3.
                    if (column == 2) {
                        currInput = (selectedInput == 1);
                    } else if (column == 3) {
                        currInput = (selectedInput == 2);
                    }
                    // highlight the selected input in the layer colour.
                    if (currInput) {
                        Color selectedColour = DeskColours.A_LAYER_HI_TRANS;
                        // Layer 1 rows use the B layer colour; any other layer value keeps the A
                        // layer colour.
                        if (layer == 1) {
                            selectedColour = DeskColours.B_LAYER_HI_TRANS;
                        }
                        comp.setBackground(selectedColour);
                    }
                }
            }

	        // The renderer is made transparent when its background equals an opaque table's
	        // background, and is opaque otherwise.
	        Color back = this.getBackground();
	        boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
	        setOpaque(!colorMatch);

	        return comp;
        }
    }
	
	/**
	 * This class represents a custom renderer for those cells that
	 * are selected for the Replay.
	 * <p/>
	 * Note that this class is derived from ButtonCellRenderer and therefore
	 * will paint individual cell backgrounds.
	 */
	private class ReplayRoutingRenderer extends ButtonCellRenderer {

		public ReplayRoutingRenderer(Color bg, Color highlight, String selectedString) {
			super(bg, highlight, selectedString);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected, boolean hasFocus,
				int row, int column) {

			// The base ButtonCellRenderer sets the colours and text first. The code below
			// overrides them only for Boolean values on surround channels or surround groups.
			super.getTableCellRendererComponent(table,
					value,
					isSelected, hasFocus, row, column);

			// now try to set text
			if (value instanceof Boolean) {
				PathToFaderTableModel model = (PathToFaderTableModel) table.getModel();

				// path, leg, selectedColour and selectedString are not declared in this class and
				// come from the superclass.
				path = model.getPathAtRow(row);

				if ((path instanceof SurroundChannel) || (BussesModel.getBussesModel().isGroupSurround(path))) {
		            boolean isMaster = model.isMaster(path, leg);
					boolean connected = ((Boolean) value).booleanValue();

					// A connected master leg gets the highlight colour and the text. A connected
					// non-master leg gets the text on grey. An unconnected non-master leg is blank
					// on grey. An unconnected master leg is blank and keeps the background the
					// base class set.
					if (connected && isMaster) {
						this.setBackground(selectedColour);
						this.setText(selectedString);
					} else if (connected) {
						this.setText(selectedString);
						this.setBackground(DeskColours.DEFAULT_GRAY);
					} else if (!isMaster) {
						this.setBackground(DeskColours.DEFAULT_GRAY);
						this.setText("");
					} else {
						this.setText("");
					}
				}
			}

			return this;
		}
	}
}
