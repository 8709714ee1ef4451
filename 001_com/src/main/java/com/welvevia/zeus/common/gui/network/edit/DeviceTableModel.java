/*
 * Lists the devices that the EditNetworkModel reports as available, one per row, in three string
 * columns: the host address of each of the two IP ports and the friendly name. The row count and
 * cell contents are read from the model on every call, so this class keeps no copy of the device
 * list.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;

import java.util.ResourceBundle;

public class DeviceTableModel extends WelveviaTableModel {

	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.edit.Res");

	/**
	 * The headings come from the edit package's resource bundle, and their order must match the
	 * IP_PORT1, IP_PORT2 and NAME indexes below.
	 */
	private String[] headings = { res.getString("port1IP"), res.getString("port2IP"), res.getString("Name") };

	private static final Object[] CELL_WIDTHS = {
	"WWWWWWWWWWWWWWW", "WWWWWWWWWWWWWWW", "WWWWWWWWWWWWWWWWWWWWWW" };

	private static final int IP_PORT1 = 0;

	private static final int IP_PORT2 = 1;

	public static final int NAME = 2;


	private EditNetworkModel editNeModel;


	public DeviceTableModel(EditNetworkModel networkModel) {
		editNeModel = networkModel;
	}

	/** {@inheritDoc} */
	public Object getColumnWidthGuide(int col) {
		return CELL_WIDTHS[col];
	}

	/** {@inheritDoc} */
	public int getRowCount() {
		return editNeModel.getAvailableDeviceCount();
	}

	/** {@inheritDoc} */
	public int getColumnCount() {
		return headings.length;
	}

	public RemoteDevice getDeviceAtRow(int row) {
		return editNeModel.getAvailableDevice(row);
	}

	/** {@inheritDoc} */
	public Object getValueAt(int row, int col) {
		String cellValue = "";
		RemoteDevice ne = getDeviceAtRow(row);

		switch (col) {

		case IP_PORT1:

			cellValue = ne.getIPAddresses().getIPPort1HostAddr();
			break;
		case IP_PORT2:
			cellValue = ne.getIPAddresses().getIPPort2HostAddr();
			break;
		case NAME:
			cellValue = ne.getIPFriendlyName();
			break;
		default:
			// This is reached only for a column outside 0 to 2, and the cell then shows the
			// bundle's Model_error text.
			cellValue = res.getString("Model_error");
			break;
		}

		return cellValue;

	}

	/** {@inheritDoc} */
	public String getColumnName(int col) {
		return headings[col];
	}

	/** {@inheritDoc} */
	public Class getColumnClass(int c) {
		return String.class;
	}



}
