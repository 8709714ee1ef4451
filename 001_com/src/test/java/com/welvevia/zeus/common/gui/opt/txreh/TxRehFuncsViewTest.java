package com.welvevia.zeus.common.gui.opt.txreh;

import static org.junit.Assert.assertEquals;

import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opt, TX/REH: ticking a function for Tx asks the core for the function's new status
 * (OptTxRehPacket 12: option id, status bits Tx 1, Reh 2, Neither 4); the row shows the status the
 * core reports (subtype 24).
 */
public class TxRehFuncsViewTest {

    @Test
    public void tickGoesToTheCoreAndTheReportedStatusIsShown() throws Exception {
        OptFixture.start();
        BaseMsgHandler handler = OptFixture.handler();
        TxRehFuncsView view = new TxRehFuncsView(handler);
        view.setFlashFileModel(FlashFileModel.instance());
        SwingUtilities.invokeAndWait(view::activate);
        JTable table = OptFixture.find(view, JTable.class, null);
        int row = 0;
        // Found by name, not index, so a change in the table's order does not break the test.
        while (!"Ext. 1 TB inhibit".equals(table.getValueAt(row, 0))) {
            row++;
        }
        OptFixture.sent();

        table.setValueAt(Boolean.TRUE, row, 1);
        // Type 0c, option 07, status 01 = Tx alone.
        assertEquals(Arrays.asList("0c" + "07" + "01"), OptFixture.sent());
        assertEquals(Boolean.FALSE, table.getValueAt(row, 1)); // until the core says so

        OptFixture.play(handler, Apollo.RX_OPTION, 24, "0007 03"); // option 7: Tx and Reh
        // Status 03 = Tx 1 | Reh 2, so the Tx and Reh columns tick and Neither (4) stays clear.
        assertEquals(Arrays.asList(Boolean.TRUE, Boolean.TRUE, Boolean.FALSE),
                Arrays.asList(table.getValueAt(row, 1), table.getValueAt(row, 2), table.getValueAt(row, 3)));
    }
}
