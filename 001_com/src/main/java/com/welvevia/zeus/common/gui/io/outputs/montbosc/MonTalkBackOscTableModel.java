/*
 * Builds a read-only table of output busses with one row per connection, keeping for each row a
 * holder of the buss and its position in the leg. The columns show the name, two leg labels, two
 * port labels and an isolation flag. Consecutive rows that share a left-leg core id have their
 * name and leg cells merged. Subclasses override getBusses and getSubText to change the rows and
 * the continuation text. The constructor and refreshTable both rebuild the row map before sizing
 * and filling the cell attributes, because the attribute grid takes its size from the row count.
 */
package com.welvevia.zeus.common.gui.io.outputs.montbosc;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.BussLegID;
import com.welvevia.zeus.common.data.BussOutput;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.DefaultBussOutput;
import com.welvevia.zeus.common.gui.table.AttributiveCellTableModel;
import com.welvevia.zeus.common.gui.table.CellAttribute;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

public class MonTalkBackOscTableModel extends WelveviaTableModel implements AttributiveCellTableModel
{
    /**
     * Supplies the translated headings.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");

    /**
     * The two leg columns have empty heading text; ExternalMeterView gives them an icon header
     * renderer instead.
     */
    private final String[] HEADINGS = new String[]{res.getString("opName"), "", "", res.getString("portConnection"),
            res.getString("portConnection"), res.getString("ISOV")};

    /**
     * Width guide strings, one per column in the same order as HEADINGS; getColumnWidthGuide
     * indexes them by column.
     */
    private static final String[] WIDTHS = new String[]{
            "WWWWWWWWWWWW", "WWWWWW", "WWWWWW", "WWWWWWWWW", "WWWWWWWW", "W"};
    /**
     * Column indices; ExternalMeterView and its renderer hard-code the same numbers 1 to 5.
     */
    public static final int OP_NAME = 0;
    public static final int LEG1 = 1;
    public static final int LEG2 = 2;
    public static final int PORT1 = 3;
    public static final int PORT2 = 4;
    public static final int ISO = 5;

    /**
     * BussHolder entries whose list index is the table row; replaced wholesale by initBussToRows.
     */
    private ArrayList bussToRowMap = new ArrayList();

    /**
     * Span grid sized rows by columns; it is replaced on refresh, so a size taken from the old
     * grid no longer applies.
     */
    protected DefaultCellAttribute cellAtt;

