/*
 * Lets a toggle panel read the model's track shaft-cut flag by returning
 * MiscOptModel.getTrackShaftcuts() from getUpdate.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class TrackcutTogglePanelHelper implements ToggleHelper{
    private MiscOptModel miscOptModel;

    public TrackcutTogglePanelHelper(MiscOptModel miscOptModel) {
        this.miscOptModel = miscOptModel;
    }

    public boolean getUpdate() {
        return miscOptModel.getTrackShaftcuts();
    }
}
