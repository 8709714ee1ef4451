/*
 * Holds two INI item-name constants and cannot be instantiated.
 */
package com.welvevia.system.ini;

public class NexusItems {

    public static final String USER_REF = "USER REF";
    public static final String NEXUS_LABEL = "Nexus Label";

    private NexusItems() {
        // Stop instantiation!
    }

}
