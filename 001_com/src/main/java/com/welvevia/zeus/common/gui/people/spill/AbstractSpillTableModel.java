/*
 * Builds the rows of a spill table from a SpillModel and answers its first three columns: fader
 * name, leg type and label. On activate, initFaders reads the model's spill path numbers and, for
 * each path its fader carries on layer A or B, adds one ChannelTableRow per leg value, then sorts
 * the rows and fires a full data change. While the model is registered as a listener, a fader
 * update rebuilds the rows and a values update repaints them. Subclasses read faderRows and
 * spillModel directly to add their own columns.
 */
package com.welvevia.zeus.common.gui.people.spill;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRow;
import com.welvevia.zeus.common.model.people.spill.SpillModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbstractSpillTableModel extends WelveviaTableModel implements EventListener, Activateable {

    /**
     * Column indexes shared with subclasses, which number their own columns from 3 upward.
     */
    public static final int FADER = 0;
    public static final int TYPE = 1;
    public static final int LABEL = 2;
    /**
     * Source of spill paths and per-path data; it is package-visible so subclasses can send
     * updates through it.
     */
    SpillModel spillModel;
    /**
     * ChannelTableRow entries, one per layer and leg; the list stays empty until activate, so
     * getRowCount returns 0 before then.
     */
    List faderRows;

    public AbstractSpillTableModel(SpillModel spillModel) {
        faderRows = new ArrayList();
        this.spillModel = spillModel;
    }

    public int getRowCount() {
        return faderRows.size();
    }

    /**
     * Returns a new sorted set of the legs 0 to 3, so every fader layer yields four rows; a
     * subclass can override this to change which legs appear.
     */
    public Set getSpillLegValues() {
        Set spillLegsValues = new TreeSet();
        spillLegsValues.add(new Integer(0));
        spillLegsValues.add(new Integer(1));
        spillLegsValues.add(new Integer(2));
        spillLegsValues
                .add(new Integer(3));
        return spillLegsValues;
    }

    /**
     * Leg whose row carries the fader name and label; rows for the other legs of that layer leave
     * those cells blank, so a group of rows reads as one fader.
     */
    int getFirstLeg() {
        return 0;
    }

    private void initFaders() {
        // Rebuilding from scratch keeps repeated FADER_UPDATED events from duplicating rows.
        faderRows.clear();
        Set pathNumbers = spillModel.getSpillPaths();
        for (Iterator iter = pathNumbers.iterator(); iter.hasNext(); ) {
            Integer pathNumber = (Integer) iter.next();
            Fader fader = spillModel.getSpillData(pathNumber).getFader();
            // Layers A and B are checked separately: a path number that matches both adds eight
            // rows, and one that matches neither adds none.
            if (fader.getPathANum() == pathNumber) {
                addLegs(fader, 0);
            }
            if (fader.getPathBNum() == pathNumber) {
                addLegs(fader, 1);
            }
        }
        // Orders rows by ChannelTableRow's own comparison, so the result does not depend on the
        // iteration order of getSpillPaths.
        Collections.sort(faderRows);
        fireTableDataChanged();
    }

    /**
     * Appends one row per leg for the given layer, 0 for A and 1 for B, in ascending leg order.
     */
    private void addLegs(Fader fader, int layer) {
        Set spillLegs = getSpillLegValues();
        for (Iterator iter = spillLegs.iterator(); iter.hasNext(); ) {
            int leg = ((Integer) iter.next());
            ChannelTableRow tableRow = new ChannelTableRow(fader, layer, leg);
            faderRows.add(tableRow);
        }

    }

    /**
     * The three descriptive columns are read-only; any other column index counts as editable here,
     * and subclasses narrow this further.
     */
    public boolean isCellEditable(int row, int col) {
        boolean ret = true;
        switch (col) {
            case FADER:
            case TYPE:
            case LABEL:
                ret = false;
                break;
            default:
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * A row at or past the row count gives false instead of throwing; a negative row still reaches
     * List.get.
     */
    public boolean isMasterRow(int row) {
        boolean master = false;
        if (row < getRowCount()) {
            ChannelTableRow mapping = (ChannelTableRow) faderRows.get(row);
            master = (mapping.getLHSLeg() == Path.MASTER);
        }
        return master;
    }

    /**
     * Returns null for a row past the end.
     */
    public Path getPathAtRow(int row) {
        Path path = null;
        if (row < getRowCount()) {
            ChannelTableRow mapping = (ChannelTableRow) faderRows.get(row);
            path = mapping.getPath();
        }
        return path;
    }

    /**
     * There is no bounds check, so an out-of-range row throws from the list.
     */
    public int getLayerAtRow(int row) {
        ChannelTableRow mapping = (ChannelTableRow) faderRows.get(row);
        return mapping.getLayer();
    }

    /**
     * Only the first-leg row of each layer gets fader and label text; the other legs show an empty
     * string in those columns.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object retVal = "";
        ChannelTableRow mapping = (ChannelTableRow) faderRows.get(rowIndex);
        Path path = mapping.getPath();

        switch (columnIndex) {
            case FADER:
                int leg = mapping.getLHSLeg();
                if (path instanceof Main) {

                    int pathNum = path.getPathNumber();
                    // For example, path number 392 asks LabelFactory for main label 2.
                    int mainNum = pathNum - 390;
                    if (leg == getFirstLeg()) {
                        retVal = LabelFactory.getMainLabel(mainNum);
                    }
                } else { // need to do A/B label.
                    if (leg == getFirstLeg()) {
                        Fader fader = mapping.getFader();
                        int layer = mapping.getLayer();
                        if (layer == 0) {
                            // Shows the fader number plus one with the layer letter; fader number
                            // 4 on layer 1 shows "5B".
                            retVal = String.valueOf(fader.getFaderNumber() + 1) + "A";
                        } else {
                            retVal = String.valueOf(fader.getFaderNumber() + 1) + "B";
                        }
                    }
                }
                break;
            case TYPE:
                leg = mapping.getLHSLeg();
                retVal = getLegLabel(leg);
                break;
            case LABEL:
                leg = mapping.getLHSLeg();
                if (leg == getFirstLeg()) {
                    retVal = LabelFactory.getLabelForPath(path);
                }
                break;
            default:
                retVal = "";
                break;
        }
        return retVal;
    }

    /**
     * Maps a leg constant to its short text; any leg value not listed yields an empty string.
     */
    private String getLegLabel(int leg) {
        String legLabel = "";
        switch (leg) {
            case Path.SPILL_LFE:
                legLabel = "LFE";
                break;
            case Path.SPILL_LSRS:
                legLabel = "Ls/Rs";
                break;
            case Path.SPILL_C:
                legLabel = "C";
                break;
            case Path.SPILL_LR:
                legLabel = "L/R";
                break;
            case Path.MASTER:
                legLabel = "Master";
                break;

        }
        return legLabel;
    }

    public void activate() {
        // Rows are built before registering so that events arriving afterwards act on a filled
        // list.
        initFaders();
        spillModel.addListener(this);
    }

    public void deactivate() {
        // Only unregisters; the rows stay as they are until the next activate rebuilds them.
        spillModel.removeListener(this);

    }

    public void eventGenerated(EventType eventType, Object closure, Object source) {
        // Event types are matched by identity against the SpillModel constants, and any other type
        // is ignored.
        if (eventType == SpillModel.FADER_UPDATED) {
            initFaders();
        } else if (eventType == SpillModel.VALUES_UPDATED) {
            fireTableRowsUpdated(0, faderRows.size());
        }
    }
}
