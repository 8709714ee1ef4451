package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.table.ASETableModel;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.ListEntity;
import com.welvevia.system.audio.common.PortKey;

import java.util.Set;

/**
 * An abstract model class to be inherited from for models
 */
public abstract class IOListViewModel extends ASETableModel {

    /**
     * One entry per column. Each entry sets both the column's width guide and, through its runtime
     * class, the column's class, so it must not be null.
     */
    private Object[] maxWidths;

    /**
     * Constuctor
     *
     * @param maxWidths array of Objects for the maximum widths of the columns
     */
    public IOListViewModel(Object[] maxWidths) {
        this.maxWidths = maxWidths;
    }


    public Object getMaxWidth(int col) {
        return maxWidths[col];
    }

    /**
     * Initialise the models data array
     *
     * @param list the IOList to use
     * @param args other possible arguments
     */
    public abstract void initModel(IOList list, Object[] args);

    /**
     * Tears down the model
     */
    public void tearDown() {
    }

    /**
     * Returns an ASE for the row and col
     *
     * @param row
     * @param col
     * @return ASE
     */
    public AssignableSetupEntity getASE(int row, int col) {
        return null;
    }

    /**
     * Returns an ASE for the row
     *
     * @param row
     * @return ASE
     */
    public AssignableSetupEntity getASE(int row) {
        return null;
    }

    /**
     * Returns the first row of a set
     *
     * @param set    the set type
     * @param column
     * @return int the row number
     */
    public int getFirstRowOfSet(int set, int column) {
        ListEntity lhs;
        int row = -1;
        for (int index = 0; index < getRowCount(); index++) {
            lhs = getASE(index, column);
            if (lhs != null && lhs.getSetValue() == set &&
                lhs.getSetPos() == 0) {
                row = index;
                break;
            }
        }
        return row;
    }

    /**
     * Gets the row where this ASE id is located
     *
     * @param id ASE id
     * @return int the row (-1 if not found)
     */
    public int getRowsForId(PortKey id) {
        return -1;
    }

    /**
     * Returns the class for a column
     *
     * @param col
     * @return Class
     */
    public Class getColumnClass(int col) {
        return maxWidths[col].getClass();
    }

    /**
     * Get the max width obj for this column
     *
     * @param column
     * @return the max width object
     */
    public Object getColumnWidthGuide(int column) {
        return maxWidths[column];
    }

    /**
     * Get the columns that should display as FEMALE icons
     *
     * @return Set of cols
     */
    public Set /*Integer*/ getASEColumns() {
        return getPatchableColumns();
    }

    /**
     * Get the Columns containing patchable sources
     *
     * @return Set of ints
     */
    public abstract Set getPatchableColumns();

    /**
     * Returns true if this ASE is disabled
     *
     * @param row
     * @param col
     * @return boolean
     */
    public boolean isEmptyAse(int row, int col) {
        boolean isDisabled = false;
        AssignableSetupEntity ase = getASE(row, col);
        isDisabled = ase == null;
        return isDisabled;
    }
}
