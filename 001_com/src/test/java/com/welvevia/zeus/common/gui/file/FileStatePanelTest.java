/*
 * Builds a monitor-config file state strip on a fresh model and checks that its send button and
 * name field follow the model. The button is GREEN_OFF with nothing loaded, RED_ON once a config
 * is restored from an ini file, and GREEN_OFF again after that config is saved. Model changes
 * reach the strip only through the listener the test registers. Each colour is read after the
 * Swing queue has been drained.
 */
package com.welvevia.zeus.common.gui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file state strip of a config page follows its model: opening another config shows its name
 * and turns the send button red (not yet saved and sent); saving it turns the button back.
 */
public class FileStatePanelTest {
    /**
     * Gives each test run a fresh folder, so the written configs never meet files from earlier
     * runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sendButtonFollowsSavedState() throws Exception {
        MonitorModel model = new MonitorModel(new BaseMsgHandler("Monitor", null));
        FileStatePanel panel = new FileStatePanel(model, "Monitor Config being viewed/edited", "Active Monitor Config");
        // The strip learns of restore and save through this listener; the test does not rely on
        // the constructor to register it.
        model.addListener(panel.getListener());
        // Brings the button to the model's current state before any event has fired; with nothing
        // loaded that is GREEN_OFF.
        panel.checkState();
        // Matches on a substring of the button text, so a longer label that contains "Load into
        // Desk" is still found.
        AbstractButton send = (AbstractButton) find(panel, "Load into Desk");
        assertNotNull(send);
        assertEquals(DeskColours.GREEN_OFF, send.getBackground());

        File config = tmp.newFile("studio.ini");
        Files.write(config.toPath(), "[monitor]\nversion=1.0\nName=Studio A\n".getBytes(StandardCharsets.UTF_8));
        // Restoring reads Name=Studio A from the ini, so the strip shows that name in a text field
        // and marks the config as not yet sent.
        model.restore(config);
        flushEvents();
        assertEquals(DeskColours.RED_ON, send.getBackground());
        assertTrue(find(panel, "Studio A") instanceof JTextField);

        // Saving under the config's own name clears the unsent state.
        model.save(new File(tmp.getRoot(), "Studio A.ini"));
        flushEvents();
        assertEquals(DeskColours.GREEN_OFF, send.getBackground());
    }

    /** Model events are delivered on the Swing thread. */
    private static void flushEvents() throws Exception {
        // Posting an empty task and waiting for it means every task queued earlier on the Swing
        // thread has run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Depth-first search for the first button or text field whose text contains the given text.
     * Other components are only descended into, never matched, and null means nothing matched.
     */
    private static Component find(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                    : c instanceof JTextField ? ((JTextField) c).getText() : null;
            if (t != null && t.contains(text)) {
                return c;
            }
            if (c instanceof Container && find((Container) c, text) != null) {
                return find((Container) c, text);
            }
        }
        return null;
    }
}
