/*
 * One row of a meter display, made of six MeterBlockSettings slots and a RowDefn that says how
 * many of them are used. Changing the RowDefn resets every block that does not fit the new
 * definition. The list keeps six entries throughout, but only the first getNumMeters() are in use.
 */
package com.welvevia.zeus.common.model.opt.meter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DisplayBlockRow {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");

    private RowDefn rowDefn = RowDefn.UNUSED;

    private List meterBlockList = new ArrayList();

    public DisplayBlockRow(RowDefn rowDefn) {
       // clear() builds the six blocks and sets UNUSED. The field is then assigned directly, so
       // the block check in setRowDefn does not run for the given definition.
       clear();
       this.rowDefn = rowDefn;
    }

    public void clearMeterContents() {
        meterBlockList.clear();
        // Always six columns, whatever the row definition; columns past getNumMeters() stay in the
        // list.
        for (int colIndex = 0; colIndex < 6; ++colIndex) {
            meterBlockList.add(colIndex, new MeterBlockSettings());
        }
    }

    public final void clear(){
        clearMeterContents();
        setRowDefn(RowDefn.UNUSED);
    }

	/**
	 * sets the meter block at that column to the MeterBlockSettings specified
	 * @param meterBlock
	 * @param colIndex
	 */
	public void setMeterBlock(int colIndex, MeterBlockSettings meterBlock) {
	    // Replaces the block object itself; colIndex must be 0-5, or List.set throws.
	    meterBlockList.set(colIndex, meterBlock);
	}

    public int getNumColsOnRow() {
    	return rowDefn.getNumMeters();
    }

    public void setRowDefn(RowDefn newRowDefn) {
        rowDefn = newRowDefn;
        int size = meterBlockList.size();

        // A block in a column past the new meter count is reset. A block in range is reset if any
        // of its nodes is not allowed by the new definition, or if it holds more than one
        // MultipleMeterNode. Example: with a 4-meter definition, columns 4 and 5 are always reset.
        for (int colIndex = 0; colIndex < size; ++colIndex) {
        	boolean replace =  false;
            MeterBlockSettings blockSettings = (MeterBlockSettings) meterBlockList.get(colIndex);

        	if (colIndex < rowDefn.getNumMeters()) {
                List meterNodes = blockSettings.getNodes();
                Iterator meterNodeIter = meterNodes.iterator();
                int multipleCount = 0;
                while (meterNodeIter.hasNext()) {
                	MeterNode meterNode = (MeterNode) meterNodeIter.next();
                	// Leaving the loop early is enough, because replace is already true and the
                	// count no longer matters.
                	if (!meterNode.allowed(rowDefn)) {
                		replace = true;
                		break;
                	}
                	if (meterNode instanceof MultipleMeterNode) {
                		++multipleCount;
                	}
                }
                replace = (multipleCount > 1) || replace;
            }
            else {
            	// as this position in the row is no longer valid get rid of it
            	replace = true;
            }
            if (replace) {
            	// Blocks are reset in place rather than replaced, so any reference to the block
            	// object still points at this row's block.
            	blockSettings.resetEverything();
            }
        }
    }

    public RowDefn getRowDefn() {
    	return rowDefn;
    }

    public MeterBlockSettings getMeterBlock(int col) {
    	return (MeterBlockSettings) meterBlockList.get(col);
    }

    /**
     * Unlike the other setMeterBlock, this updates the existing block object with the given nodes.
     */
    public void setMeterBlock(int col, List meterNodes) {
    	((MeterBlockSettings) meterBlockList.get(col)).setMeterBlockSettings(meterNodes);
    }

    /**
     * checks to see if all blocks are of height spanning 1 or height spanning > 1
     */
	public boolean blocksSpanning() {
		// True as soon as any of the six blocks, the unused columns included, has a height other
		// than 1; false only when all six have height 1.
		boolean ret = false;

		Iterator blockIter = meterBlockList.iterator();
    	while (blockIter.hasNext()) {
    		MeterBlockSettings meterBlock = (MeterBlockSettings) blockIter.next();
    		if (meterBlock.getBlockHeight() != 1) {
    			ret = true;
    			break;
    		}
    	}
    	return ret;
	}


	public List getMeterNodes(int col){
	    return getMeterBlock(col).getNodes();
	}


    public String toString() {
        return new ToStringBuilder(this)
            .append("rowDefn", rowDefn)
            .append("meterBlocks", meterBlockList)
            .toString();
    }
}
