/*
 * Records how table cells merge: the span of each cell, whether a cell is visible, combining rows
 * and columns into one cell, and splitting a merged cell.
 */
package com.welvevia.zeus.common.gui.table;

public interface CellSpan 
{
	public final static int ROW = 0;

	public final static int COLUMN = 1;

	CellSpanValue getSpan(int rowIndex, int colIndex);

	void setSpan(CellSpanValue span, int rowIndex, int colIndex);

	boolean isVisible(int rowIndex, int colIndex);

	void combineAll(int[] rowsToCombine, int[] columnsToCombine);

	void combine(int[] rowsToCombine, int[] columnsToCombine);

	void split(int rowIndex, int colIndex);
}
