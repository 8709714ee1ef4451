/*
 * Builds the routing matrix panel: one RoutingMatrixTableModel, made from the console state's
 * fader and path models plus the given routing and spill models, feeds two GroupableHeaderTables
 * joined by a FrozenColumnsTable. The scrolling matrix table uses an XTableColumnModel whose
 * columns get colour-coded MatrixRoutingRenderers by column range. The frozen table renders its
 * cells with PathFaderRenderer. activate and deactivate switch the busses model and the table
 * model's listeners on and off together. The inner renderer decides per cell whether a path may be
 * routed there, labels independence cells and shows a stereo icon on aux columns.
 */
package com.welvevia.zeus.common.gui.people.routingMatrix;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.table.XTableColumnModel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.Routing;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.io.channel.FilteredWelveviaTableModel;
import com.welvevia.zeus.common.gui.people.PathFaderRenderer;
import com.welvevia.zeus.common.gui.table.ButtonCellRenderer;
import com.welvevia.zeus.common.gui.table.FrozenColumnsTable;
import com.welvevia.zeus.common.gui.table.GroupableHeaderTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.panels.routing.RoutingModel;
import com.welvevia.zeus.common.model.people.BussesModel;
import com.welvevia.zeus.common.model.people.spill.SpillModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * Panel holding the routing matrix table
 */
public class RoutingMatrixTable extends JPanel implements Activateable {

    /**
     * Each renderer gets two colours, passed to ButtonCellRenderer as its background and
     * highlight. One instance is shared by every column of its range.
     */
    private final MatrixRoutingRenderer TRACK_RENDERER = new MatrixRoutingRenderer(
            DeskColours.PALE_BLUE_OFF, DeskColours.PALE_BLUE);
    private final MatrixRoutingRenderer GROUP_RENDERER = new MatrixRoutingRenderer(
            DeskColours.PACIFIC_BLUE_OFF, DeskColours.PACIFIC_BLUE);
    private final MatrixRoutingRenderer MAIN_RENDERER = new MatrixRoutingRenderer(
            DeskColours.MAIN_ROUTING, DeskColours.MAIN_LED_OFF);
    private final MatrixRoutingRenderer AUX_RENDERER = new MatrixRoutingRenderer(
            DeskColours.LILAC_OFF, DeskColours.LILAC);
    private final MatrixRoutingRenderer MIX_MINUS_RENDERER = new MatrixRoutingRenderer(
            DeskColours.SPEARMINT_OFF, DeskColours.SPEARMINT);

    private final MatrixRoutingRenderer DYN_LINK_RENDERER = new MatrixRoutingRenderer(
            DeskColours.DODGER_BLUE, DeskColours.DODGER_BLUE_LIGHT);
    private final MatrixRoutingRenderer INDEP_RENDERER = new MatrixRoutingRenderer(
            DeskColours.DEFAULT_GRAY, DeskColours.DEFAULT_GRAY);

    private Border selectedBorder = BorderFactory.createLineBorder(Color.black, 2);
    private RoutingMatrixTableModel tableModel;

    private GroupableHeaderTable matrixTable;
    private GroupableHeaderTable frozenTable;
    private FrozenColumnsTable frozenColumnsTable;

    /**
     * Filled by initColumnRenderers in the order main, group, track, aux, mix-minus, dynamic link,
     * independence, and handed out unchanged by getRenderers.
     */
    private List rendererList = new ArrayList();

    /**
     * Set as the matrix table's column model, so initColumnRenderers can look columns up here by
     * model index.
     */
    private XTableColumnModel xColumnModel = new XTableColumnModel();

    public RoutingMatrixTable(RoutingModel routingModel, SpillModel spillModel) {
        final ConsoleState cs = ConsoleState.getConsoleState();

        tableModel = new RoutingMatrixTableModel(
                cs.getFaderModel(),
                cs.getPathModel(),
                routingModel, spillModel);

        setLayout(new BorderLayout());
        createTables();
    }

