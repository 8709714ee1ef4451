/*
 * Lays out and drives one EQ or dynamics editing screen: a column of per-band settings panels, a
 * fader info label, a read-only overview graph, an editable graph and control buttons, all fed
 * from one EqModel for one GraphType. The layout is built lazily on the first activate, which then
 * registers listeners and pushes model data into every child through updateValues. Clicking a
 * settings panel's plot selects that coefficient for the edit graph and broadcasts the selection
 * through viewUpdaterNotifier. Other instances with the same GraphType receive it through
 * EqPanelUpdater and mirror the highlight. Path and spill-leg changes show or hide the controls
 * and switch the HF frequency range.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.panels.DisplayFaderInfoPanel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffBoundsFactory;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class EqDynPanel extends JPanel implements Activateable {
	
	/**
	 * Event type fired through viewUpdaterNotifier on every selection change, with an
	 * EqPanelDetails as the closure.
	 */
	public static final EventType EQ_PANEL_MESSAGE = new DefaultEventType();


	/**
	 * Set on the first activate so that jbInit, which adds components, runs only once however
	 * often the panel is reactivated.
	 */
	private boolean init = false;

	private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Holds only BaseSettingsPanel children, because updateValues and displayPanel cast every
     * component of it to that type.
     */
    JPanel singlePanel = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    private ViewGraphPanel mainGraph;
    private EditGraphPanel editGraph;
    protected EqCtrlBtns eqCtrlBtns;
    protected BaseSettingsPanel lfFilterPanel;
    protected BaseSettingsPanel hfFilterPanel;
    protected BaseSettingsPanel lmfPanel;
    protected BaseSettingsPanel hmfPanel;
    private GraphType graphType;
        
    private DisplayFaderInfoPanel labelPanel;
    private VerticalLine vertLine = new VerticalLine();
    private  HorizontalLine horizLine = new HorizontalLine();
    
    /**
     * Plot area whose coefficient the edit graph is editing; its parent gets the PATCH background.
     * It stays null until jbInit selects the LF filter.
     */
    private EqPlotArea selectedPlot = null;
    private EqModel eqModel;
    /**
     * Starts at -1 rather than at any leg, so the first check with leg 2 counts as a change and
     * the first check with any other leg does not.
     */
    private int oldSpillLeg = -1;
    
    /**
     * Maps each CoeffTypes to this panel's settings panel, so a coefficient selected in another
     * EqDynPanel can be turned into this panel's own plot area.
     */
    protected Map panelMap = new HashMap();
    
    private final EventNotifier viewUpdaterNotifier = new EventNotifier();
    private boolean secondMonitor;

    
    /**
     * Field initializers run before this body, so gridPanelListener already exists when it is
     * handed to the settings panels. LMF and HMF panels are built only for EQ_DYN and stay null
     * otherwise, which createSinglePanel allows for.
     */
    public EqDynPanel(GraphType graphType, EqModel eqModel, boolean secondMonitor) {
        this.graphType = graphType;
        this.eqModel = eqModel;
        this.secondMonitor = secondMonitor;
        
        eqCtrlBtns = new EqCtrlBtns(graphType, eqModel, EqModel.PanelModes.DYN_PANEL_MODE);
        editGraph = new EditGraphPanel(eqModel, graphType);
        mainGraph = new ViewGraphPanel(eqModel, graphType);
        lfFilterPanel = new FilterSettingsPanel(CoeffTypes.LF_FILTER, graphType, eqModel, gridPanelListener);
        panelMap.put(lfFilterPanel.getCoeff(), lfFilterPanel);
        hfFilterPanel = new FilterSettingsPanel(CoeffTypes.HF_FILTER, graphType, eqModel, gridPanelListener);
        panelMap.put(hfFilterPanel.getCoeff(), hfFilterPanel);
        if (graphType == GraphType.EQ_DYN) {
	        lmfPanel = new DynPassSettingsPanel(CoeffTypes.LMF, graphType, eqModel, gridPanelListener);
            panelMap.put(lmfPanel.getCoeff(), lmfPanel);
	        hmfPanel = new DynPassSettingsPanel(CoeffTypes.HMF, graphType, eqModel, gridPanelListener);
            panelMap.put(hmfPanel.getCoeff(), hmfPanel);
        }
    }

	/**
	 * The order matters: jbInit creates labelPanel and fills singlePanel before checkDisplay and
	 * updateValues read them. The children are filled with current data before eqListener is
	 * attached and the model is activated.
	 */
	public void activate()
	{
		if (!init)
		{
			init = true;
			jbInit();
		}

        EqPanelUpdater.instance.addListener(viewUpdaterListener);
        EqPanelUpdater.instance.addViewUpdaterNotifier(viewUpdaterNotifier);
        checkDisplay();
        labelPanel.activate();
        labelPanel.addListeners();
        eqModel.getData(graphType);
        updateValues();
        eqModel.addListener(eqListener);
        eqModel.activateModel();
	}

	/**
	 * Reverses each registration made in activate. It needs activate to have run at least once,
	 * since labelPanel is only created in jbInit.
	 */
	public void deactivate()
	{
        EqPanelUpdater.instance.removeListener(viewUpdaterListener);
        EqPanelUpdater.instance.removeViewUpdaterNotifier(viewUpdaterNotifier);
        labelPanel.deactivate();
        labelPanel.removeListeners();
        eqModel.removeListener(eqListener);
        eqModel.deactivateModel();
	}

    /**
     * Components are added in this order, so the single-column grid stacks them as LF filter, HF
     * filter, then LMF and HMF when they exist.
     */
    protected void createSinglePanel(){
        singlePanel.add(lfFilterPanel, null);
        singlePanel.add(hfFilterPanel, null);
        if (lmfPanel != null) {
            singlePanel.add(lmfPanel, null);
        }
        if (hmfPanel != null) {
            singlePanel.add(hmfPanel, null);
        }
    }
    
    
    
    
    
    /**
     * Builds the GridBag layout: the settings column and the vertical divider sit in columns 0 and
     * 1 across all five rows, and column 2 holds the label, overview graph, divider, edit graph
     * and buttons from top to bottom.
     */
    private void jbInit() {

		setLayout(gridBagLayout1);
        singlePanel.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(1);
        // With 1 column and 0 rows, GridLayout adds as many rows as there are components, so every
        // settings panel is stacked vertically at equal height.
        gridLayout1.setRows(0);
        gridLayout1.setVgap(1);
		labelPanel = new DisplayFaderInfoPanel(secondMonitor);
        createSinglePanel();


        add(singlePanel,  new GridBagConstraints(0, 0, 1, 5, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        add(vertLine,  new GridBagConstraints(1, 0, 1, 5, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
       
        add(labelPanel,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(mainGraph,  new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(horizLine,  new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The edit graph is the only row in column 2 with vertical weight, so it takes any extra
        // height and stretches both ways.
        add(editGraph,  new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 2, 0), 0, 0));
        add(eqCtrlBtns,  new GridBagConstraints(2, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0));
        
        // select the LF filter by default
        selectedPlot = lfFilterPanel.getPlotArea();
        // The LF filter starts out selected, so the edit graph and the highlight agree before any
        // click.
        editGraph.setCoeff(selectedPlot.getCoeff());
        selectedPlot.getParent().setBackground(DeskColours.PATCH);
    }
    
    /**
     * Reads the model's data and coordinates for this GraphType once and hands the same values to
     * the buttons, both graphs and each settings panel. The path-valid flag is passed along too.
     */
    private void updateValues() {
        EqData eqData = eqModel.getData(graphType);
        eqCtrlBtns.updateData(eqData);
        CoordHolder coords = eqModel.getEqCoords(graphType);
        mainGraph.update(coords, eqData.getFilterFreq(), eqData.getFilterLevel());
        editGraph.update(coords, eqData.getFilterFreq(), eqData.getFilterLevel());
        Component[] settingsPanels = singlePanel.getComponents();
        boolean isPathValid = eqModel.isPathValid();
        for (int index = 0; index < settingsPanels.length; index++) {
			BaseSettingsPanel panel = (BaseSettingsPanel)settingsPanels[index];
			panel.updateData(coords, eqData, isPathValid);
        }
    }
    
    /**
     * This selects which plot component is to be edited. The source is 
     * either a panel plot, or the main plot. There will be a standard 
     * treatment for the background, both for the panel being deselected 
     * (selectedPanel) or the one being selected (i.e. source).
     * @param source one of the panel plot areas, or the main graph
     */
    private void setSelectedGraph(Object source) {
        // Clears the old highlight by copying the grandparent's background back onto the plot's
        // parent.
        if (selectedPlot != null) {
            selectedPlot.getParent().setBackground(selectedPlot.getParent().getParent().getBackground());
        }
        if (source instanceof EqPlotArea) {
            selectedPlot = (EqPlotArea) source;
            editGraph.setCoeff(selectedPlot.getCoeff());
            selectedPlot.getParent().setBackground(DeskColours.PATCH);
        }
        // Fires even when source is not a plot area, so listeners then receive the selection that
        // was already current.
        viewUpdaterNotifier.fireEventChanged(EQ_PANEL_MESSAGE, new EqPanelDetails(graphType, selectedPlot, this), this);
    }
    
    /**
     * Change the selection of the panel if the changed panel details do 
     * not match this panel. This is intended as the selection mechanism 
     * when there are multiple EQ panels displayed
     * @param closure is the EqPanelDetails object, passed through from 
     * the viewUpdaterNotifier
     */
    private void updateGraph(Object closure) {
        // Reacts only to a selection for the same GraphType that came from a different EqDynPanel
        // and names a different plot. The this != eqPanel test stops a panel from acting on its
        // own broadcast.
        EqPanelDetails updateDetails = (EqPanelDetails) closure;
        GraphType updateGraphType = updateDetails.getGraphType();
        EqPlotArea updatedPlot = updateDetails.getPlotArea();
        EqDynPanel eqPanel = updateDetails.getEqPanel();
        
        if (updateGraphType.equals(graphType) && this != eqPanel && updatedPlot != selectedPlot) {
            if (selectedPlot != null) {
                selectedPlot.getParent().setBackground(selectedPlot.getParent().getParent().getBackground());
            }
            CoeffTypes updatesCoeffTypes = updatedPlot.getCoeff();
            // The received plot area belongs to the sending panel, so its coefficient is looked up
            // in panelMap to find the matching plot in this panel. Only coefficients registered in
            // the constructor can be found.
            EqPlotArea plotArea = getPlotArea(updatesCoeffTypes);
            plotArea.getParent().setBackground(DeskColours.PATCH); 
            selectedPlot = plotArea;
            editGraph.setCoeff(selectedPlot.getCoeff());
        }
    }
    
    public void checkDisplay() {
        displayPanel(eqModel.isPathValid());
    }
    
    /**
     * Shows or hides the edit graph, the buttons, every settings panel and the overview plot
     * together. The HF range check runs only when the panel is shown, so oldSpillLeg is only
     * brought up to date while the path is valid.
     */
    protected void displayPanel(boolean display) {
        editGraph.displayPanel(display);
        eqCtrlBtns.displayPanel(display);
        Component[] settingsPanels = singlePanel.getComponents();
        for (int index = 0; index < settingsPanels.length; index++) {
			BaseSettingsPanel panel = (BaseSettingsPanel)settingsPanels[index];
            panel.setVisible(display);
        }
        mainGraph.setPlotVisible(display);
        if (display) {
            displayHFFilterForPath();
        }
    }
    
    private EqPlotArea getPlotArea(CoeffTypes coeffs) {
        BaseSettingsPanel basePanel = (BaseSettingsPanel)panelMap.get(coeffs);
        return basePanel.getPlotArea();
    }
    
    private void displayHFFilterForPath() {
        // On a move onto leg 2 the HF range is switched with true, and on a move off it with
        // false. Re-firing the current selection redraws the graphs, and setMinMax then refits the
        // spinner to the new bounds.
        int leg = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getCurSpillLeg();
        if (changeRange(leg)) {
            CoeffBoundsFactory.instance().changeHfLfeRange(leg == 2);
            setSelectedGraph(selectedPlot);  //redraw the graphs (dots moved endpoint )
            setMinMax(); //set the freq spinner correctly
        }
    }

    // the range changes whenever the spill leg moves onto or off leg 2
    private boolean changeRange(int leg) {
        // Example: with oldSpillLeg 1, leg 2 gives true; a second call with leg 2 gives false; a
        // later leg 3 gives true again. The stored leg is updated on every call.
        boolean change = false;
        if (oldSpillLeg == 2 && leg != 2) {
            change = true;
        } else if (oldSpillLeg != 2 && leg == 2) {
            change = true;
        }
        
        oldSpillLeg = leg;
        return change; 
    }
    
    /**
     * set the min and max for the frequency spinner
     */
    private void setMinMax() {
        BaseEditPanel editPanel = editGraph.getEditPanel();
        // Only an HF filter edit panel with a frequency spinner needs new bounds, because only the
        // HF range is switched by spill leg.
        if (editPanel.getCoeff() == CoeffTypes.HF_FILTER && editPanel instanceof FilterEditPanel) {
            FreqSpinner spinner = ((FilterEditPanel) editPanel).getFreqSpinner();
            if (spinner != null) {
                int max = CoeffBoundsFactory.instance().getMaxFreq(editPanel.getCoeff(), editGraph.getGraphType());
                int min = CoeffBoundsFactory.instance().getMinFreq(editPanel.getCoeff(), editGraph.getGraphType());
                spinner.setMinMax(min, max);
            }
        }
    }
    
    
    
    /**
     * Handed to every settings panel in the constructor; a mouse release on one of them makes its
     * source the selected plot.
     */
    MouseListener gridPanelListener = new MouseAdapter() {
        public void mouseReleased(MouseEvent event) {
            setSelectedGraph(event.getSource());     
        }
    };


    /**
     * This class allows the communication of the selected graph to all other 
     * instances of this class. The main change to the graphics will be to de 
     * select one graph and highlight (using a PATCH colour) the paint on the 
     * background of another graph. 
     */
    private class EqPanelDetails {
        private GraphType detailsGraphType;
        private EqPlotArea detailsPlotArea;
        private EqDynPanel detailsEqPanel;
        public EqPanelDetails(GraphType detailsGraphType, EqPlotArea detailsPlotArea, EqDynPanel detailsEqPanel) {
            this.detailsGraphType = detailsGraphType;
            this.detailsPlotArea = detailsPlotArea;
            this.detailsEqPanel = detailsEqPanel;
        }
        public GraphType getGraphType() {
            return detailsGraphType;
        }
        public EqPlotArea getPlotArea() {
            return detailsPlotArea;
        }
        public EqDynPanel getEqPanel() {
            return detailsEqPanel;
        }
    }
    
    private EventListener viewUpdaterListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            // Only EqPanelUpdater's own message type is handled, and its closure is expected to be
            // an EqPanelDetails.
            if (type.equals(EqPanelUpdater.EQ_PANEL_UPDATER_MESSAGE)) {
                updateGraph(closure);
            }
        }
    };
    
    private EventListener eqListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            // Because && binds tighter than ||, this reads as (EQ event and EQ_CHAN graph) or (DYN
            // event and EQ_DYN graph), so each panel only refreshes for its own kind of data. A
            // path change only re-evaluates what is visible.
            if (event == EqModel.EQ && graphType == GraphType.EQ_CHAN || event == EqModel.DYN && graphType == GraphType.EQ_DYN) {
                updateValues();
            } else if (event == EqModel.PATH_CHANGED) {
                checkDisplay();           
            }
        }
    };
}
