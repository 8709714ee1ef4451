package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.serial.SerialFunction;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * This class used as the table model for selecting which functions should be enabled.
 * 
 */
public class FunctionTableModel extends WelveviaTableModel {

    /** Resource bundle for this class */
    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");
    /** Headers for the table */
    String[] headers = { res.getString("Enabled_Functions") };          
    /** Cell widths for the headers */
    private static final Object[] CELL_WIDTHS = {
            res.getString("Enabled_Functions_Width")};
    /** Serial Functions which can be enabled */
    ArrayList functionList = AudioSystem.getAudioSystem().getSerialInterfaces();

    /**
     * Returns the width guide for the given column
     */
    public Object getColumnWidthGuide(int colIndex) {
        // Indexed directly, so colIndex must be 0 here; CELL_WIDTHS holds one entry, matching the
        // single header.
        return CELL_WIDTHS[colIndex];
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int col) {
        return headers[col];
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return headers.length;
    }

    /**
     * @see com.welvevia.gui.table.WelveviaTableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Each row is one entry of the serial interface list; every entry must be a SerialFunction
        // or this cast throws. The column index is ignored because there is only one column.
        return ((SerialFunction) functionList.get(rowIndex)).getDescription();
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // The list is fetched once when the model is built, so the row count does not follow later
        // changes to the audio system's serial interfaces.
        return functionList.size();
    }

}
