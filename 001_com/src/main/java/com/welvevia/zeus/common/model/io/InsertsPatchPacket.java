/*
 * Carries an insert patch request as six shorts and a byte. The fields are the insert id captured
 * at construction, input number, entity id, action, entity node and association, followed by the
 * port type value. InsertsModel uses action 0 to connect and 1 to disconnect.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Port;
import com.welvevia.zeus.common.data.AssInsert;

import java.io.DataOutput;
import java.io.IOException;

public class InsertsPatchPacket extends OutgoingPacket {
    private int patchToId;
    protected AssignableSetupEntity ase;
    private int inputNumber;
    private int action;

    public InsertsPatchPacket(AssInsert insert, AssignableSetupEntity a, int inputNum, int act) {
        patchToId = insert.getID();
        ase = a;
        inputNumber = inputNum;
        action = act;
    }

    @Override
    public int getProtocolID() {
        return 6;
    }

    @Override
    public void siphonData(DataOutput dos) throws IOException {
        dos.writeShort(patchToId);
        dos.writeShort(inputNumber);
        dos.writeShort(ase.getID());
        dos.writeShort(action);
        dos.writeShort(ase.getNode());
        dos.writeShort(ase.getAssociation());
        // The entity must be a Port, or this cast throws ClassCastException when the packet is
        // written.
        dos.writeByte(((Port)ase).getTypeValue());
    }
}
