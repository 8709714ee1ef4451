/*
 * Shows an editable EQ response graph with a control panel for the selected band beside it. Three
 * layers share one fixed 550x260 area: a bounds panel and a plot area sit inside the 25-pixel
 * border, and the grid panel fills the whole area between them. setCoeff swaps which per-band edit
 * panel sits in the east slot and moves the single change listener onto it. Value edits from that
 * panel then go through valuesChanged to EqModel.sendData. update redraws the curve and pushes
 * fresh model data into the current edit panel.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.CurveTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqBand;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class EditGraphPanel extends JPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private static final Dimension GRAPH_SIZE = new Dimension(550, 260);
    private static final int BORDER = 25;
    /**
     * Plot width in pixels: 550 minus two 25-pixel borders gives 500; Y_PIXELS likewise gives 260
     * - 50 = 210.
     */
    public static final double X_PIXELS = GRAPH_SIZE.getWidth() - (2 * BORDER);
    public static final double Y_PIXELS = GRAPH_SIZE.getHeight() - (2 * BORDER);
    private static final String TITLE = res.getString("Editable_Response");

    private JLayeredPane graphPanel = new JLayeredPane();
    private EqGridPanel gridPanel;
    private EqEditPlotArea plotArea;
    private EqModel eqModel;
    private GraphType graphType;
    private BoundsPanel boundsPanel;
    private JPanel dummyPanel = new JPanel();
    private BaseEditPanel editPanel;
    /**
     * Holds one edit panel per band and is filled once by initEditPanels; setCoeff only looks
     * panels up here, so this key set fixes which coefficients can be selected.
     */
    private Map<CoeffTypes, BaseEditPanel> editPanels =
            new HashMap<CoeffTypes, BaseEditPanel>();
    /**
     * Is attached only to the current editPanel, and ignores every event type except
     * VALUE_CHANGED; the constructor does not attach it, so it starts listening only once setCoeff
     * runs.
     */
    private EventListener changeListener = new EventListener() {
        @Override
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == BaseEditPanel.VALUE_CHANGED) {
                valuesChanged();
            }
        }
    };

    public EditGraphPanel(EqModel eqModel, GraphType graphType) {
        this.eqModel = eqModel;
        this.graphType = graphType;
        // The same -30 to 20 range goes to the plot, grid and bounds panels, so all three layers
        // map a value to the same height.
        double graphYstart = -30.0;
        double graphYend = 20.0;
        plotArea = new EqEditPlotArea(CoeffTypes.NONE, graphType, graphYstart, graphYend,
                Color.black, eqModel);

        gridPanel =
                new EqGridPanel(TITLE, BORDER, CoeffTypes.NONE, graphType, graphYstart,
                        graphYend, true);
        boundsPanel = new BoundsPanel(graphType, graphYstart, graphYend);
        // Must run before the lookup below and before jbInit, which adds editPanel to dummyPanel.
        initEditPanels();
        editPanel = editPanels.get(CoeffTypes.NONE);
        jbInit();
    }

    private void initEditPanels() {
        editPanels.put(CoeffTypes.HF_FILTER, new FilterEditPanel(CoeffTypes.HF_FILTER,
                graphType));
        editPanels.put(CoeffTypes.LF_FILTER, new FilterEditPanel(CoeffTypes.LF_FILTER,
                graphType));
        // Channel EQ gets Q editors for the mid bands plus LF and HF pass editors; any other graph
        // type gets dynamic pass editors for the mid bands only, so LF and HF have no entry there.
        if (graphType == GraphType.EQ_CHAN) {
            editPanels.put(CoeffTypes.HMF, new QEditPanel(CoeffTypes.HMF, graphType));
            editPanels.put(CoeffTypes.LMF, new QEditPanel(CoeffTypes.LMF, graphType));
            editPanels.put(CoeffTypes.LF, new PassEditPanel(CoeffTypes.LF, graphType));
            editPanels.put(CoeffTypes.HF, new PassEditPanel(CoeffTypes.HF, graphType));
        } else {
            editPanels.put(CoeffTypes.LMF, new DynPassEditPanel(CoeffTypes.LMF, graphType));
            editPanels.put(CoeffTypes.HMF, new DynPassEditPanel(CoeffTypes.HMF, graphType));
        }

        // Empty panels for the ALL and NONE selections
        editPanels.put(CoeffTypes.ALL, new EmptyEditPanel(CoeffTypes.ALL, graphType));
        editPanels.put(CoeffTypes.NONE, new EmptyEditPanel(CoeffTypes.NONE, graphType));
    }

    /**
     * coeff must be a key put by initEditPanels, or get returns null and addListener throws. The
     * old panel is taken out of the slot and unhooked before the new one is hooked, so only one
     * panel feeds valuesChanged, and the new panel gets current model data before it is shown.
     */
    public void setCoeff(CoeffTypes coeff) {
        if (coeff == CoeffTypes.NONE) {
            gridPanel.setGraphTitle(TITLE);
        } else {
            // The title is TITLE followed by the coefficient's string form.
            gridPanel.setGraphTitle(TITLE + coeff);
        }
        dummyPanel.remove(editPanel);
        editPanel.removeListener(changeListener);
        plotArea.setCoeff(coeff);
        gridPanel.setCoeff(coeff);
        boundsPanel.setCoeff(coeff);
        editPanel = editPanels.get(coeff);
        editPanel.addListener(changeListener);
        editPanel.setEqData(eqModel.getData(graphType));
        dummyPanel.add(editPanel, BorderLayout.CENTER);
        // revalidate and repaint are needed because the slot's child changed after layout.
        dummyPanel.revalidate();
        dummyPanel.repaint();
    }

    protected void jbInit() {
        setOpaque(true);
        setLayout(new BorderLayout());
        graphPanel.setMinimumSize(GRAPH_SIZE);
        graphPanel.setMaximumSize(GRAPH_SIZE);
        graphPanel.setPreferredSize(GRAPH_SIZE);
        // With a null layout, each layer is placed only by its own setBounds below.
        graphPanel.setLayout(null);

        boundsPanel.setBounds(new Rectangle(BORDER, BORDER, (int) X_PIXELS,
                (int) Y_PIXELS));
        // Layer depth sets paint order in JLayeredPane: the bounds panel at 0 is drawn lowest, the
        // grid at 1 over it and the plot at 2 on top.
        graphPanel.add(boundsPanel, new Integer(0));

        // The grid spans the full area including the border, while the other two layers sit inside
        // it.
        gridPanel.setBounds(new Rectangle(GRAPH_SIZE));
        graphPanel.add(gridPanel, new Integer(1));

        plotArea.setBounds(new Rectangle(BORDER, BORDER, (int) X_PIXELS, (int) Y_PIXELS));
        graphPanel.add(plotArea, new Integer(2));

        add(graphPanel, BorderLayout.CENTER);
        add(dummyPanel, BorderLayout.EAST);
        dummyPanel.setLayout(new BorderLayout());
        dummyPanel.add(editPanel, BorderLayout.CENTER);
    }

    /**
     * Reads band, coefficient and curve type from whichever edit panel is current when the event
     * arrives.
     */
    private void valuesChanged() {
        EqBand eqBand = editPanel.getEqBand();
        CoeffTypes coeff = editPanel.getCoeff();
        eqModel.sendData(coeff, graphType, eqBand, editPanel.getCurveType());
    }

    /**
     * Updates the plotted curve and refreshes the edit panel's EqData.
     *
     * @param values the points on the graph.
     * @param filterFreq the filter frequencies.
     * @param filterGain the filter gains.
     */
    public void update(CoordHolder values, double[] filterFreq, double[] filterGain) {
        plotArea.update(values, filterFreq, filterGain);
        // We also need to update the upto-date EqData in the edit panel.
        editPanel.setEqData(eqModel.getData(graphType));
    }

    public void displayPanel(boolean display) {
        // dummyPanel's visibility is the one state for both parts; the plot area is toggled only
        // when it changes, which keeps the two in step.
        if (dummyPanel.isVisible() != display) {
            dummyPanel.setVisible(display);
            plotArea.setVisible(display);
        }
    }

    public BaseEditPanel getEditPanel() {
        return editPanels.get(CoeffTypes.HF_FILTER); // Returns the HF filter panel, not the current one.
    }

    public GraphType getGraphType() {
        return graphType;
    }

    /**
     * Serves as the placeholder for ALL and NONE: it builds no controls, ignores data, returns a
     * null band and reports SHELF as its curve type.
     */
    private static class EmptyEditPanel extends BaseEditPanel {

        public EmptyEditPanel(CoeffTypes coeff, GraphType graphType) {
            super(coeff, graphType);
        }

        @Override
        protected void jbInit() {
            // nothing
        }

        @Override
        protected void disableComponents(boolean disable) {
            // nothing

        }

        @Override
        public void setEqData(EqData eqData) {
            // nothing

        }

        @Override
        public EqBand getEqBand() {
            return null;
        }

        @Override
        public CurveTypes getCurveType() {
            return CurveTypes.SHELF;
        }
    }
}
