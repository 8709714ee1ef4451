/*
 * Subscribes to PART_MEM_ENABLED, activates the model, then injects a core status message of type
 * 1, subtype 117 through ApolloMgr so that it takes the normal dispatch path. Delivery is
 * asynchronous, so the event's closure is passed through a BlockingQueue and awaited for up to ten
 * seconds. The test then sends PARTIAL_MEM_CLEAR_ALL and checks the last frame the unit-test core
 * recorded.
 */
package com.welvevia.zeus.common.model.mem.partial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.zeus.apollo.ApolloMgr;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Partial memory setup on the MEM card: the core's status message (id 0: enabled, activated)
 * switches the option on, and the option buttons go back as control packet 0x44 with the mode.
 */
public class PartialMemoryModelTest {

    @Test(timeout = 20000)
    public void statusFromTheCoreAndControlToTheCore() throws Exception {
        UnitTestCore.connect();
        PartialMemoryModel model = new PartialMemoryModel();
        final BlockingQueue<Object> enabled = new LinkedBlockingQueue<Object>();
        model.addListener(new EventListener() {
            public void eventGenerated(EventType event, Object closure, Object source) {
                if (event == PartialMemoryModel.PART_MEM_ENABLED) {
                    enabled.add(closure);
                }
            }
        });
        model.activateModel();
        ApolloMgr.instance().sendMessage(1, 117, new WelveviaDataInputStream(
                new ByteArrayInputStream(new byte[] {0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0})));
        assertEquals(Boolean.TRUE, enabled.poll(10, TimeUnit.SECONDS));

        model.sendPartialMemoryControl(PartialMemoryModel.PARTIAL_MEM_CLEAR_ALL);
        List<byte[]> sent = UnitTestCore.sent();
        // Only the last frame is checked, because activation may send frames first. The expected
        // frame is 0xAA, packet 0x44, then mode 2 for clear all.
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x44, 2}, sent.get(sent.size() - 1));
    }
}
