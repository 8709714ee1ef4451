/*
 * Extends the spill table with seven per-leg option columns, read from each path's SpillData and
 * written back through SpillModel. Columns 0 to 2 come from the base class. EQ, filter, dynamics
 * control, side chain and cut are toggles whose edits call a matching send method. Fader offset
 * and down-mix are read-only numbers shown in dB and changed through the nudgers instead.
 * getTableHeader groups the seven option columns under one shared header.
 */
package com.welvevia.zeus.common.gui.people.spill;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRow;
import com.welvevia.zeus.common.gui.table.ColumnGroup;
import com.welvevia.zeus.common.gui.table.GroupableTableHeader;
import com.welvevia.zeus.common.model.people.spill.SpillData;
import com.welvevia.zeus.common.model.people.spill.SpillModel;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class SpillOptionsTableModel extends AbstractSpillTableModel {

    /**
     * One width guide per column; its length sets the column count, so a new column needs an entry
     * here as well as a constant below.
     */
    private static final String[] WIDTHS = {"WWW", "WWWWWW", "WWWWWWW", "WWWWWWW", "WWWWWWW", "WWWWWWW", "WWWWWWW", "WWWWWWW", "WWWWWWW", "WWWWWWW"};
    /**
     * Option column indexes continue on from the base class's FADER, TYPE and LABEL.
     */
    public static final int EQ = 3;
    public static final int FILTER = 4;
    public static final int DYN_CTRL = 5;
    public static final int SIDE_CHAIN = 6;
    public static final int FDR_OFFSET = 7;
    public static final int CUT = 8;
    public static final int DOWN_MIX = 9;

    public SpillOptionsTableModel(SpillModel spillModel) {
        super(spillModel);
    }

    public int getColumnCount() {
        return WIDTHS.length;
    }

    public String getColumnName(int col) {
        String colName = "";
        switch (col) {
            case FADER:
                colName = "Fdr";
                break;
            case TYPE:
                colName = "Type";
                break;
            case LABEL:
                colName = "Label";
                break;
            case EQ:
                colName = "Eq";
                break;
            case FILTER:
                colName = "Filter";
                break;
            case DYN_CTRL:
                colName = "Dyn Ctrl";
                break;
            case SIDE_CHAIN:
                colName = "Side Chain";
                break;
            case FDR_OFFSET:
                colName = "Fdr Offset (dB)";
                break;
            case CUT:
                // The header text is chosen from console info on each call: "Cut" for a cut
                // console, otherwise "On".
                if (AudioSystem.getAudioSystem().getConsoleInfo().isCut()) {
                    colName = "Cut";
                } else {
                    colName = "On";
                }
                break;
            case DOWN_MIX:
                colName = "Down-mix (dB)";
                break;
        }
        return colName;
    }

    /**
     * A column index past 9 throws ArrayIndexOutOfBoundsException.
     */
    public Object getColumnWidthGuide(int col) {
        return WIDTHS[col];
    }

    /**
     * Call this only after the table has this model and its columns, since it fetches columns by
     * index and casts the table's header to GroupableTableHeader. It changes that header in place
     * and returns it.
     */
    public GroupableTableHeader getTableHeader(JTable table) {
        // make the groups.
        TableColumnModel cm = table.getColumnModel();
        ColumnGroup indepCols = new ColumnGroup("Independent of Surround Master");
        indepCols.add(cm.getColumn(EQ));
        indepCols.add(cm.getColumn(FILTER));
        indepCols.add(cm.getColumn(DYN_CTRL));
        indepCols.add(cm.getColumn(SIDE_CHAIN));
        indepCols.add(cm.getColumn(FDR_OFFSET));
        indepCols.add(cm.getColumn(CUT));
        indepCols.add(cm.getColumn(DOWN_MIX));

        GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
        header.addColumnGroup(indepCols);
        return header;
    }

    /**
     * The value passed in is ignored: each toggle column sends a request for the row's path and
     * leg, and the new state comes back through the model. Fader offset and down-mix do nothing
     * here, because their changes come from the nudgers.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case EQ:
                ChannelTableRow mapping = (ChannelTableRow) faderRows.get(rowIndex);
                spillModel.sendEqUpdate(mapping.getPath(), mapping.getLHSLeg());
                break;
            case DYN_CTRL:
                mapping = (ChannelTableRow) faderRows.get(rowIndex);
                spillModel.sendDynUpdate(mapping.getPath(), mapping.getLHSLeg());
                break;
            case SIDE_CHAIN:
                mapping = (ChannelTableRow) faderRows.get(rowIndex);
                spillModel.sendSideChainUpdate(mapping.getPath(), mapping.getLHSLeg());
                break;
            case FILTER:
                mapping = (ChannelTableRow) faderRows.get(rowIndex);
                spillModel.sendFilterUpdate(mapping.getPath(), mapping.getLHSLeg());
                break;
            case FDR_OFFSET:
                break;
            case CUT:
                mapping = (ChannelTableRow) faderRows.get(rowIndex);
                spillModel.sendCutUpdate(mapping.getPath(), mapping.getLHSLeg());
                break;
            case DOWN_MIX:
                break;
        }
    }

    /**
     * Returns -1 for any row out of range, including the -1 a table reports when nothing is
     * selected.
     */
    public int getSurrLegAtRow(int row) {
        int leg = -1;
        if (row >= 0 && row < getRowCount()) {
            ChannelTableRow mapping = (ChannelTableRow) faderRows.get(row);
            leg = mapping.getLHSLeg();
        }
        return leg;
    }

    /**
     * Unlike the base version, this also rejects negative rows and returns null for them.
     */
    public Path getPathAtRow(int row) {
        Path path = null;
        if (row >= 0 && row < getRowCount()) {
            ChannelTableRow mapping = (ChannelTableRow) faderRows.get(row);
            path = mapping.getPath();
        }
        return path;
    }

    /**
     * There is no bounds check, so the renderer must only pass rows that exist.
     */
    public int getLayerAtRow(int row) {
        ChannelTableRow mapping = (ChannelTableRow) faderRows.get(row);
        return mapping.getLayer();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object retVal = "";
        // Columns up to LABEL are answered by the base class; the option columns look up SpillData
        // by path number on every call.
        if (columnIndex <= LABEL) {
            retVal = super.getValueAt(rowIndex, columnIndex);
        } else {

            ChannelTableRow mapping = (ChannelTableRow) faderRows.get(rowIndex);
            Path path = mapping.getPath();
            // A row without a path shows blank option cells.
            if (path == null) {
                return "";
            }
            Fader fader = mapping.getFader();
            int leg = mapping.getLHSLeg();
            SpillData spillData = spillModel.getSpillData(path.getPathNumber());
            switch (columnIndex) {
                case EQ:
                    retVal = spillData.getEq(leg);
                    break;
                case DYN_CTRL:
                    retVal = spillData.getDynCtrl(leg);
                    break;
                case SIDE_CHAIN:
                    retVal = spillData.getSideChain(leg);
                    break;
                case CUT:
                    retVal = spillData.getCut(leg);
                    break;
                case FILTER:
                    retVal = spillData.getFilter(leg);
                    break;
                case FDR_OFFSET:

                    // Offsets are stored as whole tenths and shown as a Double in dB.
                    Integer offsetVal = spillData.getFaderOffset(leg);
                    retVal = convertVal(offsetVal);
                    break;
                case DOWN_MIX:

                    Integer downMixVal = spillData.getDownMixLevel(leg);
                    retVal = convertVal(downMixVal);
                    break;
                default:
                    retVal = "";
                    break;

            }
        }
        return retVal;
    }

    /**
     * Divides by ten, so a stored -35 is shown as -3.5; a null Integer throws.
     */
    private Object convertVal(Integer intVal) {
        double doubleHolder = intVal.intValue();
        double newDouble = doubleHolder / 10.0;
        return new Double(newDouble);
    }

    /**
     * Offset and down-mix cells are locked. Other columns defer to the base class, which keeps
     * columns 0 to 2 read-only and leaves the toggle columns editable so their editors can reach
     * setValueAt.
     */
    public boolean isCellEditable(int row, int col) {
        boolean ret = true;
        switch (col) {
            case FDR_OFFSET:
                ret = false;
                break;
            case DOWN_MIX:
                ret = false;
                break;
            default:
                ret = super.isCellEditable(row, col);
                break;
        }
        return ret;
    }
}
