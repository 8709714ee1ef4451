/*
 * Picks the mains panel for the current desk type: Sigma is checked first, then Zeta, and any
 * other desk gets the Alpha panel. Each call returns a new panel.
 */
package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.alpha.gui.people.busses.AlphaMainsPanel;
import com.welvevia.zeus.sigma.gui.people.busses.SigmaMainsPanel;
import com.welvevia.zeus.zeta.gui.people.busses.ZetaMainsPanel;

public final class BussesFactory {
    public static final MainsPanel getMainsPanel() {
        if (DeskType.isSigma()) {
            return new SigmaMainsPanel();
        }
        else if (DeskType.isZeta()) {
            return new ZetaMainsPanel();
        }
        return new AlphaMainsPanel();
    }
}
