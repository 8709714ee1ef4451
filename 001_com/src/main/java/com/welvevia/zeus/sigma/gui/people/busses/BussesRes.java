/*
 * Resource bundle that holds the M and S prefixes for main and sub labels, and the
 * surround-warning pattern whose {0} takes a bus name.
 */
package com.welvevia.zeus.sigma.gui.people.busses;

import java.util.ListResourceBundle;

public class BussesRes extends ListResourceBundle {
    static final Object[][] contents
            = new String[][]{
            {"M", "M"},
            {"S", "S"},
            {"Warning_0_surround", "Warning: {0} surround legs input & output patching will be " +
                    "lost.\n Continue?"}
    };


    public Object[][] getContents() {
        return contents;
    }
}
