package com.welvevia.zeus.common.model.autoFade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.autoFade.AutoFade;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The Auto Fade page: an auto fade's label comes from the core's options message (subtype 114:
 * id, 8-byte label of which 6 are shown); patching a path sends AutoFadePathAssignPacket 64
 * (id, enabled, path, fade in, fade out).
 */
public class AutoFadeModelTest {
    @Test
    public void labelFromCoreAndPathAssignment() throws Exception {
        UnitTestCore.connect();
        AutoFadeModel model = new AutoFadeModel();
        model.activateModel();
        IncomingMsg msg = new IncomingMsg(1, 114,
                new WelveviaDataInputStream(new ByteArrayInputStream("\0\1INTRO1xy".getBytes("US-ASCII"))));
        msg.setEventType(Apollo.AUTO_FADE_STATUS);
        model.processQueueMsg(msg);
        AutoFade fade = model.getAutoFadeAtRow(1);
        assertEquals("INTRO1", fade.getAutoFadeOptionContext().getLabel());

        // Activation has already sent a frame, so the assignment's frame is the one at this index.
        int before = UnitTestCore.sent().size(); // after the message enable of the activation
        model.setAutoFadeMemory(new MonoChannel(7), fade, 50, 300, true);
        // 0xAA, id 64, fade 1, enabled 1, path 7 as 0, 7, fade in 50 as 0, 50, fade out 300 as 1,
        // 44 (1 × 256 + 44).
        assertArrayEquals(new byte[] {(byte) 0xAA, 64, 1, 1, 0, 7, 0, 50, 1, 44}, UnitTestCore.sent().get(before));
    }
}
