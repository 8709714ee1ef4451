package com.welvevia.zeus.common.gui.table;

import java.awt.Dimension;
import java.util.Arrays;

/**
 * Per-cell spans of a table, one CellSpanValue per cell. Cells outside the grid count as plain
 * cells.
 */
public class DefaultCellAttribute implements CellAttribute, CellSpan {

    /**
     * Shared by every plain cell; CellSpanValue's fields are final, so no cell can change it.
     */
    private static final CellSpanValue PLAIN = new CellSpanValue(1, 1);

    /**
     * Indexed [row][column].
     */
    private CellSpanValue[][] spans;
    /**
     * Kept apart from spans so a grid with no rows still knows its width.
     */
    private int numColumns;

    public DefaultCellAttribute(int numRows, int numColumns) {
        setSize(new Dimension(numColumns, numRows));
    }

    private CellSpanValue[] newRow() {
        CellSpanValue[] row = new CellSpanValue[numColumns];
        Arrays.fill(row, PLAIN);
        return row;
    }

    private boolean inGrid(int row, int column) {
        return row >= 0 && column >= 0 && row < spans.length && column < numColumns;
    }

    private boolean isPlain(CellSpanValue span) {
        return span.getRow() == 1 && span.getColumn() == 1;
    }

    public void addRow() {
        insertRow(spans.length);
    }

    public void insertRow(int row) {
        CellSpanValue[][] old = spans;
        spans = new CellSpanValue[old.length + 1][];
        // row must be in 0..number of rows, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(old, 0, spans, 0, row);
        System.arraycopy(old, row, spans, row + 1, old.length - row);
        spans[row] = newRow();
    }

    public void removeRow(int row) {
        CellSpanValue[][] old = spans;
        // row must be a valid row index. On an empty grid this throws NegativeArraySizeException.
        spans = new CellSpanValue[old.length - 1][];
        System.arraycopy(old, 0, spans, 0, row);
        System.arraycopy(old, row + 1, spans, row, old.length - row - 1);
    }

    /**
     * Width is the number of columns, height the number of rows.
     */
    public Dimension getSize() {
        return new Dimension(numColumns, spans.length);
    }

    /**
     * Makes a grid of plain cells of this size.
     */
    public void setSize(Dimension dim) {
        numColumns = dim.width;
        spans = new CellSpanValue[dim.height][];
        for (int row = 0; row < spans.length; row++) {
            spans[row] = newRow();
        }
    }

    public CellSpanValue getSpan(int rowIndex, int colIndex) {
        return inGrid(rowIndex, colIndex) ? spans[rowIndex][colIndex] : PLAIN;
    }

    public void setSpan(CellSpanValue span, int rowIndex, int colIndex) {
        if (inGrid(rowIndex, colIndex)) {
            spans[rowIndex][colIndex] = span;
        }
    }

    /**
     * False for a cell covered by a merged block's top-left cell.
     */
    public boolean isVisible(int rowIndex, int colIndex) {
        CellSpanValue span = getSpan(rowIndex, colIndex);
        // Plain and top-left cells have positive spans. A covered cell has 0 or less in at least
        // one direction; for example, the cell right of a top-left holds 0,-1.
        return span.getRow() > 0 && span.getColumn() > 0;
    }

    /**
     * Splits every merged block the cells touch, then merges the cells.
     */
    public void combineAll(int[] rowsToCombine, int[] columnsToCombine) {
        for (int row = 0; row < rowsToCombine.length; row++) {
            for (int col = 0; col < columnsToCombine.length; col++) {
                // Clearing the old blocks first is what lets combine's all-plain check pass.
                split(rowsToCombine[row], columnsToCombine[col]);
            }
        }
        combine(rowsToCombine, columnsToCombine);
    }

    /**
     * Merges the block from the first row and column given, as many rows and columns as given, into
     * one cell. Nothing changes if the block leaves the grid or holds a merged cell.
     */
    public void combine(int[] rowsToCombine, int[] columnsToCombine) {
        // Only the array lengths and first entries are read, so the block is always a rectangle.
        // For example, rows {2,5} with columns {1} merges rows 2 and 3 of column 1.
        int numRows = rowsToCombine.length;
        int numCols = columnsToCombine.length;
        if (numRows == 0 || numCols == 0) {
            return;
        }
        int startRow = rowsToCombine[0];
        int startCol = columnsToCombine[0];
        // If both corners are in the grid, every cell between them is too.
        if (!inGrid(startRow, startCol) || !inGrid(startRow + numRows - 1, startCol + numCols - 1)) {
            return;
        }
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numCols; col++) {
                // Checked before any write, so a refused merge leaves the grid unchanged.
                if (!isPlain(spans[startRow + row][startCol + col])) {
                    return;
                }
            }
        }
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numCols; col++) {
                // Covered cells point back to the top-left. For example, the cell one down and two
                // right holds -1,-2.
                spans[startRow + row][startCol + col] = new CellSpanValue(-row, -col);
            }
        }
        // Written last, replacing the 0,0 offset the loop gave the top-left cell.
        spans[startRow][startCol] = new CellSpanValue(numRows, numCols);
    }

    /**
     * Makes every cell of the merged block holding this cell plain again.
     */
    public void split(int rowIndex, int colIndex) {
        if (!inGrid(rowIndex, colIndex)) {
            return;
        }
        // A covered cell's offset leads back to the top-left cell of its block.
        if (!isVisible(rowIndex, colIndex)) {
            CellSpanValue offset = spans[rowIndex][colIndex];
            rowIndex += offset.getRow();
            colIndex += offset.getColumn();
        }
        CellSpanValue span = spans[rowIndex][colIndex];
        // Bounded by the grid size, so a block running past the last row or column is cleared only
        // as far as the grid goes. A plain cell clears just itself.
        for (int row = rowIndex; row < Math.min(rowIndex + span.getRow(), spans.length); row++) {
            for (int col = colIndex; col < Math.min(colIndex + span.getColumn(), numColumns); col++) {
                spans[row][col] = PLAIN;
            }
        }
    }
}
