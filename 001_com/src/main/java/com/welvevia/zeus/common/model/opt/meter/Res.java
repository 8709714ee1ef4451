/*
 * Supplies the English display text for this package's labels as key and value pairs;
 * ResourceBundle.getBundle, called with this class's full name by the meter classes, loads it.
 */
package com.welvevia.zeus.common.model.opt.meter;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    /**
     * Several values end with a space, such as "Group " and "Aux ", because callers append a
     * number directly, giving "Group 1"; a key asked for through getString but missing here makes
     * that call throw MissingResourceException.
     */
    final static Object[][] contents = new String[][]
        {
        {"Left", "Left (L)"},
        {"Right", "Right (R)"},
        {"Centre", "Centre (C)"},
        {"Left_Surround", "Left Surround (ls)"},
        {"Right_Surround", "Right Surround (rs)"},
        {"LFE", "LFE (E)"},
        {"Full_Height", "Full Height"},
        {"Blue", "Blue"},
        {"Red", "Red"},
        {"Magenta", "Magenta"},
        {"Green", "Green"},
        {"Cyan", "Cyan"},
        {"Yellow", "Yellow"},
        {"All", "All"},
        {"Unused", "Unused"},
        {"Group", "Group "},
        {"Groups", "Groups"},
        {"Aux", "Aux "},
        {"Auxes", "Auxes"},
        {"Track", "Track "},
        {"Tracks", "Tracks"},
        {"ALayer", "A Layer"},
        {"BLayer", "B Layer"},
        {"FollowAB", "Follow A/B Sel"},
        {"FDR", "FDR "},
        {"Faders", "Channel Inputs"},
        {"Anc_1", "Anc 1 Mtr Sel"},
        {"Anc_2", "Anc 2 Mtr Sel"},
        {"PFL", "PFL"},
        {"AFL", "AFL"},
        {"APFL", "APFL"},
        {"CRLS", "CRLS"},
        {"Mix_Minus", "Mix Minus"},
        {"External", "External "},
        {"Other", "Other"},
        {"Mains", "Mains"},
        {"Sending_Meter", "Sending Meter information"},
        {"Finished_sending", "Finished sending Meter"},
        {"Phase", "Phase"},
        {"Mono", "Mono"},
        {"Stereo", "Stereo"},
        {"Surround", "Surround"},
        {"Surround_stereo_mono", "Surround Stereo or Mono"}
    };

    /**
     * Returns the table itself, from which ListResourceBundle builds its key lookup.
     */
    public Object[][] getContents()
    {
        return contents;
    }
}
