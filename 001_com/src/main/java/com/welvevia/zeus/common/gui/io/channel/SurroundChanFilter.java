/*
 * Rejects rows whose path is a SurroundChannel and lets mono, stereo, other and null-path rows
 * pass.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.SurroundChannel;

public class SurroundChanFilter implements ChannelTableRowFilter {

    public boolean reject(ChannelTableRow row) {
        if (row.getPath() instanceof SurroundChannel) {
            return true;
        }
        return false;
    }

}
