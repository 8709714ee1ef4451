/*
 * Default English text for the options screens, loaded by ResourceBundle.getBundle under this
 * class's full name. Each row pairs a lookup key with its text. Values beginning with "<html>" are
 * rendered as HTML by Swing components such as labels and buttons. FlashFileView reads the
 * Loading, Saving, Dialog, button, Yes, Cancel, Confirm, Save_Options, Load_Options and
 * Starting_transfer entries.
 */
package com.welvevia.zeus.common.gui.opt;

import java.util.ListResourceBundle;

/**
 * Keys are case-sensitive: "INPUT" and "Input" are different keys. A lookup of a key absent here,
 * with no parent bundle holding it, makes getString throw MissingResourceException.
 */
public class OptRes extends ListResourceBundle {
    /**
     * Declared as String[][] and held as Object[][], so every key and value is a String and
     * getString works on any entry. ListResourceBundle copies the rows into a map in array order,
     * so a key listed twice takes the value of its later row. Reverse_faders_ therefore resolves
     * to the plain "Reverse faders:" text.
     */
    static final Object [][] contents = new String [][] {
            {"Inputs", "Inputs"},
            {"Outputs", "Outputs"},
            {"cueDirInput", "cueDirInput"},
            {"cueDirOutput", "cueDirOutput"},
           
            {"R", "R"},
            {"L", "L"},
            {"CD", "CD"},
            {"List_Visibility", "List Visibility"},

            {"_36_dB", "+36 dB"},
            {"_34_dB", "+34 dB"},
            {"_32_dB", "+32 dB"},
            {"_30_dB", "+30 dB"},
            {"_28_dB", "+28 dB"},
            {"_24_dB", "+24 dB"},
            {"_22_dB", "+22 dB"},
            {"_20_dB", "+20 dB"},
            {"_18_dB", "+18 dB"},
            {"_10_dB_off", "+10 dB / off"},
            {"_10_dB_20_dB", "+10 dB / -20 dB"},
    
            {"Range_for_TB_level", "Range for TB level control:"},
            {"Range_for_RTB_level", "Range for RTB level controls (TB 1 - 4):"},
    
            {"_html_font_size_1_Mic", 
     "<html><font face=dialog>Mic/Line input changes to line impedance below \" +\n" +
     "    \"gain of:</font></html>"},
    
            {"headroomLabel", "headroomLabel"},
            {"noteLabel", "noteLabel"},
            {"LOCK", "LOCK"},
            {"Levels", "Levels"},
    
            {"headroom", "<html><font face=\"Dialog\">Mic inputs headroom above input gain setting, up to the channel fader (excluding pre-EQ and pre-fader feeds):</font></html>"},
            {"headroomNote1", "<html><font face=\"Dialog\">Note: full scale digital (0 dBFS) is set to equal "},
            {"headroomNote2", " dBu analogue level.</font></html>"},
            {"micImp", "<html><font face=\"Dialog\">Mic/Line input changes to line impedance below gain of:</font></html>"},
            {"micRef1", "<html><font face=\"Dialog\">Ref. level is set to "},
            {"micRef2", "dBFS (equals "},
            {"micRef3", "  dBu analogue)</font></html>"},
    
            {"Visible", "Visible"},
            {"List_name", "List name"},
            {"Mono_Channel_Group", "<html><font face=\"Dialog\">Mono Channel / Group</font></html>"},
            {"Stereo_Channel_Group", "<html><font face=\"Dialog\">Stereo Channel / Group</font></html>"},
    
            {"_html_font_size_2_b_p4", "<html><font face=dialog><b><p align=center>Mono<p>Track Send</html>"},
            {"Dialog", "Dialog"},
            {"_html_font_size_2_b", "<html><font face=dialog><b>Track AFL</b></html>"},
            {"Track_Options", "Track Options"},
            {"_html_font_size_2_p5", "<html><font face=dialog><p align=center>Mono<p>Track Send</html>"},
            {"Track_AFL", "Track AFL"},
    
            {"_html_font_size_2_p6", "<html><font face=dialog><p align=center>Pre<p>Pan</html>"},
            {"_html_font_size_2_p7", "<html><font face=dialog><p align=center>Post<p>Pan</html>"},
            {"_html_font_size_2_p8", "<html><font face=dialog><p align=center>All to<p>L + R</html>"},
            {"_html_font_size_2_p9", "<html><font face=dialog><p align=center>Odd - L<p>Even - R</html>"},
    
            {"6dB", "6 dB"},
            {"0dB", "0 dB"},
            {"18_dB", "18 dB"},
            {"12_dB", "12 dB"},
            {"30_dB", "30 dB"},
            {"24_dB", "24 dB"},
            {"42_dB", "42 dB"},
            {"36_dB", "36 dB"},
            {"54_dB", "54 dB"},
            {"48_dB", "48 dB"},
            {"66_dB", "66 dB"},
            {"60_dB", "60 dB"},
            {"78_dB", "78 dB"},
            {"72_dB", "72 dB"},
    
            {"Select_gain", "Select gain"},
            {"dB", " dB"},
        
            {"INPUT", "Input"},
            {"NAME", "Name"},
            {"WIDTH", "Width"},
            {"female", "female"},
            {"Patch", "Patch"},
            {"Remove", "Remove"},
            {"Move", "Move"},
            {"stereoSurround", "stereoSurround"},
        
            {"mono", "mono"},
            {"diag", "diag"},
        
            {"MONO", "MONO"},
            {"DESK_1", "DESK 1"},
            {"ST", "ST"},
            {"SURR", "SURR"},
            {"LINE_1", "LINE 1"},
            {"DESK_2", "DESK 2"},
            {"LINE_2", "LINE 2"},
            {"DESK_3", "DESK 3"},
            {"LINE_3", "LINE 3"},
            {"DESK_4", "DESK 4"},
            {"LINE_4", "LINE 4"},
            {"GP_1", "GP 1"},
            {"GP_2", "GP 2"},
            {"GP_3", "GP 3"},
            {"GP_4", "GP 4"},
            {"GP_5", "GP 5"},
            {"GP_6", "GP 6"},
            {"GP_7", "GP 7"},
            {"GP_8", "GP 8"},
            {"AUX_1", "AUX 1"},
            {"AUX_2", "AUX 2"},
            {"AUX_3", "AUX 3"},
            {"AUX_4", "AUX 4"},
            {"AUX_5", "AUX 5"},
            {"AUX_6", "AUX 6"},
            {"AUX_7", "AUX 7"},
            {"AUX_8", "AUX 8"},
            {"AUX_9", "AUX 9"},
            {"AUX_10", "AUX 10"},
            {"AUX_11", "AUX 11"},
            {"AUX_12", "AUX 12"},
            {"AUX_13", "AUX 13"},
            {"AUX_14", "AUX 14"},
            {"AUX_15", "AUX 15"},
            {"AUX_16", "AUX 16"},
            {"AUX_17", "AUX 17"},
            {"AUX_18", "AUX 18"},
            {"AUX_19", "AUX 19"},
            {"AUX_20", "AUX 20"},
            {"T1_2", "T1/2"},
            {"T3_4", "T3/4"},
            {"T5_6", "T5/6"},
            {"T7_8", "T7/8"},
            {"T9_10", "T9/10"},
            {"T11_12", "T11/12"},
            {"T13_14", "T13/14"},
            {"T15_16", "T15/16"},
            {"T17_18", "T17/18"},
            {"T19_20", "T19/20"},
            {"T21_22", "T21/22"},
            {"T23_24", "T23/24"},
            {"T25_26", "T25/26"},
            {"T27_28", "T27/28"},
            {"T29_30", "T29/30"},
            {"T31_32", "T31/32"},
            {"T33_34", "T33/34"},
            {"T35_36", "T35/36"},
            {"T37_38", "T37/38"},
            {"T39_40", "T39/40"},
            {"T41_42", "T41/42"},
            {"T43_44", "T43/44"},
            {"T45_46", "T45/46"},
            {"T47_48", "T47/48"},
            {"SEL_1", "SEL1"},
            {"SEL_2", "SEL2"},
            {"PFL", "PFL"},
            {"TONE", "TONE"},
            {"DES_S1", "DES S1"},
            {"LIN_S1", "LIN S1"},
            {"DES_S2", "DES S2"},
            {"LIN_S2", "LIN S2"},
        
            {"Analogue_Gain", "Analogue Gain"},
            {"DIG_i_p_SRC", "DIG i/p SRC"},
            {"MIC_i_p_PH", "MIC i/p PH"},
            {"Talkback", "Talkback"},
            {"Input_Type", "Input Type"},
            {"Mic_I_P", "Mic I/P"},
            {"Dig_I_P", "Dig I/P"},
        
            {"model_is_null", "model is null"},
            {"Card", "Card"},
            {"Opto", "Opto"},
            {"Sig_Req_", "Sig. Req."},
        
            {"Console_Function", "Console Function Connected"},
            {"Model_error", "Model error"},
            {"Latch", "Latch"},
            {"Mom_", "Mom."},
            {"Unknown", "Unknown"},
            {"CHANNEL_CUT", " CHANNEL CUT"},
            {"CHANNEL_FDR_OPEN", " CHANNEL FDR OPEN READBACK"},
        
            {"OPTOS", "OPTOS"},
            {"Type", "Type"},
            {"Function", "Function"},
            {"miscFunc", "miscFunc"},
            {"chanCut", "chanCut"},
        
            {"Lock", "Lock"},
            {"Relay", "Relay"},
            {"Input_Port", "Input Port"},
            {"Pulse_On", "Pulse On"},
            {"Pulse_Off", "Pulse Off"},
            {"Pulse_Both", "Pulse Both"},
        
            {"_html_p_align_center8", "<html><font face=dialog><p align=center>Latch</html>"},
            {"_html_p_align_center9", "<html><font face=dialog><p align=center>Pulse<p>On</html>"},
            {"_html_p_align_center10", "<html><font face=dialog><p align=center>Pulse<p>Off</html>"},
            {"_html_p_align_center11", "<html><font face=dialog><p align=center>Pulse<p>Both</html>"},
        
            {"Relays", "Relays"},
            {"Mode", "Mode"},
            {"Function_Applied", "Function Applied"},
            {"CHAN_FADER_OPEN", " CHAN FADER OPEN"},
            {"Flash", "Flash"},
            {"Occult", "Occult"},
        
            {"POn", "P On"},
            {"POff", "P Off"},
            {"PBoth", "P Both"},
            {"Trigger", "Function"},
            {"Rack_Slot_Input", "Rack - Slot - Input"},
        
                {"Source", "Source"},
                {"unknown", "unknown"},
                {"Sample_Rate", "Sample Rate"},
                {"RS_I", "R-S-I"},
                {"Connection", "Connection"},
                {"Order", "Order"},
                {"Current", "Current"},
                {"3rd", "3rd"},
        
                {"Available_Sources", "Available Sources"},
                {"enableButton", "enableButton"},
    
                {"_html_b_p_align",  "<html><b><p align=center>lockButton<p>UNLOCK</b></html>"},
    
                {"Synchronisation", "Synchronisation Sources"},
    
    
                {"_html_font_face", "<html><font face=\"Dialog\"><center>Patch To</html>"},
                {"_html_font_face1", "<html><font face=\"Dialog\"><p align=center>Reset to 1st</html>"},
                {"_html_font_face2", "<html><font face=\"Dialog\"><p align=center>Set all to 48kHz</html>"},
        
                {"Tx_on_air_", "Tx (on air)"},
                {"Reh", "Reh"},
                {"Neither", "Neither"},
                {"tx", "tx"},
                {"reh", "reh"},
                {"neither", "neither"},
        
                {"Loading", "Loading Options..."},
                {"Saving", "Saving Options..."},
                {"_html_b_LOAD_p_from", "<html><font face=dialog size=-1><b>LOAD options<p>from Disk to Flash</b></html>"},
                {"_html_b_SAVE_p", "<html><font face=dialog size=-1><b>SAVE options<p>to Disk and Flash</b></html>"},
        
                {"Save_Options", "Save Options"},
                {"Load_Options", "Load Options"},
        
                {"Yes", "Yes"},
                {"Cancel", "Cancel"},
                {"Confirm", "Confirm"},
        
                {"Options_have_not_been", "Options have not been previously saved!"},
                {"No_options_file_found", "No options file found"},
                {"Starting_transfer", "Starting transfer..."},
        
                {"Meter_No", "Meter No."},
        
                {"DIP", "DIP Sw."},
                {"Label", "Label"},
                {"Response", "Response"},
                {"Wild_Control", "Wild Control Push-Switch Options"},
        
                {"enabled", "<html><font face=dialog><center>ENABLED</center></font></html>"},
                {"disabled", "<html><font face=dialog><center>DISABLED</center></font></html>"},
        
                {"Reverse_faders_", "<html><font face=\"Dialog\">Reverse Faders:</font></html>"},
        
            {"AutoFade_ID", "ID"},
            {"AutoFade_Label", "Label"},
            {"AutoFade_Card", "Card"},
            {"AutoFade_Opto", "Opto"},
            {"AutoFade_ID_Width", "WWWWW"},
            {"AutoFade_Label_WIdth", "WWWWWWWWWWWWWWWWWW"},
            {"AutoFade_Card_Width", "WWWW"},
            {"AutoFade_Opto_Width", "WWWW"},
            {"AUTO_FADER", "AUTO FADER "},
            {"AutoFade", "AutoFade"},
            
            {"_html_font_size_2_b_p", "<html><font face=dialog><b><p align=center>PFL<br>to Mon</b></html>"},
            {"_html_font_size_2_b_p1", "<html><font face=dialog><b><p align=center>PFL<br>to H/P</b></html>"},
            {"_html_font_size_2_b_p2", "<html><font face=dialog><b><p align=center>APFL<br>Flash</b></html>"},
            {"Reverse_faders_", "Reverse faders:"},
            {"_html_font_size_2_b_p3", "<html><font face=dialog><b><p align=center>ENABLE</b></html>"},
            {"revFaderDisable", "<html><font face=dialog><p align=center>DISABLE</html>"},
            {"_html_font_size_2_p1", "<html><font face=dialog><p align=center>APFL<br>Flash</html>"},
            {"_html_font_size_2_p2", "<html><font face=dialog><p align=center>PFL<br>to H/P</html>"},
            {"_html_font_size_2_p3", "<html><font face=dialog><p align=center>PFL<br>to Mon</html>"},
            {"revFaderEnable", "<html><font face=dialog><p align=center>ENABLE</html>"},

            {"auxToggleOn", "<html><font face=dialog><center>ENABLED</center></font></html>"},
            {"auxToggleOff", "<html><font face=dialog><center>DISABLED</center></font></html>"},

            {"cueDirCard", "<html><font face=dialog size=3><center>Cue Director Associations</center></font></html>"},

            {"_font_size_4_face", "<font size=4 face=DialogInput><p align=left>&laquo"},
            {"_font_size_4_face1", "<font size=4 face=DialogInput>&raquo"},
            {"DELAY", "DELAY"},               
            {"IN", "<html><font size=-2 align=left face=DialogInput><p align=left>IN</p></font></html>"},
            {"_html_font_size_3", "<html><font size=-2 align=left face=DialogInput><p align=left>IN</p></font></html>"},
            {"INTER", "<html><font size=-2 align=left face=DialogInput><p align=left>INTER</p></font></html>"},
            {"ASS", "<html><font size=-2 align=left face=DialogInput><p align=left>ASS</p></font></html>"},
            {"_html_font_size_31", "<html><font size=-2 align=left face=DialogInput><p align=left>ASS</p></font></html>"},
            {"RESOURCE_USED", "RESOURCE USED"},
            {"INPUT_DELAY", "INPUT DELAY"},
            {"mS", " mS"},
            {"NO_DELAY_RESOURCE", "NO DELAY \n RESOURCE"},
    
            {"descLabel", "<html><font face=\"Dialog\"><ul><li>NOTE : Short press will change the layer </ul></font></html>"},
    
            {"CHANGE", "<html><font face=dialog><center>Change<p>Layer</html>"},
            {"MOMENTARY", "<html><font face=dialog><center>Momentary<p>Layer View</html>"},
            {"LATCH", "<html><font face=dialog><center>Latched<p>Layer View</html>"},
            {"All_A_All_B", "All A \\ B Action"}
    
    };

    /**
     * Returns the shared static array itself, not a copy; ListResourceBundle reads it once, on the
     * first lookup, to build its map.
     */
    public Object [][] getContents() {
        return contents;
        }
        
}
