package com.welvevia.zeus.common.model;

import static org.junit.Assert.assertEquals;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.junit.Test;

/**
 * A page that starts listening to the desk state (the User card's wild panel) is sent the wild
 * state it has missed, but only once the core has sent one (DESK_STATE id 8: wild, control bits).
 */
public class DeskStateModelTest {
    @Test
    public void wildSnapshotOnlyAfterTheCoreSentTheWildState() throws Exception {
        DeskStateModel model = new DeskStateModel();
        final List<Object[]> wilds = new ArrayList<Object[]>();
        model.addStateListener(new EventListener() {
            public void eventGenerated(EventType event, Object closure, Object source) {
                if (event == DeskStateModel.UPDATE_WILD) {
                    wilds.add((Object[]) closure);
                }
            }
        });
        // No wild state from the core yet, so the snapshot must send nothing.
        model.sendSnapShot();
        assertEquals(0, wilds.size());

        // Short id 8, wild 2 as a short, then control bits starting 0, 5; 5 is binary 101, so bit
        // 2 is set.
        byte[] body = {0, 8, 0, 2, 0, 5, 0, 0, 0, 0, 0, 0};
        IncomingMsg msg = new IncomingMsg(1, 1, new WelveviaDataInputStream(new ByteArrayInputStream(body)));
        msg.setEventType(Apollo.DESK_STATE);
        model.processQueueMsg(msg);
        model.sendSnapShot();
        // The message and the later snapshot each give an update; index 1 is the snapshot's.
        assertEquals(2, wilds.size());
        assertEquals(2, ((Integer) wilds.get(1)[0]).intValue());
        assertEquals(true, ((BitSet) wilds.get(1)[1]).get(2));
    }
}
