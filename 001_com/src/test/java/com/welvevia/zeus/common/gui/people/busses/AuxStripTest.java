package com.welvevia.zeus.common.gui.people.busses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.hermes.unittest.UnitTestCore;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A Busses page aux option (here "pre-send cut when chan/gp cut", ids from 42 in steps of 5) sends
 * the press of its button on the busses panel (31); it lights when the core's desk state says so.
 */
public class AuxStripTest {
    @Test
    public void buttonSendsItsPressAndFollowsTheCore() throws Exception {
        UnitTestCore.connect();
        final AuxStrip strip = new AuxStrip(42, 5, 10);
        // Component 2 has id 42 + 2 x 5 = 52.
        final WidthButton third = (WidthButton) strip.getComponent(2);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                third.doClick();
                // Lights aux 2 as a desk state update would.
                strip.updateAux(2, true);
            }
        });
        // Busses panel 31, then id 52 and press 1.
        assertArrayEquals(new byte[] {(byte) 0xAA, 1, 0, 31, 0, 0, 0, 0, 0, 52, 0, 1}, UnitTestCore.sent().get(0));
        assertTrue(third.isSelected());
    }
}
