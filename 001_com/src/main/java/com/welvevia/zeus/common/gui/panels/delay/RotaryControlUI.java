package com.welvevia.zeus.common.gui.panels.delay;

import javax.swing.plaf.ComponentUI;

/**
 * The RotaryControlUI is a blank class which necessary for the look and feel
 * to work with this component. It is sub classed if more functionality from
 * this component is desired.
 */
public abstract class RotaryControlUI extends ComponentUI {
    /**
     * The string used to access the UI class name
     */
    public static final String UI_CLASS_ID = "RotaryControlUI";
}
