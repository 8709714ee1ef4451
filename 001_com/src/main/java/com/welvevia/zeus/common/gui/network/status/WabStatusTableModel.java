/*
 * A table model with a fixed two rows, input timeslots (row 0) and output timeslots (row 1).
 * Column 0 holds the row labels, and columns 1 to n each show one Gbit card, using col - 1 as the
 * card index in the model. For example, with 2 cards there are 3 columns, and column 2 is headed
 * "Slot " plus getCardPosition(1) and shows getNumInputPorts(1) + "/128" in row 0.
 */
package com.welvevia.zeus.common.gui.network.status;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.model.network.status.WabStatusModel;

public class WabStatusTableModel extends WelveviaTableModel {
    private static final int INPUT_ROW = 0;
    private static final int OUTPUT_ROW = 1;


    private WabStatusModel wabStatusModel;

    public WabStatusTableModel(final WabStatusModel wabStatusModel) {
        this.wabStatusModel = wabStatusModel;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    /**
     * Every column uses the same sizing text.
     */
    public Object getColumnWidthGuide(int col) {
        return "WWWWWW";
    }

    /**
     * Every column reports String, which matches the strings that getValueAt returns.
     */
    public Class getColumnClass(int row) {
        return String.class;
    }

    public String getColumnName(int col) {
        String colName = "";
        if (col == 0) {
            colName = "Wab Card";
        } else {
            colName = "Slot " + wabStatusModel.getCardPosition(col - 1);
        }
        return colName;
    }

    public int getColumnCount() {
        return wabStatusModel.getNumberOfGbitCards() + 1;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object retVal = "";
        if (col == 0) {
            if (row == INPUT_ROW) {
                retVal = "Input Timeslots In Use";
            } else if (row == OUTPUT_ROW) {
                retVal = "Output Timeslots In Use";
            }
        } else {
            if (row == INPUT_ROW) {
                retVal = wabStatusModel.getNumInputPorts(col - 1) + "/128";
            } else if (row == OUTPUT_ROW) {
                retVal = wabStatusModel.getNumOutputPorts(col - 1) + "/128";
            }
        }
        return retVal;
    }
}
