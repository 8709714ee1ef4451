package com.welvevia.zeus.common.gui.panels.trimods;

import javax.swing.plaf.ComponentUI;

/**
 * The abstract class TrimodUI represents the UI delegate base class that must be extended in order to populate
 * a Trimod
 */

public abstract class TrimodUI extends ComponentUI {

    /**
     * Matches the ID returned by TriMod.getUIClassID.
     */
    public static final String UI_CLASS_ID = "TriModUI";
}
