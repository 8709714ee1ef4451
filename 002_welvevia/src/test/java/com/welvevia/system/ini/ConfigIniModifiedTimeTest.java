/*
 * Builds a temporary install, with a path ini that names the temp folder and a config.ini in its
 * customer folder. It then checks that ConfigIni reports the file's modified time.
 */
package com.welvevia.system.ini;

import static org.junit.Assert.assertEquals;

import com.welvevia.util.PathIni;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ConfigIni dates config.ini through the native file-time call, which the configuration manager
 * compares with the compiled configuration's date.
 */
public class ConfigIniModifiedTimeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void lastModifiedTimeFollowsTheFile() throws Exception {
        File top = tmp.getRoot();
        Files.write(new File(top, PathIni.FILENAME).toPath(), ("[PATH]\nDefault Path=" + top + "\n").getBytes());
        File config = new File(tmp.newFolder(PathIni.CUST_DIR), ConfigIni.FILENAME);
        Files.write(config.toPath(), "[DESKINFO]\nDesk Label=Studio\n".getBytes());
        // Points PathIni at the temp folder before ConfigIni is fetched, so the path ini written
        // above is the one used.
        PathIni.instance().setPathLocation(top.getPath());
        ConfigIni ini = ConfigIni.instance();

        // The time is changed after the instance exists and each new value is checked, which shows
        // the time is read on every call and not kept from loading. Both times are whole seconds.
        config.setLastModified(1234567890000L);
        assertEquals(1234567890000L, ini.getLastModifiedTime());
        config.setLastModified(1600000000000L);
        assertEquals(1600000000000L, ini.getLastModifiedTime());
    }
}
