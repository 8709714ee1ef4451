/*
 * Checks that an oscillator message reaching the user pages' handler lights the right lamps and
 * sets the readout labels on an OscView. The handler gets a listener source whose add and remove
 * do nothing. The view is activated on that handler, and nine 16-bit words are written as the
 * message body and processed directly. The Swing queue is then drained, and the labels are found
 * by their text for the checks.
 */
package com.welvevia.zeus.common.gui.people.osc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.event.ConstrainedInterface;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The oscillator page shows the state in the core's oscillator message (subtype 16) once it has
 * come through the user pages' message handler: lit lamps for the functions on, frequency and
 * levels as reported.
 */
public class OscViewTest {

    @Test
    public void showsTheOscillatorMessage() throws Exception {
        // The handler's message source; the message is handed to the handler directly below.
        BaseMsgHandler handler = new BaseMsgHandler("User", new ConstrainedInterface() {
            public void addListener(EventListener listener, EventType eventType) {
            }

            public void removeListener(EventListener listener, EventType eventType) {
            }
        });
        OscView view = new OscView(handler);
        view.activate();

        // DataOutputStream writes each value as a big-endian short, keeping only the low 16 bits,
        // so -180 goes out as 0xff4c.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // on+enable, sweep, stereo ext, L only, white noise, unused, 1250 Hz, -18.0 dBFS, +4.0 dBu
        for (int word : new int[] {0x3, 0x2, 0x4, 0x1, 0x2, 0, 1250, -180, 40}) {
            out.writeShort(word);
        }
        IncomingMsg msg = new IncomingMsg(2, 16, new WelveviaDataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // The oscillator event type is set on the message before the handler processes it.
        msg.setEventType(Apollo.OSCILLATOR_MEMORY);
        handler.processQueueMsg(msg);
        // invokeAndWait with an empty task blocks until every task already on the Swing queue has
        // run, so any label updates posted there are done before the checks.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        assertEquals(DeskColours.GREEN_ON, label(view, "OSCILLATOR").getBackground());
        assertEquals(DeskColours.GREEN_ON, label(view, "SWEEP").getBackground());
        assertEquals(DeskColours.GREEN_ON, label(view, "STEREO").getBackground());
        assertEquals(DeskColours.GREEN_ON, label(view, "WHITE").getBackground());
        assertEquals(DeskColours.GREEN_OFF, label(view, "PINK").getBackground());
        assertEquals(DeskColours.GREEN_OFF, label(view, "MONO").getBackground());
        // The frequency word 1250 is shown in kilohertz. The check only needs some label whose
        // text contains this string.
        assertNotNull(label(view, "1.25 KHz"));
        // The level word -180 is in tenths, giving -18.0 dBFS.
        assertNotNull(label(view, "FS -18.0"));
        assertNotNull(label(view, "4.0 dBu"));
        // Deactivating the view ends the test.
        view.deactivate();
    }

    /**
     * Searches the component tree depth first and returns the first JLabel whose text contains the
     * given string, or null if there is none. Every Container is searched, including a JLabel that
     * does not match.
     */
    private static JLabel label(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JLabel && ((JLabel) c).getText().contains(text)) {
                return (JLabel) c;
            }
            JLabel found = c instanceof Container ? label((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
