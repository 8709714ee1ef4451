package com.welvevia.zeus.common.gui.table;

/**
 * A table cell's row and column; equal locations have equal row and column, so it can be a map key.
 */
public class CellLocation {

    private int row;
    private int column;

    public CellLocation(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    /**
     * Changing the row or column changes the hash, so a location used as a map key is lost in that
     * map.
     */
    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean equals(Object o) {
        return o instanceof CellLocation && ((CellLocation) o).row == row && ((CellLocation) o).column == column;
    }

    public int hashCode() {
        // Matches equals, so equal cells give equal hashes. For example, (1,2) gives 33.
        return 31 * row + column;
    }

    public String toString() {
        return "row: " + row + " column: " + column;
    }
}
