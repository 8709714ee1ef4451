/*
 * Holds the built-in English text for the awacs message classes as one fixed table of key/value
 * string pairs, served through the standard ListResourceBundle lookup. Message classes load it by
 * base name with ResourceBundle.getBundle. They then either use a value from getString as it is,
 * or pass it to MessageFormat.format when it holds {0}-style placeholders. Many values are
 * fragments that callers join in a set order, which is why so many begin or end with a space or a
 * line break. The class keeps no state beyond the static table.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.ListResourceBundle;

/**
 * Serves as the base bundle for the name the message classes load, so its entries are the fallback
 * whenever a locale-specific bundle of that base name lacks a key or is absent. getString throws
 * MissingResourceException for a key found nowhere in the chain, so renaming a key here breaks
 * every caller that asks for the old name. Callers also rely on each value's shape: ProcessorStart
 * formats PROCESSOR_START_1, SECONDARY_START_1 or PROCESSOR_START_2 with one argument, the core
 * processor id, which fills the {0} inside the square brackets.
 */
public class Res extends ListResourceBundle {

    /**
     * Called by the ListResourceBundle machinery, not by message code, when the bundle first
     * builds its key lookup table. Every row must be a two-element pair whose first element is a
     * String key, and neither key nor value may be null, or building the table fails. Each key
     * should appear only once, since a lookup returns a single value per key. Lookups match keys
     * exactly and case-sensitively, so callers must spell each key character for character as it
     * appears in the table.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so the lookup table is built
        // from exactly the contents field below, and adding a message text needs only a new row
        // there. The L and R rows near its end are appended by PartialMemoryWarning to a direct
        // output number, and STEREO or MONO fills {1} of PART_MEM_AUX. For example, aux data 11
        // becomes buss 12, which is above 10 and so gives "2/12"; in stereo mode for memory 4 this
        // yields "Aux 2/12 has changed its width to STEREO, this has affected the memory 4".
        return contents;
    }

    /**
     * Typed as Object[][] to match getContents but created as String[][], so every value is a
     * String and getString can return it without a cast failure. Values holding {0}, {1} or {2}
     * are MessageFormat patterns whose argument order is set by the caller. PART_MEM_WARN takes
     * the memory number, then the direct output text: memory 5 with buss 362 gives (362 - 361) / 2
     * + 1 = 1, and since 362 is even, "L", so the text reads "loading memory 5 ... Direct Output
     * 1L will be lost." In such patterns a lone single quote starts a quoted section, so a literal
     * apostrophe must be written twice.
     */
    static final Object[][] contents = new String[][]{

            {"No_Erro", "No Error"},
            {"Synchronisation_Error", "Synchronisation Error"},
            {"PSU_Error", "PSU Error"},
            {"Core_Processor", "Core Processor Failure"},
            {"IO_Control_Processor", "I/O Control Processor Hot-swap"},
            {"DSP_Control_Processor", "DSP Control Processor Hot-swap"},
            {"Bulk_Card_Failure", "Bulk Card Failure"},
            {"Analogue_I_O_Card", "Analogue I/O Card Failure"},
            {"DSP_Rack_DSP_Card", "DSP Rack DSP Card Failure"},
            {"IO_Rack_DSP_Card", "I/O Rack DSP Card Failure"},
            {"DSP_Link_Disconnected", "DSP Link Disconnected"},
            {"DSP_Rack_DSP_Card_Hot", "DSP Rack DSP Card Hot-swap"},
            {"IO_Rack_DSP_Card_Hot", "I/O Rack DSP Card Hot-swap"},
            {"Isolate_Warning", "Isolate Warning"},
            {"UN4806_Started", "{0} Started"},
            {"Front_end_started", "Front-end started/closed"},
            {"Sync_reset_to_first", "Sync reset to first"},
            {"Parallel_Warning", "Parallel Warning"},
            {"Time_Check_Request", "Time Check Request"},
            {"Panel_Error_Message", "Panel Error Message"},
            {"AWACS_Reset_Request", "AWACS Reset Request"},
            {"Control_Surface", "Control Surface"},
            {"DSP_Rack", "DSP Rack"},
            {"Dig_I_O_Rack", "Dig. I/O Rack"},
            {"PC_Front_end", "PC Front-end"},
            {"PSU_Error_0", "Console Stab #1 Fail"},
            {"PSU_Error_1", "Console Stab #2 Fail"},
            {"PSU_Error_2", "Bulk PSU Rack 1 / Unit 1 Fail"},
            {"PSU_Error_3", "Bulk PSU Rack 1 / Unit 2 Fail"},
            {"PSU_Error_4", "Bulk PSU Rack 2 / Unit 1 Fail"},
            {"PSU_Error_5", "Bulk PSU Rack 2 / Unit 2 Fail"},
            {"PSU_Error_6", "Multirail Analogue PSU  Fan #1 Fail"},
            {"PSU_Error_7", "Multirail Analogue PSU  Fan #2 Fail"},
            {"PSU_Error_8", "Bulk PSU Rack 1 / Unit 3 Fail"},
            {"PSU_Error_9", "Multirail Analogue PSU  Fan #3 Fail"},
            {"PSU_Error_10", "DSP Fan Tray Fail"},
            {"PSU_Error_11", "Digi I/O Fan Tray Fail"},
            {"PSU_Error_12", "Analogue Fan Tray #1 Fail"},
            {"PSU_Error_13", ""},
            {"PSU_Error_14", ""},
            {"PSU_Error_15", ""},
            {"PSU_Error_16", "Bulk PSU Rack 2 / Unit 3 Fail"},
            {"PSU_Error_17", "Analogue Fan Tray #2 Fail"},
            {"PSU_Error_18", "Console Stab #1 5L Fail"},
            {"PSU_Error_19", "Console Stab #2 5L Fail"},
            {"PSU_Error_20", "Console Stab #1 12V Fail"},
            {"PSU_Error_21", "Console Stab #2 12V Fail"},
            {"PSU_Error_22", "Bulk PSU Rack 1 / Unit 4 Fail"},

            {"There_has_been_a", "There has been a Power Supply Unit failure.\n"},
            {"To_correct_this_error", "To correct this error replace the PSU."},

            {"SYNC_ERR_DESC_L1", "There has been a synchronisation error."},
            {"SYNC_ERR_DESC_L2", "\nThis occurs when the digital source that the desk"},
            {"SYNC_ERR_DESC_L3", " is currently synchronised to fails in some way."},
            {"SYNC_ERR_DESC_L4", " Pressing 'Reset to 1st' on the front-end Opt|Sync screen"},
            {"SYNC_ERR_DESC_L5", " will cause the desk to attempt to resynchronise with it\'s primary source."},
            {"SYN_ERR_OLD_SOURCE", "\nOld source position = "},
            {"SYN_ERR_NEW_SOURCE", "\nNew source position = "},

            {"IO_CONTROL_SWAP_1", "The PRIMARY Digital I/O Control Processor card [UN45384] has failed.  " + "The SECONDARY card has taken over."},
            {"IO_CONTROL_SWAP_2", "The SECONDARY Digital I/O Control Processor card [UN5384] has failed. " + "The PRIMARY card has taken over."},
            {"DSP_CONTROL_SWAP_1", "The PRIMARY DSP Control Processor card [UN5384] has failed.  " + "The SECONDARY card has taken over."},
            {"DSP_CONTROL_SWAP_2", "The SECONDARY DSP Control Processor card [UN5384] has failed. The PRIMARY" + " card has taken over."},
            {"DSP_LINK_DISCONNECT", "Either the DSP Control Processor card [UN5384] has failed or the DSP " + "Link cable has been disconnected."},

            {"DSP_CARD_FAIL_1", "The DSP card in slot "},
            {"DSP_CARD_FAIL_2", " of the {0} has failed.  "},
            {"DSP_CARD_FAIL_FUNC_ARELOST", "\n\rThe following audio functions have been lost:"},
            {"DSP_CARD_FAIL_FUNC_MAYBELOST", "\n\rThe following audio functions may have been affected:"},
            {"DSP_CARD_FAIL_NO_FUNC_AFFECTED", "\n\rNo audio functions have been affected."},

            // Individual functions.
            {"DSP_CARD_FAIL_inputs", "\n   * ALL INPUTS"},
            {"DSP_CARD_FAIL_outputs", "\n   * ALL OUTPUTS"},
            {"DSP_CARD_FAIL_monoChannels", "\n   * Mono Channels"},
            {"DSP_CARD_FAIL_stereoChannels", "\n   * Stereo Channels"},
            {"DSP_CARD_FAIL_groupsLeft", "\n   * Groups (left)"},
            {"DSP_CARD_FAIL_groupsRight", "\n   * Groups (right)"},
            {"DSP_CARD_FAIL_mainsLeft", "\n   * Mains (left)"},
            {"DSP_CARD_FAIL_mainsRight", "\n   * Mains (right)"},
            {"DSP_CARD_FAIL_auxes", "\n   * Auxes"},
            {"DSP_CARD_FAIL_tracksOdd1to23", "\n   * Tracks (1 to 23, odd-numbered)"},
            {"DSP_CARD_FAIL_tracksEven2to24", "\n   * Tracks (2 to 24, even-numbered)"},
            {"DSP_CARD_FAIL_tracksOdd25to47", "\n   * Tracks (25 to 47, odd-numbered)"},
            {"DSP_CARD_FAIL_tracksEven26to48", "\n   * Tracks (26 to 48, even-numbered)"},
            {"DSP_CARD_FAIL_monitors", "\n   * Monitors"},
            {"DSP_CARD_FAIL_meters", "\n   * Meters"},
            {"DSP_CARD_FAIL_pfl", "\n   * PFL"},
            {"DSP_CARD_FAIL_mixMinus", "\n   * Mix-minus"},
            {"DSP_CARD_FAIL_stereoInputs", "\n   * Stereo Inputs"},
            {"DSP_CARD_FAIL_monoInputs", "\n   * Mono Inputs"},
            {"DSP_CARD_FAIL_analogueInputs", "\n   * Analogue Inputs"},
            {"DSP_CARD_FAIL_apfl", "\n   * APFL"},
            {"DSP_CARD_FAIL_tone", "\n   * Tone Generator"},
            {"DSP_CARD_FAIL_outputBuffer", "\n   * Digital Outputs"},
            {"DSP_CARD_FAIL_meterBuffer", "\n   * Selectable Meters"},
            {"DSP_CARD_FAIL_aux4", "\n   * Auxes"},
            {"DSP_CARD_FAIL_aux5", "\n   * Auxes"},
            {"DSP_CARD_FAIL_directOutput", "\n   * Direct Output AFL"},
            {"DSP_CARD_FAIL_mainCLFE", "\n   * Main C/LFE"},
            {"DSP_CARD_FAIL_MMPFLRTB", "\n   * PFL and Reverse Talkback"},
            {"DSP_CARD_FAIL_MainToMainAFL_APFL", "\n   * Main to Main AFL and APFL"},
            {"DSP_CARD_FAIL_auxSubmix", "\n   * Some Channel Aux Sends"},
            {"DSP_CARD_FAIL_dynLink", "\n   * Dynamics Link"},
            {"DSP_CARD_FAIL_Unknown", "\n   * Unknown task ID: "},

            {"DSP_CARD_SWAP_STD_1", "The DSP card in slot "},
            {"DSP_CARD_SWAP_STD_2", " of the Digital I/O Rack had failed.  "},
            {"DSP_RACK_FAIL", " of the DSP Rack had failed.  "},
            {"DSP_CARD_SWAP_STD_3", "This card has been replaced and its operations have resumed."},
            {"DSP_CARD_SWAP_STD_4", "A spare DSP card in slot "},
            {"DSP_CARD_SWAP_STD_5", " has taken over."},

            {"IO_DSP_CARD_FAIL_STD", " of the Digital I/O Rack has failed.  "},

            {"ISOLATE_WARNING_SUBID_0_1", "The insert on fader "},
            {"ISOLATE_WARNING_SUBID_0_2", " in memory "},
            {"ISOLATE_WARNING_SUBID_0_3", " has NOT been recalled"},
            {"ISOLATE_WARNING_SUBID_0_4", " as it is currently isolated on fader "},

            {"ISOLATE_WARNING_SUBID_1_1", "The path on fader "},
            {"ISOLATE_WARNING_SUBID_1_2", " has been cleared"},

            {"ISOLATE_WARNING_SUBID_2_1", "Due to isolation of Direct Outputs, loading memory "},
            {"ISOLATE_WARNING_SUBID_2_2", " the maximum Direct Output limit has been reached.  Direct Output "},
            {"ISOLATE_WARNING_SUBID_2_3", " will be lost."},

            {"ISOLATE_WARNING_SUBID_3_1", "Aux "},
            {"ISOLATE_WARNING_SUBID_3_2", " has changed it's width to "},

            {"ISOLATE_WARNING_SUBID_4_1", "An output buss had been patched to output port "},
            {"ISOLATE_WARNING_SUBID_4_2", "However, this output is currently isolated and so the patch has not been recalled."},

            {"STEREO", "STEREO"},
            {"MONO", "MONO"},

            {"ISOLATE_WARNING_DEFAULT", "An unrecognised isolate warning has been raised.  Contact Acme for help."},

            {"PROCESSOR_START_1", "The primary Core processor [{0}] had failed.  The Secondary processor has taken over."},
            {"SECONDARY_START_1", "The Secondary Core processor [{0}] had failed.  The  primary processor has taken over."},
            {"PROCESSOR_START_2", "The primary Core processor [{0}] has started successfully."},
            {"FRONT_END_START", "Front end started"},
            {"AWACS_RESET", "AWACS message lists reset"},

            {"UNDEF_ERROR", "Undefined Error  \nID = "},
            {"UNDEF_DATA", "\nData = "},
            {"PSU_details", "\n\nThe PSU failure is in the following area - "},
            {"UNDEF_ERROR_DESCRIPTION", "This message is undefined ! Please contact Acme Systems for support"},
            {"PSU_Unknown", "Unknown power failure error, ID: "},
            {"No_Heartbeat", "No heartbeat from Core processor"},
            {"Part_Mem_Warning", "Partial Memory Warning"},
            {"PART_MEM_WARN", "Due to existing Direct Outputs on the console surface,loading memory {0} has reached\n the maximum Direct Output limit. Direct Output {1} will be lost."},
            {"PART_MEM_AUX", "Aux {0} has changed its width to {1}, this has affected the memory {2}"},

            // AWACS WARNINGS
            {"ISOLATE_WARNING_5_0", "In recalling memory "}, //0
            {"ISOLATE_WARNING_5_1", ", auto-fader "}, //1
            {"ISOLATE_WARNING_5_2", " has not been assigned to fader "}, //2
            {"ISOLATE_WARNING_5_3", " because it is already assigned to an isolated fader "}, //3

            {"AWACS_UD5225_NF", "DSP card not found or incorrect"},
            {"NO_UD5225", "Delay is enabled, but the DSP slot {0} does not contain a delay card."},

            {"AWACS", "AWACS"},
            {"AwacsModel", "AwacsModel"},
            {"NEW_FRONT_END_SESSION", "NEW FRONT END SESSION"},
            {"Awacs_Could_not_read", ""},

            {"Network_Node_Failure", "Network Problem"},

            {"UN5469", "UN5469"},
            {"UN5318", "UN5318"},

            {"InfoIconSmall", "InfoIconSmall"},
            {"INFORMATION_MESSAGE", "INFORMATION MESSAGE"},
            {"ErrorIconSmall", "ErrorIconSmall"},
            {"ERROR_MESSAGE", "ERROR MESSAGE"},
            {"WarningIconSmall", "WarningIconSmall"},
            {"WARNING_MESSAGE", "WARNING MESSAGE"},
            {"UndefIconSmall", "UndefIconSmall"},
            {"UNDEFINED_MESSAGE", "UNDEFINED MESSAGE"},
            {"Blank16x16", "Blank16x16"},
            {"DEFAULT_MESSAGE", "DEFAULT MESSAGE"},

            {"Category_ID_", "Category ID : "},
            {"Name_", " Name : "},

            {"B", "B"},
            {"A", "A"},
            {"R", "R"},
            {"L", "L"},
            {"_Sub_ID_", "[Sub ID: "},

    };
}
