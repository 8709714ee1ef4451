/*
 * Adapts LinkInputGainModel to ToggleHelper: getUpdate returns the model's link input gain edit
 * option, for the EnableDisableTogglePanel to read.
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.zeus.common.gui.button.ToggleHelper;
import com.welvevia.zeus.common.model.state.LinkInputGainModel;

public class LinkInputGainsToggleHelper implements ToggleHelper {

    private LinkInputGainModel model;

    public LinkInputGainsToggleHelper(LinkInputGainModel model) {
        this.model = model;
    }

    public boolean getUpdate() {
        return model.getLinkInputGainEditOption();
    }
}
