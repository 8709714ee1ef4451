/*
 * Builds the scrolling table that lists fader rows with their lock state. It is backed by a
 * LayerLockingTableModel wired to the console's fader and path models and to the given locking
 * model. The table has cell selection, fixed column widths, a grouped header and a button-style
 * renderer on the locking column. It exposes the table and that renderer list for the selection
 * panel. activate and deactivate switch the model's listeners and its activity in mirrored order.
 */
package com.welvevia.zeus.common.gui.people.LayerLocking;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.people.PathFaderRenderer;
import com.welvevia.zeus.common.gui.table.ButtonCellRenderer;
import com.welvevia.zeus.common.gui.table.GroupableHeaderTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.people.LayerLocking.LayerLockingModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class LayerLockingTable extends JPanel
    implements Activateable {

    /**
     * One renderer serves the whole locking column. The same instance goes into rendererList, so
     * the selection panel works with the renderer that actually paints the column.
     */
    private final LayerLockRenderer LAYER_LOCKING_RENDERER = new LayerLockRenderer(DeskColours.PALE_BLUE_OFF, DeskColours.PALE_BLUE, "Locked");

    /**
     * Passed to the table as its limit on selected rows.
     */
    private static final int MAX_SELECTABLE_CELLS = 976;

    private LayerLockingTableModel tableModel;

    private List rendererList = new ArrayList();

    private GroupableHeaderTable layerLockingTable;

    private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();


    public LayerLockingTable(LayerLockingModel lockingModel) {
       // Fader and path models come from the ConsoleState returned by getConsoleState.
       ConsoleState cs= ConsoleState.getConsoleState();

       tableModel = new LayerLockingTableModel(cs.getFaderModel(), cs.getPathModel(), lockingModel);

       setLayout(new BorderLayout());

       createTables();
    }

    private void createTables() {
        layerLockingTable = new GroupableHeaderTable();
        layerLockingTable.setMaxSelectedRows(MAX_SELECTABLE_CELLS);
        // The model must be set and its columns created before the header grouping and renderer
        // setup below, because both look up column LOCKING_COL in the column model.
        layerLockingTable.setModel(tableModel);
        layerLockingTable.createDefaultColumnsFromModel();
        layerLockingTable.setCellSelectionEnabled(true);

        // Auto-resize and header resizing are both off, so column widths stay as the columns were
        // created.
        layerLockingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        layerLockingTable.getTableHeader().setUpdateTableInRealTime(false);
        layerLockingTable.getTableHeader().setResizingAllowed(false);
        // Default renderer for every column. initColumnRenderers then overrides it on the locking
        // column.
        layerLockingTable.setDefaultRenderer(Object.class, new PathFaderRenderer());

        // The return value is not kept. The call groups LOCKING_COL under "Lock" in the header
        // built by the inherited getTableHeader.
        tableModel.getTableHeader(layerLockingTable);

        initColumnRenderers();

       jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
       jScrollPane1.setBorder(null);

       add(jScrollPane1, BorderLayout.CENTER);

       // Puts the table into the scroll pane's viewport.
       jScrollPane1.getViewport().add(layerLockingTable, null);
       add(jScrollPane1, BorderLayout.CENTER);  
    }

    public JTable getTable() {
        return layerLockingTable;
    }

    private void initColumnRenderers() {
        layerLockingTable.getColumnModel().getColumn(LayerLockingTableModel.LOCKING_COL).setCellRenderer(LAYER_LOCKING_RENDERER);
        rendererList.add(LAYER_LOCKING_RENDERER);
    }

	
	public List getRenderers() {
		return rendererList;
	}

    /**
     * Listeners are switched on before activation and off after deactivation, so across these two
     * methods the model is active only while its listeners are on.
     */
    public void activate(){
    	tableModel.activateListeners(true);
    	tableModel.activate();
    }

    public void deactivate(){
    	tableModel.deactivate();
    	tableModel.activateListeners(false);
    }

    private class LayerLockRenderer
            extends ButtonCellRenderer {

			public LayerLockRenderer(Color bg, Color highlight, String selectedString) {
				super(bg, highlight, selectedString);

				defaultColour = basebg;
			}

            /**
             * Every row's lock cell can be selected, whatever its path or column.
             */
            protected boolean isSelectable(Path path, int column) {
                return true;
            }
        }
}
