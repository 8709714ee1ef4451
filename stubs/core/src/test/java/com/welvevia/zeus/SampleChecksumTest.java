package com.welvevia.zeus;

import static org.junit.Assert.assertEquals;

import com.welvevia.util.inifile.IniFile;

import java.io.File;

import org.junit.Test;

/**
 * The shipped samples pass the checks ConfigurationMgr makes at every start: config.ini and
 * SETUP.INI each hold their own checksum, and SETUP.INI names the config.ini it was made for.
 */
public class SampleChecksumTest {
    private static IniFile load(File cust, String name) throws Exception {
        IniFile ini = new IniFile();
        ini.loadText(new File(cust, name).getPath());
        return ini;
    }

    @Test
    public void samplesPassTheStartChecks() throws Exception {
        File cust1 = new File(System.getProperty("sample.dir"));
        for (File cust : new File[]{cust1, new File(cust1.getParentFile(), "cust-net/cust1")}) {
            IniFile config = load(cust, "config.ini"), setup = load(cust, "SETUP.INI");
            assertEquals(cust + " config.ini", config.getChecksum("Checksum"), config.getLongValue("Checksum", "Value"));
            assertEquals(cust + " SETUP.INI", setup.getChecksum("Checksum"), setup.getLongValue("Checksum", "Value"));
            assertEquals(cust + " SETUP.INI for config.ini", config.getLongValue("Checksum", "Value"),
                    setup.getLongValue("Checksum", "Config Value"));
        }
    }
}
