/*
 * Covers the control room, talkback and studio monitor outputs under three values of config.ini's
 * CONSOLE "LS Monitor Type": the sample's own value, 77, and a value that is not a number. Each
 * test opens a frame, sets controls or edits SETUP.INI, saves, and checks the written keys. The
 * second and third tests also reopen the folder to check what is loaded.
 */
package com.welvevia.setupapp;

import static com.welvevia.setupapp.SetupFixture.*;
import static org.junit.Assert.*;

import com.welvevia.system.ini.SetupIni;
import com.welvevia.util.inifile.IniFile;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Tests of the Monitoring and Main Line Mon tabs: control room and talkback, studio outputs for
 * LS Monitor Type 0 and 77, meter outputs, main line monitor.
 */
public class MonitoringSetupTest
{
    @Test(timeout = 120000)
    public void controlRoomTalkbackStudioOutputsAndMainLineAreSaved() throws Exception
    {
        File cust = cust();
        SetupMainFrame frame = open();
        OptMonPanel mon = get(frame, "optMonTab");
        mon.setSw3Settings(2);
        mon.setMainLSSettings(19);
        // Talkback object 0 is saved under Talkback Left, and setRTB index 2 becomes the key RTB3.
        TalkBack left = mon.getControlRmPanel().getTBObject(0);
        left.setLRM(0);
        left.setRTB(2, true);
        ((StudioPanel) get(mon, "studioPanel")).setStudioLS1Settings(11);
        MainLinePanel main = get(frame, "mainLinePanel");
        ((JComboBox) get(main, "MainLineComboBox")).setSelectedIndex(1);
        // Only check box 1 is ticked, so Main Line Monitor 1 is saved as mono and Main Line
        // Monitor 0 is not.
        main.mainMonoCheckBoxes[1].setSelected(true);
        IniFile ini = save(frame, cust);

        assertEquals("2", ini.getValue("LS Monitor Options", "Switch 3 Input"));
        assertEquals("19", ini.getValue("LS Monitor Options", "Main LS Output"));
        assertEquals("0", ini.getValue("Talkback Left", "LRM"));
        assertEquals("1", ini.getValue("Talkback Left", "RTB3"));
        assertEquals("Studio LS 1", ini.getValue("LS Sel 1", "Name"));
        assertEquals("11", ini.getValue("LS Sel 1", "Output"));
        assertEquals("1", ini.getValue("LS Sel 1", "Mic Open"));
        assertEquals("", ini.getValue("LS Sel 5", "Name"));
        assertEquals("Main Mtr Sel", ini.getValue("LS Monitor Options", "Meter Output 0"));
        assertEquals("1", ini.getValue("Main Line Monitor 1", "Mono Selection"));
        assertEquals("0", ini.getValue("Main Line Monitor 0", "Mono Selection"));
    }

    @Test(timeout = 120000)
    public void assignableMiscOutputsAndMeterOutputsAreSavedAndLoaded() throws Exception
    {
        // A first save writes a full SETUP.INI for type 77, which is then edited by hand to give a
        // known starting state.
        File cust = cust("CONSOLE", "LS Monitor Type", "77");
        IniFile start = save(open(), cust);
        start.setValue("LS Sel 1", "Name", "Studio LS 1");
        start.setValue("LS Sel 4", "Output", 0);
        start.setValue("LS Monitor Options", "Meter Output 0", "Main Mtr Sel");
        // The checksum is recomputed after the edits so the stored value matches the changed file,
        // as SetupFixture does for config.ini.
        start.setValue("Checksum", "Value", start.getChecksum("Checksum"));
        start.saveText(new File(cust, "SETUP.INI").getPath());
        SetupMainFrame frame = open();
        AssStudioPanel studio = get(get(frame, "optMonTab"), "studioPanel");
        SelDiagPanel[] outputs = get(studio, "outputs");
        // selChanged loads output 4 into the edit fields; type fires the key-released listeners so
        // the panel takes the new name.
        studio.selChanged(outputs[4]);
        type(get(studio, "nameTF"), "STUDIO A");
        ((AbstractButton) get(studio, "surroundBtn")).doClick();
        ((AbstractButton) get(studio, "lfeOffBtn")).doClick();
        ((JComboBox) get(studio, "micOpenBox")).setSelectedIndex(3);
        ((AbstractButton) get(studio, "studioTBBox")).doClick();
        studio.selChanged(outputs[1]);
        assertEquals("STUDIO LS", ((JTextField) get(studio, "nameTF")).getText());
        ((AbstractButton) get(studio, "threeStereoBtn")).doClick();
        MeterOPPanel meters = get(get(frame, "optMonTab"), "meterOPPanel");
        ((AbstractButton) get(meters, "meterOP2Btn")).setSelected(true);
        type(get(meters, "meterLabelTF"), "MTR B");
        IniFile ini = save(frame, cust);
        // SetupIni is rebuilt from the files on disk, and the saved setup must pass its validity
        // check.
        SetupIni setup = SetupIni.instance();
        setup.createFromCust(SetupIni.FILENAME);

        assertTrue(setup.checkValidity());
        assertEquals("STUDIO A", ini.getValue("LS Sel 4", "Name"));
        assertEquals("17", ini.getValue("LS Sel 4", "Output"));
        assertEquals("3", ini.getValue("LS Sel 4", "Mic Open"));
        assertEquals("1", ini.getValue("LS Sel 4", "Studio TB"));
        assertEquals("Studio LS 1", ini.getValue("LS Sel 1", "Name"));
        assertEquals("MISC OP1", ini.getValue("LS Sel 0", "Name"));
        // The hand-written "Main Mtr Sel" is not kept: the assertion expects "MAIN MTR" after the
        // save.
        assertEquals("MAIN MTR", ini.getValue("LS Monitor Options", "Meter Output 0"));
        assertEquals("MTR B", ini.getValue("LS Monitor Options", "Meter Output 1"));
        assertEquals("16", ini.getValue("LS Monitor Options", "Meter Output Width 1"));

        studio = get(get(open(), "optMonTab"), "studioPanel");
        assertEquals(17, ((SelDiagPanel[]) get(studio, "outputs"))[4].getData().getStudioSettings());
    }

    @Test(timeout = 120000)
    public void unreadableMonitorTypeFallsBackToAssignableAndMeterOutputs() throws Exception
    {
        // The unreadable type still gets the assignable outputs and the default meter names: MISC
        // OP1 and METER 1.
        File cust = cust("CONSOLE", "LS Monitor Type", "none");
        IniFile ini = save(open(), cust);

        assertEquals("MISC OP1", ini.getValue("LS Sel 0", "Name"));
        assertEquals("METER 1", ini.getValue("LS Monitor Options", "Meter Output 0"));
        assertTrue(get(get(open(), "optMonTab"), "meterOPPanel") instanceof MeterOPPanel);
    }
}
