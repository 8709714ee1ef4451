package com.welvevia.zeus.common.gui.tech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welvevia.util.PathIni;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.tech.FileSelectionTableModel.FileSelectionTypes;
import com.welvevia.zeus.common.model.tech.BundleManager;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loading a bundle on the front end copies the ticked kinds of file: the dialog for a kind lists
 * that kind's files from the unpacked bundle and offers the customer folder as the destination,
 * where the bundle manager copies them. When the bundle's options differ from the desk's, closing
 * the options dialog with its window control is taken as Do Not Save.
 */
public class LoadFileDialogFactoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void memoriesFromTheBundleAreCopiedToTheMemoriesFolder() throws Exception {
        File top = tmp.getRoot();
        File cust = tmp.newFolder(PathIni.CUST_DIR);
        Files.write(new File(top, PathIni.FILENAME).toPath(),
                ("[PATH]\nDefault Path=" + cust.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
        PathIni.instance().setPathLocation(top.getPath());
        File unpacked = tmp.newFolder(BundleManager.TEMP_DIR, PathIni.CUST_DIR, "memories");
        Files.write(new File(unpacked, "2.mem").toPath(), new byte[] {2});
        Files.write(new File(unpacked, "1.mem").toPath(), new byte[] {1});
        Files.write(new File(unpacked, "notes.txt").toPath(), new byte[] {0});
        File memories = new File(cust, "memories");
        memories.mkdir();

        FileSelectionDialog selection = new FileSelectionDialog();
        assertEquals(FileSelectionTypes.values().length, selection.getSelectionList().size());
        assertTrue(!selection.isInSelectionList("MEMORIES"));

        LoadFilesDialog dialog = LoadFileDialogFactory.getLoadFileDialog(FileSelectionTypes.valueOf("MEMORIES").number());
        assertEquals(Arrays.asList(new File(unpacked, "1.mem"), new File(unpacked, "2.mem")), dialog.getFilesToSave());
        assertEquals(memories, new File(dialog.getSaveLoaction()));
        new BundleManager().copyFiles(dialog.getFilesToSave(), dialog.getSaveLoaction());
        assertTrue(new File(memories, "1.mem").isFile() && new File(memories, "2.mem").isFile());
        dialog.dispose();
        selection.dispose();
    }

    @Test
    public void closingTheOptionsDialogIsDoNotSave() throws Exception {
        final List<EventType> events = new ArrayList<EventType>();
        BundleManager manager = new BundleManager();
        manager.addListener((event, closure, source) -> events.add(event));
        JDialog dialog = OEOptionsChangesDialogFactory.getOEOptionsChangedDialog(true);
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        manager.loadMemOptions(OEOptionsChangesDialogFactory.getValue());
        SwingUtilities.invokeAndWait(() -> { }); // the events go out on the Swing thread
        assertEquals(1, events.size());
        assertSame(BundleManager.STOP, events.get(0));
        dialog.dispose();
    }
}
