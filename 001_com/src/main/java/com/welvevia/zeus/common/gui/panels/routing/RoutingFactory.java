/*
 * Chooses the miscellaneous routing panel for the current desk type: Alpha first, then Sigma, with
 * Zeta used for every other type. Each call builds a new panel, and the private constructor keeps
 * the class from being instantiated.
 */
package com.welvevia.zeus.common.gui.panels.routing;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.alpha.gui.panels.routing.AlphaMiscRoutingPanel;
import com.welvevia.zeus.sigma.gui.panels.routing.SigmaMiscRoutingPanel;
import com.welvevia.zeus.zeta.gui.panels.routing.ZetaMiscRoutingPanel;

public class RoutingFactory
{
    private RoutingFactory()
    {
    }

    public static AbstractRoutingPanel getMiscRoutingPanel()
    {
        AbstractRoutingPanel panel;
        if (DeskType.isAlpha())
        {
            panel = new AlphaMiscRoutingPanel();
        }
        else if (DeskType.isSigma())
        {
            panel = new SigmaMiscRoutingPanel();
        }
        else
        {
            // Any desk that reports neither Alpha nor Sigma gets the Zeta panel; there is no
            // separate check for Zeta.
            panel = new ZetaMiscRoutingPanel();
        }
        return panel;
    }
}
