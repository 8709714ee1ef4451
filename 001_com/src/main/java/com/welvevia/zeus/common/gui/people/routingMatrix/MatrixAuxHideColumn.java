package com.welvevia.zeus.common.gui.people.routingMatrix;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.table.XTableColumnModel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.data.busses.AuxPair;
import com.welvevia.zeus.common.gui.table.ColumnGroup;
import com.welvevia.zeus.common.gui.table.GroupableTableHeader;
import com.welvevia.zeus.common.gui.table.HideColumnsButton;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableColumn;

/**
 * Hide/show button for the aux columns. The aux block holds 2 * numPairs columns: first one per
 * pair, then one mono column per pair. The mono column for pair i is startCol + i + numPairs.
 */
public class MatrixAuxHideColumn extends HideColumnsButton implements Activateable {

    public MatrixAuxHideColumn(int startCol, int endCol, int columnWidth, XTableColumnModel xColumnModel) {
        super(startCol, endCol, columnWidth, xColumnModel);
    }

    /**
     * Adds each column to the column model; and sets- up the initial visible state.
     */
    protected void addCols() {
        // Order matters. The columns must exist before they can be hidden. The group header is
        // rebuilt last, from the final column set.
        super.addCols();
        updateStereoAuxCols();
        adjustGroupHeader();
    }

    public void activate() {
        BussesModel.getBussesModel().setActive(true);
    }

    public void deactivate() {
        BussesModel.getBussesModel().setActive(false);
    }

    /**
     * Returns true if any of the aux columns are visible.
     *
     * @return true if any of the aux columns are visible.
     */
    private boolean auxesVisible() {
        boolean showingAuxes = false;
        // Checks the whole range from startCol to endCol inclusive. It is true if even one column
        // is visible.
        for (int auxCol = startCol; auxCol <= endCol; auxCol++) {
            TableColumn column = xColumnModel.getColumnByModelIndex(auxCol);
            if (xColumnModel.isColumnVisible(column)) {
                showingAuxes = true;
            }
        }

        return showingAuxes;
    }

    /**
     * For any pair that is stereo; make the mono 1,2 column invisible.
     */
    public void updateStereoAuxCols() {

        // Do any of the Aux columns need to be visible.
        if (auxesVisible()) {

            // Calculate the number of aux pairs.
            int numPairs = AudioSystem.getAudioSystem().getNumberOfAuxPairs();
            int index;
            TableColumn auxCol;
            int colIndex;
            AuxPair auxPair;

            // The width is worked out once and applied to every aux column below.
            int width = xColumnModel.calcColumnWidth(columnWidth);

            // Loop round all aux columns.
            for (index = 0; index < AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2; index++) {
                auxCol = xColumnModel.getColumnByModelIndex(startCol + index);
                if (auxCol != null) {
                    auxCol.setPreferredWidth(width);
                }
                // Every aux column is made visible first, so a pair that has gone back to mono
                // gets its column back. Only the stereo pairs' columns are then hidden again.
                xColumnModel.setColumnVisible(auxCol, true);
            }

            // Loop round all aux pairs.
            for (index = 0; index < AudioSystem.getAudioSystem().getNumberOfAuxPairs(); index++) {
                auxPair = BussesModel.getBussesModel().getAuxPair(index);
                if (auxPair.isStereo()) {
                    // If the pair is stereo; set the mono 1,2 column to not be visible.
                    colIndex = index + numPairs;
                    // Example: with 4 pairs, a stereo pair 1 hides the column at startCol + 5.
                    auxCol = xColumnModel.getColumnByModelIndex(startCol + colIndex);
                    xColumnModel.setColumnVisible(auxCol, false);
                }
            }
        }
    }

    /**
     * Adjust the group header.  Remove all stereo/mono columns and just have the stereo ones.
     */
    public void adjustGroupHeader() {
        // Get the header and the vector of group columns.
        GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
        Vector columnGroups = header.getColGroup();
        Vector columnGroup = null;
        ColumnGroup colGroup;
        int index = 0;
        int auxPos = 0;

        // Loop round all groups and find the aux columns.
        for (index = 0; index < columnGroups.size(); index++) {
            // Any existing "Auxiliaries" group is dropped so that the rebuilt group below does not
            // appear twice in the header.
            colGroup = (ColumnGroup) columnGroups.get(index);
            if (colGroup.getHeaderValue().equals("Auxiliaries")) {
                columnGroups.remove(colGroup);
            }
        }

        // The new group starts with all 2 * numAuxPairs aux columns, then loses the mono columns
        // of stereo pairs.
        ColumnGroup auxGroup = new ColumnGroup("Auxiliaries");
        auxGroup.setColumns(initAuxVector());

        // Get the number of aux pairs. 
        int numAuxPairs = AudioSystem.getAudioSystem().getNumberOfAuxPairs();
        // The paired indices are collected in ascending order and removed from the end. Removing
        // the highest first keeps the lower indices valid. Example: with 4 pairs and pairs 0 and 2
        // stereo, remove 6, then 4.
        int newIndex;
        AuxPair auxPair;

        // List of integers.
        List paired = new ArrayList();

        // Loop round all aux pairs.
        for (index = 0; index < numAuxPairs; index++) {
            auxPair = BussesModel.getBussesModel().getAuxPair(index);
            if (auxPair.isStereo()) {
                // If it is stereo; we need to remove a column. ie but not in this loop.
                // Add the following column to a temp list.
                paired.add(new Integer(index + numAuxPairs));
            }
        }

        // Loop round all paired columns in reverse order.
        for (index = paired.size() - 1; index >= 0; index--) {
            // Create an integer representing the mono column that needs to be removed.
            newIndex = ((Integer) paired.get(index)).intValue();
            // Remove it.
            auxGroup.remove(newIndex);
        }

        // Here we need to set the groupHeader up.
        header.addColumnGroup(auxGroup);
    }

    /**
     * Takes the aux start from the table model's getAuxStartCol, not from startCol. Both must
     * point at the same column for the group to match the hidden columns.
     */
    private Vector initAuxVector() {
        // Create a vector.
        Vector auxVector = new Vector(AudioSystem.getAudioSystem().getNumberOfAuxPairs());

        // Get the table model.
        RoutingMatrixTableModel routingModel = (RoutingMatrixTableModel) table.getModel();

        // Get the aux start column.
        int auxStart = routingModel.getAuxStartCol();

        // Loop round all aux columns and add them to the vector.
        for (int index = 0; index < AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2; index++) {
            // Holds view columns looked up by model index, so hidden columns are still included.
            auxVector.add(index, xColumnModel.getColumnByModelIndex(auxStart + index));
        }

        // Return the vector.
        return auxVector;
    }
}
