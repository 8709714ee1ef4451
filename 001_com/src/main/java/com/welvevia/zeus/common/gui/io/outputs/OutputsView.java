/*
 * Builds and runs the outputs screen of the I/O view: a list table of outputs in the rightmost
 * column, six destination views switched by a mutually exclusive button bar and a card layout, and
 * patch, tools and remove controls in the row below. Clicking a destination button runs
 * outputButtonSelected, which swaps the visible card, the activation state and the sub-panel.
 * Selection changes in the list table or in any destination view feed destColSelected and
 * srcColSelected. These set the shared flags destCol, srcCol and locked, which checkButtons turns
 * into button enablement. Patch, lock and isolate requests read the current list selection and are
 * sent through the OutputsModel singleton, whose events then refresh table rows and re-evaluate
 * the buttons.
 */
package com.welvevia.zeus.common.gui.io.outputs;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.usermode.TechMode;
import com.welvevia.util.usermode.TechModeModel;
import com.welvevia.zeus.common.gui.io.AbstractOutputsView;
import com.welvevia.zeus.common.gui.io.BussesListView;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.gui.io.IOToolsInterface;
import com.welvevia.zeus.common.gui.io.IOToolsPanel;
import com.welvevia.zeus.common.gui.io.MonoBussesTableModel;
import com.welvevia.zeus.common.gui.io.OwnerBtnPanel;
import com.welvevia.zeus.common.gui.io.StereoBussesTableModel;
import com.welvevia.zeus.common.gui.io.assins.AssignableInsertSendsView;
import com.welvevia.zeus.common.gui.io.assins.AssignableInsertViews;
import com.welvevia.zeus.common.gui.io.mainmon.MainMonInsertSendsView;
import com.welvevia.zeus.common.gui.io.mainmon.MainMonitorInserts;
import com.welvevia.zeus.common.gui.io.outputs.busses.BussesOutputView;
import com.welvevia.zeus.common.gui.io.outputs.direct.DirectOutputsView;
import com.welvevia.zeus.common.gui.io.outputs.extmeter.ExternalMeterView;
import com.welvevia.zeus.common.gui.io.outputs.montbosc.MonTalkBackOscView;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.GrabPortOwnersModel;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;

/**
 * Main I/O Outputs View Panel.  This panel contains all aspect of the I/O Outputs View.
 */
public class OutputsView extends AbstractOutputsView implements Activateable, IOToolsInterface {
    /** card layout name for dest views . */
    public static final String CARDNAME = "outputsCard";
    /**
     * Supplies the localised caption shown above the destination buttons (key "outputView").
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");

    private static ResourceBundle guires = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");


    /**
     * These six strings serve at once as card names in destCentrePanel, keys in destPanelMap and
     * button IDs in destButtons, so outputButtonSelected can use one clicked ID for all three; a
     * new destination must be registered under the same string in all three places.
     */
    private static final String BUSS_OP = "bussOP";
    private static final String ASS_INSERTS = "assignableInserts";
    private static final String MAIN_INSERTS = "mainInserts";
    private static final String DIRECT_OUTPUTS = "directOutputs";
    private static final String MON_TB_OSC_OUTPUTS = "monTbOscOutputs";
    private static final String EXT_METER_OUTPUTS = "extMeterOutputs";

    /** Used to control the I/O tools panels moving of destinations. */
    public static final int START_MOVE = 0;
    /** Used to control the I/O tools panels moving of destinations. */
    public static final int FINISH_MOVE = 1;
    /** Used to control the I/O tools panels moving of destinations. */
    public static final int CANCEL_MOVE = 2;
    /** The map between the IDs of the button in the button panel and the panel with the secondary buttons to apply. */
    private HashMap destPanelMap = new HashMap();
    private JPanel listViewPanel = new JPanel();
    private JPanel destLeftPanel = new JPanel();
    private JPanel destButtonsPanel = new JPanel();
    private JLabel destButtonsLabel = new JLabel();
    private MutexButtonPanel destButtons = new MutexButtonPanel();
    private JPanel toolsPanel = new JPanel();
    private Border bevelBorder1 = BorderFactory.createBevelBorder(1);
    private JPanel destCentrePanel = new JPanel();
    private CardLayout cardLayout1 = new CardLayout();
    private JPanel destSubPanel = new JPanel();
    private FlowLayout flowLayout1 = new FlowLayout();
    private PatchPanel patchPanel = new PatchPanel();
    private IOToolsPanel ioToolsPanel = new IOToolsPanel();
    private ActionButton removeButton = new ActionButton();
    private AssignableInsertSendsView assignableInsertSendsView;
    private BussesOutputView bussesOutputView;
    private DirectOutputsView directOutputsView;
    private ExternalMeterView extMeterView;
    private MainMonInsertSendsView mainMonInsertSendsView;
    private MonTalkBackOscView monTalkBackOscView;
    /**
     * Created in every case, but added to the layout only when the audio system reports networking
     * enabled; srcColSelected still enables and disables its list buttons either way.
     */
    private OwnerBtnPanel ownerBtnPanel;
    /**
     * ID of the destination button currently shown, kept so that outputButtonSelected can
     * deactivate the previous view before switching; it starts as BUSS_OP from jbInit.
     */
    private String selectedButton = null;
    /**
     * True only when the list table's selected column is patchable and the list view is not
     * disabled; set in destColSelected and read by checkButtons.
     */
    private boolean destCol = false;
    /**
     * Result of patchAllowed on the current destination view, refreshed by srcColSelected; the
     * patch button needs both this and destCol.
     */
    private boolean srcCol = false;
    /**
     * Lock state of the first selected output's port. It is only reassigned when a row is selected
     * and yields an entity, so otherwise the earlier value stays in force for checkButtons.
     */
    private boolean locked = false;

