/*
 * Adapts RossVideoModel to ToggleHelper: getUpdate returns the model's Ross Video active option,
 * for the EnableDisableTogglePanel to read.
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.state.RossVideoModel;

public class RossVideoEditToggleHelper implements ToggleHelper {

    private RossVideoModel model;

    public RossVideoEditToggleHelper(RossVideoModel model) {
        this.model = model;
    }

    public boolean getUpdate() {
        return model.getRossVideoActiveOption();
    }
}
