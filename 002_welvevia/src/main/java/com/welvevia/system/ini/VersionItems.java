/*
 * Holds the heading and item keys that VersionIni reads the release string from; never
 * instantiated.
 */
package com.welvevia.system.ini;

public class VersionItems extends CommonItems {
    /* Headings and sub-headings */
    public static final String VERSION = "VERSION";
    public static final String RELEASE = "Release";


    private VersionItems() {
        super();
    }
}
