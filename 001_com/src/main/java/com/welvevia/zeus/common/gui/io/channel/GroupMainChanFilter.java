/*
 * Keeps a row only when its path is a Channel that is neither a Main nor a Group, and rejects
 * every other row, null paths included.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Main;

public class GroupMainChanFilter implements ChannelTableRowFilter {
    
    public boolean reject(ChannelTableRow row)
    {
        if (!(row.getPath() instanceof Main)
            && !(row.getPath() instanceof Group)
            && (row.getPath() instanceof Channel)) {
            return false;
        }
        
        return true;
    }
}
