/*
 * Drives a technician login from start to finish. A supervisor-mode model writes two users to the
 * password file, the view's Technician button is clicked on the event thread, and the test polls
 * the open windows until a PasswordDialog is showing. It types the name in lower case with the
 * password on the event thread and presses OK, then waits through OptFixture.flush. Finally it
 * checks the mode in the console state, the label naming the user and that Add Supervisor is
 * disabled. The unit-test core connection and the main frame are set up before any of this.
 */
package com.welvevia.zeus.common.gui.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.unittest.UnitTestCore;
import com.welvevia.util.usermode.PasswordDialog;
import com.welvevia.util.usermode.TechMode;
import com.welvevia.util.usermode.TechModeModel;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.ConsoleState;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * TECH, user mode: a technician logs in with the name (any case) and password kept in the
 * customer folder's password file; the view then names the technician, and only a supervisor
 * may add users.
 */
public class TechModeViewTest {

    @Test
    public void technicianLogsInFromThePasswordFile() throws Exception {
        UnitTestCore.connect();
        ParentFrameHolder.instance().setMainFrame(new JFrame());
        TechModeModel earlier = new TechModeModel(); // no password file yet: a supervisor adds the users
        earlier.changeToSupervisor();
        earlier.addUser("BOSS", "secret1", true);
        earlier.addUser("TECH1", "passwd1", false);
        earlier.saveChange();

        final TechModeView view = new TechModeView();
        view.setTechButton(new PanelButton());
        // The click is queued with invokeLater so this thread stays free to look for the dialog;
        // if showing the dialog blocks inside the click, invokeAndWait would not return.
        SwingUtilities.invokeLater(() -> OptFixture.find(view, AbstractButton.class, "Technician").doClick());
        PasswordDialog login = null;
        // Polls at most 100 times, 50 ms apart (about five seconds), and keeps any showing
        // PasswordDialog found in a pass; the loop ends as soon as one is found.
        for (int i = 0; i < 100 && login == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                login = w instanceof PasswordDialog && w.isShowing() ? (PasswordDialog) w : login;
            }
        }
        assertNotNull("no login dialog", login);
        final PasswordDialog dialog = login;
        // The fields are filled and OK is pressed on the event thread, where Swing components must
        // be used.
        SwingUtilities.invokeAndWait(() -> {
            dialog.getUsernameField().setText("tech1");
            dialog.getPasswordField().setText("passwd1");
            OptFixture.find(dialog.getContentPane(), JButton.class, "OK").doClick();
        });
        OptFixture.flush();

        // Technician mode is reached even though "tech1" was typed and the user was stored as
        // TECH1.
        assertEquals(TechMode.FE_TECHNICIAN_MODE, ConsoleState.getConsoleState().getTechModeModel().getTechMode());
        assertNotNull(OptFixture.find(view, JLabel.class, "TECH1 (Technician)"));
        assertFalse(OptFixture.find(view, AbstractButton.class, "Add Supervisor").isEnabled());
    }
}
