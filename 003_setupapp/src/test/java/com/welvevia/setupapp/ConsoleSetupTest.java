/*
 * Sets the Console tab's controls, the backup drive and the SNMP fields in a frame opened on a
 * fresh temp copy of the sample configuration. It then saves through SetupFixture and checks the
 * keys read back from the written SETUP.INI. A second frame opened afterwards must show the saved
 * values again; it loads the same folder because PathIni still points at that copy.
 */
package com.welvevia.setupapp;

import static com.welvevia.setupapp.SetupFixture.*;
import static org.junit.Assert.*;

import com.welvevia.util.FileCopyUtil;
import com.welvevia.util.inifile.IniFile;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/** Tests of the Console tab: console settings, backup drive and SNMP, saved and loaded back. */
public class ConsoleSetupTest
{
    @Test(timeout = 120000)
    public void consoleBackupDriveAndSnmpAreSavedAndLoaded() throws Exception
    {
        File cust = cust();
        SetupMainFrame frame = open();
        ConsolePanel console = get(frame, "consoleTab");
        // Chosen by its text but saved and reloaded as an index: the assertions expect "1" in the
        // file and index 1 after reopening.
        console.getPflSwitches().setSelectedItem("Latching");
        console.getFaderCancelPfl().setSelected(true);
        console.getTrackAflSwitches().setSelectedIndex(2);
        console.getDirectOpAflSwitches().setSelectedIndex(1);
        console.getAuxClear().setSelectedIndex(1);
        console.getAssignPosition1().setValue(8);
        String drive = cust.getParent() + File.separator;
        JComboBox drives = get(get(console, "backupDrive"), "driveCB");
        // The drive is added before it is selected because a non-editable JComboBox ignores
        // setSelectedItem for an item not in its list.
        drives.addItem(drive);
        drives.setSelectedItem(drive);
        ((JCheckBox) get(console.snmpPanel, "snmpEnabledCB")).setSelected(true);
        ((JTextField) get(console.snmpPanel, "snmpTF")).setText(" 127.0.0.1 ");
        IniFile ini;
        try
        {
            // The finally block clears the FileCopyUtil drive even when saving throws, so it does
            // not carry into other tests in the same JVM.
            ini = save(frame, cust);
        }
        finally
        {
            FileCopyUtil.setDrive("");
        }

        assertEquals("1", ini.getValue("Console", "PFL switch"));
        assertEquals("1", ini.getValue("Console", "Fader cancels PFL"));
        assertEquals("2", ini.getValue("Console", "Track AFL switch"));
        assertEquals("1", ini.getValue("Console", "Direct output AFL"));
        assertEquals("1", ini.getValue("Console", "Aux sends clear to"));
        assertEquals("8", ini.getValue("Console", "Assign fader 1"));
        assertEquals(drive, ini.getValue("Misc", "Drive"));
        // The backup lands under drive + "backup" + the cust folder's full path, e.g. /tmp/s1/ and
        // /tmp/s1/cust1 give /tmp/s1/backup/tmp/s1/cust1/SETUP.INI.
        assertTrue(new File(drive + "backup" + cust.getPath() + "/SETUP.INI").exists());
        assertEquals("1", ini.getValue("NETWORK", "SNMP Enabled"));
        // The host was typed with surrounding spaces and must be saved trimmed.
        assertEquals("127.0.0.1", ini.getValue("NETWORK", "SNMP remote host"));

        console = get(open(), "consoleTab");
        assertEquals(8, console.getAssignPosition1().getValue());
        assertEquals(1, console.getPflSwitches().getSelectedIndex());
        assertTrue(console.getFaderCancelPfl().isSelected());
        assertEquals("127.0.0.1", ((JTextField) get(console.snmpPanel, "snmpTF")).getText());
    }
}
