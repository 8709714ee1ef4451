/*
 * Supplies the English strings for the GuiRes bundle, which other GUI classes load by name and
 * read by key, such as Failure_Title for the failure dialogue.
 */
package com.welvevia.zeus.common.gui;

import java.util.ListResourceBundle;

public class GuiRes extends ListResourceBundle {
    /**
     * Each pair is a key and its value, and getString is called with the key, so renaming a key
     * breaks every lookup of it. Values keep their leading and trailing spaces. The values that
     * start with html are treated as HTML when set on Swing components, where P starts a new line.
     */
    static final Object[][] contents = {
        {"Sigma_100_Exit", "Sigma - Exit"},
        {"Alpha_100_Exit", "Alpha - Exit"},
        {"Omega_Exit","Omega - Exit"},
        {"Do_you_really_want_to", "Do you want to exit?"},
        {"EXIT", "EXIT"},
        {"about", "about"},
        {"AWACS", "AWACS"},
        {"Exit1", "Exit"},
        {"About", "About"},
        {"ok", "ok"},
        {"aboutName", "aboutName"},
        {"Front_end_Application", " Front-end Application"},
        {"OK", "OK"},
        {"LOCK", " Lock "},
        {"UNLOCK", " Unlock "},
        {"Cancel", "Cancel"},
        {"Attempting_to_start", "Loading ..."},
        {"Retry", "Retry"},
        {"Timeout_waiting_for", "Timeout waiting for boot message"},
        {"Timeout", "Timeout"},

        {"patchLabel", "<html><font face=\"Dialog\"><center>Patching</html>"},
        {"finishMove", "<html><center>Move<P>To"},
        {"cancel", "<html><center>Cancel"},
        {"startMove", "<html><center>Move<P>From"},
        {"patch", "<html><center>Patch"},
        {"remove", "<html><center> Remove"},

        {"Failure_Title", "Failure"},
        {"Card_update", "Card update"},
        {"Load_session", "Load session"},
        {"Load_memories", "Load memories"},
        {"S", "S"},


        {"Secondary", "Secondary"},
        {"Primary", "Primary"},

        {"processorActive", " Console Processor is now active.  Select data to send:"},
        {"The", "The"},

    };

    public GuiRes() {
    }

    /**
     * ListResourceBundle calls this to build its lookup table; the static array is returned as it
     * is.
     */
    public Object[][] getContents() {
        return contents;
    }
}
