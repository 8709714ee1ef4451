/*
 * Accepts an item only when it is a Boolean equal to the flag chosen at construction.
 */
package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.gui.table.DataFilter;

class AwacsHistoryFilter implements DataFilter {

    private boolean acceptCleared;

    public AwacsHistoryFilter( boolean acceptCleared ) {
        this.acceptCleared = acceptCleared;
    }

    public boolean accept( Object o ) {
        boolean ok = false;
        // Null and non-Boolean items are rejected whatever acceptCleared is.
        if ( o instanceof Boolean ) {
            boolean b = ( (Boolean) o ).booleanValue();
            if ( b == this.acceptCleared ) {
                ok = true;
            }
        }
        return ok;
    }

}
