package com.welvevia.zeus.common.model.awacs;

import com.welvevia.system.kind.DeskType;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts shared by the AWACS messages: message summaries by id, source names, PSU areas and the
 * audio functions a failed DSP card takes with it.
 */
public final class AwacsUtility {
    /**
     * Loaded once when the class loads, so the texts stay in the locale that was current then.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    /** Summary keys indexed by message id 0 to 23. */
    private static final String[] SUMMARY_KEYS = {"No_Erro", "Synchronisation_Error", "PSU_Error",
            "Core_Processor", "IO_Control_Processor", "DSP_Control_Processor", "Bulk_Card_Failure",
            "Analogue_I_O_Card", "DSP_Rack_DSP_Card", "IO_Rack_DSP_Card", "DSP_Link_Disconnected",
            "DSP_Rack_DSP_Card_Hot", "IO_Rack_DSP_Card_Hot", "Isolate_Warning", "UN4806_Started",
            "Front_end_started", "Sync_reset_to_first", "Parallel_Warning", "Time_Check_Request",
            "Panel_Error_Message", "AWACS_Reset_Request", "AWACS_UD5225_NF", "Part_Mem_Warning",
            "Network_Node_Failure"};

    /** Source keys indexed by source id (see AwacsData). */
    private static final String[] SOURCE_KEYS = {"Control_Surface", "DSP_Rack", "Dig_I_O_Rack", "PC_Front_end"};

    /** Audio function keys (after DSP_CARD_FAIL_) indexed by function number. */
    private static final String[] FUNCTION_KEYS = {"inputs", "outputs", "monoChannels", "stereoChannels",
            "groupsLeft", "groupsRight", "mainsLeft", "mainsRight", "auxes", "tracksOdd1to23",
            "tracksEven2to24", "tracksOdd25to47", "tracksEven26to48", "monitors", "meters", "pfl",
            "mixMinus", "stereoInputs", "monoInputs", "analogueInputs", "apfl", "tone", "outputBuffer",
            "meterBuffer", "aux4", "aux5", "directOutput", "mainCLFE", "MMPFLRTB", "MainToMainAFL_APFL",
            "auxSubmix", "dynLink"};

    private AwacsUtility() {
    }

    /**
     * @return the one-line summary of a message id; "" for an id with no summary
     */
    public static String getSummary(int messageID) {
        // Handled before the table lookup so that the processor-start text always gets the core
        // processor part number formatted into it.
        if (messageID == AwacsData.PROCESSOR_START) {
            return MessageFormat.format(res.getString("UN4806_Started"), new Object[]{getCoreProcessorID()});
        }
        // Ids 0 to 23 map straight onto SUMMARY_KEYS, so the array order must follow the message
        // ids.
        if (messageID >= 0 && messageID < SUMMARY_KEYS.length) {
            return res.getString(SUMMARY_KEYS[messageID]);
        }
        // Ids past the table: three of these texts are fixed English and only No_Heartbeat comes
        // from the bundle.
        switch (messageID) {
            case AwacsData.HYDRA_TO_HYDRA:
                return "Hydra Link Failure";
            case AwacsData.DSP_CONFIG:
                return "DSP Configuration Error";
            case AwacsData.NO_HEARTBEAT:
                return res.getString("No_Heartbeat");
            case AwacsData.PC_NETWORK:
                return "PC Network Error";
            default:
                return "";
        }
    }

    /**
     * @return the name of a message source; the number itself for an unknown source
     */
    public static String getSource(int sourceID) {
        // An unknown source still shows its number, for example 7 shows as "7".
        if (sourceID >= 0 && sourceID < SOURCE_KEYS.length) {
            return res.getString(SOURCE_KEYS[sourceID]);
        }
        return String.valueOf(sourceID);
    }

    /**
     * @return the part number of the core processor card: one for the Alpha desk, one for the others
     */
    public static String getCoreProcessorID() {
        // DeskType is asked on every call, so the part number follows the desk type current at
        // that moment.
        return res.getString(DeskType.isAlpha() ? "UN5318" : "UN5469");
    }

    /**
     * @return the PSU area details for a PSU error number, or the unknown-error text with the number
     */
    public static String getPSUError(short psuError) {
        // Only errors 0 to 22 are looked up; any other number, or one whose text is empty, gets
        // the unknown line, for example -1 gives the details text, the unknown text, then "-1".
        String area = psuError >= 0 && psuError <= 22 ? res.getString("PSU_Error_" + psuError) : "";
        if (area.length() == 0) {
            return res.getString("PSU_details") + res.getString("PSU_Unknown") + psuError;
        }
        return res.getString("PSU_details") + area;
    }

    /**
     * @return the list line of an audio function lost with a DSP card, or the unknown-task line
     */
    public static String getDSPFailInfo(Integer function) {
        // Unboxed before the range check, so a null function throws NullPointerException.
        int index = function.intValue();
        if (index >= 0 && index < FUNCTION_KEYS.length) {
            return res.getString("DSP_CARD_FAIL_" + FUNCTION_KEYS[index]);
        }
        // For example, function 40 gives the unknown-task text followed by "40".
        return res.getString("DSP_CARD_FAIL_Unknown") + index;
    }
}
