/*
 * Presents a list of OptosSource rows as a six-column table that supports locking and merged
 * cells. The columns are card and opto numbers, a simulate-button column, a live status flag read
 * from the GPIO testing model, the target's signal requirement and the target description. The
 * list is only attached by refreshTable, so the row count stays zero after construction until that
 * is called. Each refresh rebuilds the cell attribute to the list's size and merges the card,
 * opto, simulate and status cells of rows that share a card and opto. Row lookups go through
 * getOptosSource, which logs and returns null for a row outside the list.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.zeus.common.data.autoFade.OptionsAutoFade;
import com.welvevia.zeus.common.gui.lockabletable.LockableTableModel;
import com.welvevia.zeus.common.gui.table.AttributiveCellTableModel;
import com.welvevia.zeus.common.gui.table.CellAttribute;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.GPIOTestingModel;
import com.welvevia.zeus.common.model.opt.optos.OptosChannel;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;
import com.welvevia.zeus.common.model.opt.optos.OptosSource;
import com.welvevia.zeus.common.model.opt.optos.OptosTarget;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This class is the model for the Wildness GPIO table.
 *
 */

public class OptosSourceTableModel extends LockableTableModel
        implements AttributiveCellTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    /**
     * Headings containing '\n' are split over several header lines by the view's multi-line header
     * renderer, and their order must match the column constants below.
     */
    private String[] headings = {res.getString("Card"), res.getString("Opto"),
                                 "Simulate\nOpto", "Opto\nFunction\nStatus",
                                 res.getString("Sig_Req_"), res.getString("Console_Function")};

    /**
     * Sample text for each column, returned by getColumnWidthGuide to size it; indexed by the same
     * column constants as the headings.
     */
    private static final Object[] CELL_WIDTHS = {"WWWW",
                                                 "WWWW",
                                                 "WWWWWW",
                                                 "WWWWWW",
                                                 "WWWWWW",
                                                 "WWWWWWWWWWWWWWWWWWWWWWWW"};
    private OptosModel optosModel;
    /**
     * Taken once from the console state when the model is built; the STATUS column reads each
     * opto's state from it.
     */
    private GPIOTestingModel gpioTestingModel = ConsoleState.getConsoleState().getGPIOTestingModel();
    private List optoList = null;

    protected DefaultCellAttribute cellAtt;

    private static final int CARD = 0;
    private static final int OPTO = 1;
    public static final int OPTO_TEST = 2;
    public static final int STATUS = 3;
    public static final int SIG_REQ = 4;
    public static final int TARGET = 5;

    /**
     * Constructor.
     *
     * @param optosModel an <code>OptosModel</code> value
     */
    public OptosSourceTableModel(OptosModel optosModel) {
        this.optosModel = optosModel;
        // Sized from the opto model's list count here, then rebuilt by refreshTable to the size of
        // the list it is given.
        cellAtt = new DefaultCellAttribute(optosModel.getListCount(), headings.length);
        // Merges are worked out now, but optoList is still null, so getRowCount returns zero until
        // refreshTable supplies the list.
        initCellAtt(optosModel.getOptoList());
    }

    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }

    public int getRowCount() {
        if (optoList == null) {
            return 0;
        }
        return optoList.size();
    }

    public int getColumnCount() {
        return headings.length;
    }

    public Object getValueAt(int row, int col) {
        String cellValue = "";
        Object retVal = null;

        // Null when row lies outside the list, and getValueAt then returns null for every column.
        OptosSource opto = getOptosSource(row);
        if (opto != null) {
            switch (col) {

                case CARD:
                    // Card and opto are stored from zero but shown from one, so card 0 appears as
                    // "1".
                    cellValue = cellValue + (opto.getCard() + 1);
                    retVal = cellValue;
                    break;

                case OPTO:
                    cellValue = cellValue + (opto.getOpto() + 1);
                    retVal = cellValue;
                    break;

                case OPTO_TEST:
                    // Always false: the button in this column drives simulation through the view,
                    // not through this value.
                    retVal = new Boolean(false);
                    break;

                case STATUS:
                    // The status flag is looked up by real opto number (card and opto combined),
                    // not by table row.
                    int optoIndex = getRealRowForOpto(row);
                    retVal = new Boolean(gpioTestingModel.getOptoStatus(optoIndex));
                    break;

                case SIG_REQ:
                    cellValue = getSigValue(opto);
                    retVal = cellValue;
                    break;

                case TARGET:
                    cellValue = getTargetValue(opto);
                    retVal = cellValue;
                    break;

                default:
                    cellValue = res.getString("Model_error");
                    retVal = cellValue;
                    break;
            }
        }
        return retVal;
    }

    public OptosTarget getTarget(int row) {
        // Expects row to be inside the list, since getOptosSource yields null otherwise.
        return getOptosSource(row).getTarget();
    }

    private String getSigValue(OptosSource opto) {
        String cellValue;

        OptosTarget target = opto.getTarget();

        if (target != null) {
            int signal = target.getSignal();
            // 1 = latching, 2 = momentary
            switch(signal) {
                case OptosTarget.LATCH:
                    cellValue = res.getString("Latch");
                    break;
                case OptosTarget.MOM:
                    cellValue = res.getString("Mom_");
                    break;
                // Any signal other than latching or momentary shows as unknown; a source with no
                // target shows an empty cell.
                default:
                    cellValue = res.getString("Unknown");
                    break;
            }
        }
        else {
            cellValue = "";
        }

        return cellValue;
    }

    private String getTargetValue(OptosSource opto) {
        String cellValue = "";

        OptosTarget target = opto.getTarget();

        if (target != null) {

            // The label is the base text; channel targets with target ID 1 or 2 get a resource
            // suffix appended to it.
            cellValue = cellValue + target.getLabel();

            //add extra info
            if (target instanceof OptosChannel) {

                if (target.getTargetID() == 1) {
                    cellValue = cellValue + res.getString("CHANNEL_CUT");
                }
                else if (target.getTargetID() == 2) {
                    cellValue = cellValue + res.getString("CHANNEL_FDR_OPEN");
                }
            }
            else if (target instanceof OptionsAutoFade) {
                if (((OptionsAutoFade) target).getTargetID() == 85) {
                    // For an auto-fade target with target ID 85 the label is replaced rather than
                    // extended, by the auto-fader text and its one-based ID, so ID 0 shows that
                    // text followed by "1".
                    cellValue = res.getString("AUTO_FADER") + (((OptionsAutoFade) target).getID() + 1);
                }
            }

        }
        return cellValue;
    }


    public String getColumnName(int col) {
        return headings[col];
    }

    public boolean isCellEditable(int row, int col) {
        // Only the simulate column is editable, which lets its button receive clicks.
        return col == OPTO_TEST;
    }

    public boolean isLocked(int row, int col) {
        OptosSource opto = getOptosSource(row);
        return opto.isLocked();
    }

    /**
     * Every column reports String, so a default renderer registered for String applies to all
     * columns unless a column sets its own.
     */
    public Class getColumnClass(int c) {
        return String.class;
    }

    public CellSpan getCellSpan() {
        return cellAtt;
    }

    public void setCellAttribute(CellAttribute newCellAtt) {
        int numColumns = getColumnCount();
        // Needs the list set by refreshTable. The new attribute is resized to columns by rows if
        // it differs, and it must be a DefaultCellAttribute because of the cast below.
        int numRows = optoList.size();

        if ((newCellAtt.getSize().width != numColumns) ||
            (newCellAtt.getSize().height != numRows)) {
            newCellAtt.setSize(new Dimension(numColumns, numRows));
        }
        cellAtt = (DefaultCellAttribute) newCellAtt;

        fireTableDataChanged();
    }

    public CellAttribute getCellAttribute() {
        return cellAtt;
    }

    protected void initCellAtt(List list) {
        // Go through the Opto list and set up cell attributes (merges)
        if (list != null) {
            // For each row i, counts every row in the list with the same card and opto, including
            // row i itself, so counter is at least one. Rows i to i+counter-1 are then combined in
            // the card, opto, simulate and status columns. For example, with rows (card 0, opto
            // 0), (0, 0), (0, 1), row 0 finds two matches and rows 0 and 1 become one cell in
            // those four columns. Matching scans the whole list, so rows sharing a card and opto
            // are expected to be consecutive.
            int counter = 0;
            for (int i = 0; i < list.size(); i++) {
                OptosSource source = (OptosSource) list.get(i);
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    OptosSource opto = (OptosSource) iter.next();
                    if (source.getOpto() == opto.getOpto()) {
                        if (source.getCard() == opto.getCard()) {
                            counter++;
                        }
                    }
                }
                // Now we know how many cells to merge we can do something
                if (counter > 0) {
                    int[] rows = new int[counter];
                    int j = 0;
                    for (j = 0; j < counter; j++) {
                        rows[j] = i + j;
                    }
                    cellAtt.combine(rows, new int[] {
                                    CARD});
                    cellAtt.combine(rows, new int[] {
                                    OPTO});
                    cellAtt.combine(rows, new int[] {
                                    OPTO_TEST});
                    cellAtt.combine(rows, new int[] {
                                    STATUS});
                }
                // Reset the counter
                counter = 0;
            }
        }
    }

    /**
     * Get a cell given the row number.
     *
     * @param row number of required cell
     * @return OptosSource
     */
    public OptosSource getOptosSource(int row) {
        OptosSource opto = null;

        try {
            // An index outside the list is caught and logged rather than thrown, so callers
            // receive null.
            opto = (OptosSource) optoList.get(row);
        }
        catch (IndexOutOfBoundsException ex) {
            logger.warn("getOptoSource error" + ex);
        }
        return opto;
    }

    public void refreshTable(List optoList) {
        this.optoList = optoList;
        // Each refresh discards earlier merges and builds a fresh attribute sized rows by columns
        // before merging again.
        cellAtt = new DefaultCellAttribute(optoList.size(), headings.length);
        initCellAtt(optoList);
        // Fired after merging, so the table repaints with the new spans.
        fireTableDataChanged();
    }

    public boolean isMoving(int row) {
        OptosSource opto = getOptosSource(row);
        return opto.isMoving();
    }

    public List getOptoList() {
        return optoList;
    }

    public void updateTestOpto(int optoNum) {
        // Repaints from row optoNum down to the last row; optoNum comes from the testing model's
        // event.
        fireTableRowsUpdated(optoNum, getRowCount());
    }

    /**
     * Given the 'row' number in the table convert to the actual 'real' opto number
     * using the card and opto numbers.
     *
     * @param row an <code>int</code> value
     * @return an <code>int</code> value
     */
    public int getRealRowForOpto(int row) {
        // The real opto number is card times the per-card opto count plus opto: with N optos per
        // card, card 1 opto 2 gives N + 2. Unlike getOptosSource, this throws if row is outside
        // the list.
        OptosSource opto = (OptosSource) optoList.get(row);
        return (opto.getCard() * OptosModel.NUM_OPTOS_PER_CARD) + opto.getOpto();
    }
}
