package com.welvevia.zeus.common.model.people.spill;

import static org.junit.Assert.assertArrayEquals;

import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.model.BaseMsgHandler;

import org.junit.Test;

/**
 * The Spill page sends SpillStatePacket 82 (path, leg, function, value): the cut button's function
 * is the cut of that leg (L/R 2, C 8, LFE 14, Ls/Rs 20), EQ is 1, a nudge carries its step.
 */
public class SpillModelTest {
    @Test
    public void cutFunctionFollowsTheLeg() throws Exception {
        UnitTestCore.connect();
        SpillModel model = new SpillModel(new BaseMsgHandler("User", null));
        SurroundChannel path = new SurroundChannel(2);
        for (int leg = 0; leg < 4; leg++) {
            model.sendCutUpdate(path, leg);
        }
        model.sendEqUpdate(path, 1);
        model.sendUpdate(path, 0, SpillModel.FADER_LEVEL, -10);
        // Pairs of leg and function: cuts of legs 0 to 3 are 2, 8, 14 and 20; EQ on leg 1 is
        // function 1.
        int[][] expected = {{0, 2}, {1, 8}, {2, 14}, {3, 20}, {1, 1}};
        for (int i = 0; i < expected.length; i++) {
            // 0xAA, packet 82, then path, leg, function and value as shorts; the value is 0 here.
            assertArrayEquals(new byte[] {(byte) 0xAA, 82, 0, 2, 0, (byte) expected[i][0], 0, (byte) expected[i][1], 0, 0},
                    UnitTestCore.sent().get(i));
        }
        // FADER_LEVEL is sent as function 100; a value of -10 as a short is 0xFFF6, shown as -1,
        // -10.
        assertArrayEquals(new byte[] {(byte) 0xAA, 82, 0, 2, 0, 0, 0, 100, -1, -10}, UnitTestCore.sent().get(5));
    }
}
