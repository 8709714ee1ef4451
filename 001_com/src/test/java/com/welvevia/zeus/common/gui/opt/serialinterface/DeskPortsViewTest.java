package com.welvevia.zeus.common.gui.opt.serialinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.system.audio.common.serial.SerialFunction;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

import java.util.Arrays;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Opt, SERIAL: choosing a function for a desk serial port asks the core for it (0x47: port, field,
 * value), and the port's row shows what the core then reports for the port (subtype 123).
 */
public class DeskPortsViewTest {

    @Test
    public void portFunctionIsAskedForAndTheCoreSettingsAreShown() throws Exception {
        OptFixture.start();
        final SerialPortModel model = new SerialPortModel();
        final JTable table = OptFixture.find(new DeskPortsView(model), JTable.class, null);
        // Activating the model sends its opening requests, and sent() then drops them.
        model.setActive(true);
        OptFixture.sent();

        table.setValueAt(SerialFunction.CUEDIR_FUNCTION, 0, SerialPortTableModel.SERIAL_FUNCTION);
        // 0x47, port 0000, field 0002 for the function, value 00000001 for the cue director.
        assertEquals(Arrays.asList("47" + "0000" + "0002" + "00000001"), OptFixture.sent());

        // port 0, hub 0, cue director, user ref "CUE1", 38400 baud, 8 data bits, 1 stop bit, no parity or flow control
        OptFixture.play(model, Apollo.EXTERNAL_INPUT_STATUS, 123, "0000 00 01 435545310000 00009600 08 01 00 00");
        // The report reaches the table asynchronously, so the function column is polled. 00009600
        // is 0x9600 = 38400 baud, and the name bytes arrive zero-padded, hence the trim.
        assertTrue(OptFixture.await(() -> SerialFunction.CUEDIR_FUNCTION.equals(table.getValueAt(0, SerialPortTableModel.SERIAL_FUNCTION))));
        assertEquals("CUE1", table.getValueAt(0, SerialPortTableModel.INTERFACE_NAME).toString().trim());
        assertEquals("38400", table.getValueAt(0, SerialPortTableModel.BAUD_RATE).toString());
    }
}
