package com.welvevia.zeus.common.gui.io.inputs.direct;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.DirectInput;
import com.welvevia.zeus.common.model.io.direct.DirectInputModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Table model for the direct inputs, one row per pair of legs.
 */
public class DirectInputTableModel extends WelveviaTableModel {
    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.gui.io.IORes");
    //---------------------------------------------------------

    private DirectInputModel di;

    // Column headers
    private static final String[] HEADINGS = new String[] {
        res.getString("patch"),
        res.getString("patch"),
        res.getString("inputName"),
        res.getString("portConnection"),
        res.getString("portConnection")
    };

    private static final String[] CELL_WIDTHS = new String[] {
        "WWWWWWWWW",
        "WWWWWWWWW",
        "WWWWWWWWW",
        "WWWWWWWWWW",
        "WWWWWWWWWW",
    };

    //Constants for column numbers
    public static final int IN_PORT_1 = 0;

    public static final int IN_PORT_2 = 1;

    public static final int INPUT_NAME = 2;

    public static final int PORT1 = 3;

    public static final int PORT2 = 4;

    //map of row to DirectInputPair objects
    private List rowToInputMap = new ArrayList();

    /**
     * Set up the model.
     * @param di Direct input model instance.
     */
    public void setModel(DirectInputModel di) {
        this.di = di;
        // Rows are built from the model here, so the table model has no rows until this is called;
        // getValueAt and the other row lookups need the model set first.
        initTableModel();
    }

    /**
     * Create the rows of the table for the direct inputs. I
     * initialise a list of key value pairs to cut down on the
     * amount of calculation when rendering the table.
     */
    private void initTableModel() {
        // Clearing first keeps a rebuild after a width change from appending a second set of rows.
        rowToInputMap.clear();
        DirectInput inputData;
        DirectInputPair pair;

        for (int count = 0; count < di.getNumberDirectInputs(); count++) {
            inputData = di.getDirectInput(count);
            // Inputs the model returns as null get no row, so row numbers and input numbers do not
            // line up one to one.
            if (inputData != null) {
                // One row per two legs: an input with 4 legs gives rows for legs 0 and 2, and an
                // odd count such as 3 still gives two rows, the last pairing leg 2 with a leg 3
                // that does not exist.
                for (int leg = 0; leg < inputData.getNumberOfLegs(); leg += 2) {
                    pair = new DirectInputPair(count, leg);
                    rowToInputMap.add(pair);
                }
            }
        }
    }

    /**
     * Rebuild the rows after a width change and refresh the table.
     */
    public void updateWidth() {
        initTableModel();
        fireTableDataChanged();
    }

    /**
     * Called by the renderer werever the width for the column is required.
     * @param col the column. (contains the string from the 
     * array CELL_WIDTHS)
     * @return an object which the renderer extract the width from.
     */
    public Object getColumnWidthGuide(int col) {
        // Each guide string is measured by the renderer rather than shown; a longer string gives a
        // wider column.
        return CELL_WIDTHS[col];
    }

    /**
     * Return the column name
     * @param col column to return the name from
     * @return label
     */
    public String getColumnName(int col) {
        return HEADINGS[col];
    }

    /**
     * Get the column count.
     * @return columnCount
     */
    public int getColumnCount() {
        return HEADINGS.length;
    }

    /**
     * Get the row count.
     * @return rowCount
     */
    public int getRowCount() {
        // The list is created at construction, so this check only matters if the field is ever set
        // to null.
        if (rowToInputMap == null) {
            return 0;
        }

        return rowToInputMap.size();
    }

    /**
     * Get cell value
     * @param row row
     * @param col column
     * @return label to show in table
     */
    public Object getValueAt(int row, int col) {
        String value = "";

        DirectInputPair diPair = (DirectInputPair) rowToInputMap.get(row);
        DirectInput inputData = di.getDirectInput(diPair.getNum());
        int leg = diPair.getLeg();

        switch (col) {
        case IN_PORT_1:
            value = inputData.getPortLabel(leg);
            break;
        case IN_PORT_2:
            value = inputData.getPortLabel(leg + 1);
            break;
        case INPUT_NAME:
            // The name is shown only on the row holding legs 0 and 1, so a multi-row input shows
            // its name once.
            if (leg == 0) {
                value = inputData.getName();
            }
            break;
        case PORT1:
            value = inputData.getLegLabel(leg);
            break;
        case PORT2:
            value = inputData.getLegLabel(leg + 1);
            break;
        default:
            value = "";
        }
        return value;
    }

