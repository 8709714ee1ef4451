/*
 * Specializes the shaft-state toggle so its enable and disable buttons are greyed out while the
 * model's wild control option is on. The buttons start disabled. Each updateValues call
 * re-evaluates them before the parent refreshes its own state.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.ShaftStateTogglePanel;
import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class WildShaftDefaultsValueTogglePanel extends ShaftStateTogglePanel {
    public WildShaftDefaultsValueTogglePanel(int protocolId, EventType modelEvent, ToggleHelper toggleHelper, int bitIndex, MiscOptModel miscModel) {
        super(protocolId, modelEvent, toggleHelper,  bitIndex, miscModel);
        // Buttons stay disabled until the first updateValues call reads the model.
        buttonsEnabled(false);
    }

    @Override
    public void updateValues() {
        buttonsEnabled(!getMiscModel().getWildCOntrolOption());
        super.updateValues();
    }

    private void buttonsEnabled(boolean enable) {
        // Both buttons are inherited from the parent toggle panel and always change together.
        enableBtn.setEnabled(enable);
        disableBtn.setEnabled(enable);
    }
}
