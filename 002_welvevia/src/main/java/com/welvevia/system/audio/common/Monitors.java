package com.welvevia.system.audio.common;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.util.TreeMap;

/**
 * Contains different types of monitors.
 */
public class Monitors {
    private static final String MAINLINE = "Main Line Monitor ";

    private TreeMap mainLineMonitors;

    /**
     * Constructs a Monitors object and sets the number of Main Line Monitors.
     * 
     * @param inifile Used to read in information about Main Line Monitors
     * @param numMains The number of main line monitors
     * 
     * @throws IniFileException
     */
    public Monitors(IniFile inifile, int numMains) throws IniFileException {
        // A TreeMap keeps the list returned by getMainLineMonitorList ordered by id.
        mainLineMonitors = new TreeMap();
        initMainLineMonitors(inifile, numMains);
    }

    public MainLineMonitor getMainLineMonitor(int id) {
        // Returns null for unknown ids.
        return (MainLineMonitor)mainLineMonitors.get(new Integer(id));
    }

    public MainLineMonitor[] getMainLineMonitorList() {
        MainLineMonitor[] array = new MainLineMonitor[mainLineMonitors.size()];
        return (MainLineMonitor[])mainLineMonitors.values().toArray(array);
    }

    /**
     * Reads in information from an inifile about Main Line Monitors
     * 
     * @param inifile the inifile to read
     * @param numMains the number of Main Line Monitors 
     * 
     * @throws IniFileException
     */
    private void initMainLineMonitors(IniFile inifile, int numMains) throws IniFileException {
        // Headings are read as "Main Line Monitor 0" up to numMains minus 1; zero or a negative
        // count reads nothing.
        for (int index = 0; index < numMains; index++) {
            String key = MAINLINE + String.valueOf(index);
            MainLineMonitor button = new MainLineMonitor(index);
            button.setSurrSelection(inifile.getIntValue(key, "Surround Selection"));
            button.setStereoSelection(inifile.getIntValue(key, "Stereo Selection"));
            button.setMonoSelection(inifile.getIntValue(key, "Mono Selection"));
            // Keyed by id, which equals the loop index.
            mainLineMonitors.put(new Integer(button.getID()), button);
        }
    }

}
