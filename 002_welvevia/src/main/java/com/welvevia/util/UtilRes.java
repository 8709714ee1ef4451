/*
 * Supplies the English text for RunningCheck's already-running dialog, keyed by the names it
 * passes to ResourceBundle.getString.
 */
package com.welvevia.util;

import java.util.ListResourceBundle;

public class UtilRes extends ListResourceBundle {

    static final Object[][] contents = new String[][]{

            {"Continue", "Continue"},
            {"Exit", "Exit"},
            {"Application_already", "Application already running"},
            {"The_frontend_is", "The frontend is probably already running"},
    };

    public Object[][] getContents() {

        return contents;
    }
}
