/*
 * Keeps only rows whose path is a Channel, a Group or a Main, and rejects every other row,
 * including rows with a null path.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Main;

public class GroupMainAndChannelFilter implements ChannelTableRowFilter {

    public boolean reject(ChannelTableRow tableRow) {
        if ( (tableRow.getPath() instanceof Channel)
            || (tableRow.getPath() instanceof Group)
            || (tableRow.getPath() instanceof Main)) {
            return false;
        }
        return true;
    }

}
