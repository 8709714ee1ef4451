/*
 * Builds a panel that shows every port of a PortListModel in a sortable, cell-selectable table,
 * with buttons for list operations and a FlashFileView beside it, and reports which ports the user
 * has selected. Ports reach the table through a PortTableModel wrapped in a TableSorter, so each
 * view row is mapped to its model row before a port is looked up. One ListController receives
 * every button action. A shared listener reloads the ports when the IOListModel loads a file or
 * receives core settings, and passes table description edits back to the IOListModel as a state
 * change.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.editors.LabelEditor;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.HeaderListener;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.SortButtonRenderer;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.lists.EditPort;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public abstract class AbstractListView extends JPanel {
	/**
	 * Supplies the ports loaded into the table at construction and on reset, and is handed to the
	 * ListController.
	 */
	protected PortListModel portListModel;
	private IOListModel ioListModel;
	private GridBagLayout gridBagLayout1 =
		new GridBagLayout();
	private WelveviaScrollPane tableScroll = new WelveviaScrollPane();
	private JPanel listOpPanel = new JPanel();
	private TableSorter sorter;
	/**
	 * Created in jbInit, so it is null until then; the constructor's setPorts call depends on
	 * running after jbInit.
	 */
	private PortTableModel portTableModel;
	private JWelveviaTable portTable = new JWelveviaTable();
	private PushButton moveToListBtn = new PushButton();
	private PushButton newListBtn = new PushButton();
	private PushButton modifyListBtn = new PushButton();
	private PushButton removeListBtn = new PushButton();
	private FlashFileView flashFileView = new FlashFileView();
	private JPanel portCmdPanel = new JPanel();
	private GridLayout gridLayout2 = new GridLayout();
	private GridLayout gridLayout3 = new GridLayout();
	private JPanel topPanel = new JPanel();
	/**
	 * Built before jbInit because jbInit registers it as the action listener of every button.
	 */
	private ListController controller;
	
	public AbstractListView(IOListModel ioListModel, PortListModel portListModel, FlashFileModel flashFileModel) {
		this.ioListModel = ioListModel;
		this.portListModel = portListModel;
		// The eventListener field initializer has already run when the constructor body starts, so
		// a non-null listener is registered here.
		ioListModel.addListener(eventListener);
		
		// Must come before jbInit, otherwise initButton would register a null controller and no
		// button action would reach it.
		controller = new ListController(portListModel,this);
		jbInit();
		flashFileView.setFlashFileModel(flashFileModel);
		// Fills the table once with every port, using the table model that jbInit has just
		// created.
		portTableModel.setPorts(portListModel.getAllPorts());
	}
	
	/**
	 * Package-private so a subclass such as InputListView can give the same controller to its own
	 * panel.
	 */
	ListController getController() {
		return controller;
	}
	
	private void jbInit() {
		this.setLayout(gridBagLayout1);
		
		listOpPanel.setLayout(gridLayout3);
		portCmdPanel.setLayout(gridLayout2);
		gridLayout2.setHgap(10);
		gridLayout2.setVgap(10);
		gridLayout3.setHgap(10);
		gridLayout3.setVgap(10);
		
		newListBtn.setPreferredSize(new Dimension(100, 40));
		newListBtn.setMinimumSize(new Dimension(100, 40));
		newListBtn.setMaximumSize(new Dimension(100, 40));
		moveToListBtn.setPreferredSize(new Dimension(100, 40));
		moveToListBtn.setMinimumSize(new Dimension(100, 40));
		moveToListBtn.setMaximumSize(new Dimension(100, 40));
		tableScroll.getViewport().add(portTable, null);
        topPanel.setLayout(new BorderLayout());
        topPanel.add(tableScroll, BorderLayout.CENTER);
            // The table area sits at row 0, spans four grid columns and takes all extra space; the
            // button panels sit in column 2 of rows 1 and 2, the flash view spans both rows in
            // column 3, and column 0 of those rows stays free for subclasses.
            this.add(topPanel, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		this.add(portCmdPanel,
			new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
		this.add(listOpPanel,
			new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(flashFileView, new GridBagConstraints(3, 1, 1, 2, 0.0, 0.0
            	,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		portCmdPanel.add(moveToListBtn, null);
		portCmdPanel.add(modifyListBtn, null);
		listOpPanel.add(newListBtn, null);
		listOpPanel.add(removeListBtn, null);
		
		// The table model sends its events to eventListener and itself listens to both models, so
		// list changes repaint rows and description edits travel back to the IOListModel.
		portTableModel = new PortTableModel();
		portTableModel.addListener(eventListener);
		ioListModel.addListener(portTableModel);
		portListModel.addListener(portTableModel);
		sorter = new TableSorter(portTableModel);
		// The table shows the sorter, not the model, so once sorted a view row index no longer
		// equals the model row index.
		portTable.setModel(sorter);		
		//table sorter/renderer listener for sorting
	    SortButtonRenderer renderer = new SortButtonRenderer();
	    JTableHeader header = portTable.getTableHeader();
	    header.setDefaultRenderer(renderer);
	    HeaderListener headerListener = new HeaderListener(header,renderer,sorter);
	    header.addMouseListener(headerListener);
		
		// A single interval of cells lets the user pick a block of contiguous rows in the left
		// column, the right column or both, which getSelectedPorts reads.
		portTable.setCellSelectionEnabled(true);
		portTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		portTable.setDefaultRenderer(String.class, new PortCellRenderer());
		// Sorts by column 0 at start-up, going through the header listener rather than calling the
		// sorter directly.
		headerListener.sortCol(0);
		
		// The DESC column is assumed to hold the name. Its editor limits labels to 32 characters.
		TableColumn nameColumn = portTable.getColumnModel().getColumn(PortTableModel.DESC); //name col
		
		nameColumn.setCellEditor(new DefaultCellEditor(new LabelEditor(32)));		
		
		// Shared HTML prefix that centres the two-line caption of the other three buttons.
		String startText = "<html><p align=center>";
		moveToListBtn.setText("<html><font face=\"Dialog\"><p align=center>Move to<br>List");
		moveToListBtn.setMinimumSize(new Dimension(100, 40));
		moveToListBtn.setPreferredSize(new Dimension(100, 40));
		moveToListBtn.setMaximumSize(new Dimension(100, 40));
		initButton(moveToListBtn,"move to list");
		
		newListBtn.setText(startText + "Create New<br>List");
		initButton(newListBtn,"create new list");
		modifyListBtn.setText(startText + "Modify<br>List");
		initButton(modifyListBtn,"modify list");
		removeListBtn.setText(startText + "Remove<br>List");
		initButton(removeListBtn,"remove list");
		flashFileView.jbInit();
	}
	
	/**
	 * ActionEvents from the button carry actionCmd as their action command and all go to the one
	 * shared controller.
	 */
	private void initButton(WelveviaButton btn, String actionCmd) {
		btn.setActionCommand(actionCmd);
		btn.addActionListener(controller);
	}
	
	/**
	 * Adds one port for each selected row under each selected LEFT or RIGHT column, mapping every
	 * view row to its model row through the sorter; other selected columns add nothing. Example:
	 * view rows 3 and 4 with both port columns selected give four entries, grouped by column in
	 * ascending column index. The right port of an unpaired row is null and is added as null.
	 */
	public List getSelectedPorts() {
		List selectedPorts = new ArrayList();
		
		int[] selectedRows = portTable.getSelectedRows();
		int[] selectedCols = portTable.getSelectedColumns();
		
		for (int i=0; i<selectedCols.length; ++i) {
			int col = selectedCols[i];
			
			if (col == PortTableModel.LEFT || col == PortTableModel.RIGHT) {
				for (int j=0; j<selectedRows.length; ++j) {
				    int modelRow = sorter.getModelIndex(selectedRows[j]);
		            if (col == PortTableModel.LEFT) {
		                EditPort leftPort = portTableModel.getLeftPort(modelRow);
		                selectedPorts.add(leftPort);
		            } else {
		                EditPort rightPort = portTableModel.getRightPort(modelRow);
		                selectedPorts.add(rightPort);
		            }
				}
			}
		}
		
		return selectedPorts;
	}


	/**
	 * Returns the left port of every selected row, whichever columns are selected, in view-row
	 * order and mapped to model rows through the sorter.
	 */
	public List getSelectedLeftPorts() {
		List selectedPorts = new ArrayList();
		
		int[] selectedRows = portTable.getSelectedRows();
		
		for (int j=0; j<selectedRows.length; ++j) {
		    int modelRow = sorter.getModelIndex(selectedRows[j]);
	            EditPort leftPort = portTableModel.getLeftPort(modelRow);
	                selectedPorts.add(leftPort);
		}
		
		return selectedPorts;
	}

	
    /**
     * Reloads every port from the port list model into the table model.
     */
    private void reset(){
        portTableModel.setPorts(portListModel.getAllPorts());
    }
    
    /**
     * Draws each String cell in the colour the table model gives for it, and shows a selection
     * only on cells that hold a valid port.
     */
    private static class PortCellRenderer extends DefaultTableCellRenderer {
		
    public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
        // Assumes the table is a JWelveviaTable whose sorter wraps a PortTableModel; the view row
        // is mapped to the model row before colour and validity are asked for.
        PortTableModel tableModel =
        (PortTableModel) ((JWelveviaTable)table).getModelFromSorter();
        int modelRow = ((JWelveviaTable)table).getRealRow(row);
        Color bg = tableModel.getCellColour(modelRow, column);
        boolean drawSelected = isSelected;


        if (isSelected) {
			// A selected cell that does not hold a valid port falls through and is drawn as
			// unselected.
			drawSelected = tableModel.isPortValid(modelRow, column);
			
			if (drawSelected) {
				super.setForeground(table.getSelectionForeground());
				
				if(bg!=null){
					// Coloured cells use a fixed patch colour when selected, instead of the
					// table's selection colour.
					super.setBackground(DeskColours.SELECTED_PATCH);
				}
				else
				{
					super.setBackground(table.getSelectionBackground());
				}
			}
		}
		
		if (!drawSelected) {
			super.setForeground(Color.black);
			
			if (bg != null) {
				super.setBackground(bg);
			} else {
				super.setBackground(Color.white);
			}
		}

		setFont(table.getFont());
		// do the following in order
		setValue(value);
		// If the background matches the opaque table's own, the cell turns non-opaque and the
		// table's paint shows through; any other colour makes the cell paint its own background.
		Color back = getBackground();
		boolean colorMatch = (back != null) && ( back.equals(table.getBackground()) ) && table.isOpaque();
		setOpaque(!colorMatch);
        	return this;
    	}
	}
	/**
	 * Being a field initializer, it exists before the constructor registers it with the
	 * IOListModel and before jbInit registers it with the table model.
	 */
	private EventListener eventListener = new EventListener() {
		public void eventGenerated(EventType event, Object closure, Object source) {
			// Events are compared with equals; a file load or received core settings both rebuild
			// the table from the port list model.
			if (event.equals(IOListModel.FILE_LOADED) || event.equals(IOListModel.RCVD_CORE_SETTINGS)) {
				AbstractListView.this.reset();
			}
            else if (event.equals(PortTableModel.PORT_DESC_CHANGED)) {
                // A description edit in the table is announced as an IOListModel state change with
                // argument true.
                ioListModel.fireStateChanged(true);
            }
		}
	};
}
