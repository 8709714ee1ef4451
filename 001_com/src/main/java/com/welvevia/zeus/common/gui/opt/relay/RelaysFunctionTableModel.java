/*
 * Trigger table model that lists relay functions. Its rows, triggers and port keys all come from
 * the function list of the RelaysModel passed to initModel, so the table has no rows until
 * initModel has run. Each row's port key pairs the function's trigger ID with the local desk node.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.opt.relay.RelaysFunction;
import com.welvevia.zeus.common.model.opt.relay.RelaysModel;
import com.welvevia.zeus.common.model.opt.relay.RelaysTrigger;

import java.util.ResourceBundle;

public class RelaysFunctionTableModel extends RelaysTriggerTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    /*
    * Data Members
    */
    protected String[] headings = {
            res.getString("Type"),
            res.getString("Function"),
            res.getString("Card"),
            res.getString("Relay"),
    };



   public RelaysFunctionTableModel() {
	}

	public void initModel(IOList ioList, Object[] args) {
		relaysModel = (RelaysModel)args[0];
		// getRowCount reads relaysModel, so the model must be assigned first; the cell attributes
		// are sized to the number of rows present when initModel runs.
		cellAtt = new DefaultCellAttribute(getRowCount(), headings.length);
		initCellAtt();
	}

   protected RelaysTrigger getTriggerFromRow(int row) {
		return relaysModel.getFunctionTarget(row);
	}

   public int getRowCount() {
      if(relaysModel == null) {
         return 0;
      }
      return relaysModel.getFunctionData().size();
	}

   protected PortKey getTriggerID(int row) {
		RelaysFunction function = relaysModel.getFunctionTarget(row);
		return new PortKey(function.getTriggerID(), AudioSystem.LOCAL_DESK_NODE);
	}


}
