/*
 * Builds a protocol 43 packet that links an input to an output as seven shorts (14 bytes). It
 * writes the output's node, type value and ID, then the input's ID, node, type value and
 * association.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Port;

import java.io.DataOutput;
import java.io.IOException;

public class InputOutputPacket extends OutgoingPacket {

    private AssignableSetupEntity input;
    
    private AssignableSetupEntity output;
    
    public InputOutputPacket(AssignableSetupEntity input, AssignableSetupEntity output) {
        super();
        this.input = input;
        this.output = output;
    }

    public int getProtocolID() {
        return 43;
    }

    /**
     * Both entities must be Port instances, or the casts throw ClassCastException. The input's
     * fields are written in a different order from the output's.
     */
    public void siphonData(DataOutput dos) throws IOException {       
        dos.writeShort(output.getNode());
        dos.writeShort(((Port) output).getTypeValue());
        dos.writeShort(output.getID());
        dos.writeShort(input.getID());
        dos.writeShort(input.getNode());
        dos.writeShort(((Port) input).getTypeValue());
        dos.writeShort(input.getAssociation());
    } 
}
