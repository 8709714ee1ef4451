/*
 * Holds the key names used for monitor and MSB settings, such as the function, type and four label
 * entries, alongside the shared keys inherited from CommonItems.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.system.ini.CommonItems;

public class MonitorKeys extends CommonItems {

    public static final String MONITOR = "monitor";
    public static final String ID = "id";

    public static final String MSB = "MSB";
    public static final String FUNCTION = "function";
    public static final String TYPE = "type";
    public static final String LABELA = "labelA";
    public static final String lABELB = "labelB";
    public static final String LABELC = "labelC";
    public static final String LABELD = "labelD";
}
