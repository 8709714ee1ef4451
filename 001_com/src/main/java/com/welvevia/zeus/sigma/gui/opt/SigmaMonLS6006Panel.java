/*
 * Places the six studio loudspeaker buttons in three columns at x 251, 309 and 367 on rows y 425
 * and 465, with the STUDIO LS pot label ending at y 417 just above them.
 */
package com.welvevia.zeus.sigma.gui.opt;

import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.awt.Color;

public class SigmaMonLS6006Panel extends AbstractSigmaMonLSPanel {
    public SigmaMonLS6006Panel(MonitorModel theModel) {
        super(theModel);
    }

    void initStudioLS() {
        initButton(104, "", 251, 425, true, null);
        initButton(105, "", 309, 425, true, null);
        initButton(110, "LS", "SEL", 367, 425, false, null);
        initButton(111, "CUT", 251, 465, false, Color.red);
        initButton(108, "", 309, 465, true, null);
        initButton(109, "", 367, 465, true, null);
        JLabel7.setBounds(306, 345, 60, 72);
    }
}
