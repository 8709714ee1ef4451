/*
 * Meter settings for one display slot: the MeterDisplay it describes, a brightness level, and an
 * ordered list of DisplayBlockRow objects. The list is split into a left half (rows 0-2) and a
 * right half (rows 3 and up). numRowsLhs and numRowsRhs hold how many rows each half uses.
 * updateNumRows changes those counts and clears or reinstates a row to match. Rows come only from
 * addRow, and updateNumRows can reach row 5, so six rows must be added before it is called.
 */
package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.system.meter.MeterDisplay;
import com.welvevia.system.meter.MeterDisplayType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DisplaySlotSettings  {
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");

	private MeterDisplay meterDisplay;
	private int brightnessLevel;
    /**
     * The default of 3 per half is always overwritten in the constructor.
     */
    private int numRowsLhs = 3;
    private int numRowsRhs = 3;
	private List rows = new LinkedList();

    public DisplaySlotSettings(MeterDisplay meterDisplay) {
    	this.meterDisplay = meterDisplay;

        // set up the max number of rows - half for LHS and remaining half for RHS
        MeterDisplayType meterDisplayType = meterDisplay.getDisplayType();
        // Example: maxRows 6 gives 3 and 3, maxRows 5 gives 2 and 2 by integer division, and
        // maxRows 1 gives 1 and 1.
        if (meterDisplayType.getMaxRows() > 1){
            numRowsLhs = meterDisplayType.getMaxRows() / 2;
            numRowsRhs = meterDisplayType.getMaxRows() / 2;
        } else {
            numRowsLhs = meterDisplayType.getMaxRows();
            numRowsRhs = meterDisplayType.getMaxRows();
        }

    }

    public int getSlot() {
    	return meterDisplay.getSlot();
    }

    public int getDisplayPos() {
    	return meterDisplay.getDisplayPosition();
    }

    public MeterDisplayType getDisplayType() {
    	return meterDisplay.getDisplayType();
    }

    public boolean isEmpty() {
    	return meterDisplay.isEmpty();
    }

    /**
     * removes all rows
     */
    public void clearRows() {
        rows.clear();
    }

    /**
     * Unlike clearRows, keeps the rows and their definitions and only resets each row's six
     * blocks.
     */
    public void clearMeterSettings() {
    	Iterator iter = rows.iterator();
    	while (iter.hasNext()) {
    		DisplayBlockRow row = (DisplayBlockRow) iter.next();
    		row.clearMeterContents();
    	}
    }

	/**
	 * rowIndex 0-2 picks the left half; 3 and above picks the right. Shrinking a half clears only
	 * its last row (2 or 5). Growing a half gives the first UNUSED row in that half a default
	 * definition. Example: right half 3 -> 2 clears row 5, and 2 -> 3 reinstates the first UNUSED
	 * row from 3 upward. The new count is stored in every case.
	 */
	public void updateNumRows(int rowIndex , int numRows) {
		if (rowIndex >= 3) {
			if (numRows < numRowsRhs) {
				clearRow(5);
			}
			else {
				// init the empty line if it isn't there
				if (numRows != numRowsRhs) {
					reinstateRow(3, rows.size());
				}
			}
			numRowsRhs = numRows;
		}
		else {
			if (numRows < numRowsLhs) {
				clearRow(2);
			}
			else {
				if (numRows != numRowsLhs) {
					reinstateRow(0, 3);
				}
			}
			numRowsLhs = numRows;
		}
	}

	private void reinstateRow(int startIndex, int endIndex) {
		int rowIndex;
		MeterDisplayType displayType = getDisplayType();

		// Only the first UNUSED row found is set, and only if its index is below the display
		// type's maximum row count. Example: with maxRows 4, an UNUSED row 5 is skipped.
		for (rowIndex = startIndex; rowIndex < endIndex; ++rowIndex) {
			DisplayBlockRow dispBlockRow = (DisplayBlockRow) rows.get(rowIndex);
			if (dispBlockRow.getRowDefn() == RowDefn.UNUSED) {
				if (rowIndex < displayType.getMaxRows()) {
					dispBlockRow.setRowDefn(RowDefn.getDefaultRowDefn(displayType));
					break;
				}
			}
		}
	}

    private void clearRow(int rowIndex) {
    	DisplayBlockRow dispBlockRow = (DisplayBlockRow) rows.get(rowIndex);
    	dispBlockRow.clear();
    }

	/**
	 * Uses the same boundary at 3 as updateNumRows.
	 */
	public int getNumRows(int rowIndex) {
		if (rowIndex < 3) {
			return getNumRowsLHS();
		} else {
			return getNumRowsRHS();
		}
	}

	/**
	 * sets the number of rows in the LHS
	 * @param numRows
	 */
	public void setNumRowsLHS(int numRows) {
	    // Stores the count only; unlike updateNumRows, no row is cleared or reinstated.
	    numRowsLhs = numRows;
	}

	/**
	 * sets the number of rows in the RHS
	 * @param numRows
	 */
	public void setNumRowsRHS(int numRows) {
	    numRowsRhs = numRows;
	}

	public int getNumRowsLHS() {
	    return numRowsLhs;
	}

	public int getNumRowsRHS() {
	    return numRowsRhs;
	}


	public void setBrightnessLevel(int level) {
		brightnessLevel = level;
	}

	public int getBrightnessLevel() {
		return brightnessLevel;
	}

	public DisplayBlockRow getRow(int rowIndex) {
	    return (DisplayBlockRow) rows.get(rowIndex);
	}

	public void addRow(DisplayBlockRow displayBlockRow) {
	    rows.add(displayBlockRow);
	}

    public String toString() {
        return new ToStringBuilder(this)
            .append("meterDisplay", meterDisplay)
            .append("numRowsLHS", numRowsLhs)
            .append("numRowsRHS", numRowsRhs)
            .append("brightnessLevel", brightnessLevel)
            .toString();
    }

}