    /**
     * Creates the matrix and frozen tables and initialises the column renderers.
     */
    private void createTables() {

        matrixTable = new GroupableHeaderTable();
        matrixTable.setModel(tableModel);
        // The column model must be installed before createDefaultColumnsFromModel, so the columns
        // are built inside xColumnModel; otherwise the renderer lookups would not find them.
        matrixTable.setColumnModel(xColumnModel);
        matrixTable.createDefaultColumnsFromModel();
        matrixTable.setCellSelectionEnabled(true);
        // Auto-resize off keeps the fixed column widths, so extra columns scroll sideways instead
        // of being squeezed.
        matrixTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        matrixTable.getTableHeader().setUpdateTableInRealTime(false);
        matrixTable.getTableHeader().setResizingAllowed(false);
        tableModel.getTableHeader(matrixTable);

        frozenTable = new GroupableHeaderTable();
        frozenTable.setModel(tableModel);
        // The frozen table keeps its own default column model, so the routing renderers set later
        // do not reach it; all its Object cells use PathFaderRenderer.
        frozenTable.setDefaultRenderer(Object.class, new PathFaderRenderer());
        frozenTable.setCellSelectionEnabled(true);
        frozenTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        frozenTable.getTableHeader().setUpdateTableInRealTime(false);
        tableModel.getTableHeader(frozenTable);

        // Renderers are set once both tables share the model and before the two are joined into
        // the frozen-columns view.
        initColumnRenderers();

        frozenColumnsTable = new FrozenColumnsTable(frozenTable, matrixTable, tableModel, 3);
        add(frozenColumnsTable, BorderLayout.CENTER);
    }

    /**
     * Returns the matrix table.
     *
     * @return the matrix table.
     */
    public JTable getTable() {
        return matrixTable;
    }

    /**
     * Returns the tableModel.
     *
     * @return the tableModel.
     */
    public FilteredWelveviaTableModel getTableModel() {
        return tableModel;
    }

    public List getRenderers() {
        return rendererList;
    }

    /**
     * Listeners are switched on before the model is activated; deactivate undoes these steps in
     * reverse order, deactivating the model before its listeners go off.
     */
    public void activate() {
        BussesModel.getBussesModel().setActive(true);
        tableModel.activateListeners(true);
        tableModel.activate();
    }

    public void deactivate() {
        BussesModel.getBussesModel().setActive(false);
        tableModel.deactivate();
        tableModel.activateListeners(false);
    }

    /**
     * Initialises the column renderers on the table and records each renderer in the renderer list.
     */
    private void initColumnRenderers() {
        // Mains, groups and tracks use inclusive end columns. The aux loop stops before
        // getMMBussCol, so with an aux start of 20 and the mix-minus column at 28, columns 20 to
        // 27 get the aux renderer and column 28 gets the mix-minus one. The dynamic-link range
        // also excludes its end value.
        for (int colIndex = tableModel.getMainsStartCol(); colIndex <= tableModel.getMainsEndCol(); colIndex++) {
            xColumnModel.getColumnByModelIndex(colIndex).setCellRenderer(MAIN_RENDERER);
        }

        rendererList.add(MAIN_RENDERER);
        for (int colIndex = tableModel.getGroupStartCol(); colIndex <= tableModel.getGroupEndCol(); colIndex++) {
            xColumnModel.getColumnByModelIndex(colIndex).setCellRenderer(GROUP_RENDERER);
        }
        rendererList.add(GROUP_RENDERER);

        for (int colIndex = tableModel.getTrackStartCol(); colIndex <= tableModel.getTrackEndCol(); colIndex++) {
            xColumnModel.getColumnByModelIndex(colIndex).setCellRenderer(TRACK_RENDERER);
        }
        rendererList.add(TRACK_RENDERER);

        for (int colIndex = tableModel.getAuxStartCol(); colIndex < tableModel.getMMBussCol(); colIndex++) {
            xColumnModel.getColumnByModelIndex(colIndex).setCellRenderer(AUX_RENDERER);
        }
        rendererList.add(AUX_RENDERER);
        xColumnModel.getColumnByModelIndex(tableModel.getMMBussCol()).setCellRenderer(MIX_MINUS_RENDERER);
        rendererList.add(MIX_MINUS_RENDERER);

        for (int colIndex = tableModel.getDynLinksStart(); colIndex < tableModel.getDynLinksEnd(); colIndex++) {
            xColumnModel.getColumnByModelIndex(colIndex).setCellRenderer(DYN_LINK_RENDERER);
        }
        rendererList.add(DYN_LINK_RENDERER);

        xColumnModel.getColumnByModelIndex(tableModel.getIndependenceCol()).setCellRenderer(INDEP_RENDERER);

        rendererList.add(INDEP_RENDERER);
    }

    private class MatrixRoutingRenderer extends ButtonCellRenderer {

        /**
         * Creates a new instance of MatrixRoutingRenderer.
         *
         * @param bg
         * @param highlight
         */
        public MatrixRoutingRenderer(Color bg, Color highlight) {
            super(bg, highlight);
        }

        /**
         * Sets the aux stereo icon only when no icon is present, and clears it only when one is
         * present. The same component draws many cells, so an icon left from an earlier stereo
         * cell must be removed explicitly.
         */
        private void isStereoPaired(boolean show) {

            if (show) {
                if (getIcon() == null) {
                    setIcon(ImageMgr.getImageIcon("auxInStereo"));
                }
            } else {

                if (getIcon() != null) {
                    setIcon(ImageMgr.getImageIcon(null));
                }

            }
        }

