package com.welvevia.zeus.common.model.people.replay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.model.BaseMsgHandler;

import org.junit.Test;

/**
 * The Replay page sends ReplayPacket 17 (path, spill leg, state): a surround channel is assigned
 * as a whole (leg 10), its single legs are not; Replay Active toggles with path 0xFFFF, state 3.
 */
public class ReplayModelTest {
    @Test
    public void surroundChannelIsAssignedOnlyAsAWhole() throws Exception {
        UnitTestCore.connect();
        ReplayModel model = new ReplayModel(new BaseMsgHandler("User", null));
        SurroundChannel path = new SurroundChannel(2);
        // Leg 1 of a surround channel is not sent.
        model.sendReplay(path, 1, ReplayModel.INPUT_2);
        model.sendReplay(path, 10, ReplayModel.INPUT_2);
        model.sendToggleReplayActive();
        assertEquals(2, UnitTestCore.sent().size());
        // 0xAA, packet 17, path 2 as a short, leg 10, state 2 for INPUT_2.
        assertArrayEquals(new byte[] {(byte) 0xAA, 17, 0, 2, 10, 2}, UnitTestCore.sent().get(0));
        // Path 0xFFFF shows as -1, -1, with leg 0 and state 3.
        assertArrayEquals(new byte[] {(byte) 0xAA, 17, -1, -1, 0, 3}, UnitTestCore.sent().get(1));
    }
}
