package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Port;

import java.io.DataOutput;
import java.io.IOException;

/**
 * This packet sits on one of the mailboxes and sets up a patch
 */

public abstract class PatchPacket extends OutgoingPacket {

    /**
     * Written as a short, so only the low 16 bits of the id are sent.
     */
    private int patchToId;
    protected AssignableSetupEntity ase;

    private int task;
    private int action;


    public static final int DISCONNECT = 1;
    public static final int CONNECT = 0;


    /**
     * Task codes written as the third byte of the packet; INSERT_2 is 1 and INPUT_2 is 2.
     */
    public static final int INPUT_1 = 0;
    public static final int INPUT_2 = 2;
    public static final int INSERT_2 = 1;
    public static final int INSERT_PATCH = 4;

    /**
     * Constructor PatchPacket.
     * @param patchToId int what you are connecting to
     * @param entity AssignableSetupEntity where you are connecting from
     * @param task int where you are connecting to
     * @param actionType connect or disconnect
     */
    public PatchPacket(int patchToId, AssignableSetupEntity entity, int task, int actionType) {
        super();
        this.patchToId = patchToId;
        this.ase = entity;
        this.task = task;
        this.action = actionType;
        
    }

	/**
	 * Layout: patch-to id (short), task (byte), action (byte), node (short), entity id (short),
	 * association (byte), port type (byte, or 0 for an entity that is not a Port).
	 */
	public void siphonData(DataOutput dos) throws IOException {
        dos.writeShort(patchToId);


        dos.writeByte(task); // 00 input 1, 01 insert, 02 input 2
        dos.writeByte(action);

        dos.writeShort(ase.getNode());
        dos.writeShort(ase.getID());

        dos.writeByte(ase.getAssociation());
        if (ase instanceof Port) {
            dos.writeByte(((Port) ase).getTypeValue());
        } else {
            dos.writeByte(0);
        }


	}

}
