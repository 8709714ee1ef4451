/*
 * Presents the routing matrix as a Swing table model. Each row is a path and leg mapping inherited
 * from PathToFaderTableModel, and each column after the first three is one routing destination.
 * The destination columns sit in blocks: mains, eight groups, tracks, auxes, a mix-minus buss,
 * dynamic links and a final side-chain column. The constructor appends the column labels and
 * records where each block starts, and getValueAt, sendBulkRoute and getTableHeader all map a
 * column index back to a destination through those offsets. Values are read from the path's
 * Routing or from the SpillModel, and changes are batched into a RoutingBulkData and sent through
 * the RoutingModel. Routing and spill events arrive only between activate and deactivate, and each
 * one repaints the affected rows.
 */
package com.welvevia.zeus.common.gui.people.routingMatrix;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.Routing;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRow;
import com.welvevia.zeus.common.gui.people.PathToFaderTableModel;
import com.welvevia.zeus.common.gui.table.ColumnGroup;
import com.welvevia.zeus.common.gui.table.GroupableTableHeader;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.panels.routing.RoutingBulkData;
import com.welvevia.zeus.common.model.panels.routing.RoutingModel;
import com.welvevia.zeus.common.model.people.BussesModel;
import com.welvevia.zeus.common.model.people.spill.SpillData;
import com.welvevia.zeus.common.model.people.spill.SpillModel;

