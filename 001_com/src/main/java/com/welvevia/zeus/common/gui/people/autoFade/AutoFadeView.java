package com.welvevia.zeus.common.gui.people.autoFade;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.editors.IntTextField;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.ButtonEditor;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.hermes.Communicator;
import com.welvevia.system.DeskConstants;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.autoFade.AutoFade;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.gui.io.FaderViewPanel;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p>Title: Auto Fade Main View</p>
 *
 * <p>Description: main view for Auto Fades, gives paths, the auto fade the
 *                 path is mapped to, and the in out times.</p>
 *<p> also allows changing of fade times</p>
 *
 */
public class AutoFadeView extends JPanel implements Activateable, Lockable {

    public static final String CARDNAME = "autoFadeCard";
    private static final ImageIcon OFF_ICON = ImageMgr.getImageIcon("OffGrnLed");
    private static final ImageIcon ON_ICON = ImageMgr.getImageIcon("OnGrnLed");

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel autoFadePanel;
    private WelveviaScrollPane fadersScrollPane;
    private AutoFadeFaderViewTableModel faderViewModel;
    private FaderViewPanel faderViewPanel;
    private PatchPanel patchPanel = new PatchPanel();
    private JWelveviaTable faderTable;
    private WelveviaScrollPane autoFadeScrollPane;
    private AutoFadePathTableModel autoFadePathTableModel;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JWelveviaTable autoFadeTable;
    private ArrayList channelsToMove = new ArrayList();
    private ArrayList sourcesToMove = new ArrayList(); // autoFadesmap
    private Set channelsMoved = new HashSet();
    private FadeInOutControler autoFadeControlPanel = new FadeInOutControler();
    public static final EventType TABLE_ROW_CHANGED = new DefaultEventType();
    public static final EventType TABLE_COLUMN_CHANGED = new DefaultEventType();
    private final EventNotifier selectionNotifier = new EventNotifier();
    private boolean init = false;
    private EventListener filterListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object eventData) {
            if (eventType.equals(FilterButtonUpdater.AB_UPDATE)) {
                updateButtons((String) closure, faderViewPanel.getABFaderViewButtons());
            } else if (eventType.equals(FilterButtonUpdater.MONO_STEREO_UPDATE)) {
                updateButtons((String) closure, faderViewPanel.getMonoStereoFaderViewButtons());
            }
        }
    };

    /**
     * Constructor for AutoFadeView class
     */
    public AutoFadeView() {
        autoFadePathTableModel = new AutoFadePathTableModel();
        FaderModel faderModel = ConsoleState.getConsoleState().getFaderModel();
        PathModel pathModel = ConsoleState.getConsoleState().getPathModel();
        faderViewModel = new AutoFadeFaderViewTableModel(faderModel, pathModel, autoFadeControlPanel);
    }

    //---------------------------------------------------

    public PatchPanel getPatchPanel() {
        return patchPanel;
    }

    /**
     * Activates the AutoFade view
     */
    public void activate() {
        // Building the layout and the controller is done once; later activations only re-register
        // models and listeners, so repeated activate/deactivate cycles do not duplicate
        // components.
        if (!init) {
            init = true;
            jbInit();
            AutoFadePathControler autoFadeControl = new AutoFadePathControler(this);
        }
        // The optos model is initialised before activation on every call, not only the first.
        ConsoleState.getConsoleState().getOptosModel().init();
        ConsoleState.getConsoleState().activateOptosModel();
        ConsoleState.getConsoleState().activateAutoFadeModel();
        ConsoleState.getConsoleState().activatePathModel();
        ConsoleState.getConsoleState().activateFaderModel();
        FilterButtonUpdater.instance.addListener(filterListener);
        FilterButtonUpdater.instance.setAbButtonListener(faderViewPanel.getABFaderViewButtons());
        FilterButtonUpdater.instance.setMonoStereoButtonListener(faderViewPanel.getMonoStereoFaderViewButtons());
        // Each addListeners here pairs with removeListeners in deactivate; activating twice
        // without deactivating would register twice.
        autoFadePathTableModel.addListeners();
    }

    /**
     * Deactivates the AutoFade view
     */
    public void deactivate() {
        ConsoleState.getConsoleState().deactivateAutoFadeModel();
        ConsoleState.getConsoleState().deactivatePathModel();
        ConsoleState.getConsoleState().deactivateFaderModel();
        ConsoleState.getConsoleState().deactivateOptosModel();

        FilterButtonUpdater.instance.removeListener(filterListener);
        FilterButtonUpdater.instance.removeAbButtonListener(faderViewPanel.getABFaderViewButtons());
        FilterButtonUpdater.instance.removeMonoStereoButtonListener(faderViewPanel.getMonoStereoFaderViewButtons());
        autoFadePathTableModel.removeListeners();
    }

    /**
     * Must run before faderViewPanel is used, since activate and deactivate read its button
     * panels; deactivate before the first activate would find it null.
     */
    void jbInit() {
        fadersScrollPane = new WelveviaScrollPane();
        autoFadeControlPanel.setTheModel(faderViewModel);
        faderViewPanel = new FaderViewPanel(faderViewModel);
        faderTable = new JWelveviaTable(faderViewModel);

        autoFadeScrollPane = new WelveviaScrollPane();
        autoFadeTable = new JWelveviaTable(autoFadePathTableModel);
        autoFadeTable.setDefaultRenderer(Object.class, new AutoFadeStatusRenderer());
        MultiLineHeaderRenderer multiRenderer = new MultiLineHeaderRenderer();
        int colCount = autoFadePathTableModel.getColumnCount();
        for (int colIndex = 0; colIndex < colCount; colIndex++) {
            autoFadeTable.getColumnModel().getColumn(colIndex).setHeaderRenderer(multiRenderer);
        }

        faderTable.setCellSelectionEnabled(true);
        // Column indexes 3 to 6 here and in the renderers assume the fader model's fixed column
        // order: 3 patch, 4 fade in, 5 fade out, 6 the button column.
        faderTable.getColumnModel().getColumn(6).setCellEditor(new ButtonEditor());
        faderTable.setDefaultRenderer(Object.class, new ChannelRenderer());
        faderTable.setDefaultRenderer(Boolean.class, new EnabledRenderer());

        // One editor instance is shared by both time columns; only one cell is edited at a time.
        DefaultCellEditor intEditor = new DefaultCellEditor(new IntTextField());
        TableColumn fadeInColumn = faderTable.getColumnModel().getColumn(4);
        TableColumn fadeOutColumn = faderTable.getColumnModel().getColumn(5);
        fadeInColumn.setCellEditor(intEditor);
        fadeOutColumn.setCellEditor(intEditor);
        faderTable.setSelectionForeground(Color.black);

        setLayout(gridBagLayout1);
        JPanel tablePanel = new JPanel(new GridBagLayout());
        JPanel buttonsPanel = new JPanel(new GridBagLayout());


        autoFadeScrollPane.getViewport().add(autoFadeTable, null);
        tablePanel.add(autoFadeScrollPane, new GridBagConstraints(0, 0, 1, 5, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        fadersScrollPane.getViewport().add(faderTable, null);
        tablePanel.add(fadersScrollPane, new GridBagConstraints(1, 0, 1, 5, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        tablePanel.add(patchPanel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        buttonsPanel.add(autoFadeControlPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
        buttonsPanel.add(faderViewPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        this.add(tablePanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(buttonsPanel, new GridBagConstraints(3, 0, 1, 1, 0.2, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // disable patch buttons by default
        getPatchPanel().enablePatchButton(false);
        getPatchPanel().enableRemoveMoveButton(false);
        selectionNotifier.addListener(autoFadeControlPanel.getSelectionListener());

        // row selection listeners.
        faderTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter() {
            public void columnSelectionChanged(ListSelectionEvent e) {
                // Reacts only to the final selection event, not to each intermediate drag step.
                if (!e.getValueIsAdjusting()) {
                    destColSelected();
                }
            }
        });
        faderTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    destColSelected();
                }
            }
        });
    }

    /**
     * Gets the selected auto fades
     * @return Object[] array of AutoFades
     */
    private Object[] getSelectedAutoFades() {
        int[] rows = autoFadeTable.getSelectedRows();
        List selectedAutoFadeList = new ArrayList();
        for (int row = 0; row < rows.length; row++) {
            selectedAutoFadeList.add(((AutoFadePathTableModel)autoFadeTable.getModel()).getAutoFadeAtRow(rows[row]));
        }
        return selectedAutoFadeList.toArray();
    }

    /**
     * Fires the packet that actually does the path to auto fade mapping
     */
    public void makePatch() {
        Object[] patchItems = getSelectedAutoFades();
        int startRow = faderTable.getSelectedRow();
        int column = faderTable.getSelectedColumn();

        // Patching acts only when the selection is in column 3, the destination column of the
        // fader table; any other column makes this a no-op.
        if (column != 3) {
            return; // must be destination part of table - patch column
        }

        // Walks selected auto fades and fader rows together from the selected row; a row without a
        // path is skipped without using up an auto fade. Stops when either list runs out, so with
        // three auto fades and only two path rows below the selection, the third is never patched.
        for (int aseNum = 0; aseNum < patchItems.length && startRow < faderViewModel.getRowCount(); ) {
            AutoFade autoFade = (AutoFade)patchItems[aseNum];
            Path path = faderViewModel.getPathAtRow(startRow);

            if (path != null) {
                connectChannel(path, autoFade);
                aseNum++;
                startRow++;
            } else {
                // skip rows without a path
                startRow++;
            }
        }
    }

    /**
     * cancels the move operation
     */
    public void cancelMove() {
        channelsToMove.clear();
        faderViewModel.fireTableDataChanged();
    }

    /**
     * completely removes the patch
     */
    public void removePatch() {
        int[] rows = faderTable.getSelectedRows();
        int column = faderTable.getSelectedColumn();

        if (column == 3) {
            for (int rowCount = 0; rowCount < rows.length; rowCount++) {
                int rowNum = rows[rowCount];

                Path path = faderViewModel.getPathAtRow(rowNum);
                // Only Channel and Group rows are disconnected; null or other path types are
                // ignored.
                if (path instanceof Channel || path instanceof Group) {
                    disconnectChannel(path.getAutoFade());
                }
            }
        }
    }

    /**
     * Starts a move by collecting the selected paths and their auto fades
     * @return true if there is anything to move, false otherwise
     */
    public boolean startMove() {
        channelsToMove.clear();
        sourcesToMove.clear();
        int[] rows = faderTable.getSelectedRows();
        int column = faderTable.getSelectedColumn();

        if (column == 3) {
            for (int rowNum = 0; rowNum < rows.length; rowNum++) {
                Path path = faderViewModel.getPathAtRow(rows[rowNum]);

                // Rows with no path, or a path with no auto fade, are left out so the two lists
                // stay paired.
                if (path != null) {
                    AutoFade autoFade = path.getAutoFade();
                    if (autoFade != null) {
                        channelsToMove.add(path);
                        sourcesToMove.add(autoFade);
                    }
                }
            }
        }
        // Returns false when nothing qualifies so the caller does not enter move mode.
        if (channelsToMove.isEmpty()) {
            return false; // nothing to move, so don't start the move.
        }
        return true;
    }

    /**
     * Completed a move on the auto fade's paths
     * @return true
     */
    public boolean finishMove() {
        channelsMoved.clear();
        int startRow = faderTable.getSelectedRow();
        Iterator channelIter = channelsToMove.iterator();
        Iterator sourceIter = sourcesToMove.iterator();
        // Decides whether the destination search may skip rows; a single move targets exactly the
        // selected row.
        boolean multiPatch = channelsToMove.size() > 1;
        while (channelIter.hasNext()) {
            Path srcChannel = (Path)channelIter.next();
            Path destChannel = null;
            // sourcesToMove is filled in step with channelsToMove by startMove, so both iterators
            // always have the same length here.
            AutoFade autoFade = (AutoFade)sourceIter.next();
            // Finds the next row holding a Channel or Group, always advancing startRow. With a
            // single path to move only the selected row is tried; with several, non-matching rows
            // are skipped until one matches or the table ends.
            do {
                Object o = faderViewModel.getPathAtRow(startRow++);
                if (o instanceof Channel || o instanceof Group) {
                    destChannel = (Path)o;
                }
            }
            while (multiPatch && destChannel == null && startRow < faderViewModel.getRowCount());

            if (destChannel != null) {
                // A source that already received a fade earlier in this move is not disconnected,
                // so chained moves (A to B, then B to C) do not strip the fade that was just
                // assigned to B.
                if (!channelsMoved.contains(srcChannel)) {
                    if (srcChannel.getAutoFade() != null) {
                        disconnectChannel(srcChannel.getAutoFade());
                    }
                }
                connectChannel(destChannel, autoFade);
                channelsMoved.add(destChannel);
            }
        }
        // Only channelsToMove is cleared; sourcesToMove is left until the next startMove clears
        // both. The refresh removes the MOVING colour from the rows.
        channelsToMove.clear();
        faderViewModel.fireTableDataChanged();
        return true;
    }

    /**
     * Adjusts the state of the move,patch and cancel buttons
     */
    private void destColSelected() {
        boolean result = false;
        // Buttons are enabled only for a single-column selection in column 3 on a row that has a
        // path; otherwise both are disabled.
        if (faderTable.getSelectedColumnCount() == 1) {
            int col = faderTable.getSelectedColumn();
            int row = faderTable.getSelectedRow();
            selectionNotifier.fireEventChanged(TABLE_ROW_CHANGED, new Integer(row), this);
            selectionNotifier.fireEventChanged(TABLE_COLUMN_CHANGED, new Integer(col), this);
            if (col == 3) {
                result = faderViewModel.getPathAtRow(row) != null;
            }
        }
        getPatchPanel().enablePatchButton(result);
        getPatchPanel().enableRemoveMoveButton(result);
    }

    /**
     * Creates the AutoFadePathAssignPacket and moves the path to the auto fade
     * @param channel Path
     * @param autoFade AutoFade
     */
    private void connectChannel(Path channel, AutoFade autoFade) {
        // Clears any existing mapping of this auto fade first, so the fade ends up attached to one
        // path only.
        disconnectChannel(autoFade);
        AutoFadePathAssignPacket autoFadePathPacket = new AutoFadePathAssignPacket(channel, autoFade);
        Communicator.instance().sendPacket(autoFadePathPacket);
    }

    /**
     * Disconnects a channel from an auto fade
     * @param autoFade AutoFade containing the path to disconnect
     */
    private void disconnectChannel(AutoFade autoFade) {
        if (autoFade != null) {
            // Reassigning the fade to a mono channel numbered NO_PATH is how the mapping is removed;
            // the same packet type serves both connect and disconnect.
            AutoFadePathAssignPacket autoFadePathPacket = new AutoFadePathAssignPacket(new MonoChannel(DeskConstants.NO_PATH), autoFade);
            Communicator.instance().sendPacket(autoFadePathPacket);
        }
    }

    public boolean isLockable() {
        return true;
    }

    public ViewProvider getViewProvider() {
        return AutoFadeViewProvider.instance;
    }

    public void modelDeactivate() {
        deactivate();
    }

    /**
     * Updates the button states
     * @param buttonName String name of the button to show as active
     * @param buttons MutexButtonPanel buttons to change the active states for
     */
    private void updateButtons(String buttonName, MutexButtonPanel buttons) {
        if (!buttons.getSelectedButton().equals(buttonName)) {
            buttons.selectButton(buttonName);
        }
    }

    /**
     * Localised one off renderer that impliments the table cell renderer
     */
    private final class EnabledRenderer extends WelveviaButton implements TableCellRenderer {
        /**
         * Constructor for EnabledRenderer
         */
        public EnabledRenderer() {
            setOpaque(true);
        }

        /**
         * Gets the table cell renderer component
         * @param table JTable to put the button cell in
         * @param value Object that holds the button to render
         * @param isSelected boolean true if button is selected, false otherwise
         * @param hasFocus boolean true if button has the focus, false otherwise
         * @param row int row to display the button in
         * @param column int column to display the button in
         * @return Component the buttons table cell renderer component
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value instanceof Boolean) {
                boolean enabled = ((Boolean)value).booleanValue();

                AutoFadeFaderViewTableModel model = (AutoFadeFaderViewTableModel)table.getModel();
                Path path = model.getPathAtRow(row);
                // Cells without a path are drawn disabled; layer 0 uses A layer colours and any
                // other layer B layer colours.
                setEnabled(path != null);

                Fader fader = model.getFaderAtRow(row);
                int layer = model.getLayerAtRow(row);
                Color bg = Color.white;
                if (enabled) {
                    if (layer == 0) {
                        bg = DeskColours.A_LAYER_HI;
                    } else {
                        bg = DeskColours.B_LAYER_HI;
                    }
                } else {
                    if (layer == 0) {
                        bg = DeskColours.A_LAYER_LO;
                    } else {
                        bg = DeskColours.B_LAYER_LO;
                    }
                }
                getModel().setPressed(enabled);
                setSelected(enabled);
                setBackground(bg);
            }
            setText("In");
            return this;
        }
    }

    /**
     * Small one off private class to render channels properly.
     */
    private final class ChannelRenderer extends DefaultTableCellRenderer {

        private static final int BC = 0;
        private static final int BH = 1;
        private static final int GY = 2;
        private static final int BCH = 3;

        private static final int NULL_PATH = 0;
        private static final int MONO_PATH = 1;
        private static final int STEREO_PATH = 2;
        private static final int SURROUND_PATH = 3;
        private static final int OTHER_PATH = 4;

        /**
         * Rows are indexed by path type (null, mono, stereo, surround, other) and columns by table
         * column, so the table must have at most eight columns. GY greys a cell; BH marks the
         * patch column; BCH uses the layer's low colour unless selected.
         */
        private final int[][] COLUMN_COLOUR_TABLE = {
            {BC, BC, GY, GY, GY, GY, GY, GY},
            {BC, BC, BC, BH, BCH, BCH, GY, GY},
            {BC, BC, BC, BH, BCH, BCH, BCH, GY},
            {BC, BC, BC, BH, BCH, BCH, BCH, GY},
            {BC, BC, BC, GY, BC, BC, BC, GY}
        };

        /**
         * Get the table cells renderer component for use in rendering a channel
         * @param table JTable containing the AutoFades
         * @param value Object that holds the AutoFade
         * @param isSelected boolean true if the cell is selected, false otherwise
         * @param hasFocus boolean true if the cell has the focus, false otherwise
         * @param row int the row to diaplay the cell at
         * @param column int the column to display the cell at
         * @return Component to render
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            AutoFadeFaderViewTableModel model = (AutoFadeFaderViewTableModel)table.getModel();
            Path path = model.getPathAtRow(row);
            Fader fader = model.getFaderAtRow(row);
            int layer = model.getLayerAtRow(row);
            int pathType;

            if (path == null) {
                pathType = NULL_PATH;
            } else if (path instanceof MonoChannel) {
                pathType = MONO_PATH;
            } else if (path instanceof StereoChannel) {
                pathType = STEREO_PATH;
            } else if (path instanceof SurroundChannel) {
                pathType = SURROUND_PATH;
            } else if (path instanceof Group) {
                Group group = (Group)path;
                // Groups take the width of their bus, so a stereo group is coloured like a stereo
                // channel.
                GroupData groupData = BussesModel.getBussesModel().getGroupData(group.getGroupNumber());
                if (groupData.isStereo()) {
                    pathType = STEREO_PATH;
                } else if (groupData.isSurround()) {
                    pathType = SURROUND_PATH;
                } else {
                    pathType = MONO_PATH;
                }
            } else {
                pathType = OTHER_PATH;
            }
            // A column index of 8 or more would throw here.
            int colourModifier = COLUMN_COLOUR_TABLE[pathType][column];
            if (colourModifier == GY) {
                comp.setBackground(DeskColours.DISABLE_COLOUR);
            } else {
                boolean isHighlighted = colourModifier == BH;
                boolean isLow = colourModifier == BCH;
                comp.setBackground(getPathColour(fader, path, layer, isSelected, isHighlighted, isLow));
            }
            Color back = getBackground();
            // Painting is skipped when the cell would match an opaque table background anyway.
            boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
            setOpaque(!colorMatch);

            return comp;
        }
    }

    /**
     * Gets the colour to display a cell in
     * @param fader Fader to get the colour for
     * @param path Path to get the colour for
     * @param layer int layer to get the colour for
     * @param isSelected boolean true if the cell is selected, false otherwise
     * @param isHighlighted boolean true if the cell is highlighted, false otherwise
     * @param isLow boolean true if the cell is set to low, false otherwise
     * @return Color associated with the path
     */
    private Color getPathColour(Fader fader, Path path, int layer, boolean isSelected, boolean isHighlighted, boolean isLow) {
        Color colour = Color.white;
        // Layers other than 0 and 1 fall through to white.
        if (layer == 0) {
            if (isHighlighted) {
                if (isSelected) {
                    colour = DeskColours.SELECTED_PATCH;
                } else {
                    colour = DeskColours.PATCH;
                    // A highlighted path collected for a move is shown in the moving colour until
                    // the move finishes or is cancelled.
                    if (channelsToMove.contains(path)) {
                        colour = DeskColours.MOVING;
                    }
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
                    if (channelsToMove.contains(path)) {
                        colour = DeskColours.MOVING;
                    }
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

    private final class AutoFadeStatusRenderer extends DefaultTableCellRenderer {
        /**
         * Gets the table cell render component for rendering the AutoFade
         * @param table JTable containing the cell to render
         * @param value Object holding the AutoFade
         * @param isSelected boolean true if the table cell is selected, false if not
         * @param hasFocus boolean true if the cell has the focus, false otherwise
         * @param row int the row to display the cell at
         * @param column int the column to display the cell at
         * @return theAutoFade cells Component
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setIcon(null);
            // Column 4 shows an LED icon only when the row has an opto and a Boolean value;
            // otherwise the cell is left without text or icon from the default renderer.
            if (column == 4) {
                super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
                AutoFadePathTableModel tableModel = (AutoFadePathTableModel)table.getModel();
                if ((tableModel.getOpto(row) != null) && (value instanceof Boolean)) {
                    boolean lightOn = ((Boolean)value).booleanValue();

                    setHorizontalAlignment(SwingConstants.CENTER);
                    if (lightOn) {
                        setIcon(ON_ICON);
                    } else {
                        setIcon(OFF_ICON);
                    }
                    setText("");
                }
            } else {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }

            Color back = getBackground();
            boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
            setOpaque(!colorMatch);

            return this;
        }
    }
}
