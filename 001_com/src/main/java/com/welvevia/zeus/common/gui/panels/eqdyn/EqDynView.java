/*
 * Builds a lockable desk view with three cards, a channel EQ panel, an EQ-dynamics panel and a
 * dynamics panel, plus a vertical button column on the right that selects between them. The panels
 * are built lazily on the first activate from the three models the constructor keeps, and each
 * panel gets the secondMonitor flag. Activating also shows the shared fader view's mains panel and
 * activates that fader view, and deactivating hides and deactivates it again.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn;

import com.welvevia.gui.WelveviaView;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.gui.panels.DeskPanelFaderView;
import com.welvevia.zeus.common.gui.panels.eqdyn.dyn.DynPanel;
import com.welvevia.zeus.common.gui.panels.eqdyn.eq.EqChanPanel;
import com.welvevia.zeus.common.gui.panels.eqdyn.eq.EqDynPanel;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.panels.eqdyn.DynModel;
import com.welvevia.zeus.common.model.panels.eqdyn.EqChanModel;
import com.welvevia.zeus.common.model.panels.eqdyn.EqDynModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class EqDynView extends WelveviaView  implements Lockable {

    public static final String CARDNAME = "eqDynCard";
    private static ResourceBundle res = ResourceBundle.getBundle(
                                        "com.welvevia.zeus.common.gui.panels.PanelRes");
    /**
     * Set on the first activate so the cards and the button panel are built only once.
     */
    private boolean init = false;
    private EqChanPanel eqChanPanel;
    private EqDynPanel eqDynPanel;
    private DynPanel dynPanel;
    private JPanel rhsPanel;
    private DeskPanelFaderView faderView;

    private EqChanModel eqChanModel;
    private EqDynModel eqDynModel;
    private DynModel dynModel;

    private boolean secondMonitor;

    /**
     * The message handler is accepted but not kept; only the models and the secondMonitor flag are
     * stored for the lazy build in init.
     */
    public EqDynView(BaseMsgHandler msgHandler,
                     EqChanModel eqChanModel,
                     EqDynModel eqDynModel,
                     DynModel dynModel,
                     boolean secondMonitor) {
        this.eqChanModel = eqChanModel;
        this.eqDynModel = eqDynModel;
        this.dynModel = dynModel;
        this.secondMonitor = secondMonitor;
    }

    public void activate() {
        if (init == false) {
            init();
        }
        DeskPanelFaderView.getDeskPanelFaderView().getFaderPanel().showMainsPanel(true);
        faderView.activate();
        super.activate();
    }

    /**
     * Mirrors activate step for step: mains panel, fader view, then the inherited state.
     */
    public void deactivate() {
        DeskPanelFaderView.getDeskPanelFaderView().getFaderPanel().showMainsPanel(false);
        faderView.deactivate();
        super.deactivate();
    }

    /**
     * Uses rhsPanel, so initPanelLayout must already have run. initButtonPanel is called after the
     * three addPanel calls, and the button then selected has the same name as the first card
     * added.
     */
    private void init() {
        init = true;
        rhsPanel.setLayout(new GridBagLayout());
        // Weighty 1.0 with vertical fill gives the button panel the full height of the right-hand
        // column, anchored at the top below a 5 pixel gap.
        rhsPanel.add(buttonPanel,
                     new GridBagConstraints(0,
                                            0,
                                            1,
                                            1,
                                            0.0,
                                            1.0,
                                            GridBagConstraints.NORTH,
                                            GridBagConstraints.VERTICAL,
                                            new Insets(5, 0, 0, 0),
                                            0,
                                            0));
        //EqChan
        eqChanPanel = new EqChanPanel(GraphType.EQ_CHAN,eqChanModel, secondMonitor);
        addPanel("EqChan", eqChanPanel);

        //EqDyn
        eqDynPanel = new EqDynPanel(GraphType.EQ_DYN,eqDynModel, secondMonitor);
        addPanel("EqDyn",eqDynPanel);

        //dyn
        dynPanel = new DynPanel(dynModel, secondMonitor);
        addPanel("dyn", dynPanel);

        // The same shared instance that activate and deactivate use for the mains panel.
        faderView = DeskPanelFaderView.getDeskPanelFaderView();

        buttonPanel.initButtonPanel(getCardNames(),true,ButtonPanel.VERTICAL,
                                    GridBagConstraints.NORTH,res);
        buttonPanel.selectButton("EqChan");
        buttonPanel.setOpaque(true);

    }

    /**
     * The right-hand button column goes east and the inherited card area fills the centre; the
     * border layout has no horizontal gap and a 10 pixel vertical gap.
     */
    protected void initPanelLayout() {
        setLayout(new BorderLayout(0, 10));
        rhsPanel = new JPanel();
        add(rhsPanel, BorderLayout.EAST);
        add(mainPanel, BorderLayout.CENTER);
    }

    public boolean isLockable() {
        return true;
    }

    public ViewProvider getViewProvider() {
        return EqDynViewProvider.instance;
    }

    /**
     * Model-driven deactivation goes through the same steps as a normal deactivate.
     */
    public void modelDeactivate() {
        deactivate();
    }
}
