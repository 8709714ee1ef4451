/*
 * Lays out an input-patching screen: a source list on the left, one of five destination views
 * swapped in by a CardLayout in the centre, a vertical column of mutually exclusive buttons on the
 * right, and a tools row underneath. The same string names serve as button names, card names and
 * keys in destPanelMap, so a button press finds both the card to show and the view object to
 * query. Selection changes on the source table and on every destination view recompute
 * sourceColAllowed and destColAllowed, and checkButtons turns those two flags into the enabled
 * state of the patch, remove/move and isolate buttons. Selection also decides which of the two
 * ownership button panels is visible.
 */
package com.welvevia.zeus.common.gui.io.inputs;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.BussesListView;
import com.welvevia.zeus.common.gui.io.DiagnosticIOListViewModel;
import com.welvevia.zeus.common.gui.io.IOListView;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.gui.io.IOToolsInterface;
import com.welvevia.zeus.common.gui.io.IOToolsPanel;
import com.welvevia.zeus.common.gui.io.InputsListView;
import com.welvevia.zeus.common.gui.io.MonoIOListViewModel;
import com.welvevia.zeus.common.gui.io.OutputPortRenderer;
import com.welvevia.zeus.common.gui.io.OwnerBtnPanel;
import com.welvevia.zeus.common.gui.io.StereoBussesTableModel;
import com.welvevia.zeus.common.gui.io.StereoIOListViewModel;
import com.welvevia.zeus.common.gui.io.assins.AssignableInsertReturnsView;
import com.welvevia.zeus.common.gui.io.assins.AssignableInsertViews;
import com.welvevia.zeus.common.gui.io.inputs.channel.ChannelInputsView;
import com.welvevia.zeus.common.gui.io.inputs.direct.DirectInputsView;
import com.welvevia.zeus.common.gui.io.inputs.output.OutputsView;
import com.welvevia.zeus.common.gui.io.mainmon.MainMonInsertReturnsView;
import com.welvevia.zeus.common.gui.io.mainmon.MainMonitorInserts;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.io.GrabInputsModel;
import com.welvevia.zeus.common.model.io.GrabOutputsModel;
import com.welvevia.zeus.common.model.io.direct.DirectInputModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;

public class InputsView extends JPanel implements Activateable {


	/**
	 * Loaded once when the class initialises; a missing bundle throws MissingResourceException and
	 * the class then fails to load.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("com.welvevia.zeus.common.gui.io.IORes");


	/**
	 * Mode names for the source list; initListView maps each one to the list model class that
	 * backs it.
	 */
	private static final String STEREO_SURROUND = "stereoSurround";
	private static final String MONO = "mono";
	private static final String DIAGNOSTICS = "diag";

	/**
	 * Each destination name is used three times, as a button name, a CardLayout card name and a
	 * destPanelMap key, so renaming one use without the others breaks switching.
	 */
	private static final String DESC = "desc";
	private static final String CHANNEL_INPUTS = "channelInputs";
	private static final String ASS_INSERTS = "assignableInserts";
	private static final String MAIN_INSERTS = "mainInserts";
	private static final String DIRECT_INPUTS = "directInputs";
	private static final String OUTPUTS = "outputs";

	public static final String CARDNAME = "inputsCard";

	private IOListView listView = new InputsListView();

	private JPanel listViewPanel = new JPanel();

	private JPanel destinationPanel = new JPanel();
	private JPanel destRightPanel = new JPanel();
	private JPanel destButtonsPanel = new JPanel();
	private JLabel destButtonsLabel = new JLabel();
	private MutexButtonPanel destButtons = new MutexButtonPanel();

	private JPanel toolsPanel = new JPanel();

	private JPanel destCentrePanel = new JPanel();
	private CardLayout cardLayout1 = new CardLayout();
	private ChannelInputsView channelInputsView = new ChannelInputsView();

	private AssignableInsertReturnsView assignableInsertReturnsView;

  private final DirectInputsView directInputsView;
  private MainMonInsertReturnsView mainMonInsertReturnsView;
	private OutputsView outputsView = new OutputsView(new BussesListView(new OutputPortRenderer()));

	private JPanel destSubPanel = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();

	private PatchPanel patchPanel = new PatchPanel();
	private IOToolsPanel ioToolsPanel = new IOToolsPanel();
	private OwnerBtnPanel inputOwnerBtnPanel;
	private OwnerBtnPanel outputOwnerBtnPanel;

	/**
	 * The patch button needs both this flag and sourceColAllowed; remove/move needs only this one.
	 */
	private boolean destColAllowed = false;

	private boolean sourceColAllowed = false;
	/**
	 * Maps a destination name to its view; the values must implement InputDestinationInterface,
	 * because inputButtonSelected casts them to it.
	 */
	private HashMap destPanelMap = new HashMap();

