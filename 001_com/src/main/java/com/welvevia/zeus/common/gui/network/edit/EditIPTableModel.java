/*
 * An edit ports table model whose ports for a device are that device's input ports.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.system.network.RemoteDevice;

import java.util.Map;

public class EditIPTableModel extends EditPortsTableModel {

	public Map getAllPorts(RemoteDevice ne) {
		return ne.getAllInputPorts();
	}

}
