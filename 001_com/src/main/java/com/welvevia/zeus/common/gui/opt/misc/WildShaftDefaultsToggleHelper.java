/*
 * Supplies the toggle's update state by reading the model's wild-shaft-enabled flag on every call,
 * so it reflects the model's current value rather than a copy.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

public class WildShaftDefaultsToggleHelper implements ToggleHelper {
    private MiscOptModel miscOptModel;

    public WildShaftDefaultsToggleHelper(MiscOptModel miscOptModel) {
        this.miscOptModel = miscOptModel;
    }

    public boolean getUpdate() {
        return miscOptModel.getWildShaftEnabled();
    }


}