    /**
     * Registered with both OutputsModel and the tech mode model, so one handler dispatches on
     * event type. Patch, isolate and lock events refresh the affected rows and then recompute
     * destCol and locked, because the selected port's state may have changed. A mode change only
     * toggles the lock tool. A path update refreshes the whole table.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if ( event == OutputsModel.PATCH ||
                    event == OutputsModel.ISOLATE_UPDATED ) {
                patchUpdated((PortKey)closure);
                destColSelected();
            } else {
                if ( event == OutputsModel.LOCK_UPDATED ) {
                    lockUpdated((PortKey)closure);
                    destColSelected();
                } else {
                    if ( event == TechModeModel.MODE_CHANGED ) {
                        modeUpdated((TechMode)closure);
                    } else {
                        if ( event == OutputsModel.PATH_UPDATED ) {
                            generalTableUpdate();
                        }
                    }
                }

            }
        }
    };
    /**
     * Shared by all six destination views, so a column selection change in any of them
     * re-evaluates whether patching and removal are allowed; intermediate adjusting events are
     * ignored so the work runs once per change.
     */
    private TableColumnModelListener srcColListener = new TableColumnModelListenerAdapter() {
        public void columnSelectionChanged(ListSelectionEvent e) {
            if ( !e.getValueIsAdjusting() ) {
                srcColSelected();
            }
        }
    };
    /**
     * Row changes re-run the same check as column changes, because removal depends on which cell
     * is selected and not only on the column.
     */
    private ListSelectionListener destRowListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            if ( !e.getValueIsAdjusting() ) {
                srcColSelected();
            }
        }
    };


    /**
     * Constructor.
     *
     * @param listView           The list view for the outputs.
     * @param mainMonInserts     The Main Mon inserts view.
     * @param assinView          The assignable Inserts view.
     * @param swingOwnersModel   The grabport owners model.
     */
    public OutputsView(BussesListView listView,
                       MainMonitorInserts mainMonInserts,
                       AssignableInsertViews assinView,
                       GrabPortOwnersModel swingOwnersModel) {
        // The superclass is given the list view first, since the listView field used below and
        // throughout this class is read after this call.
        super(listView);

        // The two insert views come from objects passed in, while the other four are created here;
        // all six must exist before they are put in the map and given listeners.
        assignableInsertSendsView = assinView.getSendsView();
        bussesOutputView = new BussesOutputView();
        directOutputsView = new DirectOutputsView();
        extMeterView = new ExternalMeterView();
        mainMonInsertSendsView = mainMonInserts.getSendsView();
        monTalkBackOscView = new MonTalkBackOscView();


        destPanelMap.put(BUSS_OP, bussesOutputView);
        destPanelMap.put(ASS_INSERTS, assignableInsertSendsView);
        destPanelMap.put(MAIN_INSERTS, mainMonInsertSendsView);
        destPanelMap.put(DIRECT_OUTPUTS, directOutputsView);
        destPanelMap.put(MON_TB_OSC_OUTPUTS, monTalkBackOscView);
        destPanelMap.put(EXT_METER_OUTPUTS, extMeterView);

        // Main inserts and external meter views get only the column listener below, not the row
        // listener.
        bussesOutputView.addColSelectionListener(srcColListener);
        assignableInsertSendsView.addColSelectionListener(srcColListener);
        mainMonInsertSendsView.addColSelectionListener(srcColListener);
        directOutputsView.addColSelectionListener(srcColListener);
        monTalkBackOscView.addColSelectionListener(srcColListener);
        extMeterView.addColSelectionListener(srcColListener);
        // Needs to detect when the user selects an empty cell so the isolate/removel etc buttons get disabled.
        monTalkBackOscView.addRowSelectionListener(destRowListener);
        directOutputsView.addRowSelectionListener(destRowListener);
        bussesOutputView.addRowSelectionListener(destRowListener);
        assignableInsertSendsView.addRowSelectionListener(destRowListener);

        // Must run before jbInit, which adds the list view to the layout and sizes it.
        listView.initListView();


    	// Built before jbInit because jbInit may add it to buttonPanel when networking is enabled.
    	ownerBtnPanel = new OwnerBtnPanel(swingOwnersModel,
                "<html><font face=\"Dialog\" size=\"2\"><center>Build Output Grab List</html>");

        ownerBtnPanel.showGrabButtons(false);

        jbInit();
        // Created only after jbInit, so the controller receives a view whose panels already exist.
        new OutputsController(this, swingOwnersModel);

        OutputsModel.getOutputsModel().addListener(modelListener);
        // Row and column selection changes in the list table both recompute destCol and the lock
        // state, since either can move the selection to a different port.
        listView.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if ( !e.getValueIsAdjusting() ) {
                    destColSelected();
                }
            }
        });
        listView.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter() {
            public void columnSelectionChanged(ListSelectionEvent e) {
                if ( !e.getValueIsAdjusting() ) {
                    destColSelected();
                }
            }
        });
        // Nothing is selected yet, so patching and remove/move start disabled until the selection
        // listeners enable them.
        patchPanel.enablePatchButton(false);
        patchPanel.enableRemoveMoveButton(false);
        // Same listener as for OutputsModel; eventGenerated tells the sources apart by event type.
        ConsoleState.getConsoleState().getTechModeModel().addListener(modelListener);

    }

    /**
     * Reacts only to BUTTON_SELECTED from the destination button bar; the closure is the ID of the
     * clicked button, which is one of the six card names.
     */
    private EventListener outputButtonListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            if ( eventType == ButtonPanel.BUTTON_SELECTED ) {
                outputButtonSelected((String)closure);
            }
        }
    };

    private BorderLayout borderLayout1 = new BorderLayout();

    private JPanel destToolsPanel = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel buttonPanel = new JPanel(new GridBagLayout());


    /**
     * Build the view.
     */
    public void jbInit() {
        // Lays out a GridBagLayout with destination buttons in column 0 spanning two rows, the
        // destination card area in columns 1 to 2 and the list in column 3 on row 0, and the tools
        // and button panels on row 1.
        this.setLayout(new GridBagLayout());
        this.setEnabled(true);
        this.setBorder(bevelBorder1);
        this.setSize(800, 800);
        listViewPanel.setLayout(new BorderLayout(0, 0));
        destCentrePanel.setLayout(cardLayout1);
        destSubPanel.setLayout(flowLayout1);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);

        destToolsPanel.setLayout(new GridBagLayout());
        destToolsPanel.setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());

        // Caption placed above the Remove Ports button inside destToolsPanel.
        JLabel removeLbl = new JLabel("Selected Ports");
        removeLbl.setHorizontalAlignment(SwingConstants.CENTER);

        destToolsPanel.add(removeLbl, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                , new Insets(0, 0, 0, 0), 0, 0));

        // The button shows the selected-patch colour when enabled and the plain patch colour when
        // disabled, so its state can be read at a glance.
        removeButton.setEnabledColour(DeskColours.SELECTED_PATCH);
        removeButton.setDisabledColour(DeskColours.PATCH);
        removeButton.setMinimumSize(new Dimension(55, 40));
        // Removal is delegated to the destination view currently shown; see
        // removeButton_actionPerformed.
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeButton_actionPerformed(e);
            }

        });
        removeButton.setPreferredSize(new Dimension(55, 40));

        // Weight y of 1 with BOTH fill lets the list take the full height of row 0 but no extra
        // width (weight x is 0).
        this.add(listViewPanel, new GridBagConstraints(3, 0, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
                , new Insets(0, 0, 0, 0), 0, 0));

        listViewPanel.add((Component)listView, BorderLayout.WEST);

        destLeftPanel.setLayout(borderLayout1);
        destButtonsPanel.setLayout(new BorderLayout(0, 0));
        destButtonsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        destButtons.setOpaque(false);
        destButtonsPanel.add(BorderLayout.CENTER, destButtons);
        destButtonsPanel.add(destButtonsLabel, BorderLayout.NORTH);
        destLeftPanel.add(destSubPanel, BorderLayout.SOUTH);
        destLeftPanel.add(destButtonsPanel, BorderLayout.CENTER);
        // The card area takes all spare width and height (weights 1, 1), with 5-pixel side gaps
        // separating it from the button column and the list.
        this.add(destCentrePanel, new GridBagConstraints(1, 0, 2, 1, 1, 1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 5), 0, 0));
        // Each card is added under the same key used in destPanelMap and the button bar, which
        // cardLayout1.show relies on.
        destCentrePanel.add(bussesOutputView, BUSS_OP);
        destCentrePanel.add(assignableInsertSendsView, ASS_INSERTS);
        destCentrePanel.add(mainMonInsertSendsView, MAIN_INSERTS);
        destCentrePanel.add(directOutputsView, DIRECT_OUTPUTS);
        destCentrePanel.add(monTalkBackOscView, MON_TB_OSC_OUTPUTS);
        destCentrePanel.add(extMeterView, EXT_METER_OUTPUTS);

        // Spans two rows and fills vertically, so the destination buttons run the full height of
        // the screen.
        this.add(destLeftPanel, new GridBagConstraints(0, 0, 1, 2, 0, 1,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL
                , new Insets(0, 0, 0, 0), 0, 0));
        toolsPanel.setLayout(new GridBagLayout());
        // Anchored east and not filled, so the patch and I/O tools stay at their preferred size on
        // the right of row 1.
        this.add(toolsPanel, new GridBagConstraints(2, 1, 2, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 10), 0, 0));
        toolsPanel.add(patchPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
        toolsPanel.add(ioToolsPanel, new GridBagConstraints(1, 0, 1, 1, 0, 1
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL
                , new Insets(10, 10, 10, 0), 0, 0));
        destToolsPanel.setPreferredSize(new Dimension(170, 82));
        destToolsPanel.setMinimumSize(new Dimension(170, 82));
        buttonPanel.add(destToolsPanel, new GridBagConstraints(2, 0, 1, 1, 1, 1
                ,GridBagConstraints.EAST, GridBagConstraints.NONE
                , new Insets(0, 0, 0, 45), 0, 0));
        // The list is fixed at 410 by 500 as its minimum and preferred size, so the GridBag layout
        // does not shrink it below that when space is short.
        listViewPanel.setMinimumSize(new Dimension(410, 500));
        listView.setPreferredSize(new Dimension(410, 500));
        listView.setMinimumSize(new Dimension(410, 500));
        // The order here sets the order of the destination buttons in the bar.
        java.util.List buttonNames = new ArrayList();
        buttonNames.add(BUSS_OP);
        buttonNames.add(ASS_INSERTS);
        buttonNames.add(MAIN_INSERTS);
        buttonNames.add(DIRECT_OUTPUTS);
        buttonNames.add(MON_TB_OSC_OUTPUTS);
        buttonNames.add(EXT_METER_OUTPUTS);

        // A sized PanelButton handed to initButtonPanel with the names below; the bar is laid out
        // with centred text along the top.
        PanelButton pb = new PanelButton();
        pb.setPreferredSize(new Dimension(75, 37));
        pb.setMinimumSize(new Dimension(75, 37));

        destButtons.initButtonPanel(buttonNames, true, SwingConstants.CENTER,
                MutexButtonPanel.TOP, pb);
        destButtonsLabel.setText(res.getString("outputView"));
        // selectedButton is set by hand because outputButtonListener is added only on the next
        // line, so it cannot react to this initial selection; the bussOP card is also the first
        // one added, which CardLayout shows by default.
        destButtons.selectButton(BUSS_OP);
        selectedButton = BUSS_OP;
        destButtons.addListener(outputButtonListener);
        removeButton.setText("<html><center>Remove<p>Ports");
        destToolsPanel.add(removeButton, new GridBagConstraints(0, 1, 1, 1, 0
                , 0, GridBagConstraints.CENTER
                , GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        // Lock and remove start disabled: lock until a tech mode event says otherwise, remove
        // until srcColSelected finds removal allowed.
        ioToolsPanel.enableLock(false);
        removeButton.setEnabled(false);
        // The grab list owner buttons are shown only on a networked system; on a standalone system
        // ownerBtnPanel is never added.
        if (AudioSystem.getAudioSystem().isNetworkEnabled()) {
            buttonPanel.add(ownerBtnPanel, new GridBagConstraints(0, 0, 2, 1, 1, 0
                    , GridBagConstraints.WEST
                    , GridBagConstraints.BOTH
                    , new Insets(10, 0, 10, 0), 0, 0));
            ownerBtnPanel.enableListButtons(false);
        }
        this.add(buttonPanel, new GridBagConstraints(1, 1, 2, 1, 0, 0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
                , new Insets(0, 0, 0, 0), 0, 0));




    }

    /**
     * Get the patch panel for the I/O screen.
     *
     * @return the patch panel.
     */
    @Override
    public PatchPanel getPatchPanel() {
        return patchPanel;
    }


    /**
     * Return the I/O tools panel for the screen.
     *
     * @return the I/O tools panel.
     */
    public IOToolsPanel getIOToolsPanel() {
        return ioToolsPanel;
    }

    /**
     * Get the Owner btn panel for the I/O View.
     *
     * @return the owner button panel.
     */
    public OwnerBtnPanel getOwnerBtnPanel() {
        return ownerBtnPanel;
    }

    /**
     * Return the current destination view that is in focus.
     *
     * @return the current destination view.
     */
    public Object getCurrentDestinationView() {
        // Looks up the view by the button bar's current selection, so the result follows the
        // button and not selectedButton; it is null if the ID has no entry in the map.
        return destPanelMap.get(destButtons.getSelectedButton());
    }

    private void outputButtonSelected(String buttonName) {

        // Deactivating the old view before activating the new one keeps a single destination view
        // active at a time.
        if (selectedButton != null) { //Must see if the old view was an activatable
            Object oldView = destPanelMap.get(selectedButton);
            if (oldView != null && oldView instanceof Activateable) {
                ((Activateable)oldView).deactivate();
            }
        }

        selectedButton = buttonName;
        // Works because the button ID doubles as the card name.
        cardLayout1.show(destCentrePanel, buttonName);
        // The sub-panel is hidden and emptied so a view without a sub-component leaves nothing
        // from the previous view on screen.
        destSubPanel.setVisible(false);
        destSubPanel.removeAll();
        Object currentView = getCurrentDestinationView();

        if (currentView instanceof Activateable) {
            ((Activateable)currentView).activate();
        }

        // Each value in destPanelMap must implement OutputDestinationInterface, or this cast
        // fails; the sub-panel is shown again only if the view supplies a component.
        OutputDestinationInterface idi = (OutputDestinationInterface)destPanelMap.get(buttonName);

        if (idi != null) {
            Component comp = idi.getSubComponent();
            if (comp != null) {
                destSubPanel.add(comp);

                destSubPanel.setVisible(true);
            }
        }
        // The new view has its own column selection, so patch and remove availability are
        // recomputed for it.
        srcColSelected();

    }

    /**
     * Get the real sources that composed the selected row of all rows beneath it.
     *
     * @return the real sources for the row (and all rows after it).

     */
    public Object[] getSourcesFromSelectedToEnd() {
        // Rows are read in view order from the selected row to the last one, and each view index
        // is turned into a model row with getRealRow before its entity is fetched; with 10 rows
        // and row 7 selected, the array holds the entities for view rows 7, 8 and 9.
        int row = listView.getTable().getSelectedRow();
        int numRows = listView.getTable().getRowCount();
        Object[] allRows = new Object[numRows - row];
        int index = 0;
        for (int rowIndex = row; rowIndex < numRows; rowIndex++) {
            allRows[index++] = listView.getCurrentModel().getASE(listView.getTable().getRealRow(rowIndex));
        }

        return allRows;
    }

    /**
     * Returns the table from the current list view.
     *
     * @return the JWelvevia table.
     */
    public JWelveviaTable getTable() {
        return listView.getTable();
    }


    public List getSelectedGrabSources() {
        // Arrays.asList gives a fixed-size list backed by the returned array, so callers cannot
        // add to or remove from it.
        return Arrays.asList(getSelectedSources());
    }


    /**
     * Get the selected sources from the list view.
     *
     * @return the selected sources.
     */
    public AssignableSetupEntity[] getSelectedSources() {
        return listView.getSelectedASEs();
    }


    /**
     * Activate the I/O list view.  This means it will then now take and display the data from the I/O model.
     */
    public void activate() {
        // Turning the models active first means the views activated next receive live data. The
        // current destination view must implement Activateable for the cast to succeed.
        OutputsModel.getOutputsModel().setActive(true);
        BussesModel.getBussesModel().setActive(true);
        Activateable destView = (Activateable)getCurrentDestinationView();
        destView.activate();
        listView.activate();
        restScreen();
    }


    /**
     * Deactivate the screen. This means it will then no longer update the I/O list model.
     */
    public void deactivate() {
        // Mirrors activate in the same order, but without the call to restScreen.
        OutputsModel.getOutputsModel().setActive(false);
        BussesModel.getBussesModel().setActive(false);
        Activateable destView = (Activateable)getCurrentDestinationView();
        destView.deactivate();
        listView.deactivate();
    }


    @Override
    protected void patchUpdated(PortKey bussNumber) {
        // Only the row holding the patched port is repainted; -1 means the port is not in the
        // current model, so nothing is fired.
        IOListViewModel tableModel = listView.getCurrentModel();
        int row = tableModel.getRowsForId(bussNumber);
        if (row != -1) {
            tableModel.fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Paths have been updated so refresh the whole table as things like path numbers
     * may have changed.
     */
    private void generalTableUpdate() {
        // A full data-changed event also makes the table rebuild rows, which matters when path
        // numbers shift.
        IOListViewModel tableModel = listView.getCurrentModel();
        tableModel.fireTableDataChanged();

    }

    /**
     * Lock state has changed so do the appropriate thing to the table cells.
     *
     * @param bussNumber
     */
    private void lockUpdated(PortKey bussNumber) {
        IOListViewModel tableModel = listView.getCurrentModel();

        // A null key means the lock change is not tied to one port, so every row from 0 to the row
        // count is refreshed.
        if (bussNumber == null) {
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
        } else {
            // Otherwise the port's row and the sixteen rows after it are refreshed; a port found
            // at row 4 repaints rows 4 to 20.
            int row = tableModel.getRowsForId(bussNumber);
            if (row != -1) {
                tableModel.fireTableRowsUpdated(row, row + 16);
            }
        }

    }

    /**
     * Build a patch with the array of buss outputs.
     *
     * @param bussOutputs Array of buss outputs to make the patch with.
     */
    public void makePatch(Integer[] bussOutputs) {
        // An empty array sends nothing. A single buss goes to every selected cell of the list,
        // while several busses are laid out one per row starting at the selected cell.
        if (bussOutputs.length > 0) {

            if (bussOutputs.length == 1) {
                oneToManyPatch(bussOutputs);
            } else {
                manyToOnePatch(bussOutputs);
            }
        }

    }

    /**
     * Make a patch from one buss to many ASEs.
     *
     * @param bussOutputs the buss output.
     */
    private void oneToManyPatch(Integer[] bussOutputs) {
        // A null first entry leaves bussId at -1, and -1 is also treated as no buss, so neither
        // sends anything.
        int bussId = -1;
        Integer objBuss = bussOutputs[0];
        //See if the buss is null
        if (objBuss != null) {
            bussId = bussOutputs[0].intValue();
        }
        //If not commence the patch
        if (bussId != -1) {
            JWelveviaTable table = listView.getTable();
            int[] rows = table.getSelectedRows();
            int[] cols = table.getSelectedColumns();
            int searchRow = 0;
            // Every selected column is combined with every selected row. Each cell that holds an
            // entity is disconnected first and then connected to the buss, so its old source is
            // dropped; cells with no entity are skipped.
            for (int colIndex = 0; colIndex < cols.length; colIndex++) {
                for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                    searchRow = table.getRealRow(rows[rowIndex]);
                    AssignableSetupEntity ase = listView.getCurrentModel().getASE(searchRow,
                            cols[colIndex]);
                    if (ase != null) {
                        OutputsModel.getOutputsModel().sendDisconnect(ase);
                        OutputsModel.getOutputsModel().sendBussConnect(bussId, ase);
                    }
                }
            }
        }

    }

    /**
     * Make a patch from many busses to many ASEs.
     *
     * @param bussOutputs the buss outputs to make the patch with.
     */
    private void manyToOnePatch(Integer[] bussOutputs) {
        // Walks down the list from the selected cell, giving each buss in turn to the next row
        // until the busses or the rows run out. colCount is the number of columns selected in the
        // destination view, not in this table.
        JWelveviaTable table = listView.getTable();
        int startRow = table.getSelectedRow();
        int column = table.getSelectedColumn();
        int bussNum = 0;
        int colCount = getSelectedColumns();
        Integer objBuss = null;
        AssignableSetupEntity ase = null;
        int searchRow = 0;
        int bussId = 0;
        // Busses [10, 11, 12, 13] on a stereo table with column 3 selected, two destination
        // columns and row 0 selected give 10 and 11 to columns 3 and 4 of row 0, then 12 and 13 to
        // row 1.
        while ((bussNum < bussOutputs.length) && (startRow < table.getRowCount())) {
            objBuss = bussOutputs[bussNum];
            searchRow = table.getRealRow(startRow);
            if (objBuss != null) {
                bussId = bussOutputs[bussNum].intValue();
                ase = listView.getCurrentModel().getASE(searchRow, column);
                // Each target is disconnected first and then connected, so a patch replaces any
                // earlier source.
                if (ase != null) {
                    OutputsModel.getOutputsModel().sendDisconnect(ase);
                    OutputsModel.getOutputsModel().sendBussConnect(bussId, ase);
                } else {
                    // With one destination column, an empty cell does not use up the buss: the
                    // search moves down to the first row that has an entity and patches that one.
                    if (colCount == 1) {
                        while ((ase == null) && (startRow < table.getRowCount() - 1)) {
                            startRow++;
                            searchRow = table.getRealRow(startRow);
                            ase = listView.getCurrentModel().getASE(searchRow, column);
                        }
                        if (ase != null) {
                            OutputsModel.getOutputsModel().sendDisconnect(ase);
                            OutputsModel.getOutputsModel().sendBussConnect(bussId, ase);
                        }
                    }
                }

            } else { //Even if null still decrement the startRow
                // startRow is decremented here so that the increment at the end of the loop leaves
                // it unchanged, and a null buss takes no row. For [5, null, 7] from row 2 on a
                // model that is neither TableSorter nor MonoBussesTableModel, 5 goes to row 2 and
                // 7 to row 3.
                if (colCount == 1) {
                    startRow--;
                }
            }
            // For these two model types a second buss is placed on the next row within the same
            // pass, as long as a further row exists. Both counters then advance again at the end
            // of the loop.
            if ((table.getModel() instanceof TableSorter) || (table.getModel() instanceof MonoBussesTableModel)) {
                if ((bussNum < bussOutputs.length) && (startRow < table.getRowCount() - 1)) {
                    bussNum++;
                    if (bussNum < bussOutputs.length) {
                        objBuss = bussOutputs[bussNum];
                        if (objBuss != null) {
                            bussId = bussOutputs[bussNum].intValue();
                            startRow++;
                            searchRow = table.getRealRow(startRow);
                            ase = listView.getCurrentModel().getASE(searchRow, column);
                            if (ase != null) {
                                OutputsModel.getOutputsModel().sendDisconnect(ase);
                                OutputsModel.getOutputsModel().sendBussConnect(bussId, ase);
                            }
                        }
                    }
                }
            }
            // For stereo busses, the following buss goes to column 4 of the same row as the right
            // leg; bussNum is advanced even when that buss or cell is null.
            if ((colCount > 1) && (column == 3) && (table.getModel() instanceof StereoBussesTableModel)) { //deal with
                // stereo
                // busses.
                ase = listView.getCurrentModel().getASE(searchRow, column + 1);
                bussNum++;
                if (bussNum < bussOutputs.length) {
                    int rightBussId = 0;
                    objBuss = bussOutputs[bussNum];
                    if ((objBuss != null) && (ase != null)) {
                        rightBussId = bussOutputs[bussNum].intValue();
                        OutputsModel.getOutputsModel().sendDisconnect(ase);
                        OutputsModel.getOutputsModel().sendBussConnect(rightBussId, ase);
                    }
                }
            }
            // Both counters move on by one at the end of each pass, on top of any steps taken
            // above.
            startRow++;
            bussNum++;
        }

    }

    private int getSelectedColumns() {
        int colCount = 0;
        // Returns 0 when the current destination view does not implement
        // OutputDestinationInterface, and manyToOnePatch then follows neither the single-column
        // nor the stereo branch.
        if (getCurrentDestinationView() instanceof OutputDestinationInterface) {
            colCount = ((OutputDestinationInterface)getCurrentDestinationView()).getSelectedColCount();
        }
        return colCount;
    }

    /**
     * Method lock.
     */
    public void lock() {
        Object[] outputsToLock = getSelectedSources();
        // Nothing is selected, so nothing is sent and no warning is shown.
        if (outputsToLock.length == 0) return;
        //get the message source
        AssignableSetupEntity firstASE = (AssignableSetupEntity)outputsToLock[0];
        // Only the first selected entity is checked for being remote; if it is, a warning is shown
        // and none of the selection is locked.
        if (firstASE instanceof RemotePort) {
            MsgOptionPane.showMessageDialog("Cannot do this action on a remote source",
                    "Remote Source error",
                    MsgOptionPane.WARNING_MESSAGE);
            return;
        }
        // Each selected entity gets its own lock request; the table refresh comes later through
        // the LOCK_UPDATED event.
        for (int aseNum = 0; aseNum < outputsToLock.length; aseNum++) {
            AssignableSetupEntity aseToLock = (AssignableSetupEntity)outputsToLock[aseNum];
            OutputsModel.getOutputsModel().sendLock(aseToLock);
        }
    }

    /**
     * Method isolate.
     */
    public void isolate() {
        Object[] outputsToIsolate = getSelectedSources();

        // Same rules as lock: nothing happens on an empty selection, and a remote first entity
        // blocks the whole request with a warning.
        if (outputsToIsolate.length == 0) return;
        //get the message source
        AssignableSetupEntity firstASE = (AssignableSetupEntity)outputsToIsolate[0];
        if (firstASE instanceof RemotePort) {
            MsgOptionPane.showMessageDialog("Cannot do this action on a remote source",
                    "Remote Source Error",
                    MsgOptionPane.WARNING_MESSAGE);
            return;
        }
        // One isolate request per entity; the resulting ISOLATE_UPDATED event refreshes the rows
        // and re-evaluates the buttons.
        for (int aseNum = 0; aseNum < outputsToIsolate.length; aseNum++) {
            AssignableSetupEntity aseToIsolate = (AssignableSetupEntity)outputsToIsolate[aseNum];
            OutputsModel.getOutputsModel().sendIsolate(aseToIsolate);
        }
    }

    private void removeButton_actionPerformed(ActionEvent e) {
        // The current destination view must implement Patchable; the button is only enabled once
        // srcColSelected has confirmed removalAllowed for such a view.
        Patchable patchScreen = (Patchable)getCurrentDestinationView();
        patchScreen.removePatch();
    }


    private void modeUpdated(TechMode mode) {
        // Locking is available in every tech mode except FE_USER_MODE.
        ioToolsPanel.enableLock(mode != TechMode.FE_USER_MODE);
    }


    private void destColSelected() {
        // Patchability is checked first and the disabled state only when the column is patchable,
        // so a disabled list always yields false.
        destCol = listView.isSelectedColPatchable();
        if (destCol) {
            destCol = !listView.isDisabled();
        }
        checkLocked();
        checkButtons();
    }

    private void checkLocked() {
        // Only the first selected entity's port sets the lock state for the whole selection.
        if (listView.getTable().getSelectedRowCount() > 0) {
            AssignableSetupEntity[] ases = listView.getSelectedASEs();
            if (ases.length > 0) {
                AssignableSetupEntity ase = ases[0];
                locked = OutputsModel.getOutputsModel().isOutputLocked(ase.getPortKey());

            }
        }
    }

    private void srcColSelected() {
        Object src = getCurrentDestinationView();
        // Views that do not implement Patchable leave srcCol, the remove button and the owner list
        // buttons as they were.
        if (src instanceof Patchable) {
            srcCol = ((Patchable)src).patchAllowed();
            checkButtons();
            // The remove button and the grab list buttons share one rule, so both follow the
            // view's removalAllowed.
            boolean canRemove = ((Patchable)src).removalAllowed();
            removeButton.setEnabled(canRemove);
            ownerBtnPanel.enableListButtons(canRemove);
        }
    }

    private void checkButtons() {
        // A locked port disables patch, remove/move and isolate, whatever the selection flags say.
        if (locked) {
            getPatchPanel().enablePatchButton(false);
            getPatchPanel().enableRemoveMoveButton(false);
            ioToolsPanel.enableIsolate(false);
        } else {
            // Isolate needs a patchable list column and a first selected port that is not an
            // insert; with nothing selected it is off.
            AssignableSetupEntity[] selected = listView.getSelectedASEs();
            if (selected.length > 0) {
                PortKey bussKey = selected[0].getPortKey();
                int port = OutputsModel.getOutputsModel().getPortNumber(bussKey);
                ioToolsPanel.enableIsolate(destCol && !OutputsModel.getOutputsModel().isInsert(port));
            } else {
                ioToolsPanel.enableIsolate(false);

            }
            // Patching needs both sides, a patchable list column and a view that allows the patch,
            // while remove/move depends on the list side alone.
            getPatchPanel().enablePatchButton(destCol && srcCol);
            getPatchPanel().enableRemoveMoveButton(destCol);
        }
    }

    public void updateIOListView() {
        listView.updateTableRows(-1);
    }

}
