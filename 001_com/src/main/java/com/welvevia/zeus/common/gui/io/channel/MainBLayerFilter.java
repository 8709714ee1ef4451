/*
 * Rejects layer-1 (B) rows of faders numbered at or above the console's fader count taken from the
 * audio system. For example, with 48 faders, fader 48's layer-1 row is rejected and its layer-0
 * row passes.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.data.Fader;

public class MainBLayerFilter  implements ChannelTableRowFilter
{

    AudioSystem as = AudioSystem.getAudioSystem();

    public boolean reject(ChannelTableRow tableRow)
    {
        Fader fader = tableRow.getFader();
       if (fader.getFaderNumber() >= as.getConsoleInfo().getNumberOfFaders())
        {
            if(tableRow.getLayer() == 1)
            {
                return true;
            }
        }
        

        return false;
    }
}
