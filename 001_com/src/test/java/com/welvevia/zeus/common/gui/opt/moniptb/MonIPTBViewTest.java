/*
 * Sets up the Alpha desk fixture and checks two parts of the MON IP + TB page. The first test
 * checks that the full view offers its five view buttons and fills the talkback table from a core
 * message played through the page's handler. The second checks that a monitor selection button in
 * the selector panel turns off on a second click. Each page is activated on the Swing thread
 * before it is searched.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.MonitorButton;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.SelAssMonPanel;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.SelectionBtnPanel;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opt, MON IP + TB: the page offers its views (LS and selector panels, talkback inputs, monitor
 * inputs, external meters), and a talkback message from the core (subtype 17) shows the patched
 * port against its talkback.
 */
public class MonIPTBViewTest {

    @Test
    public void viewsAreOfferedAndTalkbackPatchIsShown() throws Exception {
        OptFixture.start();
        BaseMsgHandler handler = OptFixture.handler();
        MonIPTBView view = new MonIPTBView(handler);
        view.setFlashFileModel(FlashFileModel.instance());
        // activate runs on the Swing thread and is waited for, so the page's components exist
        // before the lookups below.
        SwingUtilities.invokeAndWait(view::activate);
        // Each name is matched as a substring of a PanelButton's text, and it also serves as the
        // assertion message when the button is missing.
        for (String name : new String[] {"LS", "Selector", "TalkBack", "Mon Sel", "Meters"}) {
            assertNotNull(name, OptFixture.find(view, PanelButton.class, name));
        }
        // Selects the TalkBack view before the core message is played.
        OptFixture.find(view, PanelButton.class, "TalkBack").doClick();

        // TB (row 0): source port 0, gain 0, association 3 (the stereo pair), no phantom power, node 0
        OptFixture.play(handler, Apollo.TALKBACK, 17, "0000 0000 0000 03 00 0000 0000");
        // The table is read after play returns, and play has already drained the Swing queue
        // twice.
        JTable table = OptFixture.find(view, TalkBackPanel.class, null).getTable();
        assertEquals("TB", table.getValueAt(0, 2));
        // The port column shows a label starting with AES, matching the fixture's AES card in slot
        // 10. The cell text is padded, hence the trim.
        assertEquals("AES", table.getValueAt(0, 1).toString().trim());
    }

    @Test
    public void clickingTheSelectedMonitorSelectionAgainTurnsItOff() throws Exception {
        OptFixture.start();
        // The selector panel is built on its own MonitorModel, outside any MonIPTBView.
        SelAssMonPanel panel = new SelAssMonPanel(new MonitorModel(OptFixture.handler()));
        panel.setFlashFileModel(FlashFileModel.instance());
        SwingUtilities.invokeAndWait(panel::activate);
        // Takes the first MonitorButton inside the selection button panel.
        MonitorButton button = OptFixture.find(OptFixture.find(panel, SelectionBtnPanel.class, null),
                MonitorButton.class, null);
        // The clicks and the reads happen inside the Swing task, so results come out through this
        // array; a lambda cannot assign a captured local.
        boolean[] selected = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            button.doClick();
            selected[0] = button.isSelected();
            button.doClick();
            selected[1] = button.isSelected();
        });
        // The first click selects the button, and a second click on the same button deselects it.
        assertTrue(selected[0]);
        assertFalse(selected[1]);
    }
}