    public MonTalkBackOscTableModel()
    {
        // getBusses is called from this constructor, so a subclass override runs before the
        // subclass's own fields are set; ExtMeterTableModel's override uses none.
        initBussToRows();
        cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);
        initCellAtt();
    }

    private void initBussToRows()
    {
        bussToRowMap.clear();
        //we need to map rows in our table with actual busses
        Collection valueCollection = getBusses();
        Iterator monTbIter = valueCollection.iterator();
        while (monTbIter.hasNext()) {
            DefaultBussOutput bo = (DefaultBussOutput) monTbIter.next();
            // Legs are visited two at a time, 0, 2 and so on. For a buss reporting 3 connections
            // for leg 0, holders with positions 0, 1 and 2 are added, giving 3 rows.
            for (int legs = 0; legs < bo.getNumberOfLegs(); legs = legs + 2) { // note increment.
                if (bo.rowAvailable(legs)) {
                    for (int connections = 0;
                         connections < bo.getNumberOfLegsForLeg(legs); connections++) {
                        bussToRowMap.add(new BussHolder(bo, connections));
                    }
                }
            }
        }
    }

    protected Collection getBusses()
    {
        return OutputsModel.getOutputsModel().getMonTbOscs();
    }

    public int getColumnCount()
    {
        return HEADINGS.length;
    }

    public String getColumnName(int col)
    {
        return HEADINGS[col];
    }

    public Object getColumnWidthGuide(int col)
    {
        return WIDTHS[col];
    }

    public int getRowCount()
    {
        return bussToRowMap.size();
    }

    /**
     * Returns the last matching index minus one less than the match count; when matches sit at
     * rows 4, 5 and 6, row is 6, counter is 2, and the result is 4.
     */
    public int findRealBussRow(BussOutput buss)
    {
        int row = -1;
        int index = 0;
        int counter = -1;
        Iterator iter = bussToRowMap.iterator();
        while (iter.hasNext()) {
            BussHolder bussHolder = (BussHolder) iter.next();
            BussOutput bussOut = bussHolder.getBussOutput();
            if (bussOut.equals(buss))
            {
                row = index;
                counter++;
            }
            index++;
        }
        return (row - counter);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        String retVal = "";
        BussHolder bussHolder = (BussHolder) bussToRowMap.get(rowIndex);
        DefaultBussOutput bo = (DefaultBussOutput) bussHolder.getBussOutput();
        int posInLeg = bussHolder.getPosInLeg();

        switch (columnIndex) {
            case OP_NAME:
                // The name is shown when the buss reports isFirst; otherwise getSubText supplies
                // the text.
                if (bo.isFirst()) {
                    retVal = bo.getName();
                } else {
                    retVal = getSubText(bo);
                }
                break;
            case LEG1:
                retVal = bo.getLegLabel(0);
                break;
            case LEG2:
                retVal = bo.getLegLabel(1);
                break;
            case PORT1:
                retVal = bo.getPortLabel(new BussLegID(0, posInLeg));
                break;
            case PORT2:
                retVal = bo.getPortLabel(new BussLegID(1, posInLeg));
                break;
            case ISO:
                // Starts as a single space, then gives "L" when only the left port is isolated, "
                // R" when only the right one is, and "LR" when both are.
                retVal = " ";
                OutputsModel om = OutputsModel.getOutputsModel();

                if (om.isOutputIsolated(bo.getOutputPortKey(new BussLegID(0, posInLeg)))) {
                    retVal = "L";
                }
                if (om.isOutputIsolated(bo.getOutputPortKey(new BussLegID(1, posInLeg)))) {
                    retVal = retVal + "R";
                }
                break;
            default:
                retVal = "";
                break;
        }
        return retVal;
    }

    protected String getSubText(BussOutput bo)
    {
        String retVal = "";
        // Only the buss numbered 1104 gets text, chosen by switch 3 input values 1 or 2; every
        // other case returns the empty string.
        if (bo.getNumber() == 1104) {
            int switch3 = AudioSystem.getAudioSystem().getMonitorOptions().getSwitch3Input();
            if (switch3 == 1) {
                retVal = "(inc. APFL)";
            } else if (switch3 == 2) {
                retVal = "(inc. PFL)";
            }
        }
        return retVal;
    }

    public Class getColumnClass(int col)
    {
        return String.class;
    }

    public void refreshTable()
    {
        // Same order as the constructor; the data change is fired last, so listeners see the new
        // row count and spans together.
        initBussToRows();
        cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);
        initCellAtt();
        fireTableDataChanged();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    public DefaultBussOutput getBussOutput(int row)
    {
        BussHolder holder = (BussHolder) bussToRowMap.get(row);
        return (DefaultBussOutput) holder.getBussOutput();
    }

    public int getRow(BussOutput bo, int posInLeg)
    {
        // Builds a probe holder and relies on BussHolder.equals; the result is -1 when no row
        // holds that buss and position.
        BussHolder holder = new BussHolder(bo, posInLeg);
        return bussToRowMap.indexOf(holder);
    }

    public int getPosInLegForRow(int row)
    {
        BussOutput bo = getBussOutput(row);
        // The start row is found by buss number; a buss whose rows begin at 4 gives position 2 for
        // row 6.
        int startRow = getStartRow(bo);
        return row - startRow;
    }

    public boolean isDisabled(int row, int col)
    {
        // a mono buss has no second leg; otherwise a leg or port column is disabled when its leg is unavailable.
        boolean disabled = false;
        DefaultBussOutput bo = getBussOutput(row);
        // OP_NAME and ISO are never disabled.
        if (bo.getWidth() == BussWidth.MONO && (col == PORT2 || col == LEG2)) {
            disabled = true;
        } else {
            if (col == PORT1 || col == PORT2 || col == LEG1 || col == LEG2) {
                int leg = 0;
                if (col == PORT2 || col == LEG2) {
                    leg = 1;
                }
                disabled = !bo.isAvailable(leg);
            }
        }
        return disabled;
    }

    private int getStartRow(BussOutput bo)
    {
        int row = -1;
        // Linear scan that stops at the first row with the same buss number, returning -1 when
        // none matches.
        for (int index = 0; index < getRowCount(); index++) {
            DefaultBussOutput boAtIndex = getBussOutput(index);
            if (boAtIndex.getNumber() == bo.getNumber()) {
                row = index;
                break;
            }
        }
        return row;
    }

    public boolean isMonoLeg(int row, int column)
    {
        boolean isMonoLeg = false;
        // Only the LEG2 column can be a mono leg; every other column returns false.
        if (column == LEG2) {
            BussOutput bo = getBussOutput(row);
            isMonoLeg = bo.isMonoLeg(1);
        }
        return isMonoLeg;
    }

    /**
     * Merges the name and leg cells of consecutive rows that share the same left leg core id
     */
    protected void initCellAtt()
    {
        int cellSpan = 0;
        int lhsCoreId = -1;
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            DefaultBussOutput bo = getBussOutput(rowIndex);
            int newLhsCoreId = bo.getCoreId(0);

            if (lhsCoreId == newLhsCoreId) {

                cellSpan++;
            } else {
                // A run closes when the core id changes. With rows 0 to 2 sharing an id and row 3
                // differing, cellSpan is 2 at row 3, so rows 3-2+0-1=0, 1 and 2 are merged.
                if (cellSpan > 0) {
                    // concatenate the cell
                    int[] rows = new int[cellSpan + 1];
                    for (int cellIndex = 0; cellIndex <= cellSpan; cellIndex++) {
                        rows[cellIndex] = (rowIndex - cellSpan + cellIndex) - 1;
                    }
                    cellAtt.combine(rows, new int[]{OP_NAME});
                    cellAtt.combine(rows, new int[]{LEG1});
                    cellAtt.combine(rows, new int[]{LEG2});
                    cellSpan = 0;
                }

            }
            lhsCoreId = newLhsCoreId;
        }

        // A run still open at the end is merged the same way, counting back from the row count
        // instead of the current row.
        if (cellSpan > 0) {
            // concatenate the last cell.
            int[] rows = new int[cellSpan + 1];
            for (int cellIndex = 0; cellIndex <= cellSpan; cellIndex++) {
                rows[cellIndex] = (getRowCount() - cellSpan + cellIndex) - 1;
            }
            cellAtt.combine(rows, new int[]{OP_NAME});
            cellAtt.combine(rows, new int[]{LEG1});
            cellAtt.combine(rows, new int[]{LEG2});
            cellSpan = 0;
        }
    }

    public CellAttribute getCellAttribute()
    {
        return cellAtt;
    }

    public CellSpan getCellSpan()
    {
        return cellAtt;
    }

    public void setCellAttribute(CellAttribute newCellAtt)
    {
        int numColumns = getColumnCount();
        int numRows = getRowCount();
        // The incoming grid is resized to this model's columns and rows before use; it must be a
        // DefaultCellAttribute, or the cast below throws.
        if ((newCellAtt.getSize().width != numColumns) || (newCellAtt.getSize().height != numRows)) {
            newCellAtt.setSize(new Dimension(numColumns, numRows));
        }

        this.cellAtt = (DefaultCellAttribute) newCellAtt;
        fireTableDataChanged();
    }

    /*
    * Returns null for columns other than the port columns.
    */

    public PortKey getOutputPort(int row, int col)
    {
        // Uses the holder's own position in the leg, not the offset from the buss's first row.
        PortKey portKey = null;
        BussHolder bussHolder = (BussHolder) bussToRowMap.get(row);
        DefaultBussOutput bo = (DefaultBussOutput) bussHolder.getBussOutput();
        int posInLeg = bussHolder.getPosInLeg();
        if (col == PORT1) {
            portKey = bo.getOutputPortKey(new BussLegID(0, posInLeg));
        } else if (col == PORT2) {
            portKey = bo.getOutputPortKey(new BussLegID(1, posInLeg));
        }
        return portKey;
    }

    /**
     * equals and hashCode both use the buss and the position, which lets getRow find rows with
     * indexOf.
     */
    private static class BussHolder {
        private BussOutput bo;
        private int posInLeg;

        public BussHolder(BussOutput bo, int posInLeg)
        {
            this.bo = bo;
            this.posInLeg = posInLeg;
        }

        public BussOutput getBussOutput()
        {
            return bo;
        }

        public int getPosInLeg()
        {
            return posInLeg;
        }

        public boolean equals(Object o)
        {
            if(!(o instanceof BussHolder)) {
                return false;
            }

            BussHolder holder = (BussHolder) o;
            if(holder.bo.equals(bo) && holder.posInLeg == posInLeg) {
                return true;
            }

            return false;
        }

        public int hashCode()
        {
            int result = 17;
            // Calls bo.hashCode, so a holder with a null buss would throw here.
            result = 37 * result + bo.hashCode();
            result = 37 * result + posInLeg;
            return result;
        }
    }
}
