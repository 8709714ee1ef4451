package com.welvevia.zeus.common.gui.opt.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opt, MISC: enabling layer lock asks the core for it (AllAAllBPacket 15 with retain bit 2); the
 * assign lock can be set only once the core reports layer lock available (subtype 160).
 */
public class MiscOptViewTest {

    @Test
    public void layerLockGoesToTheCoreAndItsReplyUnlocksAssignLock() throws Exception {
        OptFixture.start();
        BaseMsgHandler handler = OptFixture.handler();
        final MiscOptView view = new MiscOptView(handler);
        view.setFlashFileModel(FlashFileModel.instance());
        SwingUtilities.invokeAndWait(view::activate);
        AbstractButton layerLock = OptFixture.find(OptFixture.find(view, LayerLockingTogglePanel.class, null),
                AbstractButton.class, "ENABLED");
        AbstractButton assignLock = OptFixture.find(OptFixture.find(view, AssignLayerLockingPanel.class, null),
                AbstractButton.class, "ENABLED");
        // Drops frames sent during activation, so the click's frame stands alone.
        OptFixture.sent();

        layerLock.doClick();
        // One frame: packet 0x0f (15), two zero bytes, then retain 0004, bit 2 set.
        assertEquals(Arrays.asList("0f" + "00" + "00" + "0004"), OptFixture.sent());
        // Assign lock stays disabled until the core reports layer lock available.
        assertFalse(assignLock.isEnabled());

        // brief press 1, long press 0, retain: layer lock available (bit 2) and assign lock (bit 1)
        OptFixture.play(handler, Apollo.MISC_OPTS, 160, "01 00 0006");
        assertTrue(assignLock.isEnabled());
    }
}
