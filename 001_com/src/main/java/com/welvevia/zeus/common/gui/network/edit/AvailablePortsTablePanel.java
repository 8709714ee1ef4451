/*
 * Shows an EditPortsTableModel in a PortTable inside a scroll pane, with a TableSorter between the
 * model and the table so that clicking a header can sort the rows. Subclasses choose the table
 * model and which ports of a RemoteDevice are returned. The panel registers with the
 * EditNetworkModel and redraws its rows when the model resets or a list name changes.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.HeaderListener;
import com.welvevia.gui.table.SortButtonRenderer;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

public abstract class AvailablePortsTablePanel extends JPanel {
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.edit.Res");

	protected EditNetworkModel model;

	private WelveviaScrollPane editScroll = new WelveviaScrollPane();

	private PortTable editTable = new PortTable();

	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	protected EditPortsTableModel tableModel;

	private TableSorter sorter;

	/**
	 * listens to the network model for changes
	 **/
	private EventListener modelListener = new EventListener() {
		public void eventGenerated(EventType event, Object closure, Object source) {
			if (event == NetworkEvents.RESET) {
				// Both events are handled the same way: every row is marked as updated, so the
				// cells are read again without changing the table's structure.
				tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
			} else if (event == NetworkEvents.LIST_NAME_CHANGED) {
				tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
			}

		}
	};

	/**
	 * Lays out the panel without a network model or table model. The sorter stays null here, so
	 * only the two-argument constructor gives the header listener a sorter to drive.
	 */
	public AvailablePortsTablePanel() {
		super();
		jbInit();
	}

	public AvailablePortsTablePanel(EditNetworkModel model, EditPortsTableModel editPortstableModel) {
		this.model = model;
		tableModel = editPortstableModel;
		tableModel.setModel(model);
		// The order matters. The table model gets the network model before the sorter wraps it,
		// and the sorter must exist before jbInit passes it to the HeaderListener.
		sorter = new TableSorter(tableModel);
		editTable.setModel(sorter);
		jbInit();
		model.addListener(modelListener);
	}

	public PortTable getTable() {
		return editTable;
	}

	/**
	 * @param ne The RemoteDevice
	 * @return All IP or OP Ports for the given RemoteDevice
	 */
	protected abstract Map getRemoteDevicePorts(RemoteDevice ne);

	/**
	 * The same renderer goes to the header and to the HeaderListener, together with the sorter,
	 * which ties header clicks to sorting. Columns can also be dragged into a new order.
	 */
	private void jbInit() {
		this.setLayout(new BorderLayout());
		add(editScroll, BorderLayout.CENTER);
		SortButtonRenderer renderer = new SortButtonRenderer();
		JTableHeader header = editTable.getTableHeader();
		header.setDefaultRenderer(renderer);
		header.setReorderingAllowed(true);
		header.addMouseListener(new HeaderListener(header, renderer, sorter));
		editScroll.setViewportView(editTable);
	}

}
