package com.welvevia.zeus.common.model.mem.isolate;

import static org.junit.Assert.assertArrayEquals;

import com.welvevia.hermes.unittest.UnitTestCore;

import org.junit.Test;

/**
 * The MEM card's isolate page sends IsolatePacket 36 (fader, path, function bits, isolated), the
 * path counting as isolated while any function is; "Apply to all" sends ApplyToAllPacket 52.
 */
public class IsolateModelTest {
    @Test
    public void isolatedWhileAnyFunctionIs() throws Exception {
        UnitTestCore.connect();
        IsolateModel model = new IsolateModel();
        model.sendIsolateUpdate(1, 5, 6);
        model.sendIsolateUpdate(1, 5, 0);
        model.sendApplyToAll(6);
        // Functions 6 as an int are non-zero, so the isolated short is 1.
        assertArrayEquals(new byte[] {(byte) 0xAA, 36, 0, 1, 0, 5, 0, 0, 0, 6, 0, 1}, UnitTestCore.sent().get(0));
        // With functions 0 the isolated short drops to 0.
        assertArrayEquals(new byte[] {(byte) 0xAA, 36, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0}, UnitTestCore.sent().get(1));
        assertArrayEquals(new byte[] {(byte) 0xAA, 52, 0, 0, 0, 6}, UnitTestCore.sent().get(2));
    }
}
