package com.welvevia.zeus.common.gui.button;

/**
 * Supplies a toggle panel with the current enabled state of its option.
 */
public interface ToggleHelper {
    /**
     * true means the option is enabled, false disabled.
     */
    boolean getUpdate();
}