    /**
     * Get the column class.
     * @param col column
     * @return String
     */
    public Class getColumnClass(int col) {
        return String.class;
    }

    /**
     * Get the direct input for a row
     * @param row the row
     * @return DirectInput
     */
    public DirectInput getDirectInput(int row) {
        int diNum = getDirectInputNum(row);
        return di.getDirectInput(diNum);
    }

    /**
     * Get the DI num for a row
     * @param row row
     * @return diNum
     */
    public int getDirectInputNum(int row) {
        DirectInputPair pair = (DirectInputPair) rowToInputMap.get(row);
        return pair.getNum();
    }

    /**
     * Get the leg for a row and column. -1 for invalid col.
     * @param row row
     * @param col column=IN_PORT_2 or PORT2 will +1
     * @return the leg
     */
    public int getLeg(int row, int col) {
        DirectInputPair pair = (DirectInputPair) rowToInputMap.get(row);

        // The first column of each pair maps to the row's even leg and the second to the next odd
        // leg, so row leg 2 gives legs 2 and 3.
        if ((col == IN_PORT_1) || (col == PORT1)) {
            return pair.leg;
        }

        if ((col == IN_PORT_2) || (col == PORT2)) {
            return pair.leg + 1;
        }

        return -1;
    }

    /**
     * Update the table entry for the direct input data
     * @param num direct input number
     * @param leg leg
     */
    public void update(int num, int leg) {
        //normalise the odd side legs.
        if ((leg % 2) != 0) {
            leg--;
        }
        
        DirectInputPair pair = new DirectInputPair(num, leg);
        // The lookup relies on DirectInputPair.equals comparing num and leg, since a new instance
        // is never the same object as the stored one.
        int row = rowToInputMap.indexOf(pair);

        //if we're not looking at this channel, it will be -1.
        if (row != -1) {
            fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Whether a cell is disabled: port columns beyond the first two legs of a
     * stereo surround input, and the second columns of a mono input. This is
     * for the rendering of the disabled cells in the patch table.
     * @param row row
     * @param col col
     * @return boolean
     */
    public boolean isDisabled(int row, int col) {
        boolean disabled = false;
        DirectInput directInput = getDirectInput(row);

        // On a stereo surround input only legs 0 and 1 have port columns enabled, so every row
        // after the first shows its port cells disabled.
        if ((directInput.getWidth() == BussWidth.STEREO_SURR)
                && ((col == PORT1) || (col == PORT2))) {
            int leg = getLeg(row, col);
            disabled = leg > 1;
        } else if ((directInput.getWidth() == BussWidth.MONO)
                && ((col == PORT2) || (col == IN_PORT_2))) {
            disabled = true;
        }

        return disabled;
    }

    /**
     * Little helper class used to map rows to legs. Implements equals
     * and hashcode to use in a list. 
     */
    private class DirectInputPair {
        //number
        private int num;

        //element leg number
        private int leg;

        /**
         * Create a new instance
         * @param num di number
         * @param leg leg
         */
        public DirectInputPair(int num, int leg) {
            this.num = num;
            this.leg = leg;
        }

        /**
         * Get the leg number
         * @return leg
         */
        public int getLeg() {
            return leg;
        }

        /**
         * Get the di number
         * @return number
         */
        public int getNum() {
            return num;
        }

        /**
         * For debug purposes only
         * @return tables row to diPair assignment.
         */
        public String toString() {
            return "num: " + num + " leg: " + leg;
        }

        /**
         * For list comparison
         * @return boolean
         */
        public boolean equals(Object o) {
            if (!(o instanceof DirectInputPair)) {
                return false;
            }

            DirectInputPair diPair = (DirectInputPair) o;

            // Equality is by value so List.indexOf can find a row from a freshly built pair.
            return (diPair.num == num) && (diPair.leg == leg);
        }

        /**
         * Hash code consistent with equals.
         * @return int
         */
        public int hashCode() {
            // With num 2 and leg 4 this gives (37*17+2)*37+4 = 23349.
            int result = 17; // any nonzero value

            result = (37 * result) + num; // some int
            result = (37 * result) + leg; // another int

            return result;
        }
    }
}
