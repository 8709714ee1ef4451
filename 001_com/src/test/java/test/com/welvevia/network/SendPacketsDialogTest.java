/*
 * Presses OK, shows the dialog and closes it with a window-closing event, all on the Swing thread,
 * and expects isOK to be false afterwards.
 */
package test.com.welvevia.network;

import static org.junit.Assert.assertFalse;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The packet test frame's send dialog, shown again after an earlier OK.
 */
public class SendPacketsDialogTest {
    @Test
    public void closingWithTheWindowControlAfterAnEarlierOkIsNotOk() throws Exception {
        final SendPacketsDialog dialog = new SendPacketsDialog(null, "", false);
        // A one-element array lets the lambda hand its result back to the test thread.
        final boolean[] ok = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog.okBtn_actionPerformed(null);
            dialog.setVisible(true);
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            ok[0] = dialog.isOK();
            dialog.dispose();
        });
        assertFalse(ok[0]);
    }
}