import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class RoutingMatrixTableModel extends PathToFaderTableModel {
    public static final String AUX_GROUP = "Auxiliaries";
    /**
     * MAIN_1 is the first column after the three leading columns that the superclass handles,
     * which is why getValueAt delegates columns 0 to 2.
     */
    public static final int MAIN_1 = 3;
    public static final int MAIN_2 = 4;
    private static final Logger logger = Logger.getLogger(RoutingMatrixTableModel.class);
    /**
     * The block offsets below are set once by the constructor. They are only correct if cols
     * already holds exactly three columns when the constructor starts, because mainsStartCol is
     * fixed at MAIN_1.
     */
    private int mainsStartCol = MAIN_1;
    private int groupsStartCol;
    private int trackStartCol;
    private int auxStartCol;
    private int mmBussCol;
    private int dynLinkStartCol;
    /**
     * Index of the last column, which shows the side-chain value for surround legs.
     */
    private int independence;
    /**
     * Set by processDynLinks once a dyn link has been taken in the current sendBulkRoute call, and
     * cleared when that call ends.
     */
    private boolean dynSelected;
    private RoutingModel routingModel;
    private SpillModel spillModel;


    public RoutingMatrixTableModel(FaderModel faderModel, PathModel pathModel
            , RoutingModel routingModel, SpillModel spillModel) {
        super(faderModel, pathModel);
        this.routingModel = routingModel;
        this.spillModel = spillModel;

        // Labels are appended in the same block order that the offsets below are derived from;
        // changing one order without the other misaligns every lookup.
        int numMainFaders = AudioSystem.getAudioSystem().getNumberOfMainFaders();
        for (int i = 0; i < numMainFaders; i++) {
            cols.add(LabelFactory.getMainShortLabel(i));
        }

        // Groups are always eight columns, matching the fixed 8 used for trackStartCol and in
        // getTableHeader.
        for (int i = 0; i < 8; i++) {
            cols.add(String.valueOf(i + 1));
        }

        int numTracks = AudioSystem.getAudioSystem().getNumberOfTracks();
        for (int i = 0; i < numTracks; i++) {
            cols.add(String.valueOf(i + 1));
        }

        // Auxes are counted in pairs, so each pair adds two columns.
        int numAuxes = AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2;
        for (int i = 0; i < numAuxes; i++) {
            cols.add(String.valueOf(i + 1));

        }

        cols.add("MM");

        for (int i = 0; i < getNumDynLinks(); i++) {
            cols.add(String.valueOf(i + 1));
        }

        cols.add("Indep");


        // Each block starts where the previous one ends. Example: 2 mains, no tracks and 4 aux
        // pairs on a non-alpha desk give mains 3-4, groups 5-12, auxes 13-20, MM 21, dyn links
        // 22-23 and independence 24, with cols holding 25 entries.
        groupsStartCol = mainsStartCol + numMainFaders;
        trackStartCol = groupsStartCol + 8;
        auxStartCol = trackStartCol + numTracks;
        mmBussCol = auxStartCol + numAuxes;
        dynLinkStartCol = mmBussCol + 1;
        independence = cols.size() - 1;

    }

    public int getMainsStartCol() {
        return mainsStartCol;
    }

    /**
     * End getters return inclusive indices, worked out as the next block's start minus one.
     */
    public int getMainsEndCol() {
        return groupsStartCol - 1;
    }

    public int getGroupStartCol() {
        return groupsStartCol;
    }


    public int getGroupEndCol() {
        return trackStartCol - 1;
    }


    public int getTrackStartCol() {
        return trackStartCol;
    }

    public int getTrackEndCol() {
        return auxStartCol - 1;

    }

    public int getAuxStartCol() {
        return auxStartCol;
    }

    public int getAuxEndCol() {
        return mmBussCol - 1;
    }

    public int getMMBussCol() {
        return mmBussCol;
    }

    public int getDynLinksStart() {
        return dynLinkStartCol;
    }

    /**
     * Returns one past the last dyn link column, which is the independence column; sendBulkRoute
     * uses it as an exclusive bound.
     */
    public int getDynLinksEnd() {
        return dynLinkStartCol + getNumDynLinks();
    }

    public int getIndependenceCol() {
        return independence;
    }

    @Override
    public void eventGenerated(EventType event, Object closure, Object source) {
        super.eventGenerated(event, closure, source);

        // For a routing change the closure is an array holding the Path first and its leg as an
        // Integer second.
        if (event == RoutingModel.ROUTING_CHANGED) {
            Object[] data = (Object[]) closure;
            updateRow(data);
        }
    }

    /**
     * Kept in a field so that deactivate can remove the same instance.
     */
    private EventListener spillModelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == SpillModel.VALUES_UPDATED) {
                Path path = (Path) closure;
                updateSpillIndep(path);
            }
        }
    };

    /**
     * Alpha desks have four dynamic links and all others have two; the constructor, the offsets
     * and getTableHeader all rely on this count.
     */
    private int getNumDynLinks() {
        int retVal = 2;
        if (DeskType.isAlpha()) {
            retVal = 4;
        }

        return retVal;
    }


    /**
     * Finds the row of the path's fader on the path's layer. For surround channels, surround
     * groups and surround mains it then moves to the changed leg's row through getSurroundRow
     * before repainting. A negative row is ignored.
     */
    private void updateRow(Object[] data) {
        Path path = (Path) data[0];
        int leg = (Integer) data[1];
        Fader fader = path.getFader();
        int layer = fader.getLayer(path);
        int row = getRowForFader(fader, layer);
        if (row >= 0 && row <= getRowCount()) {
            if (path instanceof SurroundChannel ||
                    BussesModel.getBussesModel().isGroupSurround(path) ||
                    BussesModel.getBussesModel().isSurrMain(path)) {
                row = getSurroundRow(row, leg);
            }
            fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Repaints every row from the path's row through the end of the row map, not just that one
     * row. A null path or a row that is not found does nothing.
     */
    private void updateSpillIndep(Path path) {
        if (path != null) {
            Fader fader = path.getFader();
            int layer = fader.getLayer(path);
            int row = getRowForFader(fader, layer);
            if (row >= 0) {
                fireTableRowsUpdated(row, tableRowMap.size());
            }
        }

    }

    /**
     * Adds the leg value 10 to the superclass's set of spill leg values.
     */
    public Set getSpillLegValues() {
        Set spillLegsValues = super.getSpillLegValues();

        spillLegsValues.add(new Integer(10));

        return spillLegsValues;


    }


    public Object getValueAt(int rowIndex, int columnIndex) {
        Object retVal = "";
        // Columns 0 to 2 are the leading columns supplied by the superclass; every other column
        // reads from the Routing of the row's left-hand leg.
        if (columnIndex <= 2) {
            retVal = super.getValueAt(rowIndex, columnIndex);
        } else {

            ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(rowIndex);


            Path path = mapping.getPath();
            int leg = mapping.getLHSLeg();

            if (path == null) {
                if (logger.isInfoEnabled()) {
                    logger.info(rowIndex + " no path for " + mapping);
                }
                return "";
            }

            Routing routing = path.getRouting(leg);

            // Each range check subtracts the block start to get a zero-based index, so with groups
            // starting at 5, column 6 reads group 1.
            if (columnIndex >= mainsStartCol && columnIndex < groupsStartCol) {
                int mains = columnIndex - mainsStartCol;
                boolean mainsRouting = routing.getMainValue(mains);
                retVal = mainsRouting ? Boolean.TRUE : Boolean.FALSE;

            } else if (columnIndex >= groupsStartCol && columnIndex < trackStartCol) {
                int group = columnIndex - groupsStartCol;
                boolean groupRouting = routing.getGroupValue(group);
                retVal = groupRouting ? Boolean.TRUE : Boolean.FALSE;

            } else if (columnIndex >= trackStartCol && columnIndex < auxStartCol) {
                int track = columnIndex - trackStartCol;
                boolean trackRouting = routing.getTrackValue(track);
                retVal = trackRouting ? Boolean.TRUE : Boolean.FALSE;

            } else if (columnIndex >= auxStartCol && columnIndex < mmBussCol) {
                int aux = columnIndex - auxStartCol;
                boolean auxRouting = routing.getAuxValue(aux);
                retVal = auxRouting ? Boolean.TRUE : Boolean.FALSE;
            } else if (columnIndex == mmBussCol) {
                boolean mmBuss = routing.isMMBuss();
                retVal = mmBuss ? Boolean.TRUE : Boolean.FALSE;
            } else if (columnIndex >= dynLinkStartCol && columnIndex < independence) {
                int link = columnIndex - dynLinkStartCol;
                boolean dynLinkRoutng = routing.getDynLinksValue(link);
                retVal = dynLinkRoutng ? Boolean.TRUE : Boolean.FALSE;
            } else if (columnIndex == independence) {
                // Only surround channels, surround groups and surround mains on a non-master leg
                // show a side-chain value, taken from the spill data for the path number. Other
                // rows, and paths with no spill data, show an empty string.
                if ((path instanceof SurroundChannel ||
                        BussesModel.getBussesModel().isGroupSurround(path) ||
                        BussesModel.getBussesModel().isSurrMain(path)) &&
                        leg != Path.MASTER) {
                    SpillData spillData = spillModel.getSpillData(path.getPathNumber());
                    if (spillData != null) {
                        retVal = spillData.getSideChain(leg);
                    }

                }
            }
        }
        return retVal;
    }


    /**
     * Groups columns under header titles using the stored offsets. Columns are fetched by model
     * index, so the column model must still hold every model column, and the table must use a
     * GroupableTableHeader or the cast throws.
     */
    public GroupableTableHeader getTableHeader(JTable table) {

        TableColumnModel cm = table.getColumnModel();
        ColumnGroup trackCols = new ColumnGroup("Tracks");

        for (int i = 0; i < AudioSystem.getAudioSystem().getNumberOfTracks(); i++) {
            trackCols.add(cm.getColumn(trackStartCol + i));
        }

        ColumnGroup mainsCols = new ColumnGroup("Mains");
        for (int i = 0; i < AudioSystem.getAudioSystem().getNumberOfMainFaders(); i++) {
            mainsCols.add(cm.getColumn(mainsStartCol + i));
        }

        ColumnGroup groupsCols = new ColumnGroup("Groups");
        for (int i = 0; i < 8; i++) {
            groupsCols.add(cm.getColumn(groupsStartCol + i));
        }

        ColumnGroup auxCols = new ColumnGroup(AUX_GROUP);
        for (int i = 0; i < AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2; i++) {
            auxCols.add(cm.getColumn(auxStartCol + i));
        }

        ColumnGroup mixMinusGroup = new ColumnGroup("Mix Minus");
        mixMinusGroup.add(cm.getColumn(mmBussCol));

        ColumnGroup dynLinkCols = new ColumnGroup("Dynamic Links");
        for (int i = 0; i < getNumDynLinks(); i++) {
            dynLinkCols.add(cm.getColumn(dynLinkStartCol + i));
        }

        ColumnGroup indepGroup = new ColumnGroup("Side Chan");
        indepGroup.add(cm.getColumn(independence));

        GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
        header.addColumnGroup(trackCols);
        header.addColumnGroup(mainsCols);
        header.addColumnGroup(groupsCols);
        header.addColumnGroup(auxCols);
        header.addColumnGroup(mixMinusGroup);
        header.addColumnGroup(dynLinkCols);
        header.addColumnGroup(indepGroup);


        return header;
    }


    /**
     * Listeners are attached before the routing model is activated, so changes it reports from
     * then on reach this table; deactivate undoes each step.
     */
    public void activate() {
        super.activate();
        BussesModel.getBussesModel().setActive(true);
        routingModel.addListener(this);
        spillModel.addListener(spillModelListener);
        routingModel.activateModel();
        spillModel.setActive(true);
    }


    public void deactivate() {
        super.deactivate();
        BussesModel.getBussesModel().setActive(false);
        routingModel.deactivateModel();
        spillModel.setActive(false);
        routingModel.removeListener(this);
        spillModel.removeListener(spillModelListener);
    }

    /**
     * Turns the selected columns of one row into a single RoutingBulkData and sends it for the
     * row's path and left-hand leg with the given status. A negative row or an empty array sends
     * nothing. Columns 0 to 2, negative indices and the independence column match no branch and
     * are skipped.
     */
    public void sendBulkRoute(int rowIndex, int[] columns, int status) {

        if (rowIndex > -1 && columns.length > 0) {
            ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(rowIndex);


            RoutingBulkData data = new RoutingBulkData();
            for (int columnCounter = 0; columnCounter < columns.length; columnCounter++) {

                int columnIndex = columns[columnCounter];

                if (mapping.getPath() != null && columnIndex >= 0) {
                    if (columnIndex >= trackStartCol && columnIndex < auxStartCol) {
                        //tracks
                        int track = columnIndex - trackStartCol;
                        data.updateTrack(track);

                    } else if (columnIndex >= mainsStartCol && columnIndex < groupsStartCol) {
                        //main
                        int mains = columnIndex - mainsStartCol;
                        data.updateMain(mains);

                    } else if (columnIndex >= groupsStartCol && columnIndex < trackStartCol) {
                        //groups
                        int group = columnIndex - groupsStartCol;
                        data.updateGroup(group);
                    } else if (columnIndex >= auxStartCol && columnIndex <= getAuxEndCol()) {
                        //aux
                        int aux = columnIndex - auxStartCol;
                        data.updateAuxes(aux);
                    } else if (columnIndex == mmBussCol) {
                        //mix minus
                        data.setMMBuss(true);
                    } else if (columnIndex > mmBussCol && columnIndex < getDynLinksEnd()) {
                        // The data collects the changes to pass to the model.
                        // Dyn links are a special case: when selecting, only one is allowed.
                        data = processDynLinks(data, columnIndex, status);
                    }
                }
            }
            if (mapping.getPath() != null) {
                routingModel.sendBulkRouting(mapping.getPath().getPathNumber(), mapping.getLHSLeg(), data, status);
            }
        }
        // Cleared on every exit so that the next call can take a dyn link again.
        dynSelected = false;
    }

    /**
     * With status 1, only the first dyn link column seen in a sendBulkRoute call is added, because
     * dynSelected blocks the rest; any other status adds each one. Example: columns 22 and 23 add
     * only link 0 with status 1, but add links 0 and 1 with status 0.
     */
    public RoutingBulkData processDynLinks(RoutingBulkData data, int columnIndex, int status) {
        int dynLink = columnIndex - dynLinkStartCol;
        if (status == 1) {
            if (!dynSelected) {
                data.updateDynLinks(dynLink);
                dynSelected = true;
            }
        } else {
            data.updateDynLinks(dynLink);
        }

        return data;
    }

    /**
     * No cell is edited in place; within this class, routing changes go out only through
     * sendBulkRoute.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

}
