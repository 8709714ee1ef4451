package com.welvevia.zeus.common.model.people.LayerLocking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.zeus.common.data.Fader;

import org.junit.Test;

/**
 * The User card's layer locking sends LayerLockPacket 35 (fader, layer, status) for the selected
 * cells: a lock only while that layer is not locked yet, an unlock only while something is locked.
 */
public class LayerLockingModelTest {
    @Test
    public void locksAndUnlocksOnlyWhatChanges() throws Exception {
        UnitTestCore.connect();
        LayerLockingModel model = new LayerLockingModel();
        Fader fader = new Fader(3);
        // Nothing is locked yet, so nothing is sent.
        model.sendFaderLock(fader, 1, LayerLockingModel.UNLOCK); // nothing locked: not sent
        model.sendFaderLock(fader, 0, LayerLockingModel.LOCK_A);
        // The model checks the fader's locked value; without this the next lock would be sent
        // again.
        fader.setLockedValue(1); // the core reports A locked
        model.sendFaderLock(fader, 0, LayerLockingModel.LOCK_A); // already locked: not sent
        model.sendFaderLock(fader, 0, LayerLockingModel.UNLOCK);
        assertEquals(2, UnitTestCore.sent().size());
        // 0xAA, packet 35, fader 3 as a short, layer 0, status 0 for LOCK_A; the unlock below
        // carries status 3.
        assertArrayEquals(new byte[] {(byte) 0xAA, 35, 0, 3, 0, 0}, UnitTestCore.sent().get(0));
        assertArrayEquals(new byte[] {(byte) 0xAA, 35, 0, 3, 0, 3}, UnitTestCore.sent().get(1));
    }
}
