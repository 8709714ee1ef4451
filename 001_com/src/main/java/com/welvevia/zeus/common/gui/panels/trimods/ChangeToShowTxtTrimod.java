/*
 * Declares one callback that takes a boolean show flag.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

public interface ChangeToShowTxtTrimod {
    public void changeToDisplayTxt(boolean show);
}
