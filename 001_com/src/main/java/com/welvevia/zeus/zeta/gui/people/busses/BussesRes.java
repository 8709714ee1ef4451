package com.welvevia.zeus.zeta.gui.people.busses;

import java.util.ListResourceBundle;

/**
 * The Zeta version of the Busses Resource Bundle.
 */
public class BussesRes extends ListResourceBundle {
    /**
     * Values are read with getString. The warning holds MessageFormat placeholders {0} and {1} for
     * the group range. This array is returned directly, not copied.
     */
    static final Object[][] contents = new String[][]{
            {"M", "M"},
            {"S", "S"},
            {"Warning_Group_0_input", "Warning: Group {0} to {1} input & direct output patching will be lost. Continue?"},
    };

    /**
     * Returns the contents of the Resource Bundle.
     *
     * @return the contents of the Resource Bundle.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
