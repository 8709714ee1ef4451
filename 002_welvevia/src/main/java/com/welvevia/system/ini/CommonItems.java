/*
 * Holds heading and item name strings shared by INI lookups. ConfigItems and ListItems extend it
 * to inherit them, which the protected constructor allows.
 */
package com.welvevia.system.ini;

public class CommonItems
{

    public static final String CHECKSUM = "Checksum";
    public static final String VALUE = "Value";
    public static final String PATH = "PATH";
    public static final String DEFAULT_PATH = "Default Path";
    public static final String CUE_DIRECTOR_HUB = "Cue Director Hub";
    public static final String METER = "Metering";
    public static final String VERSION = "version";
    public static final String NAME = "Name";
    public static final String SPACE = " ";
    public static final String NETWORK = "NETWORK";
    public static final String NIP_LUT_CS = "nipLut checksum";

    // broad categories
    public static final String INPUT = "Input";
    /**
     * ListItems declares its own upper-case INPUT and OUTPUT, which hide these two when read
     * through that class.
     */
    public static final String OUTPUT = "Output";
    
    // sub-categories
    public static final String NODE = "node";
    public static final String ITEM = "Item";
    public static final String LISTS_INFO = "Lists Info";
    public static final String SOURCE_NUM = "Source number";    

    public static final String DESCRIPTION = "Description";

    protected CommonItems() {
	
    }
}
