/*
 * Table model that shows external monitor rows. For each row the monitor model supplies a position
 * holder, which gives a monitor id and a left/right leg pair. Each column then reads one attribute
 * of that monitor's data for those legs. The column indices, HEADINGS and CELL_WIDTHS must stay in
 * the same order, and HEADINGS alone sets the column count. The row count comes from the monitor
 * model and is zero when no model is given.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.model.opt.moniptb.MonPosHolder;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorData;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.util.ResourceBundle;

public class ExtMonTableModel extends WelveviaTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    private MonitorModel monitorModel;
    /**
     * Six headings; the four leg and input columns have empty titles, and the array length sets
     * the column count.
     */
    private static final String[] HEADINGS = {

     res.getString("INPUT"),
     res.getString("WIDTH"), "", "", "", ""
    };

    /**
     * One sizing guide string per column, in column-index order; an index outside the six entries
     * throws.
     */
    private static final String[] CELL_WIDTHS = {
        "WWWWWWWWWWWWWWWWWWWW",
        "WWWWWWWWW",
        "WWWWWWW",
        "WWWWWWW",
        "WWWWWWWWWWWWW",
        "WWWWWWWWWWWWW"
    };

    /**
     * These indices select both the cell value in getValueAt and the entries in HEADINGS and
     * CELL_WIDTHS.
     */
    public static final int NAME_POSITION = 0;
    public static final int WIDTH_POSITION = 1;
    public static final int LEFTNAME_POSITION = 2;
    public static final int RIGHTNAME_POSITION = 3;
    public static final int LEFT_INPUT = 4;
    public static final int RIGHT_INPUT = 5;

    public ExtMonTableModel(MonitorModel model) {
        this.monitorModel = model;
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

    public int getRowCount() {
        // A null model yields an empty table. The other methods do not check for null and rely on
        // being called only for rows that exist.
        if (monitorModel == null) {
            return 0;
        }
        return monitorModel.getExternalRowCount();
    }

    public Object getValueAt(int row, int col) {
        String value = "";
        MonPosHolder posHolder = monitorModel.getMonPosHolder(row);
        MonitorData monitor = monitorModel.getMonitorData(posHolder.getId());
        switch (col) {
            case (NAME_POSITION) :
                // For a surround monitor only the row whose left leg is 0 shows the name; its
                // other rows leave the name cell blank. Every other width shows the name on each
                // row.
                if ( monitor.getWidth() == BussWidth.SURROUND ) {
                    if (posHolder.getLhsLeg() == 0){
                        value = monitor.getLabel();
                    }
                }
                else{
                    value = monitor.getLabel();
                }
                break;
            case (WIDTH_POSITION) :
                value = monitor.getWidthLabel(posHolder.getLhsLeg());
                break;
            case (LEFTNAME_POSITION) :
                value = String.valueOf(monitor.getLegLabel(posHolder.getLhsLeg()));
                break;
            case (RIGHTNAME_POSITION) :
                value = String.valueOf( monitor.getLegLabel(posHolder.getRhsLeg()));
                break;
            case LEFT_INPUT:
                value = LabelFactory.getInputShortLeftHandLabel(monitor.getPatch(posHolder.getLhsLeg()));
                break;
            case RIGHT_INPUT:
                // The right-hand label is built from both the right and left leg patches, not the
                // right one alone.
                value = LabelFactory.getInputShortRightHandLabel(monitor.getPatch(posHolder.getRhsLeg()), monitor.getPatch(posHolder.getLhsLeg()));
                break;
            default :
                // Any column outside the six indices renders as "??".
                value = "??";
                break;
        }
        return value;
    }

    public MonPosHolder getMonPosHolder(int row) {
        return monitorModel.getMonPosHolder(row);
    }

    public MonitorData getMonitorData(int monitorId) {
        return monitorModel.getMonitorData(monitorId);
    }

    public boolean isLocked(int row, int column) {
        return false;
    }

    /**
     * Only the right-input column can be disabled, and only when the row's right leg is 9. For
     * example, column RIGHT_INPUT with right leg 9 gives true, while column LEFT_INPUT keeps
     * legNum at 0 and gives false.
     */
    public boolean isDisabled(int row, int col) {
        boolean disabled;
        MonPosHolder posHolder = getMonPosHolder(row);
        getMonitorData(posHolder.getId());

        int legNum = 0;

        if (col == RIGHT_INPUT) {
            legNum = posHolder.getRhsLeg();
        }


        disabled = (legNum == 9);


        return disabled;
    }
}
