/*
 * Sends lock-A, lock-B or unlock requests for one layer of a fader through the shared
 * Communicator. sendFaderLock checks the fader's current lock flags first, so a request that would
 * change nothing produces no packet. Each request is wrapped in a LayerLockPacket, which writes
 * its fields under protocol ID 35 and logs them at info level.
 */
package com.welvevia.zeus.common.model.people.LayerLocking;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.zeus.common.data.Fader;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

public class LayerLockingModel
{
    private static final Logger logger = Logger.getLogger(LayerLockingModel.class);

    public static final int LOCK_A = 0;
    public static final int LOCK_B = 1;
    public static final int UNLOCK = 3;

    /**
     * send the lock a or b state
     * Could be locking or unlocking
     *
     * @param fader
     * @param layer
     * @param status
     */
    public void sendFaderLock(Fader fader, int layer, int status)
    {
        // A null fader sends nothing. UNLOCK is dropped when getLockedValue() is 0, LOCK_A is
        // dropped when A is already locked, and LOCK_B is dropped when B is already locked. For
        // example, LOCK_A on a fader where only B is locked is still sent.
        if (fader != null &&
            (fader.getLockedValue() != 0 || status != UNLOCK) &&//dont send unlock packet if nothing is locked
            !(status == LOCK_A && fader.isALocked())  && //dont send lock packet if already locked
            !(status == LOCK_B && fader.isBLocked()))
        {
            Communicator.instance().sendPacket(new LayerLockPacket(fader, layer, status));
        }
    }

    final private class LayerLockPacket extends OutgoingPacket
    {
        private Fader fader;
        private int layer;
        private int status;

        public LayerLockPacket(Fader fader, int layer, int status)
        {
            this.fader = fader;
            this.layer = layer;
            this.status = status;
        }

        public int getProtocolID()
        {
            return 35;
        }

        public void siphonData(DataOutput dos) throws IOException
        {
            // Wire layout is a 2-byte fader number, then layer and status as one byte each.
            // writeByte keeps only the low 8 bits, so a layer of 256 goes out as 0.
            dos.writeShort(fader.getFaderNumber());
            dos.writeByte(layer);
            dos.writeByte(status);

            if (logger.isInfoEnabled())
            {
                logger.info("sending " + fader + " layer " + layer + " status " + status);
            }
        }
    }
}
