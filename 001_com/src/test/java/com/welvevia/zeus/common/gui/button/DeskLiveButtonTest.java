package com.welvevia.zeus.common.gui.button;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.zeus.common.gui.people.copy.CopyButton;

import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.Test;

/**
 * Copy card buttons act as the desk's function panel (13) buttons: a copy element button sends
 * only its press; All A (manual, release sent) also sends its release and is lit while held; a
 * disabled button sends nothing.
 */
public class DeskLiveButtonTest {

    private static void mouse(DeskLiveButton button, int id) {
        // A single left-button event at (1,1) with a click count of 1.
        button.dispatchEvent(new MouseEvent(button, id, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    private static byte[] frame(int button, int value) {
        // 0xAA, protocol 1, then 16-bit words: the panel (13), two zero words, the button and the
        // value. For example, frame(29, 0) ends 0, 29, 0, 0.
        return new byte[] {(byte) 0xAA, 1, 0, 13, 0, 0, 0, 0, 0, (byte) button, 0, (byte) value};
    }

    @Test
    public void pressAndReleaseAreSentAsTheButtonAsksAndLightManualButtons() throws Exception {
        UnitTestCore.connect();
        CopyButton eq = new CopyButton();
        eq.setButtonID(18);
        CopyButton allA = new CopyButton();
        allA.setButtonID(29);
        // Only All A also sends its release, which gives frame(29, 0).
        allA.sendButtonRelease(true);
        allA.manual(true);

        mouse(eq, MouseEvent.MOUSE_PRESSED);
        mouse(eq, MouseEvent.MOUSE_RELEASED);
        // A button that is not manual is not left lit after release.
        assertFalse(eq.isSelected());
        mouse(allA, MouseEvent.MOUSE_PRESSED);
        assertTrue(allA.isSelected());
        mouse(allA, MouseEvent.MOUSE_RELEASED);
        assertFalse(allA.isSelected());
        // The press after disabling sends nothing, so exactly three frames are expected.
        eq.setEnabled(false, true, true);
        mouse(eq, MouseEvent.MOUSE_PRESSED);

        List<byte[]> sent = UnitTestCore.sent();
        assertEquals(3, sent.size());
        assertArrayEquals(frame(18, 1), sent.get(0));
        assertArrayEquals(frame(29, 1), sent.get(1));
        assertArrayEquals(frame(29, 0), sent.get(2));
    }
}
