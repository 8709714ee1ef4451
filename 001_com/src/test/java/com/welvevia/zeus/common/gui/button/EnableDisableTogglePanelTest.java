/*
 * Checks that the State card's input gain link option sends one packet per click. The test builds
 * the option panel, searches its component tree for the toggle, clicks enable then disable, and
 * reads the recorded frames back in order.
 */
package com.welvevia.zeus.common.gui.button;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.zeus.common.gui.state.LinkInputEditOptionPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import org.junit.Test;

/**
 * The input gain link option of the State card sends its choice to the core as the LINK_INPUT_GAIN
 * packet (protocol 0x4E) carrying 1 for enabled and 0 for disabled.
 */
public class EnableDisableTogglePanelTest {

    private static EnableDisableTogglePanel find(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof EnableDisableTogglePanel) {
                return (EnableDisableTogglePanel) c;
            }
            // The search goes depth-first: the first toggle found anywhere below a child wins, and
            // null comes back if there is none.
            if (c instanceof Container && find((Container) c) != null) {
                return find((Container) c);
            }
        }
        return null;
    }

    @Test
    public void enableAndDisableSendTheLinkInputGainOption() throws Exception {
        // Connecting first routes the Communicator to the unit-test record and empties it, so only
        // this test's two frames are counted.
        UnitTestCore.connect();
        LinkInputEditOptionPanel option = new LinkInputEditOptionPanel();
        option.createPanel();
        EnableDisableTogglePanel toggle = find(option);

        toggle.enableBtn.doClick();
        toggle.disableBtn.doClick();

        List<byte[]> sent = UnitTestCore.sent();
        assertEquals(2, sent.size());
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x4E, 0, 1}, sent.get(0));
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x4E, 0, 0}, sent.get(1));
    }
}