	/**
	 * Guards activate and deactivate, so a repeated call in the same state does nothing.
	 */
	private boolean active = false;
	/**
	 * Only ever set to true in this class, the first time a destination implementing
	 * IOToolsInterface is selected.
	 */
	private boolean isIoTools = false;

	public InputsView(MainMonitorInserts mainMonInsertViews, AssignableInsertViews assinViews,
                    final GrabInputsModel swingOwnersModel, final GrabOutputsModel outputOwnersModel, final DirectInputModel directInputsModel)
	{
    // The destination views must exist before they are put in the map and before jbInit adds them
    // as cards.
    directInputsView = new DirectInputsView(directInputsModel);
		mainMonInsertReturnsView = mainMonInsertViews.getReturnsView();
		assignableInsertReturnsView = assinViews.getReturnsView();

		destPanelMap.put(CHANNEL_INPUTS,channelInputsView);
		destPanelMap.put(ASS_INSERTS,assignableInsertReturnsView);
		destPanelMap.put(MAIN_INSERTS,mainMonInsertReturnsView);
		destPanelMap.put(DIRECT_INPUTS,directInputsView);
		destPanelMap.put(OUTPUTS,outputsView);

		// The listener fields are already set here because Java runs field initializers before the
		// constructor body.
		channelInputsView.addColSelectionListener(destColListener);
		assignableInsertReturnsView.addColSelectionListener(destColListener);
		mainMonInsertReturnsView.addColSelectionListener(destColListener);
		directInputsView.addColSelectionListener(destColListener);
		outputsView.addColSelectionListener(destColListener);

		channelInputsView.addRowSelectionListener(destRowListener);
		assignableInsertReturnsView.addRowSelectionListener(destRowListener);
		directInputsView.addRowSelectionListener(destRowListener);
		outputsView.addRowSelectionListener(destRowListener);

		outputsView.setPatchPanel(patchPanel);

		initListView();

		// Only the input ownership panel listens to events; the output one starts hidden with its
		// grab buttons off, and only showOutputGrabButtons makes it visible.
		inputOwnerBtnPanel = new OwnerBtnPanel(swingOwnersModel,"<html><font face=\"Dialog\" size=\"2\"><center>Grab Ownership</html>");
		inputOwnerBtnPanel.setListenToEvents();

		outputOwnerBtnPanel = new OwnerBtnPanel(outputOwnersModel,"<html><font face=\"Dialog\" size=\"2\"><center>Build Output Grab List</html>");
		outputOwnerBtnPanel.showGrabButtons(false);
		outputOwnerBtnPanel.setVisible(false);


		// Runs after initListView, because it places the initialised list view in listViewPanel.
		jbInit();

		new InputsController(this,swingOwnersModel,outputOwnersModel);

		// Column and row selection changes on the source table both recompute sourceColAllowed;
		// events with getValueIsAdjusting set are ignored, so a drag updates the buttons once,
		// when it ends.
		listView.getTable().getColumnModel().addColumnModelListener( new TableColumnModelListenerAdapter()
		{
			public void columnSelectionChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					sourceColSelected();
				}
			}
		} );

		listView.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
          sourceColSelected();
        }
      }
    });

	}

	/**
	 * Shared by the five destination views; only the final column selection triggers
	 * destColSelected.
	 */
	private TableColumnModelListener destColListener = new TableColumnModelListenerAdapter() {
		public void columnSelectionChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				destColSelected();
			}
		}
	};

	/**
	 * Row changes in a destination re-run the same check as column changes.
	 */
	private ListSelectionListener destRowListener= new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				destColSelected();
			}
		}
	};

	/**
	 * For BUTTON_SELECTED the closure is the button's name, which is also the card name and map
	 * key.
	 */
	private EventListener inputButtonListener = new EventListener()
	{
		public void eventGenerated(EventType eventType, Object closure,Object source)
		{
			if(eventType == ButtonPanel.BUTTON_SELECTED)  {
				inputButtonSelected((String) closure);
			}
		}
	};

	private BorderLayout borderLayout1 = new BorderLayout();


	/**
	 * Grid layout: the list takes column 0 across both rows, the destination takes column 1 row 0,
	 * the view buttons take column 2 across both rows, and the tools take column 1 row 1.
	 */
	private void jbInit()
	{
		this.setLayout( new GridBagLayout() );
		this.setEnabled(true);
		this.setBorder(BorderFactory.createEtchedBorder());
		listViewPanel.setLayout( new BorderLayout(0, 0));
		destCentrePanel.setLayout(cardLayout1);
    destSubPanel.setLayout(flowLayout1);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    borderLayout1.setHgap(10);
		destinationPanel.setLayout( new BorderLayout(10, 10) );
    destRightPanel.setLayout(borderLayout1);
    destButtonsPanel.setLayout( new BorderLayout(0, 0) );
    destRightPanel.add(destButtonsPanel, BorderLayout.NORTH);
    destButtonsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		destButtonsPanel.add(destButtonsLabel, BorderLayout.NORTH);
		destButtons.setOpaque(false);
		destButtonsPanel.add(destButtons,  BorderLayout.CENTER);
		destRightPanel.add(destSubPanel, BorderLayout.SOUTH);
		destinationPanel.add(destCentrePanel,BorderLayout.CENTER);
		// Card names here must equal the destPanelMap keys, or getCurrentDestinationView and the
		// visible card would disagree.
		destCentrePanel.add(channelInputsView,CHANNEL_INPUTS);
		destCentrePanel.add(assignableInsertReturnsView,ASS_INSERTS);
		destCentrePanel.add(directInputsView,DIRECT_INPUTS);
		destCentrePanel.add(mainMonInsertReturnsView,MAIN_INSERTS);
		destCentrePanel.add(outputsView, OUTPUTS);

		toolsPanel.setLayout( new GridBagLayout() );

		toolsPanel.add(patchPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(10, 0, 10, 2), 0, 0));

		toolsPanel.add( ioToolsPanel,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(10, 0, 10, 2), 0, 0));

		listViewPanel.add( BorderLayout.CENTER, listView);

		List buttonNames = new ArrayList();
		buttonNames.add(CHANNEL_INPUTS);
		buttonNames.add(ASS_INSERTS);
		buttonNames.add(MAIN_INSERTS);
		buttonNames.add(DIRECT_INPUTS);
		buttonNames.add(OUTPUTS);
		PanelButton pb = new PanelButton();
		pb.setPreferredSize(new Dimension(70, 38));
		// The button names are the same strings as the card names, in the top-to-bottom order of
		// the vertical button column.
		destButtons.initButtonPanel(buttonNames, true, MutexButtonPanel.VERTICAL, MutexButtonPanel.TOP, pb);
		destButtonsLabel.setText("<html><font face=\"Dialog\"><center>Input<br>Views");
		// The listener is registered before CHANNEL_INPUTS is selected as the starting view.
		destButtons.addListener(inputButtonListener);
		destButtons.selectButton(CHANNEL_INPUTS);

		// Lock, patch and remove/move start disabled until a selection sets the flags through
		// checkButtons.
		ioToolsPanel.enableLock(false);
		patchPanel.enablePatchButton(false);
		patchPanel.enableRemoveMoveButton(false);

		// Both ownership panels go in grid cell (3,0) and overlap; the show methods keep just one
		// visible. Without networking they are never added, and their visibility calls have no
		// visible effect.
		if (AudioSystem.getAudioSystem().isNetworkEnabled()) {
			toolsPanel.add(inputOwnerBtnPanel,
					new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0, 0));

			toolsPanel.add(outputOwnerBtnPanel,
					new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0, 0));
		}

		add(listViewPanel, new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0
				,  GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		add(destinationPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
				,  GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		add(destRightPanel, new GridBagConstraints(2, 0, 1, 2, 0.0, 1.0
				,  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		add(toolsPanel,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}


	/**
	 * Gives the source list three modes in button order, each backed by a list model class.
	 */
	private void initListView() {
		List buttonNames = new ArrayList();
		buttonNames.add( STEREO_SURROUND );
		buttonNames.add( MONO );
		buttonNames.add( DIAGNOSTICS );

		listView.addMapping( STEREO_SURROUND, StereoIOListViewModel.class, null);
		listView.addMapping( MONO, MonoIOListViewModel.class, null);
		listView.addMapping( DIAGNOSTICS, DiagnosticIOListViewModel.class, null);

		listView.initialise( buttonNames, true );

		listView.jbInit();

	}

	public PatchPanel getPatchPanel() {
		return patchPanel;
	}

	public IOToolsPanel getIOToolsPanel() {
		return ioToolsPanel;
	}

	public OwnerBtnPanel getOwnerBtnPanel() {
		return inputOwnerBtnPanel;
	}

	public OwnerBtnPanel getOutputOwnerPanel() {
		return outputOwnerBtnPanel;
	}

	/**
	 * Returns null when no button is selected or the selected name is not a key in the map.
	 */
	public Object getCurrentDestinationView() {
		return destPanelMap.get(destButtons.getSelectedButton());
	}

	/**
	 * Shows the card, clears the sub-panel under the view buttons, and refills it with the new
	 * view's sub-component if it supplies one; otherwise the sub-panel stays hidden. It ends with
	 * destColSelected, so the buttons match the newly shown view.
	 */
	private void inputButtonSelected(String buttonName) {
		cardLayout1.show(destCentrePanel, buttonName);
		destSubPanel.setVisible(false);
		destSubPanel.removeAll();
		Object currentView = getCurrentDestinationView();
		if(currentView instanceof Activateable) {
			((Activateable) currentView).activate();
		}
		InputDestinationInterface  idi = (InputDestinationInterface) destPanelMap.get(buttonName);
		if(idi != null) {
			Component comp = idi.getSubComponent();
			if(comp != null) {
				destSubPanel.add(comp);
				destSubPanel.setVisible(true);
			}
			if(idi instanceof IOToolsInterface) {
				isIoTools = true;
			}
			destColSelected();
		}
	}



	public void updateIOListView() {
		listView.updateTableRows( -1);
	}


	/**
	 * Returns whatever the list view reports as selected; no copy is made here.
	 */
	public Object[] getSelectedSources(){
		return listView.getSelectedASEs();
	}

	public int getSelectedASECols(){
		return listView.getSelectedASECols();
	}

	/**
	 * Only the visible destination view is activated; other views are activated when
	 * inputButtonSelected switches to them. The cast assumes the current view implements
	 * Activateable.
	 */
	public void activate() {
		if(!active) {
			Activateable a = (Activateable) getCurrentDestinationView();
			a.activate();
			listView.activate();
			updateIOListView();
			active = true;
		}
	}

	/**
	 * Deactivates all five destination views whatever card is showing, plus the source list.
	 */
	public void deactivate() {
		if(active) {
			active = false;
			channelInputsView.deactivate();
			assignableInsertReturnsView.deactivate();
			mainMonInsertReturnsView.deactivate();
			directInputsView.deactivate();
			outputsView.deactivate();
			listView.deactivate();
		}
	}

	/**
	 * Repaints a single source row for a port. For example, if getRowsForId returns 5, only row 5
	 * is refreshed; -1 means the port has no row and nothing is fired.
	 */
	private void updateTable(PortKey id) {
		IOListViewModel viewModel = (IOListViewModel) listView.getTable().getModelFromSorter();
		if(viewModel == null) {
			return; // too early
		}
		int row = viewModel.getRowsForId(id);
		if(row > -1) {
			viewModel.fireTableRowsUpdated(row, row);
		}
		Object currentView = getCurrentDestinationView();
		// The channel inputs view is then refreshed as a whole.
		if(currentView instanceof ChannelInputsView) {
			((ChannelInputsView)currentView).updateTable(-1);
		}
	}

	/**
	 * True only when the selected source column is patchable and the list view is not disabled.
	 */
	private void sourceColSelected() {
		sourceColAllowed = listView.isSelectedColPatchable();
		if(sourceColAllowed) {
			sourceColAllowed = !listView.isDisabled();
		}
		checkButtons();
	}

	/**
	 * Only a Patchable destination updates destColAllowed; for any other view the flag keeps its
	 * previous value.
	 */
	private void destColSelected() {

		Object dest = getCurrentDestinationView();
		if(dest instanceof Patchable) {
			destColAllowed = ((Patchable)dest).patchAllowed();
			checkButtons();
		}

		// On the outputs view with a StereoBussesTableModel, selected column 1 or 2 shows the
		// output grab panel and column 3 or 4 shows the input one. Any other column, including -1
		// for no selection, leaves visibility unchanged. Every other destination always shows the
		// input panel.
		if(getCurrentDestinationView().equals(outputsView))
		{
			JWelveviaTable table = outputsView.getListView().getTable();
			int column = table.getSelectedColumn();

			if(outputsView.getListView().getTable().getModel() instanceof StereoBussesTableModel)
			{
				if (column == 1 || column == 2)
				{
					showOutputGrabButtons();
				}
				else if (column == 3 || column == 4)
				{
					showInputGrabButtons();
				}
			}
		}
		else
		{
			showInputGrabButtons();
		}

	}

	/**
	 * Example: source allowed and destination not gives patch off and remove off; destination
	 * allowed alone gives remove on and patch off. Isolate follows destColAllowed only after an
	 * IOToolsInterface view has been selected.
	 */
	private void checkButtons() {
		getPatchPanel().enablePatchButton(sourceColAllowed && destColAllowed);
		getPatchPanel().enableRemoveMoveButton(destColAllowed);
		if(isIoTools) {
			ioToolsPanel.enableIsolate(destColAllowed);
		}
	}

	/**
	 * The two ownership panels share one grid cell, so one is hidden before the other is shown.
	 */
	public void showInputGrabButtons()
	{
		outputOwnerBtnPanel.setVisible(false);
		inputOwnerBtnPanel.setVisible(true);
	}

	public void showOutputGrabButtons()
	{
		inputOwnerBtnPanel.setVisible(false);
		outputOwnerBtnPanel.setVisible(true);
	}
}
