/*
 * Supplies the English text for the IO screens as a ListResourceBundle, which callers such as
 * IOToolsPanel and the table models load with ResourceBundle.getBundle using this class's full
 * name and then query by key.
 */
package com.welvevia.zeus.common.gui.io;

import java.util.ListResourceBundle;

public class IORes extends ListResourceBundle {
   // ------------------------------------------
    // Declaration : Fields.
    // ------------------------------------------
    static final Object[][] contents = new String[][] {
        {"PortName","Port"},
        {"Type", "Type"},
        {"Patch", "Patch"},
        {"RS_P","R-S-P"},
        {"MO","MO"},
        {"DIG","DIG"},
        {"AES","AES"},
        {"MADI","MADI"},
        {"ML","M/L"},
        {"LIN","LIN"},
        {"L","L"},
        {"R","R"},
        {"Mic_Open_Busses","Mic Open Busses"},
        {"NONE","NONE"},
        {"1","1"},
        {"2","2"},
        {"3","3"},
        {"4","4"},
        {"5","5"},
        {"Fader_Views","<html><font face=\"Dialog\"><center>Fader<P>Views"},
        {"Fdr","Fdr"},
        {"Label","Label"},
        {"Left","Left"},
        {"Right","Right"},
        {"M","M"},
        {"A","A"},
        {"B","B"},
        {"Stereo","Stereo"},
        {"Mono","Mono"},
        {"Group","Group "},
        {"Main","Main "},
        {"Input_1","Input 1"},
        {"Input_2","Input 2"},
        {"ISO","ISO"},
        {"ISOV","I\nS\nO"},
        {"Ins", "Ins"},
        {"insertName", "Insert\nName"},
        {"sendPort", "Send\nPort"},
        {"returnPort", "Return\nPort"},
        {"inputPort", "Input\nPort"},
        {"inputName", "Input\nName"},
        {"portConnection", "Port\nConn"},
        {"assignable_Insert_Returns", "Assignable Insert Returns"},
        {"iNSERT_SEND_CONNECTION", "Assignable Insert Sends"},
        {"patch", "Patch"},
        {"mainMonLabel", "Main & Monitoring Insert Returns"},
        {"directInputs", "Direct Inputs"},
        {"outputView", "<html><font face=\"Dialog\"><center>Output"},
        {"Port", "Port"},
        {"opName", "O/P Name"},
        {"opType", "O/P\nType"},
        {"isolate_label", "Memory"},
        {"lock_label", "Patch"},
        {"iSOLATE", " Isolate "},
        {"patchLeft", "Patch\nLeft"},
        {"patchRight", "Patch\nRight"},
        {"lockPatch", "<html><font face=\"Dialog\"><center>Lock<P>Patch"},
        {"Cannot_patch","Cannot patch R of a pair to a Stereo Channel"},
        {"Invalid_patch","Invalid patch"},
        {"swingOwners", "<html><font face=\"Dialog\"><center>Nick</html>"},
        {"Cannot_patch_R_of_a", "Cannot patch R of a pair to a Stereo Channel, L/R or LS/RS"},
        {"Do_you_want_to_Grab", "Do you want to Grab all patched sources?"},
        {"Grab_All","Grab All"},
        {"Please_assign_Mic","Please assign Mic Open on Network Screens"},
        {"Mic_Open_error", "Mic Open error"},
    };

    /**
     * ListResourceBundle builds its lookup table from this array, and getString throws
     * MissingResourceException for any key that is not listed here.
     */
    public Object[][] getContents(){
       return contents;
    }
}
