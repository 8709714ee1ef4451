package test.com.welvevia;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * The memory upgrade tool on its memories folder (the relative "C:\memories" here).
 */
public class Upgrade11To12Test {
    @Test
    public void onlyMemoryFilesAreConverted() throws Exception {
        File memDir = new File("C:\\memories");
        FileUtils.deleteDirectory(memDir);
        File folder = new File(memDir, "old");
        folder.mkdirs();
        File[] kept = {new File(memDir, "3.mem.cbak"), new File(memDir, "notes.txt")};
        File[] memories = {new File(memDir, "1.mem"), new File(memDir, "2.MEM")};
        for (File file : new File[]{kept[0], kept[1], memories[0], memories[1]}) {
            file.createNewFile();
        }

        new Upgrade11To12();

        assertTrue(folder.isDirectory());
        for (File file : kept) {
            assertTrue(file.getName(), file.isFile());
        }
        // a memory file is kept as <name>.cbak before it is read (these empty ones then fail to convert)
        for (File file : memories) {
            assertTrue(file.getName(), new File(file.getPath() + ".cbak").isFile());
        }
        FileUtils.deleteDirectory(memDir);
    }
}
