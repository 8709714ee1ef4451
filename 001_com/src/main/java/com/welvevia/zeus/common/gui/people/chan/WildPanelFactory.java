/*
 * Picks the wild-assign panel variant by desk type: Sigma for Sigma or Zeta desks, Alpha
 * otherwise, building a new panel each call.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.alpha.gui.people.AlphaWildPanel;
import com.welvevia.zeus.sigma.gui.people.SigmaWildPanel;

public class WildPanelFactory {
    public static WildPanel getWildPanel() {
        if (DeskType.isSigma() || DeskType.isZeta()) {
            return new SigmaWildPanel();
        } else {
            return new AlphaWildPanel();
        }
    }
}
