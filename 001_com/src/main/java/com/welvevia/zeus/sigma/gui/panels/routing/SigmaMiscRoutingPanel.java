/*
 * Routing panel variant that keeps the inherited layout but hides panInButton as soon as it is
 * constructed.
 */
package com.welvevia.zeus.sigma.gui.panels.routing;

import com.welvevia.zeus.alpha.gui.panels.routing.AlphaMiscRoutingPanel;

public class SigmaMiscRoutingPanel extends AlphaMiscRoutingPanel {



    public SigmaMiscRoutingPanel() {
        panInButton.setVisible(false);
    }

}
