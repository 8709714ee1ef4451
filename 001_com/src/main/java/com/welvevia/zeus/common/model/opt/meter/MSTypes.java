/*
 * Three fixed mid/side level options with ids 0 to 2, plus a shared default that can be changed
 * and starts as the -6 dB option. getMSType maps a stored id back to its constant.
 */
package com.welvevia.zeus.common.model.opt.meter;

public class MSTypes {
    public static final MSTypes NO_MS = new MSTypes(0, "M/S not enabled");
    public static final MSTypes THREE_DB = new MSTypes(1, "-3 dB");
    public static final MSTypes SIX_DB = new MSTypes(2, "-6 dB");

    /**
     * Must follow the constants: static fields initialise in order, so this would be null if
     * declared above SIX_DB.
     */
    private static MSTypes defaultType = MSTypes.SIX_DB;

    private int id;
    private String desc;

    private MSTypes(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public int getID() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public static void setDefault(MSTypes msTypes) {
        defaultType = msTypes;
    }

    public static void setDefault(int msTypeValue) {
        // An unknown id sets the default to null.
        defaultType = getMSType(msTypeValue);
    }

    public static MSTypes getDefault() {
        return defaultType;
    }

    /**
     * Returns null for any id other than 0, 1 or 2.
     */
    public static MSTypes getMSType(int id) {
        MSTypes msType = null;

        if (id == NO_MS.getID()) {
            msType = NO_MS;
        } else if (id == THREE_DB.getID()) {
            msType = THREE_DB;
        } else if (id == SIX_DB.getID()) {
            msType = SIX_DB;
        }
        return msType;
    }

    public String toString() {
        return desc;
    }
}
