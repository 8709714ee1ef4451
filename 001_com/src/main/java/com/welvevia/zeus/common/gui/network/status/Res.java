/*
 * English interface strings keyed by name, which NodePanel and StatusView load through
 * ResourceBundle.getBundle using this class's name.
 */
package com.welvevia.zeus.common.gui.network.status;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

    static final Object[][] contents = new String[][]{
            {"deviceTable", "<html>Device<p>Table</html>"},
            {"deviceDiag", "<html>Device<p>Diag</html>"},
            {"Ping_Status", "Ping Status"},
            {"IP_2", "IP 2"},
            {"IP_1", "IP 1"},
            {"Name", "Name"},
            {"Ping_Device", "Ping Device"},
    };

    @Override
    public Object[][] getContents() {
        return contents;
    }
}
