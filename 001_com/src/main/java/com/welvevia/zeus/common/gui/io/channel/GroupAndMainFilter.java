/*
 * Rejects every row except those whose path is a Group or a Main, so rows with a null path are
 * rejected too.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Main;

public class GroupAndMainFilter implements ChannelTableRowFilter {

    public boolean reject(ChannelTableRow tableRow) {
        if ( (tableRow.getPath() instanceof Group)
            || (tableRow.getPath() instanceof Main)) {
            return false;
        }
        return true;
    }
}
