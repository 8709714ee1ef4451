package com.welvevia.zeus.common.gui.table;

/**
 * Span of one cell. A plain cell has 1,1; the top-left cell of a merged block has the number of
 * rows and columns it covers; the other cells of the block have the (zero or negative) row and
 * column offsets back to that top-left cell.
 */
public class CellSpanValue {

    /**
     * Final with no setters, so one instance can be shared by many cells, as the plain span is.
     */
    private final int row;
    private final int column;

    public CellSpanValue(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
