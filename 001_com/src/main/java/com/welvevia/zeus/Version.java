/*
 * Holds the front end version and the version strings of the network, meter, monitor and list
 * configuration formats, extending the base Version class.
 */
package com.welvevia.zeus;

public class Version extends com.welvevia.Version {
    /**
     * The version of the <b>Frontend</b> application.
     */
    public final static String FE_LONG_VER = "2.8.2";

    public final static String NETWORK_CONFIG_VER = "3.0";
    public final static String METER_CONFIG_VER = "1.0";
    public final static String MONITOR_CONFIG_VER = "1.0";
    public final static String LIST_CONFIG_VER = "1.0";

    Version() {
    }
}
