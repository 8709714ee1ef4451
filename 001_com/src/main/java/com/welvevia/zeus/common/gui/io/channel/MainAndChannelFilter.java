/*
 * Rejects only rows whose path is a Main, so every other row passes, including rows with a null
 * path.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.Main;

public class MainAndChannelFilter implements ChannelTableRowFilter {

    public boolean reject(ChannelTableRow tableRow) {
        if (tableRow.getPath() instanceof Main) {
            return true;
        }
        return false;
    }

}
