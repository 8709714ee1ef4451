package com.welvevia.zeus.common.gui.opt.optos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevia.util.usermode.TechModeModel;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Opt, GPI: once the core has reported the optos of the card (subtype 23), patching an opto to a
 * function asks the core for it (OptoPacket 10: opto, function, port, node, signal, action) and the
 * opto shows the function the core connects (subtype 159); its lock can be toggled only in
 * technician mode.
 */
public class OptosViewTest {

    @Test
    public void patchAndLockGoToTheCore() throws Exception {
        OptFixture.start();
        OptosView view = (OptosView) OptosViewProvider.instance.provideView(OptFixture.handler());
        view.setFlashFileModel(FlashFileModel.instance());
        SwingUtilities.invokeAndWait(view::activate);
        BaseMsgHandler optos = ConsoleState.getConsoleState().getOptosModel().getMsgHandler();
        // 160 zero digits are 80 zero bytes after the opto number, so each opto is reported with
        // no function.
        String noFunctions = new String(new char[160]).replace('\0', '0');
        for (int opto = 0; opto < 8; opto++) {
            // The opto number is appended as one decimal digit after three zeros. This makes a
            // two-byte field only while opto stays below 10.
            OptFixture.play(optos, Apollo.RX_OPTO_ASSIGN, 23, "000" + opto + noFunctions);
        }
        JTable sources = OptFixture.find(view, OptosSourceView.class, null).getSourceTable();
        assertEquals(8, sources.getRowCount());
        // Drains what activation sent, so the next assertion sees only the patch.
        OptFixture.sent();

        sources.setRowSelectionInterval(0, 0);
        OptFixture.find(view, OptosTargetTable.class, null).setRowSelectionInterval(0, 0); // Ext. 'ON AIR' signal
        OptFixture.find(view, AbstractButton.class, "Patch").doClick();
        // Type 10, opto 00, target row 0 sent as function 0a, then port, node, signal 01 and
        // action 00 for a patch.
        assertEquals(Arrays.asList("0a" + "00" + "0a" + "0580" + "0000" + "01" + "00"), OptFixture.sent());

        OptFixture.play(optos, Apollo.RX_OPTO_ASSIGN, 159, "00 0a 0580 0000 01 00 0000");
        assertEquals("Ext. 'ON AIR' signal", sources.getValueAt(0, OptosSourceTableModel.TARGET));
        AbstractButton lock = OptFixture.find(view, AbstractButton.class, "Toggle");
        assertFalse(lock.isEnabled());

        TechModeModel techMode = ConsoleState.getConsoleState().getTechModeModel();
        techMode.addUser("TECH", "secret", false);
        techMode.changeCurrentUser("TECH");
        // Clearing and reselecting the row raises a new selection event after the switch to a
        // technician user.
        sources.clearSelection();
        sources.setRowSelectionInterval(0, 0);
        OptFixture.flush();
        assertTrue(lock.isEnabled());
        lock.doClick();
        // The lock toggle repeats the patch fields with action 02.
        assertEquals(Arrays.asList("0a" + "00" + "0a" + "0580" + "0000" + "01" + "02"), OptFixture.sent());
    }
}
