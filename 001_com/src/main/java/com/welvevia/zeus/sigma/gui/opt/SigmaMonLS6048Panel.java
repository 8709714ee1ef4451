/*
 * Stacks the same six studio loudspeaker button IDs in two columns at x 335 and 393, on rows y
 * 372, 411 and 448, with the STUDIO LS pot label to their left at x 251.
 */
package com.welvevia.zeus.sigma.gui.opt;

import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.awt.Color;

public class SigmaMonLS6048Panel extends AbstractSigmaMonLSPanel {
    public SigmaMonLS6048Panel(MonitorModel theModel) {
        super(theModel);
    }

    void initStudioLS() {
        initButton(104, "", 335, 372, true, null);
        initButton(105, "", 393, 372, true, null);
        initButton(108, "", 335, 411, true, null);
        initButton(109, "", 393, 411, true, null);
        initButton(110, "LS", "SEL", 335, 448, false, null);
        initButton(111, "CUT", 393, 448, false, Color.red);
        JLabel7.setBounds(251, 392, 60, 72);
    }
}
