/*
 * Lets a toggle panel read whether reverse faders are enabled by returning
 * MiscOptModel.getReverseFaderEnabled() from getUpdate.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class RevFaderToggleHelper implements ToggleHelper{
    private MiscOptModel miscOptModel;

    public RevFaderToggleHelper(MiscOptModel miscOptModel) {
        this.miscOptModel = miscOptModel;
    }

    public boolean getUpdate() {
        return miscOptModel.getReverseFaderEnabled();
    }
}
