/*
 * Presents the functions held by an OptTxRehModel as table rows, with a label column and three
 * boolean flag columns: Tx, Reh and Neither. Reads come straight from each function's flags. An
 * edit is not stored here: setValueAt packs all three flags into one status bitmask and passes it
 * to the model's sendOptions. Whether a cell can be edited depends on the function's lock state
 * for that column and on a fixed set of function IDs.
 */
package com.welvevia.zeus.common.gui.opt.txreh;

import com.welvevia.zeus.common.gui.lockabletable.LockableTableModel;
import com.welvevia.zeus.common.model.opt.txreh.OptTxRehFunction;
import com.welvevia.zeus.common.model.opt.txreh.OptTxRehModel;

import java.util.ResourceBundle;

public class OptTxRehFuncsTableModel extends LockableTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    /**
     * Heading order must match the LABEL, TX, REH and NEITHER indices below, because every method
     * switches on those numbers.
     */
    private String[] headings = { res.getString("Function"), res.getString("Tx_on_air_"), res.getString("Reh"), res.getString("Neither") };
    /**
     * Serves as both the width guide and the source of each column's class: the long string sizes
     * the label column as String, and the Boolean entries make the three flag columns Boolean,
     * which JTable draws as check boxes.
     */
    private static final Object[] CELL_WIDTHS = { "WWWWWWWWWWWWWWWWWWWWWW", Boolean.FALSE, Boolean.FALSE, Boolean.FALSE };
    private OptTxRehModel optModel;
    final static int LABEL = 0;
    final static int TX = 1;
    final static int REH = 2;
    final static int NEITHER = 3;

    public OptTxRehFuncsTableModel(OptTxRehModel optModel) {
        this.optModel = optModel;
    }

    public Object getColumnWidthGuide(int colIndex) {
        return CELL_WIDTHS[colIndex];
    }

    public int getRowCount() {
        // With no model the table reports no rows.
        if (optModel == null) {
            return 0;
        }

        return optModel.getFuncs().size();
    }

    public int getColumnCount() {
        return headings.length;
    }

    public Object getValueAt(int row, int col) {
        OptTxRehFunction func = optModel.getFunction(row);
        Object value = null;

        // An index outside the four known columns falls through the switch and yields null.
        switch (col) {
        case LABEL: {
            value = func.getLabel();
            break;
        }
        case TX: {
            value = (func.isTx() ? Boolean.TRUE : Boolean.FALSE);
            break;
        }
        case REH: {
            value = (func.isReh() ? Boolean.TRUE : Boolean.FALSE);
            break;
        }
        case NEITHER: {
            value = (func.isNeither() ? Boolean.TRUE : Boolean.FALSE);
            break;
        }
        }

        return value;
    }

    public void setValueAt(Object aValue, int row, int col) {
        // The edited value must be a Boolean; any other type fails this cast.
        boolean b = ((Boolean) aValue).booleanValue();
        OptTxRehFunction f = optModel.getFunction(row);
        // Bitmask of the function's options: bit 0 (1) is Tx, bit 1 (2) is Reh, bit 2 (4) is
        // Neither.
        int status = 0;

        // The edited column takes its bit from the new value and the other two keep the function's
        // current state. For example, ticking Reh on a function that is Tx only gives 1 + 2 = 3;
        // the LABEL column leaves status at 0.
        switch (col) {
        case TX: {
            if (b) {
                status ++;
            }

            if (f.isReh()) {
                status += 2;
            }

            if (f.isNeither()) {
                status += 0x04;
            }

            break;
        }
        case REH: {
            if (f.isTx()) {
                status ++;
            }

            if (b) {
                status += 2;
            }

            if (f.isNeither()) {
                status += 0x04;
            }

            break;
        }
        case NEITHER: {
            if (f.isTx()) {
                status ++;
            }

            if (f.isReh()) {
                status += 2;
            }

            if (b) {
                status += 0x04;
            }

            break;
        }
        }

        // Only the model is called here, so the cell shows the new value once the function itself
        // reports the change.
        optModel.sendOptions(f, status);
    }

    public String getColumnName(int col) {
        return headings[col];
    }

    /**
     * Apart from the existing exclusions, functions 69 and 70 can still be edited in the Tx and
     * Reh columns as long as those are not locked.
     */
    public boolean isCellEditable(int row, int col) {
        boolean editOK = false;
        OptTxRehFunction func = optModel.getFunction(row);
        int funcID = func.getID();

        // locked cells, the label column and certain functions are never editable
        if (isLocked(col, func) || (funcID == 2) || (funcID == 3) || (funcID == 34) || (funcID == 35) || (funcID == 36) || (funcID == 37) || (funcID == 47) ||
                (funcID == 48) || (funcID == 49) || (funcID == 50) || (funcID == 52) || (funcID == 52) || (funcID == 53) || (funcID == 54) ||
                ((funcID == 69) && ((col == LABEL) || (col == NEITHER))) || ((funcID == 70) && ((col == LABEL) || (col == NEITHER))) || (col == LABEL)) {
            editOK = false;
        } else {
            editOK = true;
        }

        return editOK;
    }

    public boolean isLocked(int row, int col) {
        OptTxRehFunction func = optModel.getFunction(row);

        return isLocked(col, func);
    }

    /**
     * The label column has no lock of its own and always reports unlocked.
     */
    private boolean isLocked(int col, OptTxRehFunction func) {
        boolean isLocked = false;

        switch (col) {
        case TX: {
            isLocked = func.txLocked();

            break;
        }
        case REH: {
            isLocked = func.rehLocked();

            break;
        }
        case NEITHER: {
            isLocked = func.neitherLocked();

            break;
        }
        }

        return isLocked;
    }

    /**
     * Derived from CELL_WIDTHS, so column 0 is String and the others are Boolean.
     */
    public Class getColumnClass(int c) {
        return CELL_WIDTHS[c].getClass();
    }
}
