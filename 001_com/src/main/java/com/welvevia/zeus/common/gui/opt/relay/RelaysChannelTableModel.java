/*
 * Table model for relay channel triggers, with type, input port, card and relay headings and rows
 * fetched from a RelaysModel by the target's name. initModel must run first: it takes the
 * RelaysModel from data[0], stores the target name as id and asks the model to build channel data
 * for that target. It then sizes the cell attributes from the resulting row count.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.opt.relay.RelaysChannel;
import com.welvevia.zeus.common.model.opt.relay.RelaysModel;
import com.welvevia.zeus.common.model.opt.relay.RelaysTrigger;

import java.util.ResourceBundle;

public class RelaysChannelTableModel
		extends RelaysTriggerTableModel {

	static ResourceBundle res =
		ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

	protected String[] headings =
	{
			res.getString("Type"), res.getString("Input_Port"),
			res.getString("Card"), res.getString("Relay")
	};

	private RelaysModel relaysModel;

	/**
	 * Initialise the model.
	 * @param targetID Identifier for target.
	 * @param data Additional data required by model.
	 */
	public void initModel(IOList targetID, Object[] data) {
		relaysModel = (RelaysModel)data[0];
		id = targetID.getName();
		relaysModel.initChannelData(targetID);

		// The row count is read after initChannelData, so the attribute grid matches the freshly
		// built rows across the four heading columns.
		cellAtt = new DefaultCellAttribute(getRowCount(), headings.length);
		initCellAtt();
	}

	public RelaysTrigger getTriggerFromRow(int row) {
		return relaysModel.getChannelTarget(row, id);
	}

	/**
	 * The number of rows.
	 * @return int - the number of rows.
	 */
	public int getRowCount() {
		// Before initModel has run, the table reports zero rows.
		if (relaysModel == null)
			return 0;

		return relaysModel.getChannelRowCount(id);
	}

	

	protected PortKey getTriggerID(int rowIndex) {
		// The trigger ID is the channel's source, while getASE below returns its port.
		RelaysChannel target = (RelaysChannel)relaysModel.getChannelTarget(rowIndex, id);
		return target.getSource();
	}

	public AssignableSetupEntity getASE(int row, int column)
	{
		// Rows past the count return BlankPort.BLANK without querying the model; the column
		// argument is not used.
		if (row >= getRowCount())
		{
			return BlankPort.BLANK;
		}

		RelaysChannel target =
			(RelaysChannel)relaysModel.getChannelTarget(row, id);
		return target.getPort();
	}

}