        /**
         * column is a view index and is turned into a model index before comparing. The
         * independence column is never selectable; main and group rows use their own rules, and
         * any other path is selectable in every other column.
         */
        protected boolean isSelectable(Path path, int column) {

            boolean isSelectable = true;

            if (matrixTable.convertColumnIndexToModel(column) == tableModel.getIndependenceCol()) {
                isSelectable = false;
            }
            else if (path instanceof Main) {
                isSelectable = isMainSelectable(path, column);
            }
            else if (path instanceof Group) {
                isSelectable = isGroupSelectable(path, column);
            }

            return isSelectable;

        }

        private boolean isGroupSelectable(Path path, int column) {

            boolean isGroupSel = true;
            if (path instanceof Group) {

                Group group = (Group) path;
                int groupNum = group.getGroupNumber();

                // find out which model column we are looking at
                column = matrixTable.convertColumnIndexToModel(column);
                // getGroupNum gives the offset from the first group column, or -1 outside the
                // group range. When it equals the row's own group number the cell is blocked, so a
                // group cannot route to itself; with groups starting at model column 10, group
                // number 2 is blocked at column 12.
                int groupAtCol = getGroupNum(column);
                if (groupNum == groupAtCol) {
                    isGroupSel = false;
                }


            }

            return isGroupSel;
        }

        private int getGroupNum(int column) {
            int groupNum = -1;
            if (column >= tableModel.getGroupStartCol() && column <= tableModel.getGroupEndCol()) {
                groupNum = column - tableModel.getGroupStartCol();
            }

            return groupNum;
        }

        private boolean isMainSelectable(Path path, int column) {

            boolean isMainSel = true;
            if (path instanceof Main) {

                Main main = (Main) path;
                int mainNum = main.getMainNumber();

                // find out which model column we are looking at
                column = matrixTable.convertColumnIndexToModel(column);

                // For main rows only these model columns are open: column 3 for mains 1 to 3,
                // column 4 for mains 2 and 3, and any column after the mix-minus column; all other
                // columns are closed.
                if (column == 3 && (mainNum == 1 || mainNum == 2 || mainNum == 3)) {
                    isMainSel = true;
                }
                else if (column == 4 && (mainNum == 2 || mainNum == 3)) {
                    isMainSel = true;
                }
                else if ((column) > tableModel.getMMBussCol()) {
                    isMainSel = true;
                }
                else {
                    isMainSel = false;
                }


            }

            return isMainSel;
        }

        /**
         * path, leg, highlight and isSelectable are not declared in this class, so they are
         * inherited; they are read only after the superclass call.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value instanceof Boolean) {
                RoutingMatrixTableModel tModel = (RoutingMatrixTableModel) table.getModel();

                int columnIndex = table.convertColumnIndexToModel(column);

                // In the independence column, surround channels and surround groups or mains show
                // the highlight colour on every leg except MASTER. The text is "Indep" when the
                // value is true and empty otherwise; other paths keep the superclass rendering.
                if (columnIndex == (tableModel.getIndependenceCol())) {
                    //If its a surround or a dynamics surround set group
                    if (path instanceof SurroundChannel ||
                            BussesModel.getBussesModel().isGroupSurround(path)
                            || BussesModel.getBussesModel().isSurrMain(path)) {
                        if (leg != Path.MASTER) {
                            setText("");
                            setBackground(highlight);
                            boolean connected = ((Boolean) value).booleanValue();
                            if (connected) {
                                setText("Indep");
                            }
                        }
                    }

                }

                // Aux columns span twice the pair count. With 4 pairs starting at column 20,
                // columns 20 to 27 qualify. Only offsets 0 to 3 can show the stereo icon, taken
                // from routing.isStereo(offset) when the cell is selectable; offsets 4 to 7 always
                // clear it. A leg with no routing leaves the icon untouched.
                if (columnIndex >= tModel.getAuxStartCol()
                        && columnIndex < (tModel.getAuxStartCol() + AudioSystem.getAudioSystem().getNumberOfAuxPairs() * 2)) {


                    Routing routing = path.getRouting(leg);
                    int aux = columnIndex - tModel.getAuxStartCol();
                    if (routing != null) {
                        //If single and stereo attribute matches this column set icon
                        if (aux < AudioSystem.getAudioSystem().getNumberOfAuxPairs() && isSelectable) {
                            isStereoPaired(routing.isStereo(aux));
                        } else {
                            isStereoPaired(false);
                        }
                    }

                }
            } else {
                // Cells whose value is not a Boolean show no text.
                setText("");
            }

            return this;
        }

    }


}
