/*
 * Lazily creates one instance that reads and writes offlineEditor.ini in the working directory,
 * keeping a debug flag and location labels under CONFIG LOCATIONS. Each method builds a fresh
 * IniFile rather than using the inherited one, so every call sees the file as it is on disk.
 * Saving rereads the debug flag first, so rewriting the locations keeps it.
 */
package com.welvevia.system.ini;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class OfflineEditorIni extends AbstractIniFile {
    private static final Logger logger = Logger.getLogger(OfflineEditorIni.class);
    private static final String OE_CONFIG = "offlineEditor.ini";
    private static final String LOC_HEADING = "CONFIG LOCATIONS";
    private static final String LOCATION = "location ";
    private static final String DEBUG = "DEBUG";
    private static final String ENABLED = "Enabled";

    private static OfflineEditorIni instance = null;

    private OfflineEditorIni() { }

    public static OfflineEditorIni instance() throws IOException, IniFileException {
        if(instance == null) {
            instance = new OfflineEditorIni();
        }
        return instance;
    }

    public File getDefaultDir() {
        // Uses user.dir, the working directory.
        String workingDir = System.getProperty("user.dir");
        // File drops the trailing separator, so getOEConfigFilename adds exactly one when it joins
        // the name.
        return new File(workingDir + System.getProperty("file.separator"));
    }

    public boolean isDebugMode() {
        boolean debug = false;

        String oeConfigFilename = getOEConfigFilename();

        try {
            IniFile inifile = new IniFile();
            inifile.loadText(oeConfigFilename);
            debug = inifile.getBooleanValue(DEBUG, ENABLED);
            // Logged at warn level on every call, including the call made from saveLocations.
            logger.warn("Debug Mode= " + debug);
        }
        catch (Exception ex) {
            // Any failure to load or read leaves debug false.
            logger.error("Reading debug mode "+oeConfigFilename, ex);
        }

        return debug;
    }

    public void saveLocations(Set locations) {
        String oeConfigFilename = getOEConfigFilename();
        logger.warn("saving to "+oeConfigFilename);
        IniFile inifile = new IniFile();

        // isDebugMode reads the file before it is overwritten below, so the saved file keeps the
        // current flag.
        inifile.setValue(DEBUG, ENABLED, isDebugMode());

        int locationCount = 0;
        Iterator iter = locations.iterator();
        while(iter.hasNext()) {
            String location = (String) iter.next();
            // Items are numbered from 0 in iteration order: a set of two labels gives location 0
            // and location 1.
            inifile.setValue(LOC_HEADING, LOCATION + locationCount++, location);
        }
        try {
            inifile.saveText(oeConfigFilename);
        } catch (IniFileException ex) {
            logger.error("Connot save to " + oeConfigFilename, ex);
        }
    }

    private String getOEConfigFilename() {
        File currentDir = getDefaultDir();
        return currentDir + System.getProperty("file.separator")+OE_CONFIG;
    }

    public Set loadLocations() {
        // A TreeSet returns labels sorted and without duplicates.
        Set locations =  new TreeSet();
        String oeConfigFilename = getOEConfigFilename();
        try {
            IniFile inifile = new IniFile();
            inifile.loadText(oeConfigFilename);

            Collection allLocations = inifile.getItems(LOC_HEADING);
            Iterator iter = allLocations.iterator();

            while( iter.hasNext() ) {
                String location = (String)iter.next();
                // A label that getPathFromLocations cannot parse throws. That ends the loop
                // through the catch below, and only the labels added so far are returned.
                String path = getPathFromLocations(location);
                File pathDir = new File(path);
                    if(pathDir.exists()) {
                        locations.add(location);
                    }
                else {
                    // drop locations whose directory no longer exists
                    inifile.removeItem(LOC_HEADING, location);
                }
            }
        }
        catch (Exception ex) {
            logger.error("getting existing locations from "+oeConfigFilename, ex);
        }

        return locations;
    }

    /**
     * Takes the text from two characters after the first ) up to the last ( after that point, so
     * (1) /x/y(2) gives /x/y. A label with no ( after that point makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public String getPathFromLocations(String label) {
        int firstBracket = label.indexOf(")");
        String firstSub = label.substring(firstBracket + 2);

        int lastBracket = firstSub.lastIndexOf("(");
        return firstSub.substring(0, lastBracket);

    }

    /**
     * Unlike the other methods, this writes to the caller's path, with debug off and one
     * empty-named, empty-valued item under CONFIG LOCATIONS.
     */
    public void createBlankOfflineEditorIni(String path) {
        IniFile inifile = new IniFile();

        inifile.setValue(DEBUG, ENABLED, false);

        inifile.setValue(LOC_HEADING, "", "");

        try {
            inifile.saveText(path);
        } catch (IniFileException ex) {
            logger.error("Connot save to " + path, ex);
        }
    }

}
