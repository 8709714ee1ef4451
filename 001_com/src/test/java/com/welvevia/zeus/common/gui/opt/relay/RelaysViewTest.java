package com.welvevia.zeus.common.gui.opt.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opt, GPO: patching a function to a relay asks the core for it (RelaysPacket 9: relay, function,
 * port, node, mode latch), and the relay shows the function the core reports (subtype 22). A second
 * relay on that function adds a merged copy of its row, which goes again, merge and all, when the core
 * unassigns that relay.
 */
public class RelaysViewTest {

    @Test
    public void patchGoesToTheCoreAndTheReportedFunctionIsShown() throws Exception {
        OptFixture.start();
        BaseMsgHandler handler = OptFixture.handler();
        RelaysView view = (RelaysView) RelaysViewProvider.instance.provideView(handler);
        view.setFlashFileModel(FlashFileModel.instance());
        SwingUtilities.invokeAndWait(view::activate);
        JTable relays = OptFixture.find(view, RelaysPanel.class, null).getRelaysTable();
        JTable triggers = OptFixture.find(view, RelaysTriggerPanel.class, null).getTable();
        OptFixture.sent();

        relays.setRowSelectionInterval(4, 4);     // relay 5
        triggers.setRowSelectionInterval(7, 7);   // Red light
        OptFixture.find(view, AbstractButton.class, "Patch").doClick();
        assertEquals(Arrays.asList("09" + "04" + "08" + "0580" + "0000" + "01"), OptFixture.sent());

        OptFixture.play(handler, Apollo.RX_RELAY_ASSIGN, 22, "04 08 0580 01 00 0000");
        assertEquals("Red light", relays.getValueAt(4, RelaysTableModel.FUNCTION).toString().trim());

        OptFixture.play(handler, Apollo.RX_RELAY_ASSIGN, 22, "06 08 0580 01 00 0000");
        CellSpan spans = ((RelaysTriggerTableModel) triggers.getModel()).getCellSpan();
        assertEquals(2, spans.getSpan(7, 0).getRow());
        OptFixture.play(handler, Apollo.RX_RELAY_ASSIGN, 22, "06 00 0000 01 00 0000");
        spans = ((RelaysTriggerTableModel) triggers.getModel()).getCellSpan();
        assertEquals(1, spans.getSpan(7, 0).getRow());
        assertTrue(spans.isVisible(8, 0));
    }
}
