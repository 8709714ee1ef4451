/*
 * Holds the pieces of a message saying the network configuration on the core and on the PC do not
 * match; mismatch opens the html block and correcct closes it, so text built from them must keep
 * that order, and networkConfigTitle names the error.
 */
package com.welvevia.zeus.common.gui.network;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

    static final Object[][] contents = new String[][] {{
                                                                       "mismatch",
                                                                       "<html>The Network Configuration on the Core and PC do not match<p>"},
            {"coreConfig", "The core has configuration "},
            {"noCore", "The core has no configuration loaded<p>"},
            {"pcConfig", "The PC has configuration "},
            {"noPC", "The PC has no configuration loaded<p>"},
            {"configCheck",
             "Please check the configuration using the NET screen.<p>"},
            {"correcct",
             "If correct then send the configuration, otherwise contact ACME Support</html>"},
            {"networkConfigTitle", "Network Configuration error"}};

    public Object[][] getContents() {
        return contents;
    }
}
