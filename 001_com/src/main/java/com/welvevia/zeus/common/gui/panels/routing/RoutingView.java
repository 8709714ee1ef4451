/*
 * Builds a view that puts a RoutingPanel on the left and, on the right, a fader panel with a
 * button strip beneath it. The child components are created and laid out on the first activate
 * only. Each later activate or deactivate just hooks up or removes the listeners of the follow
 * fader panel, its button panel and the routing panel, in that order. Since routingPanel is
 * created inside jbInit, activate must run before the first deactivate or modelDeactivate.
 */
package com.welvevia.zeus.common.gui.panels.routing;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.gui.fader.FollowChanFaderPanel;
import com.welvevia.zeus.common.gui.panels.FollowFaderButtonPanel;
import com.welvevia.zeus.common.model.panels.routing.RoutingModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class RoutingView extends JPanel implements Activateable, Lockable {

    public static final String CARDNAME = "routingCard";

    private RoutingPanel routingPanel;
    /**
     * Guards jbInit so the components are built and added only once, however often the view is
     * activated.
     */
    private boolean init = false;

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private JPanel faderHolderPanel;
    private FollowChanFaderPanel followFaderPanel;
    private FollowFaderButtonPanel followFaderBtnPanel;

    private RoutingModel routingModel;

    public RoutingView(RoutingModel model) {
        followFaderPanel = new FollowChanFaderPanel();
        followFaderBtnPanel = new FollowFaderButtonPanel();

        this.routingModel = model;
    }


    public void activate() {
        if (!init) {
            init = true;
            jbInit();
        }

        followFaderPanel.activate();
        followFaderBtnPanel.addListeners();
        routingPanel.activate();
    }

    public void deactivate() {
        followFaderPanel.deactivate();
        followFaderBtnPanel.removeListeners();
        routingPanel.deactivate();
    }

    private void jbInit() {
        routingPanel = new RoutingPanel(routingModel);

        followFaderPanel.showToggleBtn(false);
        followFaderPanel.removeCloseBtn();
        followFaderPanel.showMainsPanel(true);

        faderHolderPanel = new JPanel(new BorderLayout(0, 0));
        faderHolderPanel.add(followFaderPanel, BorderLayout.CENTER);
        faderHolderPanel.add(followFaderBtnPanel, BorderLayout.SOUTH);

        this.setLayout(gridBagLayout1);
        // The routing panel keeps its preferred size, with no weight and no fill, plus a 25 pixel
        // gap on its right.
        this.add(routingPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER
                , GridBagConstraints.NONE,
                                                      new Insets(0, 0, 0, 25), 0, 0));

        // The fader holder has weight 1.0 and fills BOTH ways, so it takes all spare space in the
        // view.
        this.add(faderHolderPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                          new Insets(0, 0, 0, 0), 0, 0));


    }

    public boolean isLockable() {
        return true;
    }

    public ViewProvider getViewProvider() {
        // Returns the shared singleton provider, not a new one.
        return RoutingViewProvider.instance;
    }


    /**
     * The model-side deactivation request does the same as deactivate, releasing every listener.
     */
    public void modelDeactivate() {
        deactivate();
    }
}
