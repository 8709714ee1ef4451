/*
 * Checks the SETUP.INI file itself rather than any one tab. It covers what a save writes for a new
 * setup, and that a setup saved against a config.ini without a checksum opens again. It also
 * covers how older files are upgraded, both when a frame loads one and when Upgrade runs directly
 * on in-memory IniFiles. The two checksums a save writes are compared with IniFile.getChecksum and
 * with config.ini's own stored value.
 */
package com.welvevia.setupapp;

import static com.welvevia.setupapp.SetupFixture.*;
import static org.junit.Assert.*;

import com.welvevia.util.inifile.IniFile;

import java.io.File;

import org.junit.Test;

/** The setup file itself: new-setup defaults, checksums written on save, upgrade of old files. */
public class SetupFileTest
{
    @Test(timeout = 120000)
    public void newSetupIsSavedWithDefaultsAndChecksums() throws Exception
    {
        File cust = cust();
        IniFile ini = save(open(), cust);
        // config.ini is read back so its stored checksum can be compared with the Config Value
        // that SETUP.INI records.
        IniFile config = new IniFile();
        config.loadText(new File(cust, "config.ini").getPath());

        assertEquals("2.B.0", ini.getValue("Misc", "File version"));
        assertEquals("1408", ini.getValue("Misc", "Number of outputs"));
        assertEquals("28", ini.getValue("Operating Levels", "Max analogue level"));
        assertEquals("2", ini.getValue("Talkback Right", "LRM"));
        assertEquals("0", ini.getValue("NETWORK", "SNMP Enabled"));
        assertEquals("Desk H/P", ini.getValue("LS Sel 0", "Name"));
        assertEquals("10-16", ini.getValue("Input 31", "User label"));
        // Value must equal what getChecksum("Checksum") computes over the saved file, the same
        // call the tests use when they write checksums themselves.
        assertEquals(ini.getChecksum("Checksum"), ini.getLongValue("Checksum", "Value"));
        assertEquals(config.getLongValue("Checksum", "Value"), ini.getLongValue("Checksum", "Config Value"));
    }

    @Test(timeout = 120000)
    public void setupIsSavedAndOpenedAgainWhenConfigHasNoChecksum() throws Exception
    {
        File cust = cust();
        File file = new File(cust, "config.ini");
        IniFile config = new IniFile();
        config.loadText(file.getPath());
        config.removeHeading("Checksum");
        // The Sync ID is the file's modification time cut to whole seconds, e.g. 5123 ms gives
        // 5000. The file's time is then set to that value, since some file systems keep times only
        // to the second.
        long sync = file.lastModified() / 1000 * 1000;
        config.setValue("MISC", "Sync ID", sync);
        config.saveText(file.getPath());
        assertTrue(file.setLastModified(sync));
        save(open(), cust);

        SetupMainFrame frame = open();
        // The reopened frame names the file in its title and holds the saved version.
        assertTrue(frame.getTitle().endsWith(" - setup.ini"));
        assertEquals("2.B.0", ((IniFile) get(frame, "setupIni")).getValue("Misc", "File version"));
    }

