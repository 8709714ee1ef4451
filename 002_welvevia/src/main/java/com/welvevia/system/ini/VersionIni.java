package com.welvevia.system.ini;

import com.welvevia.util.PathIni;

import org.apache.log4j.Logger;

/**
 * Reads the release version from VERSION.INI once and keeps it for later use.
 * Falls back to "1.0" if the file cannot be read.
 */
public final class VersionIni extends AbstractIniFile {

    private static final Logger logger = Logger.getLogger(VersionIni.class);
    public static final String FILENAME = "VERSION.INI";

    /**
     * Static, so it holds whatever the most recently built instance read.
     */
    private static String version;

    private static VersionIni instance;

    /**
     * Any failure while reading, including a missing file or a missing entry, leaves the version
     * as "1.0" rather than throwing, so callers always get a value.
     */
    private VersionIni() {
        try {
            this.initBasePath(PathIni.instance().getTopPath(),
                    FILENAME);
            version = getIniFile().getValue(VersionItems.VERSION,
                    VersionItems.RELEASE);
        } catch (final Exception ex) {
            version = "1.0";
            logger.error("Cannot get version, defaulting to " + version , ex);
        }
    }

    /**
     * Gets the single instance, creating it on first use.
     * 
     * @return the version ini instance
     */
    public static VersionIni instance() {
        if (instance == null) {
            instance = new VersionIni();
        }
        return instance;
    }

    /**
     * Gets the current version
     * 
     * @return version data
     */
    public String getVersion() {
        return version;
    }
}
