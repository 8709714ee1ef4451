/*
 * Lazily creates one instance for frontend.ini in the cust directory and exposes a debug flag and
 * an auto-scroll flag read from it. Opening is tried once. If it fails, the failure is logged and
 * isOpen stays false, so both readers return their defaults.
 */
package com.welvevia.system.ini;

import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFileException;

import org.apache.log4j.Logger;

public class FrontEndIni extends AbstractIniFile {
    private static final Logger logger = Logger.getLogger(FrontEndIni.class);


    public static final String MOVEMODE = "MOVEMODE";
    public static final String STRIP_MOVE = "StripMove";
    public static final String FILENAME = "frontend.ini";

    private boolean isOpen = false;

    private static FrontEndIni instance = null;

    private FrontEndIni() {
        try {
            initBasePath(PathIni.instance().getCustPath(), FILENAME);
            // Set only after initBasePath returns, so any exception during path lookup or loading
            // leaves it false.
            isOpen = true;
        } catch (Exception ex) {
            logger.error("Cannot open frontend.ini");
        }
    }

    public static FrontEndIni instance() {
        if(instance == null) {
            instance = new FrontEndIni();
        }
        return instance;
    }

    public boolean isDebugEnabled() {
        boolean debugEnabled = false;
        try {
            if(isOpen) {
                debugEnabled = getIniFile().getBooleanValue("DEBUG", "Enabled");
            }
        } catch(IniFileException ex) {
            debugEnabled = false;
        }
        return debugEnabled;
    }

    /**
     * Sets the value in the loaded contents and saves all of them, looking up the cust path again
     * on each call. Any failure is only logged.
     */
    public void saveBooleanToFile(String heading, String item, boolean value) {
        try {
            String path = PathIni.instance().getCustPath();
            getIniFile().setValue(heading, item, value);
            getIniFile().saveText(path + FILENAME);
        } catch(Exception ex) {
            logger.warn("error writing frontend.ini ", ex);

        }
        
    }
    public boolean isAutoScroll() {
        boolean autoScroll = true;
        try {
            // A missing item, or a file that never opened, takes the else branch, which writes the
            // default true back to frontend.ini.
            if (isOpen && getIniFile().itemExists(MOVEMODE, STRIP_MOVE)) {
                autoScroll = getIniFile().getBooleanValue(MOVEMODE, STRIP_MOVE);
            } else {
                logger.warn("frontend.ini does not contain the MOVEMODE/StripMove value.  Defaulting to "+autoScroll);
                saveBooleanToFile(MOVEMODE, STRIP_MOVE, autoScroll);
            }
        } catch (Exception e) {
            logger.warn("frontend.ini error",e);
        }
        return autoScroll;
    }
}
