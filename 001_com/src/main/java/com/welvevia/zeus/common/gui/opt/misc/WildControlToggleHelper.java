/*
 * Lets a toggle panel read the model's wild control option by returning
 * MiscOptModel.getWildCOntrolOption() from getUpdate.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class WildControlToggleHelper implements ToggleHelper {
    private MiscOptModel miscOptModel;

    public WildControlToggleHelper(MiscOptModel miscOptModel) {
        this.miscOptModel = miscOptModel;
    }

    public boolean getUpdate() {
        return miscOptModel.getWildCOntrolOption();
    }
}
