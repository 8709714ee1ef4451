package com.welvevia.zeus.common.gui.panels.delay;

import java.util.ListResourceBundle;

/**
 * This class is used to hold resources for the {@link DelayView DelayView} and the
 * {@link DelayPanel DelayPanel}
 */
public class DelayRes extends ListResourceBundle {

    /**
     * The array of contents
     */
    static final Object[][] contents = new String[][]{
            {"_font_size_4_face", "<font size=4 face=dialog><p align=left>&laquo"},
            {"_font_size_4_face1", "<font size=4 face=dialog>&raquo"},
            {"DELAY", "DELAY"},
            {"IN", "<html><font align=left face=dialog size=\"-2\"><p align=left>IN</p></font></html>"},
            {"INTER", "<html><font align=left face=dialog size=\"-2\"><p align=left>INTER</p></font></html>"},
            {"ASS", "<html><font align=left face=Dialog><p align=left size=\"-2\">ASS</p></font></html>"},
            {"RESOURCE_USED", "RESOURCE USED"}, {"INPUT_DELAY", "INPUT DELAY"},
            {"mS", " mS"},
            {"NO_DELAY_RESOURCE", "NO DELAY \n RESOURCE"}
    };

    /**
     * Gets the contents attribute of the DelayRes object
     * @return The contents value
     */
    public Object[][] getContents() {
        // Keys map to display strings, some of them HTML; the array is shared, not copied.
        return contents;
    }
}
