/*
 * Builds an outgoing packet that assigns an auto fade to a path, carrying the fade in time, fade
 * out time and enabled flag. One constructor copies these three settings from the auto fade's
 * memory context, and the other takes them as arguments. siphonData then writes the fields in a
 * fixed order.
 */
package com.welvevia.zeus.common.gui.people.autoFade;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.autoFade.AutoFade;

import java.io.DataOutput;
import java.io.IOException;

public class AutoFadePathAssignPacket extends OutgoingPacket {
    
    private Path path;
    private AutoFade autoFade;
    private long fadeInTime;
    private long fadeOutTime;
    private boolean enabled;
    
    public AutoFadePathAssignPacket(Path path, AutoFade autoFade) {
        this.path = path;
        this.autoFade = autoFade;
        
        // The settings are copied into primitive fields here, so later changes to the memory
        // context do not alter a packet already built.
        fadeInTime = autoFade.getAutoFadeMemoryContext().getFadeInTime();
        fadeOutTime = autoFade.getAutoFadeMemoryContext().getFadeOutTime();
        enabled = autoFade.getAutoFadeMemoryContext().isEnabled();
        
    }
    
     public AutoFadePathAssignPacket(Path path, AutoFade autoFade, long fadeInTime, long fadeOutTime, boolean enabled) {
        this.path = path;
        this.autoFade = autoFade;
        this.fadeInTime = fadeInTime;
        this.fadeOutTime = fadeOutTime;
        this.enabled = enabled;
        
    }
    
    
    /* (non-Javadoc)
     * @see com.welvevia.hermes.OutgoingPacket#siphonData(java.io.DataOutput)
     */
    public void siphonData(DataOutput dos) throws IOException {
        // Wire layout is byte ID, byte enabled (1 or 0), short path number, short fade in, short
        // fade out; writeByte keeps only the low 8 bits and writeShort the low 16.
        dos.writeByte(autoFade.getID());
        dos.writeByte((enabled)?1:0);
        dos.writeShort(path.getPathNumber());
        dos.writeShort((int)fadeInTime);
        dos.writeShort((int)fadeOutTime);
        
    }

    /* (non-Javadoc)
     * @see com.welvevia.hermes.OutgoingPacket#getProtocolID()
     */
    public int getProtocolID() {
        return 64;
    }

}
