/*
 * Enable/disable toggle whose buttons, when clicked, set or clear one bit, chosen by bitIndex,
 * through the misc options model; the base panel takes the protocol id, model event and toggle
 * helper.
 */
package com.welvevia.zeus.common.gui.button;

import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggle that sends its on or off choice as one indexed bit of the shaft state word.
 */
public class ShaftStateTogglePanel extends AbstractToggleBtnPanel {
    private MiscOptModel miscModel;
    private int bitIndex;

    public ShaftStateTogglePanel(int protocolId, EventType modelEvent, ToggleHelper toggleHelper, int bitIndex,
                                 MiscOptModel miscModel) {
        super(protocolId, modelEvent, toggleHelper);
        this.bitIndex = bitIndex;
        this.miscModel = miscModel;
    }

    @Override
    protected void initBtns() {
        super.initBtns();
        enableBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The listeners read miscModel and bitIndex when clicked, not when added, so the
                // values assigned after super() are the ones sent.
                miscModel.sendShaftStateSelection(bitIndex, true);
            }
        });
        disableBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                miscModel.sendShaftStateSelection(bitIndex, false);
            }
        });
    }

    protected MiscOptModel getMiscModel() {
        return miscModel;
    }
}
