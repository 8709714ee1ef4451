package com.welvevia.gui.table;

import java.awt.Color;
import java.awt.Font;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Base model giving JWelveviaTable its hints for column widths and per-cell styling. Each default
 * here is a neutral no-op value.
 */
public abstract class WelveviaTableModel extends AbstractTableModel {

    final static protected Logger logger = Logger.getLogger(WelveviaTableModel.class);


    /**
     * Returns a double giving the relative width of the column. A default
     * implementation is given returning 1.0
     * @param col
     * @return a "strength" for the column if 0.0 it is not used in total. only used in null width guide
     */
    public double getRelativeColumnWidthGuide(int col) {
        return 1.0;
    }

    /**
     * Can return known wide column to allow widths to be set. returns null by default
     * @param col
     * @return a object that will be used to work out width of column cells
     */
    public Object getColumnWidthGuide(int col) {
        return null;
    }

    /**
     * add up relative column widths to work out total
     * @return a double
     */
    public double getRelativeTotal() {
        // The sum of all relative weights. If it is 0.0, the ratio in JWelveviaTable.resizeColumns
        // divides by zero.
        double total = 0.0;
        for (int col = 0; col < getColumnCount(); col++) {
            total += getRelativeColumnWidthGuide(col);
        }
        return total;
    }

    /**
     * Null means no model-specific colour.
     */
    public Color getCellColour(int row, int col) {
        return null;
    }

    public Font getCellFont(int row, int col) {
        return null;
    }
    
    /**
     * The default lets every row be assigned.
     */
    public boolean isRowAssignable(int row) {
        return true;
    }

}
