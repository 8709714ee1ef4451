package com.welvevia.zeus.zeta.gui.opt;

import java.util.Map;

/**
 * All classes which implement this provide access to all its buttons through
 * a map.
 */
public interface MonitorPanelInterface {

    /**
     * Gets a map of all the buttons in  panel.
     *
     * @return a map of all the buttons, keyed by their button ID
     */
    public Map getButtons();
}
