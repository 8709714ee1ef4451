package com.welvevia.system.audio.common;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class that contains information about the LS Monitor Options.
 */
public class MonitorOptions {

    public static final int NUM_MON_OUTPUTS = 6;

    private static final int NUM_METER_OUTPUTS = 4;

    public static final int METER_4_INDEX = 3;

    public static final int SWITCH3_PFL = 2;

    public static final int SWITCH3_AFL = 1;

    public static final int SWITCH3_NOT_USED = 0;

    /** Desk Phones selection */
    public static final int DESK_PHONES = 0;

    /** Loud Speaker selection */
    public static final int LS1 = 1;

    /** Small Loud Speaker selection */
    public static final int LS2 = 2;

    /** Studio phones selection */
    public static final int STUDIO_PHONES = 3;

    public static final int NUM_MIC_OPEN = 5;

    private int switch3;

    private int mainLS;

    private int smallLS;

    private List monitorOutputs = new ArrayList();

    private List meterOutputs = new ArrayList();

    /**
     * Constructs this class from information gotten from an inifile.
     * 
     * @param inifile The inifile to use
     * 
     * @throws IniFileException
     */
    public MonitorOptions(IniFile inifile) throws IniFileException {
        initOptions(inifile);
    }

    private void initOptions(IniFile inifile) throws IniFileException {
        switch3 = inifile.getIntValue("LS Monitor Options", "Switch 3 Input");
        mainLS = inifile.getIntValue("LS Monitor Options", "Main LS Output");
        smallLS = inifile.getIntValue("LS Monitor Options", "Small LS Output");

        // There are always exactly six "LS Sel n" headings, from 0 to 5, and any missing item
        // throws.
        for (int index = 0; index < NUM_MON_OUTPUTS; index++) {
            SelData selData = new SelData(index);

            String heading = "LS Sel " + index;
            selData.setOutputSettings(inifile.getIntValue(heading, "Output"));
            selData.setName(inifile.getValue(heading, "Name"));
            selData.setStudioTB(inifile.getBooleanValue(heading, "Studio TB"));
            selData.setMicOpen(inifile.getIntValue(heading, "Mic Open"));
            monitorOutputs.add(selData);
        }

        for (int index = 0; index < NUM_METER_OUTPUTS; index++) {
            SelData selData = new SelData(index);

            // A width below 0 skips that meter, so meter list positions can differ from their ini
            // numbers.
            int width = inifile.getIntValue("LS Monitor Options", "Meter Output Width " + index);
            // SelData keeps its ini index, which may not equal its position in meterOutputs.
            if (width > -1) {
                selData.setOutputSettings(width);

                selData.setName(inifile.getValue("LS Monitor Options", "Meter Output " + index));
                meterOutputs.add(selData);
            }
        }

    }

    /**
     * Gets the Switch 3 ins
     * 
     * @return Switch 3 input
     */
    public int getSwitch3Input() {
        return switch3;
    }

    /**
     * Gets the main LS
     * 
     * @return The main LS
     */
    public int getMainLSOutput() {
        return mainLS;
    }

    /**
     * Gets the Small LS
     * 
     * @return The Small LS
     */
    public int getSmallLSOutput() {
        return smallLS;
    }

    public int getDeskHeadphonesOutput() {
        // Uses position 0 of the monitor outputs.
        return ((SelData)monitorOutputs.get(DESK_PHONES)).getStudioSettings();
    }

    /**
     * Gets the SelData at a particular index.
     * 
     * @param index the index
     * 
     * @return the SelData
     */
    public SelData getSelData(int index) {
        return (SelData)monitorOutputs.get(index);
    }

    /**
     * Gets the Meter output at a particular index.
     * 
     * @param index The index
     * 
     * @return the Meter output
     */
    public SelData getMeterOutput(int index) {
        return (SelData)meterOutputs.get(index);
    }

    /**
     * Gets the number of meter outputs.
     * 
     * @return the Number of meter outputs
     */
    public int getNumMeterOutputs() {
        return meterOutputs.size();
    }

    /**
     * Gets the microphone open selections
     * 
     * @param micOpen the mic open
     * 
     * @return the microphone open selections
     */
    public SelData getMicOpen(int micOpen) {
        // Returns the first output whose Mic Open matches, or null when none does.
        SelData selData = null;
        Iterator iter = monitorOutputs.iterator();
        while (iter.hasNext()) {
            SelData data = (SelData)iter.next();
            if (data.getMicOpen() == micOpen) {
                selData = data;
                break;
            }
        }

        return selData;

    }

}
