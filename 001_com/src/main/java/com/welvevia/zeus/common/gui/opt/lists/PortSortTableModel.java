/*
 * A read-only table model that shows rows of ports in eight text columns, one of which gives the
 * set each row's left port belongs to. getValueAt maps a column index to one of the per-row
 * getters inherited from AbstractPortTableModel. The index constants, headings and CELL_WIDTHS are
 * all read by the same index, so they must stay in the same order. getFirstRowOfGroup scans every
 * row to find where a given set starts, by lowest set position.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.zeus.common.model.opt.lists.EditPort;

public class PortSortTableModel extends AbstractPortTableModel {
    private static final String[] headings = new String[]{
            "<html><center>Port<br>Name</html>",
            "<html><centre> </html>",
            "<html><center>Mic<br>Open</html>",
            "<html><centre>Desc</html>",
            "<html><centre>Node</html>",
            "<html><centre>R:S:P</html>",
            "<html><centre>Type</html>",
            "<html><center>Set</html>",};

    /**
     * One width guide per heading, in the same order, handed out by getColumnWidthGuide; a wider
     * column gets a longer run of W.
     */
    private static final Object[] CELL_WIDTHS = new Object[]{
            "WWWWWWWW",
            "WWW",
            "WWWWW",
            "WWWWWWWWWWWWWWWWWWWWWWW",
            "WWWWW",
            "WWWWW",
            "WWWWW",
            "WWWWWW",};

    /**
     * These indexes select both the heading and the width guide, so reordering columns means
     * changing all three together.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int MO = 2;
    public static final int DESC = 3;
    public static final int NODE = 4;
    public static final int RS = 5;
    public static final int TYPE = 6;
    public static final int GROUP = 7;


    /**
     * There is no bounds check, so a col outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }

    @Override
    public int getColumnCount() {
        return headings.length;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object cellValue = "";

        switch (col) {
            case LEFT:
                cellValue = getLeftName(row);
                break;
            case RIGHT:
                cellValue = getRightName(row);
                break;
            case MO:
                cellValue = getMO(row);
                break;
            case DESC:
                cellValue = getDesc(row);
                break;
            case NODE:
                cellValue = getNode(row);
                break;
            case RS:
                cellValue = getRSPDescription(row);
                break;
            case TYPE:
                cellValue = getType(row);
                break;
            // The set number is shown only when it is zero or more; any negative value leaves the
            // cell as the empty string.
            case GROUP:
                EditPort lhs = getLeftPort(row);
                if (lhs.getSetValue() >= 0) {
                    cellValue = String.valueOf((lhs.getSetValue()));
                }
                break;
            default:
                cellValue = "";
                break;
        }
        return cellValue;
    }

    @Override
    public String getColumnName(int col) {
        return headings[col];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // No cell can be edited, so the whole table is read-only.
        return false;
    }

    @Override
    public Class getColumnClass(int c) {
        return String.class;
    }

    /**
     * Any set value other than -1 counts as grouped. A value of -2 would count as grouped here,
     * yet the GROUP column would show it blank.
     */
    public boolean isGrouped(int row) {
        EditPort lhsPort = getLeftPort(row);

        return lhsPort.getSetValue() != -1;
    }

    /**
     * The left cell always holds a port. The right cell holds one only when the row has a right
     * port. Every other column gives false.
     */
    public boolean isPortValid(int row, int col) {
        boolean valid = false;

        if (col == LEFT) {
            valid = true;
        }
        else if (col == RIGHT) {
            EditPort rhsPort = getRightPort(row);
            valid = (rhsPort != null);
        }


        return valid;
    }

    /**
     * Among the left ports whose set value equals group and whose set position is not -1, keeps
     * the row with the smallest position. For example, positions 4, -1 and 2 in rows 0 to 2 give
     * row 2. Because the test is strict, a tie keeps the earlier row. Returns -1 when no row
     * matches.
     */
    public int getFirstRowOfGroup(int group) {
        int row = -1;
        int lowestPos = Integer.MAX_VALUE;
        for (int index = 0; index < getRowCount(); index++) {
            EditPort lhs = getLeftPort(index);
            if (lhs.getSetValue() == group && lhs.getSetPos() != -1 && lhs.getSetPos() < lowestPos) {
                lowestPos = lhs.getSetPos();
                row = index;
            }
        }
        return row;
    }


}