    @Test(timeout = 120000)
    public void oldSetupIsUpgradedOnLoad() throws Exception
    {
        File cust = cust();
        save(open(), cust);
        IniFile old = new IniFile();
        old.loadText(new File(cust, "SETUP.INI").getPath());
        // The saved file is turned into a 2.A.0 one with an input description, twelve input and
        // output list counts of which only list 0 holds two sources, one list label and two order
        // items. The checksum is then recomputed.
        old.setValue("Misc", "File version", "2.A.0");
        old.setValue("Input 0", "Description", "old");
        for (int i = 0; i < 12; i++)
        {
            old.setValue("Lists Info", "Input list num sources " + i, i == 0 ? 2 : 0);
            old.setValue("Lists Info", "Output list num sources " + i, 0);
        }
        old.setValue("Input List Label Order", "Input list position 0", 0);
        old.setValue("Input List Labels", "Input list 0", "MICS");
        old.setValue("Input Lists Order", "Item 0", 0);
        old.setValue("Input Lists Order", "Item 1", 1);
        old.setValue("Checksum", "Value", old.getChecksum("Checksum"));
        old.saveText(new File(cust, "SETUP.INI").getPath());

        IniFile ini = get(open(), "setupIni");
        assertEquals("2.B.0", ini.getValue("Misc", "File version"));
        // After the upgrade the input lists have left SETUP.INI: their headings and counts are
        // gone, and they are found in lists/setupUpgradeLists.ini with MICS as list 0's name.
        assertEquals("", ini.getValue("Input 0", "Description"));
        assertFalse(ini.headingExists("Input List Labels"));
        assertFalse(ini.itemExists("Lists Info", "Input list num sources 0"));
        // The old file is kept under a name built from its version, with the dots turned into
        // underscores.
        assertTrue(new File(cust, "setup_ 2_A_0.ini").exists());
        IniFile lists = new IniFile();
        assertTrue(lists.loadText(new File(cust, "lists/setupUpgradeLists.ini").getPath()));
        assertEquals("MICS", lists.getValue("INPUT LISTS", "List name 0"));
        assertEquals("1", lists.getValue("INPUT 1", "Source number"));
    }

    /**
     * No frame is opened: Upgrade runs on three in-memory files starting at 1.I.2, 1.J.1 and
     * 1.H.1, and each must end at 2.B.0.
     */
    @Test
    public void upgradeChainRunsEveryStepFromTheFileVersion() throws Exception
    {
        IniFile ini = new IniFile();
        IniFile j1 = new IniFile();
        IniFile h1 = new IniFile();
        for (IniFile f : new IniFile[] {ini, j1, h1})
        {
            // All three start with 24 insert rows and 48 sources in list 0; the 1.I.2 file is
            // expected to end with 96 rows.
            f.setValue("Lists Info", "Insert list num rows 0", 24);
            f.setValue("Lists Info", "Insert list num sources 0", 48);
        }
        new Upgrade(ini, new StatusBar(), new MetersPanel()).doUpgrade("1.I.2");
        new Upgrade(j1, new StatusBar(), new MetersPanel()).doUpgrade("1.J.1");
        // The 1.H.1 file gets a monitor decoder button, whose headings must be gone after its
        // upgrade.
        h1.setValue("Monitor Selector Buttons", "Number Of Monitor Selector Buttons", 0);
        h1.setValue("Monitor LS Buttons", "Number Of Monitor LS Buttons", 0);
        h1.setValue("Monitor Decoder Buttons", "Number Of Monitor Decoder Buttons", 1);
        h1.setValue("Monitor Decoder Button 0", "Label", "DEC 1");
        new Upgrade(h1, new StatusBar(), new MetersPanel()).doUpgrade("1.H.1");

        assertEquals("2.B.0", ini.getValue("Misc", "File version"));
        assertEquals("0", ini.getValue("NETWORK", "SNMP Enabled"));            // 1.I.3
        assertEquals("0", ini.getValue("Input 31", "Rack"));                    // 1.I.4
        assertEquals("Meter 4", ini.getValue("LS Monitor Options", "Meter Output 3")); // 2.A.0
        assertEquals("ins96+", ini.getValue("Insert 191", "Default label"));
        assertEquals("96", ini.getValue("Lists Info", "Insert list num rows 0"));
        assertEquals("", ini.getValue("Output 1407", "Description"));           // 2.B.0
        assertEquals("2.B.0", j1.getValue("Misc", "File version"));
        // The 1.J.1 file ends with "Unused" and no NETWORK heading, unlike the 1.I.2 file, so the
        // steps before its version are not run on it.
        assertEquals("Unused", j1.getValue("LS Monitor Options", "Meter Output 3"));
        assertFalse(j1.headingExists("NETWORK"));
        assertEquals("2.B.0", h1.getValue("Misc", "File version"));
        assertFalse(h1.headingExists("Monitor Decoder Buttons"));
        assertFalse(h1.headingExists("Monitor Decoder Button 0"));
    }
}
