/*
 * Supplies the text fragments used to build buss and leg labels. Several values end in a space so
 * that a number can follow, e.g. "main" gives "Main ". Keys are case-sensitive, so "main" and
 * "Main" are separate entries.
 */
package com.welvevia.zeus.common.data;

import java.util.ListResourceBundle;

public class DataRes extends ListResourceBundle {

    static final Object[][] contents = new String[][] {
        {"main", "Main "},
        {"aux", "Aux "},
        {"track", "Track "},
        {"s", "S "},
        {"L", "L"},
        {"R", "R"},
        {"C", "C"},
        {"LFE", "LFE"},
        {"LS", "LS"},
        {"RS", "RS"},
        {"M", "M"},
        {"S", "S"},
        {"LO", "LO"},
        {"RO", "RO"},
        {"group", "Group "},
        {"Mix_Minus", "Mix Minus"},
        {"Main", "Main"},
        {"Group", "Group"},
        {"Aux", "Aux"},
        {"Desk", "Desk"},
        {"Line", "Line"}
    };

    public Object[][] getContents() {
        return contents;
    }
}
