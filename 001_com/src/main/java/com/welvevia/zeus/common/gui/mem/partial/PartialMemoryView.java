/*
 * Shows the console's partial-memory settings as a grid and applies a user's cell, row and column
 * picks to the table model. One table model feeds two tables: a fixed row header holding the first
 * four model columns and a horizontally scrolling grid holding the rest. A fader view panel and an
 * option panel sit beside them. The widgets are built on the first activate call, and
 * activate/deactivate switch the path, fader, partial-memory and bus models on and off. Both
 * tables share one row selection model, so row changes in either reach rowSelected, while grid
 * column changes reach colSelected, and both write cells through setValueAt with a null value.
 */
package com.welvevia.zeus.common.gui.mem.partial;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.io.FaderViewPanel;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PartialMemoryView extends JPanel implements Activateable {

    /**
     * Loaded when the class initialises; getBundle throws MissingResourceException if the bundle
     * cannot be found.
     */
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.partial.Res");

    /**
     * With the Res bundle this key maps to itself, so the card name is "patialMemCard".
     */
    public static final String CARDNAME = res.getString("patialMemCard");

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private WelveviaScrollPane scroll;
    private PartialMemFaderViewTableModel partialMemFaderViewTableModel;
    private JWelveviaTable memCompTable;
    private JWelveviaTable faderTable;
    MultiLineHeaderRenderer multRenderer =
            new MultiLineHeaderRenderer();
    /**
     * Number of leading model columns kept in the row header; colSelected also adds it to a grid
     * view column to get the model column.
     */
    private int numberOfFixedCols = 4;
    private FaderViewPanel faderViewPanel;
    private JPanel commandsPanel = new JPanel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    /**
     * Created at field initialisation, before jbInit, so it exists even if activate is never
     * called.
     */
    private PartialMemoryOptionPanel partialMemoryOptionPanel = new PartialMemoryOptionPanel(this);
    private ChannelRenderer channelRenderer = new ChannelRenderer();
    /**
     * Last grid column and row written by colSelected, or -1 for none; rowSelected compares them
     * to decide whether a single-column click is written again.
     */
    private int oldCol = -1;
    private int oldRow = -1;
    /**
     * True after a change left zero or several grid columns selected, which stops the next
     * single-column row change from re-running colSelected.
     */
    private boolean isColSelection = false;


    /**
     * Guards jbInit so the tables are built only on the first activate.
     */
    boolean init = false;

    public PartialMemoryView() {
        super();
    }

    /**
     * On the first call this builds the UI; jbInit reads the fader and path models from
     * ConsoleState before the activate calls below.
     */
    public void activate() {
        if (!init) {
            init = true;
            jbInit();
        }
        ConsoleState.getConsoleState().activatePathModel();
        ConsoleState.getConsoleState().activateFaderModel();
        ConsoleState.getConsoleState().activatePartialMemoryModel();
        BussesModel.getBussesModel().setActive(true);
    }

    /**
     * Mirrors activate but leaves the built components in place, so a later activate reuses them.
     */
    public void deactivate() {
        ConsoleState.getConsoleState().deactivatePathModel();
        ConsoleState.getConsoleState().deactivateFaderModel();
        ConsoleState.getConsoleState().deactivatePartialMemoryModel();
        BussesModel.getBussesModel().setActive(false);
    }


    private void jbInit() {
        partialMemFaderViewTableModel = new PartialMemFaderViewTableModel(ConsoleState.getConsoleState().getFaderModel(),
                ConsoleState.getConsoleState().getPathModel());
        faderViewPanel = new FaderViewPanel(partialMemFaderViewTableModel);


        // Drops the first numberOfFixedCols columns offered to it and keeps the rest. count is
        // never reset, so the split holds only for the first set of columns added. With 10 model
        // columns, grid view column 0 is model column 4.
        TableColumnModel memComponentModel = new DefaultTableColumnModel() {
            int count = 0;

            public void addColumn(TableColumn tc) {
                if (count < numberOfFixedCols) {
                    count++;
                } else {
                    super.addColumn(tc);
                }
            }
        };

        // Keeps only the first numberOfFixedCols columns offered; any later ones are never added.
        TableColumnModel rowHeaderModel = new DefaultTableColumnModel() {
            int count = 0;

            public void addColumn(TableColumn tc) {
                if (count < numberOfFixedCols) {
                    count++;
                    super.addColumn(tc);
                }

            }
        };

        memCompTable = new JWelveviaTable(partialMemFaderViewTableModel, memComponentModel);


        faderTable = new JWelveviaTable(partialMemFaderViewTableModel, rowHeaderModel);

        // Each call offers every model column, in order, to that table's column model, which then
        // splits them as described above.
        memCompTable.createDefaultColumnsFromModel();
        faderTable.createDefaultColumnsFromModel();

        TableColumnModel compModel = memCompTable.getColumnModel();
        int n = memCompTable.getColumnCount();
        // Every grid column gets 50 px and the multi-line header; with AUTO_RESIZE_OFF below,
        // these widths stand and the grid scrolls horizontally.
        for (int i = 0; i < n; i++) {
            compModel.getColumn(i).setPreferredWidth(50);
            compModel.getColumn(i).setHeaderRenderer(multRenderer);

        }
        // Column 1 of the row header draws a button whose pressed look follows row selection.
        TableColumn butCol = rowHeaderModel.getColumn(1);
        butCol.setCellRenderer(new ButtonRenderer());


        TableColumnModel faderModel = faderTable.getColumnModel();

        int numFixedCols = faderTable.getColumnCount();
        // Row-header widths: column 0 35 px, column 1 75 px, columns 2 and 3 60 px.
        for (int j = 0; j < numFixedCols; j++) {
            if (j == 0) {
                faderModel.getColumn(j).setPreferredWidth(35);
            } else if (j == 1) {
                faderModel.getColumn(j).setPreferredWidth(75);
            } else {
                faderModel.getColumn(j).setPreferredWidth(60);
            }
        }


        // Once the selection model is shared below, this fires for row changes made in either
        // table; adjusting events during a drag are skipped.
        faderTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    rowSelected();
                }
            }
        });

        // Listens on the grid's column model only, so column changes in the row header never reach
        // colSelected.
        memComponentModel.addColumnModelListener(new TableColumnModelListenerAdapter() {
            public void columnSelectionChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    colSelected();
                }
            }
        });

        //Share selection models
        memCompTable.setSelectionModel(faderTable.getSelectionModel());
        // Column and cell selection let a click in the grid pick a single cell rather than a whole
        // row.
        memCompTable.setColumnSelectionAllowed(true);
        memCompTable.setCellSelectionEnabled(true);


        // Covers each row-header column that has no more specific renderer for its class.
        faderTable.setDefaultRenderer(Object.class, channelRenderer);
        // Only grid cells whose column class is Boolean use PartialMemoryRenderer.
        memCompTable.setDefaultRenderer(Boolean.class, new PartialMemoryRenderer());

        faderTable.setSelectionForeground(Color.black);

        // The row header lives in its own viewport, so it scrolls vertically with the grid but
        // stays put horizontally; its header fills the upper-left corner.
        JViewport viewport =
                new JViewport();
        viewport.setView(faderTable);
        viewport.setPreferredSize(faderTable.getPreferredSize());
        memCompTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scroll = new WelveviaScrollPane(memCompTable);
        scroll.setRowHeader(viewport);
        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, faderTable.getTableHeader());

        this.setLayout(gridBagLayout1);

        commandsPanel.setLayout(gridBagLayout2);


        // Grid x 0 holds the commands panel, 1 the tables (most horizontal weight and the only
        // vertical weight), 2 the fader view.
        this.add(scroll, new GridBagConstraints(1, 0, 1, 1, 0.8, 0.1
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        this.add(faderViewPanel, new GridBagConstraints(2, 0, 1, 1, 0.1, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        this.add(commandsPanel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        commandsPanel.add(partialMemoryOptionPanel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));


    }


    /**
     * For every selected row and selected grid column, writes model cell (row, column +
     * numberOfFixedCols); rows {2,3} with column {1} write (2,5) and (3,5). It records the last
     * column and row, then clears the shared selection. That empties both tables' rows and fires
     * rowSelected again.
     */
    void colSelected() {

        int[] rows = memCompTable.getSelectedRows();
        int[] cols = memCompTable.getSelectedColumns();


        for (int i = 0; i < rows.length; i++) {

            for (int j = 0; j < cols.length; j++) {

                partialMemFaderViewTableModel.setValueAt(null, rows[i],
                        cols[j] + numberOfFixedCols);


                oldCol = cols[j];


            }
            oldRow = rows[i];
        }
        faderTable.clearSelection();

    }


    /**
     * Chooses the action from the row header's selected column. Column 1 sends each selected row
     * to the model with column index 1000 and resets oldCol. Columns 0, 2 and 3 only clear the
     * selection.
     */
    void rowSelected() {
        int[] rows = faderTable.getSelectedRows();
        int[] cols = {0, memCompTable.getColumnCount()};
        if (faderTable.getSelectedColumn() == 1) {
            for (int i = 0; i < rows.length; i++) {
                partialMemFaderViewTableModel.setValueAt(null, rows[i], 1000);
            }
            faderTable.clearSelection();
            oldCol = -1;
        } else if (faderTable.getSelectedColumn() == 0
                || faderTable.getSelectedColumn() == 2 ||
                faderTable.getSelectedColumn() == 3) {
            faderTable.clearSelection();
        } else {
            // Otherwise the change is treated as a grid change. Example: after row 2, column 3 was
            // written, oldCol is 3; clicking row 5 in column 3 changes only the rows, so this
            // branch calls colSelected and writes row 5 as well.
            cols = memCompTable.getSelectedColumns();
            if (cols.length == 1) {
                if (oldCol == -1 || oldCol == cols[0]) {
                    if (oldRow != -1 && (!isColSelection)) {

                        colSelected();
                    }
                }
                isColSelection = false;
            } else {
                // Zero or several grid columns are selected, so the next single-column row change
                // is not written through this path.
                isColSelection = true;
            }
        }
    }

    /**
     * One button instance paints every cell of the column; state set here lasts only for that
     * cell's painting.
     */
    class ButtonRenderer extends JButton implements TableCellRenderer {

        public ButtonRenderer() {
            setOpaque(true);
        }

        /***
         * Called by the JTable when the button is to be painted.  Performs necessary
         * operations on itself and returns this component.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            // Pressed and armed follow selection, so a selected row's button draws pushed in; a
            // null value gives an empty label.
            boolean isPressed = isSelected;
            getModel().setPressed(isPressed);
            getModel().setArmed(isPressed);
            setText(value == null ? "" : value.toString());

            return this;
        }


    }


    /**
     * Colours a grid cell: the disabled colour at column 8 for non-surround paths and for null
     * values, PART_MEM_SET for true, white for false.
     */
    private class PartialMemoryRenderer extends JLabel implements TableCellRenderer {

        /**
         * Built on first use from the table's colours and then reused, so later changes to those
         * table colours are not picked up.
         */
        Border unselectedBorder = null;
        Border selectedBorder = null;


        public PartialMemoryRenderer() {
            setOpaque(true);

        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {


            PartialMemFaderViewTableModel model =
                    (PartialMemFaderViewTableModel) table.getModel();
            Path path = model.getPathAtRow(row);

            boolean set = false;
            if (disableForDownMix(path, column)){
                setBackground(DeskColours.DISABLE_COLOUR);
            } else if (value != null) {
                set = (Boolean) value;

                if (set) {
                    setBackground(DeskColours.PART_MEM_SET);
                } else {
                    setBackground(Color.white);
                }

            } else {

            setBackground(DeskColours.DISABLE_COLOUR);

            }



            if (isSelected) {
                if (selectedBorder == null) {
                    selectedBorder = BorderFactory.createLineBorder(table.getSelectionBackground());
                }
                setBorder(selectedBorder);
            } else {
                if (unselectedBorder == null) {
                    unselectedBorder = BorderFactory.createLineBorder(table.getBackground());

                }
                setBorder(unselectedBorder);
            }
            return this;
        }

        /**
         * True only at grid view column 8 when the path is neither a SurroundChannel nor a Group
         * that BussesModel reports as surround; a null path is not surround, so it is disabled
         * there too.
         */
        private boolean disableForDownMix(Path path, int col) {
            boolean isSurround = false;
            if (path instanceof Group){
                Group group = (Group)path;
                isSurround = BussesModel.getBussesModel().isGroupSurround(group);
            }
            return !(path instanceof SurroundChannel
            || isSurround) && col == 8;
        }
    }

    /**
     * Keeps the default text rendering and overrides only the background, chosen from path type,
     * column and layer.
     */
    private final class ChannelRenderer
            extends DefaultTableCellRenderer {

        /**
         * Colour modifiers read from COLUMN_COLOUR_TABLE; GY greys the cell out.
         */
        private static final int BC = 0;
        private static final int BH = 1;
        private static final int GY = 2;
        private static final int BCH = 3;

        /**
         * Row indices into COLUMN_COLOUR_TABLE.
         */
        private static final int NULL_PATH = 0;
        private static final int MONO_PATH = 1;
        private static final int STEREO_PATH = 2;
        private static final int OTHER_PATH = 3;

        /**
         * Indexed [path type][row-header column]; the column stays within 0..3 because the row
         * header holds numberOfFixedCols columns. Only rows with no path get a modifier other than
         * BC: GY in columns 2 and 3.
         */
        private final int[][] COLUMN_COLOUR_TABLE =
                {{BC, BC, GY, GY},
                        {BC, BC, BC, BC},
                        {BC, BC, BC, BC},
                        {BC, BC, BC, BC}};

        public ChannelRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            Component comp = super.getTableCellRendererComponent(table,
                    value, isSelected, hasFocus, row, column);
            PartialMemFaderViewTableModel model =
                    (PartialMemFaderViewTableModel) table.getModel();
            Path path = model.getPathAtRow(row);
            Fader fader = model.getFaderAtRow(row);
            int layer = model.getLayerAtRow(row);

            int pathType;
            // A Group is stereo or mono according to BussesModel's group data; any other non-null
            // path is OTHER_PATH.
            if (path == null) {
                pathType = NULL_PATH;
            } else if (path instanceof MonoChannel) {
                pathType = MONO_PATH;
            } else if (path instanceof StereoChannel) {
                pathType = STEREO_PATH;
            } else if (path instanceof Group) {
                Group group = (Group) path;
                if (BussesModel.getBussesModel()
                        .getGroupData(group.getGroupNumber()).isStereo()) {
                    pathType = STEREO_PATH;
                } else {
                    pathType = MONO_PATH;
                }
            } else {
                pathType = OTHER_PATH;
            }

            // Example: a null path in column 3 reads GY and gets the disabled colour; a mono
            // channel on layer 1 in column 2 reads BC and gets B_LAYER_LO.
            int colourModifier = COLUMN_COLOUR_TABLE[pathType][column];

            if (colourModifier == GY) {
                comp.setBackground(DeskColours.DISABLE_COLOUR);
            } else {
                boolean isHighlighted = colourModifier == BH;
                boolean isLow = colourModifier == BCH;

                comp.setBackground(
                        getPathColour(fader, path, layer, isSelected, isHighlighted, isLow));
            }

            return comp;
        }

        /**
         * Layer 0 uses A-layer colours and layer 1 B-layer colours; any other layer stays white.
         * Highlighted cells use patch colours; low cells switch to the selected patch colour only
         * when selected.
         */
        private Color getPathColour(Fader fader, Path path, int layer,
                                    boolean isSelected, boolean isHighlighted, boolean isLow) {
            Color colour;
            colour = Color.white;
            if (layer == 0) {
                if (isHighlighted) {
                    if (isSelected) {
                        colour = DeskColours.SELECTED_PATCH;
                    } else {
                        colour = DeskColours.PATCH;
                    }
                } else {
                    if (isLow && isSelected) {
                        colour = DeskColours.SELECTED_PATCH;
                    } else {
                        colour = DeskColours.A_LAYER_LO;
                    }
                }
            } else if (layer == 1) {
                if (isHighlighted) {
                    if (isSelected) {
                        colour = DeskColours.SELECTED_PATCH;
                    } else {
                        colour = DeskColours.PATCH;
                    }
                } else {
                    if (isLow && isSelected) {
                        colour = DeskColours.SELECTED_PATCH;
                    } else {
                        colour = DeskColours.B_LAYER_LO;
                    }
                }
            }
            return colour;
        }
    }
}
