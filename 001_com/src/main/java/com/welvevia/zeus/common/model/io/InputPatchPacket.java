/*
 * Serialises an input patch change for sending. The constructor passes the path number, entity,
 * input number and action to PatchPacket. siphonData writes whatever PatchPacket writes, then a
 * six-character label and two mic-buss bytes. For an Insert both bytes are zero. For a port they
 * are its own mic buss and, only when its association is 0, the mic buss of its paired input port.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.Port;
import com.welvevia.util.MiscUtils;
import com.welvevia.zeus.common.data.Path;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

public class InputPatchPacket extends PatchPacket
{
    private static final Logger logger = Logger.getLogger(InputPatchPacket.class);

    public InputPatchPacket (Path p, AssignableSetupEntity a, int inputNum, int act)
    {
        super(p.getPathNumber(), a,inputNum,act);
        if (logger.isInfoEnabled())
        {
            logger.info("Patching Input "+p+" with "+ a+ " inputNum: " + inputNum + " "+act);
        }
    }
    public int getProtocolID ()
    {
        return 4;
    }

    public void siphonData (DataOutput dos)
            throws IOException
    {
        super.siphonData(dos);
        // The label is padded to 6 by MiscUtils.padString. writeBytes emits only the low byte of
        // each char.
        dos.writeBytes(MiscUtils.padString(ase.getShortLabel(), 6));
        if(ase instanceof Insert){
            dos.writeByte(0);
            dos.writeByte(0);
        }
        else {
            // Any entity that is not an Insert must be a Port, or this cast throws
            // ClassCastException while the packet is written.
            Port port = (Port)ase;
            dos.writeByte(port.getMicBuss());
            if (port.getAssociation() == 0) {
                Port rhsPort = AudioSystem.getAudioSystem().getInputPort(port.getPairId());
                if (rhsPort != null) {
                    dos.writeByte(rhsPort.getMicBuss());
                }
                else {
                    // A pair id with no matching input port falls back to 0, the same byte written
                    // for a non-zero association.
                    dos.writeByte(0);
                }
            }
            else {
                dos.writeByte(0);
            }
        }
    }
}
