package com.welvevia.gui.table;

/**
 * Mouse clicked functionality
 */
public interface SelectionAction {
    /**
     * Called when mouse is pressed
     */
    public void selectAction();
    /**
     * Called when mouse is released
     */
    public void deSelectAction();
}
