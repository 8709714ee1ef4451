/*
 * Table model that lists, for each fader's A and B layer paths, how the path's legs are patched to
 * outputs, taking the legs two at a time as left and right. Path, channel, fader and group update
 * events call refreshTable. It first builds faderRowMap, holding one filtered ChannelTableRow per
 * leg pair. It then builds tableRowMap, which repeats each entry once per output leg, so a row's
 * offset from its entry's first occurrence gives the position in each BussLegID. initCellAtt then
 * merges each repeated group's fader, type, label and patch cells into one span, and label edits
 * are sent as packets through Communicator rather than stored here.
 */
package com.welvevia.zeus.common.gui.io.outputs.direct;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.BussLegID;
import com.welvevia.zeus.common.data.BussOutput;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.PathBussOutput;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRow;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRowFilter;
import com.welvevia.zeus.common.gui.io.channel.FilteredWelveviaTableModel;
import com.welvevia.zeus.common.gui.table.AttributiveCellTableModel;
import com.welvevia.zeus.common.gui.table.CellAttribute;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.io.LabelFaderPacket;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Implements EventListener so the events registered in the constructor drive rebuilds, and
 * AttributiveCellTableModel so a table can read the merged-cell spans held in cellAtt.
 */
public class DirectOutputTableModel extends WelveviaTableModel
        implements EventListener, Activateable, AttributiveCellTableModel, FilteredWelveviaTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
    /**
     * Column titles in column-index order; both patch columns share one heading, and which leg
     * each one covers comes from the leg names shown in its cells.
     */
    private final String[] HEADINGS = {
        res.getString("Fdr"),
        res.getString("Type"),
        res.getString("Label"),
        res.getString("patch"),
        res.getString("patch"),
        res.getString("Left"),
        res.getString("Right"),
        res.getString("ISOV")};

    /**
     * One sample string per column, indexed like HEADINGS, handed out by getColumnWidthGuide as a
     * width hint.
     */
    private static final String[] WIDTHS = {"WWW", "WWWWWW", "WWWWWWWWW", "WWWWW", "WWWWW", "WWWWWWWWWW", "WWWWWWWWWW", "WW",};

    /**
     * LEFT_PATCH and RIGHT_PATCH show the leg names of the row's leg pair, LEFT_1 and RIGHT_1 the
     * output port of each leg at the row's position, and ISOLATE the isolation of those two ports.
     */
    public static final int FADER = 0;
	public static final int TYPE = 1;
	public static final int LABEL_1 = 2;
    public static final int LEFT_PATCH = 3;
    public static final int RIGHT_PATCH = 4;
	public static final int LEFT_1 = 5;
	public static final int RIGHT_1 = 6;
	public static final int ISOLATE = 7;

    private FaderModel faderModel;
    private PathModel pathModel;

    /**
     * Filtered leg-pair rows, one ChannelTableRow per fader layer and even lhsLeg, before they are
     * expanded by output count.
     */
    private List faderRowMap = new ArrayList();
    /**
     * Rows actually shown: each faderRowMap entry repeated once per output leg, so consecutive
     * equal entries form one group and a row's offset within its group is its output position.
     */
    private List tableRowMap = new ArrayList();

    /**
     * Merged-cell and cell attributes; they are recreated whenever tableRowMap is rebuilt so that
     * their height matches getRowCount.
     */
    protected DefaultCellAttribute cellAtt;

    protected List filterList = new ArrayList();

    /**
     * Last row count recorded per fader for layer A (numARowsMap) and layer B (numBRowsMap), which
     * removeRows compares against to detect that a layer needs fewer rows.
     */
    private HashMap numARowsMap = new HashMap();
    private HashMap numBRowsMap = new HashMap();


    /**
     * tableRowMap is still empty here, so the cell attributes start with zero rows and the table
     * stays empty until an event or a filter change calls refreshTable.
     */
    public DirectOutputTableModel(FaderModel fdrMod, PathModel pathMod) {
        super();
        faderModel = fdrMod;
        pathModel = pathMod;
        pathModel.addListener(this);
        faderModel.addListener(this);
        BussesModel.getBussesModel().addListener(this);

        cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);
        initCellAtt();
    }

    public int getColumnCount() {
        return HEADINGS.length;
    }

    public String getColumnName(int col) {
        return HEADINGS[col];
    }


    public Object getColumnWidthGuide(int col) {
        return WIDTHS[col];
    }

    public int getRowCount() {
        return tableRowMap.size();
    }

    /**
     * ArrayList.get throws for a row at or past getRowCount, unlike getPathAtRow, which returns
     * null.
     */
    public int getLHSLegAtRow(int row) {
        ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(row);
        return mapping.getLHSLeg();
    }

    /**
     * Left-hand columns use the row's lhsLeg and right-hand columns the next leg; e.g. lhsLeg 2
     * gives leg 3 for RIGHT_PATCH or RIGHT_1.
     */
    public int getLegAtCell(int row, int col) {
        int leg = getLHSLegAtRow(row);
        if (col == RIGHT_PATCH || col == RIGHT_1) {
            leg++;
        }
        return leg;
    }

    /**
     * Fader, label and type text appear only on rows with lhsLeg 0, so a path with several leg
     * pairs shows them once; e.g. fader number 4 on layer 1 shows 5 followed by the B suffix.
     * Patch, port and isolate cells are filled only for Channel and Group paths; other paths leave
     * them empty.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        String retVal = "";

        Path path = getPathAtRow(rowIndex);
        Fader fader = getFaderAtRow(rowIndex);
        int layer = getLayerAtRow(rowIndex);
        int lhsLeg = getLHSLegAtRow(rowIndex);

        if (columnIndex == FADER) {
            if (lhsLeg == 0) {
                if (layer == 0) {
                    retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("A");
                } else {
                    retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("B");
                }
            }
        } else if (columnIndex == LABEL_1) {
            if (lhsLeg == 0) {
                retVal = LabelFactory.getLabelForPath(path);
            }
        } else if (columnIndex == TYPE) {
            if (path != null) {
                if (lhsLeg == 0) {
                    retVal = path.getTypeDesc();
                }
            }
        } else if ((path instanceof Channel) || (path instanceof Group)) {
        	// Every column still reaching this point has an index above LABEL_1, so this test
        	// passes for all of them.
        	if(columnIndex >= LABEL_1) {
                switch (columnIndex) {
                    case LEFT_PATCH:
                        retVal = getPathLabel(lhsLeg, path);
                        break;

                    case RIGHT_PATCH:
                        retVal = getPathLabel(lhsLeg + 1, path);
                        break;

                    // pos is the row's offset within its run of repeated entries, that is, which
                    // output of this leg the row shows.
                    case LEFT_1: {
                        PathBussOutput bo =
                                OutputsModel.getOutputsModel().getPathBussOutputFromPath(path);
                        int pos = rowIndex - getStartRow((ChannelTableRow) tableRowMap.get
                                (rowIndex));
                        retVal = bo.getPortLabel(new BussLegID(lhsLeg, pos));
                        break;
                    }

                    case RIGHT_1: {
                        PathBussOutput bo =
                                OutputsModel.getOutputsModel().getPathBussOutputFromPath(path);
                        int pos = rowIndex - getStartRow((ChannelTableRow) tableRowMap.get
                                (rowIndex));
                        retVal = bo.getPortLabel(new BussLegID(lhsLeg + 1, pos));
                        break;
                    }
                    // Shows L when the left leg's port at this position is isolated and appends "
                    // R" for the right leg, so the cell reads "L", " R", "L R" or stays empty.
                    case ISOLATE: {
                        OutputsModel om = OutputsModel.getOutputsModel();
                        PathBussOutput bo = om.getPathBussOutputFromPath(path);
                        int pos = rowIndex - getStartRow((ChannelTableRow) tableRowMap.get
                                (rowIndex));
                        boolean leftIsolated = om.isOutputIsolated(bo.getOutputPortKey(new
                                BussLegID(lhsLeg, pos)));
                        if (leftIsolated) {
                            retVal = "L";
                        }
                        if (om.isOutputIsolated(bo.getOutputPortKey(new BussLegID(lhsLeg + 1,
                                pos)))) {
                            retVal += " R";
                        }
                        break;
                    }
                }
			}
		}

        return retVal;
    }

    /**
     * Mono channels and mono groups name only leg 0, as M, which leaves the right patch column
     * blank; every other path uses the surround leg names.
     */
    private String getPathLabel(int leg, Path path) {
        String retVal = "";
        if (path instanceof MonoChannel) {
            if (leg == 0) {
                retVal = "M";
            }
        } else if (path instanceof Group) {
            GroupData groupData = BussesModel.getBussesModel().getGroupData((Group) path);
            if (groupData.isMono()) {
                if (leg == 0) {
                    retVal = "M";
                }
            } else {
                retVal = getSurrLeg(leg);
            }
        } else {
            retVal = getSurrLeg(leg);
        }

        return retVal;
    }

    /**
     * Maps leg index 0 to 5 onto L, R, C, LFE, Ls, Rs, and any other index to an empty string; a
     * six-leg path therefore shows L/R, C/LFE and Ls/Rs on its three leg-pair rows.
     */
    private String getSurrLeg(int leg) {
        String retVal = "";
        switch (leg) {
            case 0:
                retVal = "L";
                break;
            case 1:
                retVal = "R";
                break;
            case 2:
                retVal = "C";
                break;
            case 3:
                retVal = "LFE";
                break;
            case 4:
                retVal = "Ls";
                  break;
            case 5:
                retVal = "Rs";
                break;
        }
        return retVal;
    }


    /**
     * Structural changes rebuild both row lists because leg and output counts, and with them the
     * row counts, may change; a downmix change only repaints the existing rows.
     */
    public void eventGenerated(EventType eventType, Object closure, Object source) {
        if (eventType == PathModel.PATH_UPDATED ||
                eventType == PathModel.CHANNEL_UPDATED ||
                eventType == FaderModel.FADER_UPDATED) {
            refreshTable();
        } else if (
                eventType == BussesModel.GROUP_UPDATED) {
            //need to refresh the table, as the group's width decides how many rows it takes
            refreshTable();
        } else if (eventType == PathModel.DOWNMIX_UPDATED) {
            fireTableRowsUpdated(0, getRowCount());
        }
    }

    public Class getColumnClass(int col) {
        return String.class;
    }

    private void updateFader(Fader fader) {
        updateMap(fader);
    }

    /**
     * Returns null when row is at or past getRowCount, and also when the row's mapping holds no
     * path.
     */
    public Path getPathAtRow(int row) {
        Path p = null;
        if (row < getRowCount()) {
            ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(row);
            p = mapping.getPath();
        }
        return p;
    }

    /**
     * Layer 0 is the fader's A path and layer 1 its B path.
     */
    public int getLayerAtRow(int row) {
        ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(row);
        return mapping.getLayer();
    }

    /**
     * Logs a warning and returns null for rows past the end rather than throwing.
     */
    public Fader getFaderAtRow(int row) {
        if (row < tableRowMap.size()) {
            ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(row);
            return mapping.getFader();
        }

        logger.warn("no fader at row " + row + " there are only " + tableRowMap.size());
        return null;

    }

    /**
     * Number of leg-pair rows a path needs: half its leg count, at least one. E.g. a six-leg
     * channel needs 3, and a mono channel needs 1 because 1/2 rounds to 0 and is raised to 1. Any
     * other path type, including null, gets 1.
     */
    public int calcNumRowsForPath(Path path) {
        int numRows = 1;
        if (path instanceof Channel) {
            numRows = ((Channel) path).getNumLegs() / 2;
            if (numRows == 0) {
                numRows = 1;
            }
        } else if (path instanceof Group) {
            numRows = BussesModel.getBussesModel().getGroupData((Group) path).getBussWidth().getNumLegs() / 2;
            if (numRows == 0) {
                numRows = 1;
            }
        }
        return numRows;
    }

    /**
     * Resyncs one fader incrementally; it is skipped if either layer holds a Main. Otherwise it
     * trims rows when a layer's row count dropped, then inserts or updates a row for each leg pair
     * of layer A and then layer B, at lhsLeg 0, 2, 4 and so on.
     */
    private void updateMap(Fader fader) {
        if ((fader.getPathA() instanceof Main) || (fader.getPathB() instanceof Main)) {
            return;
        }
        int numARows = calcNumRowsForPath(fader.getPathA());
        removeRows(fader, 0, numARowsMap, numARows);
        for (int index = 0; index < numARows; index++) {
            ChannelTableRow aRow = new ChannelTableRow(fader, 0, index * 2);
            updateTableRow(aRow);
        }


        int numBRows = calcNumRowsForPath(fader.getPathB());
        removeRows(fader, 1, numBRowsMap, numBRows);
        for (int index = 0; index < numBRows; index++) {
            ChannelTableRow bRow = new ChannelTableRow(fader, 1, index * 2);
            updateTableRow(bRow);
        }
    }

    /**
     * When a path is moved or changed, the number of rows required for that path may drop.
     */

    private void removeRows(Fader fader, int layer, HashMap rowMap, int numRows) {
        // Records numRows as the fader's new count in rowMap; a fader not seen before counts as 0
        // rows, so nothing is removed for it. When the count dropped, entries are removed from
        // tableRowMap at the index of the layer's lhsLeg-0 row, found through ChannelTableRow
        // equality.
        int origNumRows = 0;
        if (rowMap.containsKey(fader)) {
            origNumRows = ((Integer) rowMap.get(fader)).intValue();
        }
        rowMap.put(fader, new Integer(numRows));

        if (origNumRows > numRows) {
            ChannelTableRow firstTableRow = new ChannelTableRow(fader, layer, 0);
            int firstRow = tableRowMap.indexOf(firstTableRow);
            if (firstRow >= 0) {
                for (int index = numRows; index <= origNumRows; index++) {
                    tableRowMap.remove(firstRow);

                }
                fireTableRowsDeleted(firstRow, firstRow + origNumRows - numRows);
            }
        }
    }

    /**
     * Rebuilds faderRowMap from scratch in faderModel's iteration order, with each fader's A rows
     * before its B rows. Faders whose A path is a Main, or whose number is 100 or more, are left
     * out, and rows that the filters reject are dropped here.
     */
    private void updateFaderMap() {
        faderRowMap.clear();
        ChannelTableRow aRow;
        ChannelTableRow bRow;
        Iterator iter = faderModel.getFaders();
        while (iter.hasNext()) {
            Fader fader = (Fader) iter.next();
            if ((!(fader.getPathA() instanceof Main))) {
            	if (fader.getFaderNumber() < 100) {


                int numARows = calcNumRowsForPath(fader.getPathA());
                for (int index = 0; index < numARows; index++) {
                    aRow = new ChannelTableRow(fader, 0, index * 2);
                    if (applyFilters(aRow)) {
                        faderRowMap.add(aRow);
                    }
                }
                int numBRows = calcNumRowsForPath(fader.getPathB());
                for (int index = 0; index < numBRows; index++) {
                    bRow = new ChannelTableRow(fader, 1, index * 2);
                    if (applyFilters(bRow)) {
                        faderRowMap.add(bRow);
                    }
                }
            }
        }
    }
    }

    /**
     * Applies one row to both lists: an existing accepted row only triggers a repaint, an existing
     * rejected row is removed from faderRowMap, tableRowMap and cellAtt, and a new accepted row is
     * inserted.
     */
    private void updateTableRow(ChannelTableRow tableRow) {
        boolean tableRowAccepted = applyFilters(tableRow);

        if (tableRowMap.contains(tableRow)) {
            if (tableRowAccepted) {
                // just update
                super.fireTableRowsUpdated(0, this.getRowCount());
            } else {
                int row = tableRowMap.indexOf(tableRow);
                if (row >= 0) {
                    faderRowMap.remove(tableRow);
                    tableRowMap.remove(row);
                    cellAtt.removeRow(row);
                    super.fireTableRowsDeleted(row, row);
                }
            }
        } else {
            if (tableRowAccepted) {
                boolean found = false;
                int row = 0;

                // Inserts before the first entry that compares greater, which keeps faderRowMap
                // ordered by ChannelTableRow.compareTo; existing entries that compare equal stay
                // ahead of the new one.
                while (!found && row < faderRowMap.size()) {
                    ChannelTableRow currentRow = (ChannelTableRow) faderRowMap.get(row);
                    int comparison = tableRow.compareTo(currentRow);
                    if (comparison < 0) {
                        found = true;
                    } else {
                        row++;
                    }
                }
                faderRowMap.add(row, tableRow);

                int tableRowMapRow = 0;
                found = false;
                // Same ordered insertion in tableRowMap; here the row is added once, not repeated
                // by output count as refreshTable does.
                while (!found && tableRowMapRow < tableRowMap.size()) {
                    ChannelTableRow currentRow = (ChannelTableRow) tableRowMap.get(tableRowMapRow);
                    int comparison = tableRow.compareTo(currentRow);
                    if (comparison < 0) {
                        found = true;
                    } else {
                        tableRowMapRow++;
                    }
                }
                tableRowMap.add(tableRowMapRow, tableRow);
                // The first row inserted gets fresh one-row attributes; every later row grows the
                // existing attributes by one row.
                if (faderRowMap.size() == 1) {
                    cellAtt = new DefaultCellAttribute(1, getColumnCount());
                } else {
                    cellAtt.addRow();
                }
                super.fireTableRowsInserted(row, row);
            }
        }
    }

    /**
     * A row is accepted unless some installed filter rejects it; checking stops at the first
     * rejection, and with no filters every row passes.
     */
    private boolean applyFilters(ChannelTableRow tableRow) {
        boolean accept = true;
        ChannelTableRowFilter filter;
        Iterator iter = filterList.iterator();
        while (accept && iter.hasNext()) {
            filter = (ChannelTableRowFilter) iter.next();
            accept = !filter.reject(tableRow);
        }
        return accept;
    }

    /**
     * Full rebuild: recomputes faderRowMap, expands it into tableRowMap, then recreates cellAtt
     * and its spans before notifying listeners, so the row count and the attributes agree when the
     * table repaints.
     */
    public void refreshTable() {
        updateFaderMap();

        // update the fader -> channel mapping
        tableRowMap.clear();
        ChannelTableRow mapping;
        for (int index = 0; index < faderRowMap.size(); index++) {
            mapping = (ChannelTableRow) faderRowMap.get(index);
            if (applyFilters(mapping)) {
                // no need to add extra rows in for a mappings without paths
                Path path = mapping.getPath();
                if (path != null) {
                    PathBussOutput bo =
                            OutputsModel.getOutputsModel().getPathBussOutputFromPath(path);
                    if (bo != null) {
                        // Rows per leg pair are the larger of the two legs' output counts; e.g. a
                        // left leg with 3 outputs and a right leg with 1 give 3 rows. A pair whose
                        // legs have no outputs gets no rows, and so does a path without a
                        // PathBussOutput.
                        int lhsExtraLegs = bo.getNumberOfLegsForLeg(mapping.getLHSLeg());
                        int rhsExtraLegs = bo.getNumberOfLegsForLeg(mapping.getLHSLeg() + 1);
                        int extraLegs = Math.max(lhsExtraLegs, rhsExtraLegs);
                        // go through and add the same fader row as many times
                        // for every extra leg thats in the output channel
                        for (int extraLeg = 0; extraLeg < extraLegs; extraLeg++) {
                            // The same object is added each time, which is what lets getStartRow
                            // find the group's first row and derive each row's output position.
                            tableRowMap.add(mapping);
                        }
                    }
                } else {
                    // Rows without a path are listed exactly once, as there are no outputs to
                    // count.
                    tableRowMap.add(mapping);
                }
            }
        }
        cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);
        initCellAtt();
        fireTableDataChanged();
    }

    /**
     * Only the label cell on a path's first leg-pair row (lhsLeg 0) is editable, whether or not
     * the path is a Channel; rows without a path stay read-only.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean edit = false;
        Path path = getPathAtRow(rowIndex);
        int lhsLeg = getLHSLegAtRow(rowIndex);
        if (path instanceof Channel) {
            if (columnIndex == LABEL_1) {
                if (lhsLeg == 0) {
                    edit = true;
                }
            }
        } else {
            if (path != null) {
            	if (columnIndex == LABEL_1) {
                    if (lhsLeg == 0) {
                        edit = true;
                    }
                }
            }
        }

        return edit;
    }

    /**
     * Changes no local state: the label goes to the path as a LabelFaderPacket, and the shown text
     * is read back from LabelFactory on the next getValueAt. inputNumber is 0 for LABEL_1 and 1
     * for any other column.
     */
    public void setValueAt(Object value, int row, int col) {
        // edit a label
        Path path = getPathAtRow(row);
        if (path != null) {
            int inputNumber = col == LABEL_1 ? 0 : 1;
            String label = (String) value;
            LabelFaderPacket lfp = new LabelFaderPacket(path, label, inputNumber);
            Communicator.instance().sendPacket(lfp);
        }
    }

    /**
     * Null for rows without a path; otherwise the path's buss output, whatever the row's leg pair.
     */
    public BussOutput getBussOutput(int row) {
        ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(row);
        Path path = mapping.getPath();
        if (path == null) {
            return null;
        }
        return OutputsModel.getOutputsModel().getPathBussOutputFromPath(path);
    }

    /**
     * Output position of a row within its repeated group; e.g. if rows 4, 5 and 6 hold the same
     * entry, row 6 gives 2.
     */
    public int getPosInLegForRow(int row) {
        ChannelTableRow tableRow = (ChannelTableRow) tableRowMap.get(row);
        int startRow = getStartRow(tableRow);
        return row - startRow;
    }

    /**
     * Linear scan for the first tableRowMap entry equal to tableRow, returning -1 if there is
     * none; every port cell read pays this scan.
     */
    private int getStartRow(ChannelTableRow tableRow) {
        int row = -1;
        ChannelTableRow mapping;
        for (int index = 0; index < getRowCount(); index++) {
            mapping = (ChannelTableRow) tableRowMap.get(index);
            if (tableRow.equals(mapping)) {
                row = index;
                break;
            }
        }
        return row;
    }

    /**
     * Activates both underlying models and deactivate mirrors it; the busses model is left
     * untouched by both.
     */
    public void activate() {
        faderModel.activateModel();
        pathModel.activateModel();
    }

    public void deactivate() {
        faderModel.deactivateModel();
        pathModel.deactivateModel();
    }

    /**
     * Installs are handled before uninstalls, so a filter listed in both arrays ends up
     * uninstalled; the table is rebuilt only when the filter set actually changed.
     */
    public void updateFilters(ChannelTableRowFilter[] uninstallFilters,
                              ChannelTableRowFilter[] installFilters) {
        boolean updated = false;
        ChannelTableRowFilter filter;
        for (int index = 0; index < installFilters.length; index++) {
            filter = installFilters[index];
            if (!filterList.contains(filter)) {
                filterList.add(filter);
                updated = true;
            }
        }


        for (int index = 0; index < uninstallFilters.length; index++) {
            filter = uninstallFilters[index];
            if (filterList.remove(filter)) {
                updated = true;
            }
        }

        if (updated) {
            refreshTable();
        }
    }

    /**
     * Installing a filter that is already present does nothing; otherwise the rows are rebuilt
     * with the new filter applied.
     */
    public void installFilter(ChannelTableRowFilter filter) {
        if (!filterList.contains(filter)) {
            filterList.add(filter);
            updateFaderMap();
            refreshTable();
        }
    }

    public boolean isFilterInstalled(ChannelTableRowFilter filter) {
        return filterList.contains(filter);
    }

    /**
     * Walks tableRowMap grouping consecutive rows that share fader number, layer and lhsLeg, where
     * cellSpan counts the rows beyond the first. E.g. with rows 2, 3 and 4 alike and row 5
     * different, cellSpan reaches 2 at row 4 and row 5 calls combineCellSpan(2, 5). cellAtt must
     * already be sized to the current row count.
     */
    protected void initCellAtt() {
        int rowIndex;
        Fader fader;
        int layer;
        int lhsLeg;

        int cellSpan = 0;
        Fader theFader = null;
        int theLayer = -1;
        int theLhsLeg = -1;


        for (rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            fader = getFaderAtRow(rowIndex);
            layer = getLayerAtRow(rowIndex);
            lhsLeg = getLHSLegAtRow(rowIndex);
            if (theFader == null || (fader.getFaderNumber() != theFader.getFaderNumber() ||
                    theLayer != layer || lhsLeg != theLhsLeg)) {
                if (cellSpan > 0) {
                    //end of fader, or change of layer or lhsLeg
                    combineCellSpan(cellSpan, rowIndex);
                    cellSpan = 0;
                }
            } else {
                cellSpan++;
            }
            theFader = fader;
            theLayer = layer;
            theLhsLeg = lhsLeg;
        }
        // Closes a group that runs to the last row.
        if (cellSpan > 0) {
            combineCellSpan(cellSpan, getRowCount());
        }
    }

    /**
     * Merges rows rowIndex-cellSpan-1 through rowIndex-1, the group ending just before rowIndex;
     * with (2, 5) that is rows 2, 3 and 4. LEFT_1, RIGHT_1 and ISOLATE stay unmerged, since each
     * row there shows a different output position.
     */
    private void combineCellSpan(int cellSpan, int rowIndex) {
        int[] rows = new int[cellSpan + 1];
        for (int cellIndex = 0; cellIndex <= cellSpan; cellIndex++) {
            rows[cellIndex] = rowIndex - cellSpan + cellIndex - 1;
        }
        cellAtt.combine(rows, new int[]{FADER});
        cellAtt.combine(rows, new int[]{LABEL_1});
        cellAtt.combine(rows, new int[]{TYPE});
        cellAtt.combine(rows, new int[]{LEFT_PATCH});
        cellAtt.combine(rows, new int[]{RIGHT_PATCH});
    }

    /**
     * The same DefaultCellAttribute object serves as both the attribute source and the span
     * source.
     */
    public CellAttribute getCellAttribute() {
        return cellAtt;
    }

    public CellSpan getCellSpan() {
        return cellAtt;
    }

    /**
     * Resizes the given attributes to the current column and row counts if they differ; the object
     * must be a DefaultCellAttribute, or the cast throws.
     */
    public void setCellAttribute(CellAttribute newCellAtt) {
        int numColumns = getColumnCount();
        int numRows = getRowCount();
        if ((newCellAtt.getSize().width != numColumns) ||
                (newCellAtt.getSize().height != numRows)) {
            newCellAtt.setSize(new Dimension(numColumns, numRows));
        }
        cellAtt = (DefaultCellAttribute) newCellAtt;
        fireTableDataChanged();
    }

    /**
     * Only LEFT_1 and RIGHT_1 map to a port: the leg comes from getLegAtCell (lhsLeg, or lhsLeg+1
     * for RIGHT_1) and the position from the row's offset in its group. Other columns and rows
     * without a path return null.
     */
    public PortKey getOutputPort(int row, int column) {
        PortKey portKey = null;
        Path path = getPathAtRow(row);
        if (path == null) {
            return portKey;
        }
        int leg = getLegAtCell(row, column);
        if (column == LEFT_1) {
            PathBussOutput bo = OutputsModel.getOutputsModel().getPathBussOutputFromPath(path);
            int pos = row - getStartRow((ChannelTableRow) tableRowMap.get(row));
            portKey = bo.getOutputPortKey(new BussLegID(leg, pos));
        } else if (column == RIGHT_1) {
            PathBussOutput bo = OutputsModel.getOutputsModel().getPathBussOutputFromPath(path);
            int pos = row - getStartRow((ChannelTableRow) tableRowMap.get(row));
            portKey = bo.getOutputPortKey(new BussLegID(leg, pos));
        }
        return portKey;
    }
}
