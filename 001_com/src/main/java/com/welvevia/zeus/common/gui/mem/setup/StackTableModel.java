/*
 * Presents the memory model's stack as a four-column table in which each row is one stack item,
 * showing its scene, memory number label, label and description. Rows come straight from the
 * MemoryModel, so the table is empty until setModel is called. update repaints only the rows that
 * hold a given memory.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.model.mem.MemConstants;
import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.MemoryModel;
import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

public class StackTableModel extends WelveviaTableModel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

    /**
     * The order matches the SCENE, MEMLABEL, LABEL and DESC indexes below.
     */
    private final String[] HEADINGS = {res.getString("Scene"), res.getString("Mem_"),
            res.getString("Label"), res.getString("Description")
    };

    /**
     * Sample strings that getColumnWidthGuide returns for each column, in the same column order.
     */
    private static final String[] WIDTHS = {
            "WWWWWWWWWWWWWWWW",
            "WWWW",
            "WWWWWW",
            "WWWWWWWWWWWWWWWW"
    };

    static final int SCENE = 0;
    static final int MEMLABEL = 1;
    static final int LABEL = 2;
    static final int DESC = 3;

    private MemoryModel memoryModel;


    public void setModel(MemoryModel model) {
        memoryModel = model;
    }

    public int getColumnCount() {
        return HEADINGS.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String retVal = "";
        StackItem item = memoryModel.getStackItemAt(rowIndex);
        // A stack slot holding the blank memory id shows an empty string in every column.
        if (item.getMemory().getId() == MemConstants.BLANK_STACK_ID) {
            return retVal;
        }
        switch (columnIndex) {
            case SCENE:
                retVal = item.getScene();
                break;
            case MEMLABEL:
                retVal = item.getMemory().getNumberLabel();
                break;
            case LABEL:
                retVal = item.getMemory().getLabel();
                break;
            case DESC:
                retVal = item.getMemory().getDesc();
                break;
            default:
                retVal = "";
                break;

        }
        return retVal;
    }

    public Object getColumnWidthGuide(int col) {
        return WIDTHS[col];
    }

    @Override
    public String getColumnName(int col) {
        return HEADINGS[col];
    }

    @Override
    public int getRowCount() {
        // With no model there are zero rows, so getValueAt, which reads the model directly, is not
        // reached.
        if (memoryModel == null) {
            return 0;
        }
        return memoryModel.getStackSize();
    }

    void update(Memory mem) {
        // Looks up every stack row that holds this memory and fires one update per row; a memory
        // that is not on the stack fires nothing.
        Set rows = memoryModel.getStackNumberFromMemory(mem.getId());
        if (rows.size() > 0) {
            Iterator iter = rows.iterator();
            while (iter.hasNext()) {
                int row = (Integer) iter.next();
                fireTableRowsUpdated(row, row);
            }
        }


    }
}
