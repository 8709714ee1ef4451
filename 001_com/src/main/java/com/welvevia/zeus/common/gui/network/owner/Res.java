/*
 * English strings for the ownership views, looked up by key through ResourceBundle: HTML labels
 * for the three card buttons, the port-table headings and the L and R suffixes for paired ports.
 */
package com.welvevia.zeus.common.gui.network.owner;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    static final Object[][] contents = new String[][]{
            {"inputPorts", "<html>Input<p>Ports</html>"}, //$NON-NLS-1$ //$NON-NLS-2$
            {"outputPorts", "<html>Output<p>Ports</html>"}, //$NON-NLS-1$ //$NON-NLS-2$
            {"decoders", "<html>Decoders</html>"},
            {"Type", "Type"},
            {"Name", "Name"},
            {"Owner_name", "Owner name"},
            {"Owner_IP", "Owner IP"},
            {"L", "L"},
            {"R", "R"},
    };

    public Object[][] getContents() {
        return contents;
    }
}
