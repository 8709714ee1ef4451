package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.data.Path;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

// single outgoing packet for patching a surround source
public class SurroundPatchPacket extends InputPatchPacket {
    private static final Logger logger = Logger.getLogger(SurroundPatchPacket.class);
    /**
     * Written after the base InputPatchPacket payload as a 16-bit value.
     */
    private int spillLeg;

    public SurroundPatchPacket(Path path, AssignableSetupEntity sourceNumber, int task, int act, int sLeg) {
        super(path, sourceNumber, task, act);
        spillLeg = sLeg;
        if (logger.isInfoEnabled()) {
            logger.info("Path: " + path + " ASE: " + sourceNumber + " task: " + task + " act " + act + " SpillLeg " + spillLeg);
        }
    }

    /**
     * Returns the Protocol ID
     *
     * @return protocol ID of this packet
     */
    public int getProtocolID() {
        // Protocol 81 sets this packet apart from the plain input patch packet.
        return 81;
    }

    /**
     * Write the data into the data output stream.
     *
     * @param dos stream to write to
     */
    public void siphonData(DataOutput dos) throws IOException {
        // The order matters: the base fields come first and spillLeg goes last, so the receiver
        // can parse them.
        super.siphonData(dos);
        dos.writeShort(spillLeg);
    }
}
