/*
 * Channel input whose entries are audio ports: getPort casts each indexed entity to Port, and
 * BlankPort.BLANK is the blank entity.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.Port;

public class PortChannelInput extends ChannelInput {
    
    public Port getPort(int index){
        return (Port)getASE(index);
    }
    AssignableSetupEntity getBlank() {
        return BlankPort.BLANK;
    }
}
