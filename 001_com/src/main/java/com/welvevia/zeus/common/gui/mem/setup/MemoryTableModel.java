/*
 * Table model that shows the memories held by a MemoryModel as three columns: number label, label
 * and description. Each cell is read live from the model on every call, so the table reflects the
 * model's current contents.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.MemoryModel;

import java.util.ResourceBundle;

public class MemoryTableModel extends WelveviaTableModel{

	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

	/**
	 * The order of these headings must match the column indices NO, LABEL and DESC used in
	 * getValueAt.
	 */
	private final String[] HEADINGS = {res.getString("No_1"), res.getString("Label"), res.getString("Description")};
    /**
     * Sample strings used as width guides, so each column is sized to fit text of about this
     * length.
     */
    private static final String[] WIDTHS = {"WWWW", "WWWWWWW", "WWWWWWWWWWWWWWWWWWWWWW"};

    static final int NO=0;
    static final int LABEL=1;
    static final int DESC=2;

	private MemoryModel memoryModel;

	public void setModel(MemoryModel model){
		memoryModel = model;
	}

	public int getColumnCount() {
		return HEADINGS.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		String retVal = "";
		// Relies on a model having been set, because getRowCount reports no rows until then.
		Memory item = memoryModel.getMemoryAt(rowIndex);

		switch (columnIndex) {
			case NO :
				retVal = item.getNumberLabel();
				break;
			case LABEL :
				retVal = item.getLabel();
				break;
			case DESC :
				retVal = item.getDesc();
				break;
			default : retVal = "";
		}
		return retVal;
	}

	public Object getColumnWidthGuide(int col) {
		return WIDTHS[col];
	}

	public String getColumnName(int col) {
		return HEADINGS[col];
	}

	@Override
	public int getRowCount() {
		// Reporting zero rows before setModel lets the table exist and paint before a model is
		// attached.
		if (memoryModel == null){
			return 0;
		} else
			return memoryModel.getNumberOfMemories();

	}

}
