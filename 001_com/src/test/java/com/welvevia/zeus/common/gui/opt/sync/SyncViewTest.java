package com.welvevia.zeus.common.gui.opt.sync;

import static org.junit.Assert.assertEquals;

import com.welvevia.gui.button.ActionButton;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opt, SYNC: patching an available source to a sync position asks the core for it (SourcePacket
 * 13: position, source, rate index 0), and the position shows the source the core reports
 * (subtype 25).
 */
public class SyncViewTest {

    @Test
    public void patchGoesToTheCoreAndTheReportedSourceIsShown() throws Exception {
        OptFixture.start();
        BaseMsgHandler handler = OptFixture.handler();
        SyncView view = new SyncView(handler);
        view.setFlashFileModel(FlashFileModel.instance());
        SwingUtilities.invokeAndWait(view::activate);
        List<JTable> tables = OptFixture.findAll(view, JTable.class);
        JTable available = tables.get(0);
        JTable selected = tables.get(1);
        // Drains what activation sent.
        OptFixture.sent();

        // Row indices count from 0: available row 2 is Internal, selected row 1 is the 2nd
        // position.
        available.setRowSelectionInterval(2, 2); // Internal
        selected.setRowSelectionInterval(1, 1);  // 2nd
        OptFixture.find(view, ActionButton.class, "Patch").doClick();
        // Type 0d, position 0001, source 03eb = 1003 (Internal), rate index 0000.
        assertEquals(Arrays.asList("0d" + "0001" + "03eb" + "0000"), OptFixture.sent());

        // 2nd: rate index 0, source internal (1003), current
        OptFixture.play(handler, Apollo.RX_SYNC_SOURCE, 25, "01 00 03eb 0001");
        // Column 2 of the selected table holds the patched source, compared with the available
        // row's own value rather than a literal.
        assertEquals(available.getValueAt(2, 0), selected.getValueAt(1, 2));
    }
}
