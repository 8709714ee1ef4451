/*
 * Sets operating levels, the VU reference and two desk meters on the Meters tab, moves one meter
 * panel, saves, and checks the written keys.
 */
package com.welvevia.setupapp;

import static com.welvevia.setupapp.SetupFixture.*;
import static org.junit.Assert.*;

import com.welvevia.setupapp.meter.MeterModel;
import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.util.inifile.IniFile;

import java.io.File;

import javax.swing.JComboBox;

import org.junit.Test;

/** Tests of the Meters / Levels tab: operating levels, meter references and the desk meters. */
public class MetersSetupTest
{
    @Test(timeout = 120000)
    public void levelsAndMetersAreSaved() throws Exception
    {
        File cust = cust();
        SetupMainFrame frame = open();
        MetersPanel meters = get(frame, "metersTab");
        ((JComboBox) get(meters, "maxAnalogueLevel")).setSelectedItem("+22 dBu");
        ((JComboBox) get(meters, "lineUpLevel")).setSelectedIndex(14);
        ((JComboBox) get(meters, "vuRefLevel")).setSelectedIndex(8);
        // The private MeterModel is changed directly; upstand positions 16 and 17 map to the
        // Metering 16 and Metering 17 headings.
        MeterModel model = get(meters, "meterModel");
        model.getMeterFromUpstandPos(16).setMeterType(MeterDisplayType.STEREO_MC_PPM);
        model.getMeterFromUpstandPos(17).setMeterType(MeterDisplayType.MONO_MC_VU);
        model.setDefaultDipSwitches();
        // Moving panel 17 down swaps its upstand order with the next one: Metering 17 gets 18 and
        // Metering 18 gets 17.
        model.movePanelDown(17);
        IniFile ini = save(frame, cust);

        assertEquals("22", ini.getValue("Operating Levels", "Max analogue level"));
        // Line-up index 14 is saved as 18, shown as -18 dBFS and 4 dBu, which fits the 22 dBu
        // maximum minus 18 dB.
        assertEquals("18", ini.getValue("Operating Levels", "Line up level"));
        assertEquals("-18", ini.getValue("Operating Levels", "Line up as dBFS digital"));
        assertEquals("4", ini.getValue("Operating Levels", "Line up as dBu analogue"));
        assertEquals("-20", ini.getValue("Global Meter Parameters", "VU meter ref"));
        assertEquals("3", ini.getValue("Metering 16", "Meter Type"));
        assertEquals("4", ini.getValue("Metering 17", "Meter Type"));
        assertEquals("2", ini.getValue("Metering 17", "Dipswitch"));
        assertEquals("18", ini.getValue("Metering 17", "Upstand Order"));
        assertEquals("17", ini.getValue("Metering 18", "Upstand Order"));
    }
}
