/*
 * Feeds AWACS_ERROR messages straight into an AwacsModel and records what its view listener
 * receives. The messages are processed before the listener is added, so the assertions expect the
 * model to deliver earlier raised and cleared alarms to a listener that joins later. The empty
 * invokeAndWait lets anything already queued on the Swing event thread run before the checks. Each
 * test checks the order of events, the decoded category, text and timestamp of the raised message,
 * and that the clear carries a message equal to the raised one.
 */
package com.welvevia.zeus.common.model.awacs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevia.system.audio.common.SNMPInfo;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * AWACS_ERROR payloads as the core (or the PC link watchdog) sends them, decoded by AwacsModel and
 * AwacsMessageMaker into the messages the AWACS view shows.
 */
public class AwacsModelTest {
    /**
     * JUnit 4 creates a new test instance for each test method, so the model and both lists start
     * empty in every test.
     */
    private final AwacsModel model = new AwacsModel(new SNMPInfo(), true);
    private final List<EventType> events = new ArrayList<EventType>();
    private final List<AwacsMessage> messages = new ArrayList<AwacsMessage>();

    /**
     * Wraps a payload as the model's queue would receive it: both ids 47, with the event type
     * tagged AWACS_ERROR.
     */
    private void receive(WelveviaDataInput payload) throws Exception {
        IncomingMsg msg = new IncomingMsg(47, 47, payload);
        msg.setEventType(Apollo.AWACS_ERROR);
        model.processQueueMsg(msg);
    }

    private void listen() throws Exception {
        model.addViewListener((type, closure, source) -> {
            events.add(type);
            messages.add((AwacsMessage) closure);
        });
        // Waits until everything already posted to the event thread has run, so the notifications
        // reach the lists before the assertions.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Builds a core payload: alarm id, cleared flag, source, seven time bytes, then exactly ten
     * 16-bit data words, with missing ones padded with zero. For example, data 1 gives the words
     * 1, 0, ... 0, for 10 + 20 = 30 bytes in all.
     */
    private static WelveviaDataInput corePayload(int id, boolean cleared, int source, int... data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The timestamp assertion below fixes how these seven time bytes decode; for instance, the
        // month byte 12 must come out as Calendar.DECEMBER.
        out.write(new byte[]{(byte) id, (byte) (cleared ? 1 : 0), (byte) source, 30, 15, 9, 24, 12, 7, 20});
        for (int i = 0; i < 10; i++) {
            out.writeShort(i < data.length ? data[i] : 0);
        }
        return StreamFactory.getInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    public void coreFailIsRaisedAsATrappedErrorAndClearedByTheSameAlarm() throws Exception {
        receive(corePayload(AwacsData.CORE_FAIL, false, 0, 1));
        receive(corePayload(AwacsData.CORE_FAIL, true, 0, 1));
        listen();

        assertEquals(Arrays.asList(AwacsModel.RAISED_MESSAGE, AwacsModel.CLEARED_MESSAGE), events);
        AwacsMessage raised = messages.get(0);
        assertEquals(Category.ERROR_MESSAGE, raised.getMessageCategory());
        assertTrue(raised.trapEnabled());
        assertEquals("Core Processor Failure", raised.getMessageSummary());
        assertEquals("Control Surface", raised.getMessageSource());
        assertEquals("The Core processor [UN5469] has failed.", raised.getMessageDescription());
        Calendar time = raised.getmessageRaisedTimeStamp();
        assertEquals(Arrays.asList(2007, Calendar.DECEMBER, 24, 9, 15, 30), Arrays.asList(time.get(Calendar.YEAR),
                time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE), time.get(Calendar.SECOND)));
        assertFalse(raised.isMessageCleared());
        assertTrue(messages.get(1).isMessageCleared());
        // The clear arrives with a message equal to the raised one, now marked cleared, which lets
        // a view find the row it already shows.
        assertEquals(raised, messages.get(1));
    }

    @Test
    public void pcLinkDownIsRaisedAndLinkUpClearsIt() throws Exception {
        // BlankAwacsMsg builds the payload locally. Its timestamp is expected from the local
        // clock, so only the current year is checked.
        receive(new BlankAwacsMsg(AwacsData.NO_HEARTBEAT, false).getData());
        receive(new BlankAwacsMsg(AwacsData.NO_HEARTBEAT, true).getData());
        listen();

        assertEquals(Arrays.asList(AwacsModel.RAISED_MESSAGE, AwacsModel.CLEARED_MESSAGE), events);
        AwacsMessage down = messages.get(0);
        assertEquals("No heartbeat from Core processor", down.getMessageDescription());
        assertEquals("PC Front-end", down.getMessageSource());
        assertEquals(Category.ERROR_MESSAGE, down.getMessageCategory());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), down.getmessageRaisedTimeStamp().get(Calendar.YEAR));
        assertEquals(down, messages.get(1));
    }
}
