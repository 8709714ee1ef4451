/*
 * Lays out each buss output as table rows that pair one leg on the left with the following leg on
 * the right, one row per position within the pair. Each row is backed by an entry in a list of
 * buss number and leg id pairs that initTableModel rebuilds from the buss output model. Cell text,
 * port keys, leg numbers and disabled or mono state are all resolved through that list. A cell
 * attribute object sized to the rows merges the name and leg label cells of runs of rows that
 * share core ids. setModel must be called before anything else, and updateTable rebuilds the rows
 * and spans together.
 */
package com.welvevia.zeus.common.gui.io.outputs.busses;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.BussLegID;
import com.welvevia.zeus.common.data.BussOutput;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.gui.table.AttributiveCellTableModel;
import com.welvevia.zeus.common.gui.table.CellAttribute;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.io.BussOutputModel;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Model for Busses table in OutputsBussesView.
 * <BR>Has 6 columns : 1 - bus name
 * <br>2/3 - label of the first and second connections.
 * <br>4/5 - Label of the first and second ports connected.
 * <BR>So first and second connections and ports will differ if
 * mono/stereo/surround.
 * <br>6 - isolate indicator.
 * <BR>This model also implements AttributiveCellTableModel so that spanning and
 * span combining is supported.
 */
public class BussesOutputTableModel extends WelveviaTableModel
        implements AttributiveCellTableModel {

    /**
     * Gives the headings for the name, port connection and isolate columns.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
    private BussOutputModel bussOutputModel;
    protected DefaultCellAttribute cellAtt;
    /**
     * The two leg label columns have blank headings; the array's length sets the column count.
     */
    private static final String[] HEADINGS = {res.getString("opName"), "", "",
            res.getString("portConnection"), res.getString("portConnection"), res.getString("ISOV")
    };


    /**
     * Sample strings used as width guides, one per column, in the same order as HEADINGS.
     */
    private static final String[] CELL_WIDTHS = {"WWWWWWWWWWWW", "WWWWWWW", "WWWWWWW", "WWWWWWWWW",
            "WWWWWWWWW", "W"
    };

    /**
     * Column indexes, matching the positions in HEADINGS and CELL_WIDTHS.
     */
    public static final int OP_NAME = 0;
    public static final int LEG1 = 1;
    public static final int LEG2 = 2;
    public static final int PORT1 = 3;
    public static final int PORT2 = 4;
    public static final int ISOLATE = 5;

    /**
     * One BussOutputPair per row. A buss usually takes several rows, so row numbers do not match
     * buss numbers.
     */
    private List rowToInputMap = new ArrayList();

    /**
     * Builds the rows first, so the new cell attribute can be sized to the row count.
     */
    public void setModel(BussOutputModel model) {
        bussOutputModel = model;
        initTableModel();
        cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);
        initCellAtt();
    }


    /**
     * Ties a row to its buss number and left leg id; the right leg is always the next leg at the
     * same position.
     */
    private class BussOutputPair {
        private int bussNum;
        private BussLegID leg;
        private BussOutput bo;

        public BussOutputPair(int bussNum, BussLegID leg, BussOutput bo) {
            this.bussNum = bussNum;
            this.leg = leg;
            this.bo = bo;
        }

        public BussLegID getLeg() {
            return leg;
        }

        public int getBussNum() {
            return bussNum;
        }

        public BussOutput getBussOutput() {
            return bo;
        }

        public String toString() {
            return "bussNum: " + bussNum + " leg: " + leg;
        }

        /**
         * Equality uses only the buss number and leg id, so two pairs that refer to different
         * BussOutput objects can still be equal.
         */
        public boolean equals(Object o) {
            if (!(o instanceof BussOutputPair)) {
                return false;
            }
            BussOutputPair bop = (BussOutputPair) o;
            return bop.bussNum == bussNum && bop.leg.equals(leg);
        }

        public int hashCode() {
            int result = 17;
            result = 37 * result + bussNum;
            result = 37 * result + leg.hashCode();
            return result;
        }
    }

    /**
     * Adds one row at insertionPoint for the last connection on the leg. If the leg has 3
     * connections, the row's leg id is (leg, 2). The row is added to the cell attribute too, so
     * both stay the same size. No table event is fired here.
     */
    public void insertRow(int insertionPoint, int bussNum, int leg) {
        BussOutput bo = bussOutputModel.getBussOutput(bussNum);

        // use the position of the last connection on this leg
        int extraLeg = bo.getNumberOfConnectionsForLeg(leg);
        BussOutputPair pair = new BussOutputPair(bussNum, new BussLegID(leg, extraLeg - 1), bo);

        rowToInputMap.add(insertionPoint, pair);
        cellAtt.insertRow(insertionPoint);
    }

    /**
     * get the first row for a buss number / leg
     * @param bussNum
     * @param leg
     * @return the first row or -1 if no row
     */
    public int getFirstRow(int bussNum, int leg) {
        // Matches on leg number only, ignoring the position within the leg, so the first row of
        // the leg wins.
        int firstRow = -1;
        int size = rowToInputMap.size();
        for (int index = 0; index < size; index++) {
            BussOutputPair bop = (BussOutputPair) rowToInputMap.get(index);
            if (bop.getBussNum() == bussNum && bop.getLeg().getLeg() == leg) {
                firstRow = index;
                break;
            }
        }
        return firstRow;
    }

    /**
     * Get the row to insert a new input at.
     * @param bussNum
     * @param leg
     * @return -1 if no matching buss / leg. Returns the start of the next buss leg
     * or the end of the table if the matching buss / leg is last.
     */
    public int getInsertionPoint(int bussNum, int leg) {
        // Example: rows buss0/leg0, buss0/leg0, buss0/leg2, buss1/leg0. For buss 0 leg 0 the scan
        // finds rows 0 and 1 and stops at row 2, which is returned. For buss 1 leg 0 the match is
        // the last row, so the size, 4, is returned.
        int lastRow = -1;
        boolean found = false;
        int size = rowToInputMap.size();
        for (int index = 0; index < size; index++) {
            BussOutputPair bop = (BussOutputPair) rowToInputMap.get(index);
            if (bop.getBussNum() == bussNum && bop.getLeg().getLeg() == leg) {
                found = true;
            } else if (found) {
                lastRow = index;
                break;
            }
        }
        if (lastRow == -1 && found) {
            lastRow = rowToInputMap.size();
        }
        return lastRow;
    }

    /**
     * The mapping of row to input is not usually one-to-one.
     */
    public void initTableModel() {
        // Null buss outputs add no rows. Leg ids are read in pairs, each left leg followed by its
        // right-hand partner in iteration order. A pair gets as many rows as its longer side: if
        // leg 0 has 2 legs and leg 1 has 1, the rows get leg ids (0,0) and (0,1).
        rowToInputMap.clear();
        for (int index = 0; index < bussOutputModel.getNumBusses(); index++) {
            BussOutput bo = bussOutputModel.getBussOutput(index);
            if (bo != null) {
                Set legIds = bo.getLegIds();
                Iterator iter = legIds.iterator();
                while (iter.hasNext()) {
                    Integer legId = (Integer) iter.next();
                    int leg = legId.intValue();
                    int lhsExtraLegs = bo.getNumberOfLegsForLeg(leg);
                    int rhsExtraLegs = bo.getNumberOfLegsForLeg(leg + 1);
                    int extraLegs = Math.max(lhsExtraLegs, rhsExtraLegs);
                    for (int extraLeg = 0; extraLeg < extraLegs; extraLeg++) {
                        BussOutputPair pair = new BussOutputPair(index, new BussLegID(leg, extraLeg), bo);
                        rowToInputMap.add(pair);
                    }
                    iter.next(); // skip the next leg, it is shown as the right-hand leg of this row
                }
            }
        }

    }

    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }


    public String getColumnName(int col) {
        return HEADINGS[col];
    }

    public int getColumnCount() {
        return HEADINGS.length;
    }

    /**
     * Returns 0 while the row list is null.
     */
    public int getRowCount() {
        if (rowToInputMap == null) {
            return 0;
        }
        return rowToInputMap.size();
    }

    /**
     * Rows past the end give an empty string. The right leg is the left leg plus one at the same
     * position.
     */
    public Object getValueAt(int row, int col) {
        if (row >= getRowCount()) {
            return "";
        }
        String value = "";
        BussOutputPair boPair = (BussOutputPair) rowToInputMap.get(row);
        BussOutput bo = bussOutputModel.getBussOutput(boPair.getBussNum());
        BussLegID lhsLeg = boPair.getLeg();
        BussLegID rhsLeg = new BussLegID(lhsLeg.getLeg() + 1, lhsLeg.getPosInLeg());
        switch (col) {
            case OP_NAME:
                // The name shows only on rows whose left leg is 0, so later leg pairs of the same
                // buss leave it blank.
                if (lhsLeg.getLeg() == 0) {
                    value = bo.getName();
                }
                break;
            case LEG1:
                value = bo.getLegLabel(lhsLeg);
                break;
            case LEG2:
                value = bo.getLegLabel(rhsLeg);
                break;
            case PORT1:
                value = bo.getPortLabel(lhsLeg);
                break;
            case PORT2:
                value = bo.getPortLabel(rhsLeg);
                break;
            case ISOLATE:
                // Gives " " when neither side is isolated, "L" for the left only, " R" for the
                // right only and "LR" for both.
                value = " ";
                if (OutputsModel.getOutputsModel().isOutputIsolated(bo.getOutputPortKey(lhsLeg))) {
                    value = "L";
                }
                if (OutputsModel.getOutputsModel().isOutputIsolated(bo.getOutputPortKey(rhsLeg))) {
                    value += "R";
                }
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    public Class getColumnClass(int col) {
        return String.class;
    }


    public BussOutput getBussOutput(int row) {
        BussOutputPair pair = (BussOutputPair) rowToInputMap.get(row);
        return pair.getBussOutput();
    }

    /**
     * Returns null for any column other than the two port columns.
     */
    public PortKey getPortKey(int row, int col) {
        BussOutput bussOutput = getBussOutput(row);
        BussLegID lhsLeg = getLegId(row);


        PortKey portKey = null;
        if (col == PORT1) {
            portKey = bussOutput.getOutputPortKey(lhsLeg);
        } else if (col == PORT2) {
            BussLegID rhsLeg = new BussLegID(lhsLeg.getLeg() + 1, lhsLeg.getPosInLeg());
            portKey = bussOutput.getOutputPortKey(rhsLeg);
        }
        return portKey;
    }

    public BussLegID getLegId(int row) {
        BussOutputPair pair = (BussOutputPair) rowToInputMap.get(row);
        return pair.getLeg();
    }


    /**
     * Return the Leg ID for the column, or -1 if the column has no leg.
     */
    public int getLeg(int row, int col) {

        BussOutputPair pair = (BussOutputPair) rowToInputMap.get(row);
        // For a row whose left leg is 2, LEG1 and PORT1 give 2, and LEG2 and PORT2 give 3.
        if (col == LEG1 || col == PORT1) {
            return pair.getLeg().getLeg();
        } else if ((col == LEG2 || col == PORT2)) {
            return pair.getLeg().getLeg() + 1;
        } else {
            return -1;
        }
    }

    public boolean isDisabled(int row, int col) {
        boolean disabled = false;
        if (row >= getRowCount()) {
            return disabled;
        }
        BussOutput bo = getBussOutput(row);
        // On stereo surround busses, leg and port cells for legs above 1 are disabled. A row whose
        // left leg is 2 has both sides disabled, while the leg 0 and 1 row stays enabled. On mono
        // busses only the right-hand columns are disabled.
        if (bo.getWidth() == BussWidth.STEREO_SURR &&
                (col == PORT1 || col == PORT2 || col == LEG1 || col == LEG2)) {
            int leg = getLeg(row, col);
            disabled = leg > 1; // only the surround legs
        } else if (bo.getWidth() == BussWidth.MONO &&
                (col == PORT2 || col == LEG2)) {
            disabled = true;
        }

        return disabled;
    }


    public boolean isMonoLeg(int row, int col) {
        if (row >= getRowCount()) {
            return false;
        }
        BussOutput bo = getBussOutput(row);

        // Columns without a leg pass -1 to isMonoLeg.
        return bo.isMonoLeg(getLeg(row, col));
    }


    /**
     * The cell attribute is rebuilt along with the rows, so the old spans do not outlive the old
     * row count.
     */
    public void updateTable() {
        initTableModel();
        cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);
        initCellAtt();
        this.fireTableDataChanged();
    }

    protected void initCellAtt() {
        // cellSpan counts the rows after the first row of the current run. A run goes on while the
        // left or right core id matches the previous row, and ends on a row where both differ.
        int cellSpan = 0;
        // work out cell spans
        int lhsCoreId = -1;
        int rhsCoreId = -1;
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            BussOutput bo = getBussOutput(rowIndex);
            int newLhsCoreId = bo.getCoreId(getLeg(rowIndex, BussesOutputTableModel.PORT1));
            int newRhsCoreId = bo.getCoreId(getLeg(rowIndex, BussesOutputTableModel.PORT2));
            if (rhsCoreId != newRhsCoreId && lhsCoreId != newLhsCoreId) {
                if (cellSpan > 0) {
                    int[] rows = new int[cellSpan + 1];
                    for (int cellIndex = 0; cellIndex <= cellSpan; cellIndex++) {
                        // Example: a run over rows 2, 3 and 4 ends at row 5 with cellSpan 2,
                        // giving rows 5-2+0-1=2, then 3 and 4.
                        rows[cellIndex] = rowIndex - cellSpan + cellIndex - 1;
                    }
                    cellAtt.combine(rows, new int[]{BussesOutputTableModel.LEG1});
                    cellAtt.combine(rows, new int[]{BussesOutputTableModel.LEG2});
                    cellAtt.combine(rows, new int[]{BussesOutputTableModel.OP_NAME});
                    cellSpan = 0;
                }
            } else {
                cellSpan++;
            }
            lhsCoreId = newLhsCoreId;
            rhsCoreId = newRhsCoreId;
        }
        // A run that reaches the last row is never closed by a differing row, so it is merged
        // here. With 6 rows and cellSpan 2, rows 3, 4 and 5 are combined.
        if (cellSpan > 0) {
            int[] rows = new int[cellSpan + 1];
            for (int cellIndex = 0; cellIndex <= cellSpan; cellIndex++) {
                rows[cellIndex] = getRowCount() - cellSpan + cellIndex - 1;
            }
            cellAtt.combine(rows, new int[]{BussesOutputTableModel.LEG1});
            cellAtt.combine(rows, new int[]{BussesOutputTableModel.LEG2});
            cellAtt.combine(rows, new int[]{BussesOutputTableModel.OP_NAME});
            cellSpan = 0;
        }
    }

    /**
     * @see com.welvevia.zeus.common.gui.table.AttributiveCellTableModel#getCellAttribute()
     */
    public CellAttribute getCellAttribute() {
        // The same object serves as both the cell attribute and the cell span.
        return cellAtt;
    }

    /**
     * @see com.welvevia.zeus.common.gui.table.AttributiveCellTableModel#getCellSpan()
     */
    public CellSpan getCellSpan() {
        return cellAtt;
    }

    /**
     * @see com.welvevia.zeus.common.gui.table.AttributiveCellTableModel#setCellAttribute(CellAttribute)
     */
    public void setCellAttribute(CellAttribute newCellAtt) {
        // The new attribute is resized to the current rows and columns. It must be a
        // DefaultCellAttribute, or the cast below throws.
        int numColumns = getColumnCount();
        int numRows = getRowCount();
        if ((newCellAtt.getSize().width != numColumns) ||
                (newCellAtt.getSize().height != numRows)) {
            newCellAtt.setSize(new Dimension(numColumns, numRows));
        }
        cellAtt = (DefaultCellAttribute) newCellAtt;
        this.fireTableDataChanged();
    }
}
