/*
 * Builds the dynamics page from a graph view, compressor, gain and expander editors and link,
 * side-chain and pre controls, all fed from one DynModel. The subpanels are created lazily on the
 * first activate, so no update method may run before that. While active, a listener on the model
 * routes each event kind to a refresh of values, times, buttons or path display; deactivate
 * removes that listener and marks the model inactive.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.gui.Activateable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.gui.panels.DeskPanelFaderView;
import com.welvevia.zeus.common.gui.panels.DisplayFaderInfoPanel;
import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.DynData;
import com.welvevia.zeus.common.model.panels.eqdyn.DynModel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DynPanel extends JPanel implements Activateable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    public static final String CARDNAME = "dyn";
    /**
     * Set on the first activate so the subpanels are built only once.
     */
    private boolean init = false;

    private DisplayFaderInfoPanel faderInfoPanel;

    private DynModel dynModel;

    /**
     * Events are compared by identity with DynModel's constants; any other event is ignored.
     */
    private EventListener dynListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == DynModel.DYN) {
                updateValues();
            }
            else if (event == DynModel.DYN_TIMES) {
                updateTimes();
            }
            else if (event == DynModel.DYN_BTNS) {
                updateBtns();
            }
            else if(event == DynModel.PATH_CHANGED){
                checkDisplay();
            }
        }
    };
    private ViewGraphPanel viewGraphPanel;
    private LinkPanel linkPanel;
    private SideChainPanel sideChainPanel;
    private PrePanel prePanel;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private EditCompPanel editComp;
    private EditExpanderPanel editExp;
    private EditGainPanel editGain;
    private JPanel compGainPanel = new JPanel();

    private JLabel masterLabel = new JLabel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private boolean secondMonitor;

    public DynPanel(DynModel dynModel, boolean secondMonitor) {
        this.dynModel = dynModel;
        this.secondMonitor = secondMonitor;
    }

    private void jbInit() {
        faderInfoPanel = new DisplayFaderInfoPanel(secondMonitor);
        linkPanel = new LinkPanel();
        sideChainPanel = new SideChainPanel();
        prePanel = new PrePanel();
        viewGraphPanel = new ViewGraphPanel(dynModel);
        editGain = new EditGainPanel(dynModel);
        editExp = new EditExpanderPanel(dynModel);
        editComp = new EditCompPanel(dynModel);

        this.setLayout(gridBagLayout1);
        compGainPanel.setLayout(gridBagLayout2);
        // Font style 3 is bold plus italic.
        masterLabel.setFont(new java.awt.Font("Dialog", 3, 14));
        masterLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // Grid width 0 is GridBagConstraints.REMAINDER, so the fader info strip runs from column 2
        // to the end of the top row. Below it the graph fills column 2 over rows 1 to 6, column 3
        // stacks the master label and the compressor/gain box, the expander editor spans columns 3
        // and 4 in row 5, and column 4 holds link, side-chain and pre beside the box.
        this.add(faderInfoPanel, new GridBagConstraints(2, 0, 0, 1, 1.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        this.add(viewGraphPanel, new GridBagConstraints(2, 1, 1, 6, 0.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(masterLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(compGainPanel, new GridBagConstraints(3, 2, 1, 3, 1.0, 1.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        this.add(editExp, new GridBagConstraints(3, 5, 2, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        this.add(linkPanel, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        this.add(sideChainPanel, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        this.add(prePanel, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

        compGainPanel.setBorder(WelveviaBorderFactory.getVeryNarrowEtchedBorder());
        editExp.setBorder(WelveviaBorderFactory.getVeryNarrowEtchedBorder());
        compGainPanel.add(editComp, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        compGainPanel.add(editGain, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Fills the new editors from the model's current coordinates straight away.
        updateValues();
    }

    /**
     * Each activation redraws display state, values, buttons and times from the model, so the page
     * shows current data even if it changed while inactive; the listener is registered before the
     * model is told it is active.
     */
    public void activate() {
        if (!init) {
            init = true;
            jbInit();
        }
        // Shows the mains panel in the fader view while this page is active; deactivate hides it
        // again.
        DeskPanelFaderView.getDeskPanelFaderView().getFaderPanel().showMainsPanel(true);
        checkDisplay();
        faderInfoPanel.activate();
        faderInfoPanel.addListeners();
        updateValues();
        dynModel.addListener(dynListener);
        updateBtns();
        updateTimes();
        dynModel.setActive(true);
    }

    /**
     * Undoes what activate registered; it uses faderInfoPanel, so activate must have run at least
     * once.
     */
    public void deactivate() {

        DeskPanelFaderView.getDeskPanelFaderView().getFaderPanel().showMainsPanel(false);

        faderInfoPanel.deactivate();
        faderInfoPanel.removeListeners();
        dynModel.removeListener(dynListener);
        dynModel.setActive(false);
    }


    private void updateTimes() {
        editComp.updateTimes();
        editExp.updateTimes();
    }

    /**
     * Skips all four views when the model has no coordinates yet.
     */
    private void updateValues() {
        CoordHolder coords = dynModel.getDynCoords();
        if (coords != null) {
            viewGraphPanel.update(coords);
            editComp.update(coords);
            editExp.update(coords);
            editGain.update(coords);
        }
    }

    private void updateBtns() {
        DynData dynData = dynModel.getDynData();
        // With no data yet, the buttons and editors are left as they are.
        if (dynData != null) {
            linkPanel.updateValues(dynData.getLink(), dynData.isLinkIndependant());
            sideChainPanel.updateValues(dynData.isSideChainListen());
            prePanel.updateValues(dynData.getSource());

            editComp.updateBtns();
            editExp.updateBtns();
            // When settings flag 13 is clear the editors get true and the master label is blanked
            // to a space; when it is set they get false and the label shows the
            // Using_Master_Settings text.
            if (!dynData.getSettings(13)) {
                displayPanel(true);
                masterLabel.setText(" ");
            }
            else {
                displayPanel(false);
                masterLabel.setText(res.getString("Using_Master_Settings"));
            }
        }
    }

    /**
     * The expander graph and editor follow isPathValid and are switched only when the graph's
     * current state differs.
     */
    public void checkDisplay() {
        boolean expVisible;
        expVisible = dynModel.isPathValid();
        if (expVisible != viewGraphPanel.isExpanderShowing()) {
            viewGraphPanel.showExpander(expVisible);
            editExp.displayPanel(expVisible);
        }
        blankPanel(dynModel.isPathValid());
    }

    /**
     * Passing true shows the expander editor, the link, side-chain and pre controls, the
     * compressor/gain box and the plot, and false hides them; linkPanel's visibility is taken as
     * the state of the whole group, so nothing changes when it already matches.
     */
    private void blankPanel(boolean blank){
        if(linkPanel.isVisible() != blank){
            editExp.setVisible(blank);
            linkPanel.setVisible(blank);
            sideChainPanel.setVisible(blank);
            prePanel.setVisible(blank);
            compGainPanel.setVisible(blank);
            viewGraphPanel.setPlotVisible(blank);
        }
    }

    /**
     * Passes the same flag to all three editors; in the compressor editor it enables or disables
     * its controls.
     */
    private void displayPanel(boolean surrIndep) {
        editGain.displayPanel(surrIndep);
        editExp.displayPanel(surrIndep);
        editComp.displayPanel(surrIndep);
    }
}
