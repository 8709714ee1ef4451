/*
 * Hands out one shared FaderStringInfo, choosing the Sigma subclass when the desk type is Sigma.
 */
package com.welvevia.zeus.common.gui;

import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.sigma.gui.SigmaFaderStringInfo;

public class FaderStringInfoFactory {

    private static FaderStringInfo instance = null;

    public static FaderStringInfo getFaderStringInfo() {

        // The instance is built on the first call only, so the desk type seen then fixes the class
        // for later calls.
        if (instance == null) {
            if (DeskType.isSigma()) {
                instance = new SigmaFaderStringInfo();
            } else {
                instance = new FaderStringInfo();
            }
        }

        return instance;
    }

}
