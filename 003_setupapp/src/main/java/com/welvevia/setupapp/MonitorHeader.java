/*
 * Shared constants for monitor setup: counts of main line outputs and check boxes, monitor format
 * codes 0 to 3, and the main output labels.
 */
package com.welvevia.setupapp;

public interface MonitorHeader
{
    int NUM_MAIN_LINE_SURR = 2;
    int NUM_MAIN_LINE_ST = 2;
    int NUM_MAIN_LINE_MONO = 2;
    int NUMBER_IN_EACH_GROUP = 2;
    int MAIN_CHECK_BOXES = 4;

    int MAIN_LINE_TYPE = 3;

    int MONITOR_5_1 = 0;
    int MONITOR_LCRS = 1;
    int MONITOR_STEREO = 2;
    int MONITOR_MONO = 3;

    String MAIN_1 = "Main 1";
    String MAIN_2 = "Main 2";
    String MAIN_3 = "Main 3";
    String MAIN_4 = "Main 4";
    String MAIN_S1 = "S1";
    String MAIN_S2 = "S2";
}
