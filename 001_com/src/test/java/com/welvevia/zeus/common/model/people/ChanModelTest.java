package com.welvevia.zeus.common.model.people;

import static org.junit.Assert.assertEquals;

import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The channel page's "Channels Free" line comes from the core's free paths message (subtype 66:
 * free stereo, free mono, surround maximum); a surround path takes two stereo and two mono paths.
 */
public class ChanModelTest {
    @Test
    public void freeSurroundPathsNeedTwoStereoAndTwoMono() throws Exception {
        ChanModel model = new ChanModel(new BaseMsgHandler("User", null));
        // Surround free is the least of stereo / 2, mono / 2 and the maximum: 10, 6, 5 gives 5, 3,
        // 5, so 3; 10, 20, 2 gives 5, 10, 2, so 2.
        int[][] cases = {{10, 6, 5, 3}, {10, 20, 2, 2}}; // stereo, mono, surround max -> surround free
        for (int[] c : cases) {
            // Three big-endian shorts; every value here fits in the low byte.
            byte[] body = {0, (byte) c[0], 0, (byte) c[1], 0, (byte) c[2]};
            IncomingMsg msg = new IncomingMsg(1, 66, new WelveviaDataInputStream(new ByteArrayInputStream(body)));
            // Without this event type processQueueMsg would not treat the body as free paths.
            msg.setEventType(Apollo.PATHS_FREE_STATE);
            model.processQueueMsg(msg);
            assertEquals(c[1], model.getNumFreeMonoPaths());
            assertEquals(c[3], model.getNumFreeSurrPaths());
        }
    }
}
