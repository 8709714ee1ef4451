/*
 * Lists each fader's A and B layer paths, with one row per layer for plain paths and five rows for
 * surround paths (a master row followed by four leg rows). updateMap rebuilds a fader's rows:
 * removeRows trims rows left over from a larger earlier layout, then each wanted row is handed to
 * updateTableRow in the base class. Path and channel update events lead back into that rebuild
 * through updateFader. getValueAt reads the rows back and shows the fader name and label only on
 * each path's master row. Subclasses add columns by extending cols.
 */
package com.welvevia.zeus.common.gui.people;

import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.DummyPath;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.io.channel.AbstractBaseChanTableModel;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRow;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PathToFaderTableModel extends AbstractBaseChanTableModel {

    public static final int FADER = 0;
    public static final int TYPE = FADER + 1;
    public static final int LABEL = TYPE + 1;
    public static final int NUM_COLS = LABEL + 1;

    /**
     * Master plus the four spill legs. removeRows uses this count to tell that a surround layout
     * was in place.
     */
    private static final int SURR_LEG_ROWS = 5;

    private Set ASECols = new HashSet();

    protected List cols = new ArrayList();

    /**
     * A path update whose path has no fader is dropped, and it is logged only when the path is not
     * a DummyPath.
     */
    public void eventGenerated(EventType eventType, Object closure, Object source) {
        super.eventGenerated(eventType, closure, source);

        if (eventType == PathModel.PATH_UPDATED ||
                eventType == PathModel.CHANNEL_UPDATED) {
            Path path = (Path) closure;
            Fader fader = path.getFader();

            if (fader == null) {
                if (!(path instanceof DummyPath)) {
                    logger.warn("ignoring " + path);
                }
                return;
            }

            updateFader(fader);
        }

    }

    public PathToFaderTableModel(FaderModel fdrModel, PathModel pathModel, boolean ignoreMains) {
        super(fdrModel, pathModel, ignoreMains);
        cols.add("Fader");
        cols.add("Type");
        cols.add("Label");
    }


    public PathToFaderTableModel(FaderModel fdrModel, PathModel pathModel) {
        this(fdrModel, pathModel, false);
    }

    /**
     * Surround means a SurroundChannel, a group surround or a surround main. The same three tests
     * decide surround across this class and the renderer, so they have to change together.
     */
    public int calcNumRowsForPath(Path path) {
        int numRows = 1;
        if (path instanceof SurroundChannel ||
                BussesModel.getBussesModel().isGroupSurround(path) || BussesModel.getBussesModel().isSurrMain(path)) {
            numRows = SURR_LEG_ROWS;
        }
        return numRows;
    }

    /**
     * Only the three base columns are read-only; every column a subclass adds is editable.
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
     * Returns the held set itself, so a caller that adds to it changes what later calls see.
     */
    public Set getASEColumns() {
        return ASECols;
    }


    /**
     * Builds a new TreeSet on each call, so callers may change it freely, and it iterates in
     * ascending order from 0 to 3.
     */
    public Set getSpillLegValues() {
        Set spillLegsValues = new TreeSet();
        spillLegsValues.add(new Integer(0));
        spillLegsValues.add(new Integer(1));
        spillLegsValues.add(new Integer(2));
        spillLegsValues.add(new Integer(3));

        return spillLegsValues;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        String retVal = "";

        if (!rowExists(rowIndex)) {
            return retVal;
        }

        Path path = getPathAtRow(rowIndex);
        Fader fader = getFaderAtRow(rowIndex);
        int layer = getLayerAtRow(rowIndex);
        int lhsLeg = getLHSLegAtRow(rowIndex);

        // A surround path shows its fader name only on the master row, and any other path only on
        // leg 0, so each path names its fader once.
        if (columnIndex == FADER) {
            if ((path instanceof SurroundChannel
                    || BussesModel.getBussesModel().isGroupSurround(path) || BussesModel.getBussesModel().isSurrMain(path)) && lhsLeg == Path.MASTER) {
                retVal = getFaderName(fader, path, layer);
            } else if (lhsLeg == 0 && !(path instanceof SurroundChannel) &&
                    !BussesModel.getBussesModel().isGroupSurround(path) && !BussesModel.getBussesModel().isSurrMain(path)) {
                retVal = getFaderName(fader, path, layer);
            }
        } else if (columnIndex == LABEL) {

            if (path != null) {
                if ((path instanceof SurroundChannel || BussesModel.getBussesModel().isGroupSurround(path) || BussesModel.getBussesModel().isSurrMain(path))
                        && lhsLeg == Path.MASTER) {
                    retVal = LabelFactory.getLabelForPath(path);
                } else if (lhsLeg == 0 && !(path instanceof SurroundChannel) &&
                        !BussesModel.getBussesModel().isGroupSurround(path) && !BussesModel.getBussesModel().isSurrMain(path)) {
                    retVal = LabelFactory.getLabelForPath(path);
                }
            }
        } else if (columnIndex == TYPE) {
            // Surround rows show their leg (Master, L/R, C, LFE, Ls/Rs) as their type, so each of
            // the five rows is labelled. Other paths show their type description, and a row with
            // no path stays blank.
            if ((path instanceof SurroundChannel ||
                    BussesModel.getBussesModel().isGroupSurround(path) || BussesModel.getBussesModel().isSurrMain(path))) {
                retVal = getLegLabel(lhsLeg);
            } else {
                if (path != null) {
                    retVal = path.getTypeDesc();
                }
            }
        }

        return retVal;
    }

    /**
     * Records numRows as the fader's new count in rowMap, and deletes rows only when the layout
     * shrinks. From a surround layout it first removes the master row (leg 10, as updateMap builds
     * it), then removes origNumRows - numRows + 1 rows starting at the leg 0 row, including that
     * row. For example, going from 5 rows to 1 removes the master and then 4 more rows, all five;
     * updateMap then adds back the single new row.
     */
    protected void removeRows(Fader fader, int layer, HashMap rowMap, int numRows) {
        int origNumRows = 0;
        if (rowMap.containsKey(fader)) {
            origNumRows = ((Integer) rowMap.get(fader)).intValue();
        }
        rowMap.put(fader, new Integer(numRows));

        if (origNumRows > numRows) {
            if (origNumRows == SURR_LEG_ROWS) {
                ChannelTableRow masterTableRow = new ChannelTableRow(fader, layer, 10);

                int masterRow = tableRowMap.indexOf(masterTableRow);
                if (masterRow >= 0) {
                    tableRowMap.remove(masterRow);
                    fireTableRowsDeleted(masterRow, masterRow);
                }
                origNumRows--;
            }
            ChannelTableRow firstTableRow = new ChannelTableRow(fader, layer, 0);

            int firstRow = tableRowMap.indexOf(firstTableRow);
            if (firstRow >= 0) {
                // Each remove at firstRow shifts the next row down into that index, so repeated
                // removes at one index delete a contiguous block.
                for (int i = numRows; i <= origNumRows; i++) {
                    tableRowMap.remove(firstRow);
                }

                fireTableRowsDeleted(firstRow, firstRow + origNumRows - numRows);
            }
        }

    }

    /**
     * Layers A (0) and B (1) are handled alike: size the layout from that layer's path, trim old
     * rows, then pass each row key to updateTableRow. Surround rows are built master first (leg
     * 10) and then legs 0 to 3, the order getSurroundRow relies on.
     */
    protected void updateMap(Fader fader) {
        ChannelTableRow firstARow = null;
        ChannelTableRow firstBRow = null;

        int numARows = calcNumRowsForPath(fader.getPathA());

        removeRows(fader, 0, numARowsMap, numARows);

        for (int i = 0; i < numARows; i++) {
            ChannelTableRow aRow;
            if (numARows > 1) {
                // surround: master row first, then one row per leg
                if (i == 0) {
                    aRow = new ChannelTableRow(fader, 0, 10);
                } else {
                    aRow = new ChannelTableRow(fader, 0, i - 1);
                }

            } else {
                aRow = new ChannelTableRow(fader, 0, i);
            }
            updateTableRow(aRow);
        }

        int numBRows = calcNumRowsForPath(fader.getPathB());

        removeRows(fader, 1, numBRowsMap, numBRows);

        for (int i = 0; i < numBRows; i++) {
            ChannelTableRow bRow;
            if (numBRows > 1) {
                if (i == 0) {
                    bRow = new ChannelTableRow(fader, 1, 10);
                } else {
                    bRow = new ChannelTableRow(fader, 1, i - 1);
                }

            } else {
                bRow = new ChannelTableRow(fader, 1, i);
            }
            updateTableRow(bRow);
        }
    }

    /**
     * On a Sigma desk, main 2 and above become S1 or S2 by parity: main 2 gives S1 and main 3
     * gives S2. Otherwise main n gives the M resource plus n+1. A non-main path on fader 4, layer
     * 1 gives 5 followed by the B resource.
     */
    protected String getFaderName(Fader fader, Path path, int layer) {
        String retVal = "";

        if (path instanceof Main) {
            if(DeskType.isSigma() && ((Main)path).getMainNumber() >= 2) {
                retVal = "S" + String.valueOf(((Main)path).getMainNumber() % 2 + 1);
            }
            else {
                retVal = res.getString("M") + String.valueOf(((Main)path).getMainNumber() + 1);
            }
        } else {
            if (layer == 0) {
                retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("A");
            } else {
                retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("B");
            }
        }

        return retVal;
    }

    private String getLegLabel(int leg) {
        String legLabel = "";
        switch (leg) {
            case Path.SPILL_LR:
                legLabel = "L/R";
                break;
            case Path.SPILL_C:
                legLabel = "C";
                break;
            case Path.SPILL_LFE:
                legLabel = "LFE";
                break;
            case Path.SPILL_LSRS:
                legLabel = "Ls/Rs";
                break;
            case Path.MASTER:
                legLabel = "Master";
                break;
            default:
                break;
        }

        return legLabel;
    }

    /**
     * True for the row that carries a path's name and label: the master row of a surround path, or
     * leg 0 of any other path.
     */
    public boolean isMaster(Path path, int leg) {
        boolean isMaster = false;
        if (path instanceof SurroundChannel || BussesModel.getBussesModel().isGroupSurround(path) || BussesModel.getBussesModel().isSurrMain(path)) {
            if (leg == Path.MASTER) {
                isMaster = true;
            }
        } else if (leg == 0) {
            isMaster = true;
        }
        return isMaster;
    }

    /**
     * The Fader and Type columns take the class of row 0's value, which this class builds as a
     * String. Other columns and an empty table report Object.
     */
    public Class getColumnClass(int col) {
        Class cl = Object.class;

        if (getRowCount() > 0 && col < LABEL) {
            cl = getValueAt(0, col).getClass();
        }

        return cl;
    }

    /**
     * Counts from the L/R leg row: the C, LFE and Ls/Rs rows follow it by one to three, and the
     * master row sits one before it. This matches the master-first layout that updateMap builds.
     * Unknown legs return row unchanged.
     */
    protected int getSurroundRow(int row, int leg) {
        int retRow = row;

        switch (leg) {
            case Path.SPILL_LR:
                retRow = row;
                break;
            case Path.SPILL_C:
                retRow = row + 1;
                break;
            case Path.SPILL_LFE:
                retRow = row + 2;
                break;
            case Path.SPILL_LSRS:
                retRow = row + 3;
                break;
            case Path.MASTER:
                retRow = row - 1;
                break;
            default:
                retRow = row;
                break;
        }
        return retRow;
    }

    /**
     * Names and count both come from cols, so a subclass changes the visible columns by editing
     * that list in its constructor.
     */
    public String getColumnName(int col) {
        return (String) cols.get(col);
    }

    public int getColumnCount() {
        return cols.size();
    }
}
