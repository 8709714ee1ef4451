package com.welvevia.zeus.common.gui.mem.setup;

import static org.junit.Assert.assertEquals;

import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.mem.CoreMemoryHeader;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.RestoreData;
import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The list of memories MemSetupController restores (after a card switch) from a folder of memory
 * files as the front end saves them: PC header, then the compressed core header and memory. A
 * memory stack list keeps its selection on the rows that remain.
 */
public class MemSetupControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a memory file; a checksum off by delta makes the file untrusted. */
    private void writeMemFile(String name, int memNum, String shortLabel, long delta) throws IOException {
        byte[] core = new CoreMemoryHeader().writeMemoryHeader().toByteArray();
        // the 6-character short label follows the 50 fixed header bytes and the 32-character long label
        System.arraycopy(shortLabel.getBytes("US-ASCII"), 0, core, 82, shortLabel.length());
        long checksum = new CheckSumHelper().getCheckSum(core) + delta;
        WelveviaDataOutputStream out = new WelveviaDataOutputStream(new FileOutputStream(new File(folder.getRoot(), name)));
        new MemoryHeader("memory", "2.8.2", "0", "1", "Desk", 0, 8, 16, memNum, 205, checksum).writeMemoryHeader(out);
        out.write(WelveviaDLL.compress(core, false));
        out.close();
    }

    @Test
    public void restoreListHoldsTheReadableTrustedMemFilesOfTheFolderInNameOrder() throws IOException {
        writeMemFile("b.mem", 2, "Intro", 0);
        writeMemFile("a.MEM", 7, "Outro", 0);
        writeMemFile("corrupt.mem", 3, "Bad", 1);
        writeMemFile("notes.txt", 4, "Txt", 0);
        Files.write(new File(folder.getRoot(), "junk.mem").toPath(), new byte[]{1, 2, 3});
        folder.newFolder("old.mem");

        List<String> found = new ArrayList<String>();
        for (Object o : MemSetupController.getRestoreList(folder.getRoot())) {
            RestoreData data = (RestoreData) o;
            found.add(data.getFilename() + " " + data.getOrigMemoryNumber() + " " + data.getShortDesc());
        }
        assertEquals(Arrays.asList("a.MEM 7 Outro", "b.mem 2 Intro"), found);
    }

    @Test
    public void stackSelectionFollowsRemovalAndReset() {
        StackList stack = new StackList();
        for (int i = 0; i < 3; i++) {
            stack.addLastElement(new StackItem(i, new Memory(i + 1), "S" + i));
        }
        stack.setSelectedIndex(2);
        stack.removeElement(2);
        assertEquals(-1, stack.getSelectedIndex());

        stack.setSelectedIndex(1);
        stack.removeElement(0);
        assertEquals("S1", ((StackItem) stack.getSelectedValue()).getScene());

        stack.clear();
        assertEquals(-1, stack.getSelectedIndex());
        stack.clear(); // a reset of an empty stack
        assertEquals(0, stack.getStackSize());
    }
}
