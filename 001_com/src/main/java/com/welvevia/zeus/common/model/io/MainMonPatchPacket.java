/*
 * Outgoing packet, protocol 7, that asks the console to connect or disconnect a port on one leg of
 * a main monitor insert. siphonData writes main, leg, port number, entity ID, action, node and
 * association as shorts, then the port type as one byte, in that fixed order.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Port;

import java.io.DataOutput;
import java.io.IOException;

public class MainMonPatchPacket extends OutgoingPacket
{
    private int main;

    private int patchToId;

    protected AssignableSetupEntity ase;

    private int inputNumber;

    private int action;

    public MainMonPatchPacket( int main,int patchTo, AssignableSetupEntity ase,
                               int inputNumber, int action )
    {
        patchToId = patchTo;
        this.ase = ase;
        this.inputNumber = inputNumber;
        this.action = action;
        this.main =main; 
        
    }

    public int getProtocolID()
    {
        return 7;
    }

    public void siphonData( DataOutput dos ) throws IOException
    {
        dos.writeShort( main );    // main number
        dos.writeShort( patchToId );    // leg
        dos.writeShort( inputNumber );    // port number
        dos.writeShort( ase.getID() );
        dos.writeShort( action );    // 0 connect, 1 disconnect
        dos.writeShort( ase.getNode() );
        dos.writeShort( ase.getAssociation() );
        // The entity must also be a Port, or this cast throws ClassCastException. Callers in the
        // main line monitor model only build this packet when the entity is not null.
        dos.writeByte( ( (Port)ase ).getTypeValue() );

    }
}
