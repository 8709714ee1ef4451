/*
 * Sets up a temporary install whose config.ini and setup.ini carry a stored checksum and checks
 * that both files are accepted. It then rewrites them with a changed value but the old checksum,
 * reloads them, and checks that both are refused. A second test deletes a loaded file and reloads
 * it, expecting an error while the values loaded before stay readable.
 */
package com.welvevia.system.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFileException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The config and setup files carry a CRC32 of their headings, keys and values (the Checksum heading
 * left out); checkValidity accepts a file whose stored value matches and refuses an edited one.
 */
public class IniChecksumTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds an ini text with two headings plus a Checksum heading whose Value is the given
     * number.
     */
    private static String ini(String deskType, long checksum) {
        return "[DESKINFO]\nDesk Type=" + deskType + "\n[CONSOLE]\nCue Director=false\n[Checksum]\nValue=" + checksum + "\n";
    }

    @Test
    public void storedChecksumMustMatchContents() throws Exception {
        File top = tmp.getRoot();
        File cust = tmp.newFolder(PathIni.CUST_DIR);
        Files.write(new File(top, PathIni.FILENAME).toPath(),
                ("[PATH]\nDefault Path=" + top.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
        PathIni.instance().setPathLocation(top.getPath());

        CRC32 crc = new CRC32();
        // The checksum input is each heading, key and value in file order, run together with no
        // brackets, equals signs or line breaks; the Checksum heading is left out.
        crc.update("DESKINFODesk Type1CONSOLECue Directorfalse".getBytes(StandardCharsets.UTF_8));
        File config = new File(cust, ConfigIni.FILENAME);
        File setup = new File(cust, SetupIni.FILENAME);
        Files.write(config.toPath(), ini("1", crc.getValue()).getBytes(StandardCharsets.UTF_8));
        Files.write(setup.toPath(), ini("1", crc.getValue()).getBytes(StandardCharsets.UTF_8));

        ConfigIni configIni = ConfigIni.instance();
        configIni.createFromCust(ConfigIni.FILENAME);
        SetupIni setupIni = SetupIni.instance();
        setupIni.createFromCust(SetupIni.FILENAME);
        assertTrue(configIni.checkValidity());
        assertTrue(setupIni.checkValidity());

        // A value changed without a new checksum makes the file invalid.
        Files.write(config.toPath(), ini("2", crc.getValue()).getBytes(StandardCharsets.UTF_8));
        Files.write(setup.toPath(), ini("2", crc.getValue()).getBytes(StandardCharsets.UTF_8));
        // createIniFile rereads the rewritten files, and the stored checksum no longer matches
        // contents that now say Desk Type 2.
        configIni.createIniFile();
        setupIni.createIniFile();
        assertFalse(configIni.checkValidity());
        assertFalse(setupIni.checkValidity());
    }

    @Test
    public void failedReloadKeepsTheLoadedFile() throws Exception {
        // This test builds a DefaultIniFile directly on a file, so it needs no path ini. The
        // checksum 0 is never checked.
        File setup = tmp.newFile(SetupIni.FILENAME);
        Files.write(setup.toPath(), ini("1", 0).getBytes(StandardCharsets.UTF_8));
        DefaultIniFile setupIni = new DefaultIniFile(setup);

        assertTrue(setup.delete());
        try {
            setupIni.createIniFile();
            fail("a missing file must be reported");
        } catch (IniFileException expected) {
        }
        // The failed reload leaves the earlier contents in place, so Desk Type still reads 1.
        assertEquals("1", setupIni.getIniFile().getValue("DESKINFO", "Desk Type"));
    }
}
