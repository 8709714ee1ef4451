/*
 * Supplies display strings for the people screens as a ListResourceBundle, keyed by the names the
 * GUI code passes to getString. Many values start with <html> so that Swing components render them
 * as HTML, with font tags and <p> line breaks. Others are plain labels, warnings with {0} and {1}
 * slots, or runs of W characters grouped under a widths heading. The bundle's only behaviour is
 * getContents returning the static table, which ResourceBundle reads when it loads the bundle.
 */
package com.welvevia.zeus.common.gui.people;

import java.util.ListResourceBundle;

/**
 * Resource file for people GUI.
 */
public class PeopleRes extends ListResourceBundle {
    /**
     * The array is created as String[][] but held as Object[][], so by array covariance any
     * non-String stored into it throws ArrayStoreException. cancel_copy is listed twice with the
     * same text, so lookups give that text whichever entry is kept. Keys such as TO_p_FADER and
     * REF_p_LEV hold <p> without a leading <html>, and Swing draws such text literally unless the
     * caller wraps it in an HTML string. The {0} and {1} slots in the warnings appear as written
     * unless the caller formats them.
     */
    static final Object[][] contents = new String[][]{
            {"hold", "<html><font face=dialo>Hold"},
            {"alt", "<html><font face=dialog>ALT"},
            {"clr", "<html><font face=dialog>CLR"},
            {"FADER", "Fader Bargraph"},
            {"ip", "<html><font face=dialog>I/P"},
            {"op", "<html><font face=dialog>Dir O/P"},
            {"off", "<html><font face=dialog>Off"},
            {"dyn", "<html><font face=dialog>Dyn"},
            {"all", "<html><font face=dialog>All"},
            {"pathOP", "Path Operations"},
            {"movePath", "<html><font face=dialog>Move Path"},
            {"execMove", "<html><font face=dialog>Exec (Move)"},
            {"execClear", "<html><font face=dialog>Exec (Clear)"},
            {"Path_Type", "Path Type"},
            {"Channel", "Channel"},
            {"Free_0_mono_0_stereo", "Free: 0 mono, 0 stereo"},
            {"MONO", "<html><font face=dialog>Mono"},
            {"STEREO", "<html><font face=dialog>Stereo"},
            {"SURROUND", "<html><font face=dialog>Surround"},
            {"stereo", " stereo"},
            {"mono_", " mono, "},
            {"select", "<html><font face=dialog>Select"},
            {"region", "Region"},
            {"Warning_Auxes_0_1", "Warning: Auxes {0} & {1} will be cleared. Continue?"},
            {"bussesCard", "bussesCard"},

            {"CLEAR", "TONE CLEAR"},
            {"_html_Note_when", "<html><font face=dialog/>Note:  when making changes remember to check that the I/O is correctly<p>selected, including Direct Inputs, Inserts and Monitoring.</html>"},
            {"Groups", "Groups"},
            {"_html_Stereo_html_", "<html>Stereo</html>"},
            {"Main", "Main "},
            {"Warning_0_surround", "Warning: {0} surround legs input & output patching will be lost.\n Continue?"},
            {"cancel_copy", "cancel copy"},

            {"controlsTitle", "Controls"},
            {"copyTitle", "Copy"},
            {"faderTitle", "Fader"},
            {"wildTitle", "Wild Assign"},
            {"ipsButton", "IP/S"},
            {"fltrButton", "fLTR"},
            {"panButton", "PAN"},
            {"rtgButton", "RTG"},
            {"wildsButton", "WILDS"},
            {"eqButton", "EQ"},
            {"ZetaEqButton", "EQ/FLTR"},
            {"dynButton", "DYN"},
            {"fdrButton", "FDR"},
            {"auxButton", "AUX"},
            {"toFaderButton", "toFaderButton"},
            {"execButton", "execButton"},
            {"allA", "allA"},
            {"allB", "allB"},
            {"cancel_copy", "cancel copy"},
            {"auxes", "Auxes"},


            //Paths
            {"FLTR", "FLTR"},
            {"TO_p_FADER", "TO<p>FADER"},
            {"EXEC", "EXEC"},
            {"ALL_A", "ALL A"},
            {"ALL_B", "ALL B"},

            //OSC
            {"oscCard", "oscCard"},
            {"FREQUENCY", "FREQUENCY"},
            {"1K", "1K"},
            {"SWEEP", "SWEEP"},
            {"REF_p_LEV", "REF<p>LEV"},
            {"STEREO_EXT", "<html><p align=center>STEREO</html>"},
            {"LEVEL", "LEVEL"},
            {"NOISE", "NOISE"},
            {"TONE_INTERRUPT", "TONE INTERRUPT"},
            {"ENABLE", "ENABLE"},
            {"OSCILLATOR", "OSCILLATOR"},
            {"MONO_EXT", "<html><p align=center>MONO</html>"},
            {"SURR_EXT", "<html><p align=center>SURR</html>"},
            {"PINK", "PINK"},
            {"Lp_ONLY", "L<p>ONLY"},
            {"1L_P_2_R", "1=L<P>2=R"},

            // Units
            {"Hz", " Hz"},
            {"KHz", " KHz"},
            {"FS", "FS "},
            {"dBu", "dBu"},
            {"htmlStereo", "<html><font face=dialog>Stereo</html>"},

            //Spill Bird Beater
            {"preSendCutWhenChanGPCut", "Pre-send cut when chan/gp cut"},
            {"preSendCutWhenChanGPClosed", "Pre-send cut when chan/gp fader closed"},
            {"birdBeater", "Bird Beater: Pre-send cut if fader open and not cut"},
            {"mains", "Mains"},
            {"stereoSurrEnabled", "<html><font face=dialog>Stereo but<p>surround enabled</html>"},
            {"stereoSurr", "<html><font face=dialog>Surround</html>"},
            {"stereoOnly", "<html><font face=dialog>Stereo Only</html>"},
            {"lfeFilter", "<html><font face=dialog>LFE filter</html>"},

            //auto fade tab and table column names
            {"AutoFade_ID", "ID"},
            {"AutoFade_Label", "Auto Fade Label"},
            {"AutoFade_Card", "Card"},
            {"AutoFade_Opto", "Opto"},
            {"AutoFade_Fader", "Fdr"},

            //auto fade display strings.
            {"AutoFade_ID_Width", "WWWWW"},
            {"AutoFade_Label_WIdth", "WWWWWWWWWWWWWWWWWW"},
            {"AutoFade_Card_Width", "WWWWW"},
            {"AutoFade_Opto_Width", "WWWW"},
            {"AutoFade_Fader_Width", "WWWWWWWW"},
            {"AutoFade_Opto_Status_Width", "WWWWWWWW"},


            {"A_Layer_Label", "A"},
            {"B_Layer_Label", "B"},

            {"AutoFade_Fade_In", "Fade In (mS)"},
            {"AutoFade_Fade_Out", "Fade Out (mS)"},

            // auto fade func names
            {"Auto_Fade", "Auto Fade"},

            // Widths used in tables
            {"Fader_Width", "WWW"},
            {"Type_Width", "WWWWWW"},
            {"Label_Width", "WWWWWW"},
            {"AutoFade_Width", "WWWWWWWW"},
            {"FadeIn_Width", "WWWWWW"},
            {"FadeOut_Width", "WWWWWW"},
            {"Mono", "<html><font face=dialog>Mono"},
            {"Surround", "<html><font face=dialog>Surround"},

            {"assignCard", "<html><p align=center>Assign</html>"},
            {"panelCard", "<html><p align=center>Indep<p>dence</html>"},
            {"spillRoutingCard", "<html><p align=center>Routes</html>"},
            {"routingMatrixCard", "routingMatrixCard"},
            {"replayCard", "replayCard"},

    };

    /**
     * Hands back the static array itself rather than a copy, so every bundle instance shares it,
     * and a change made through this reference alters the table for all of them. A key found
     * neither here nor in any parent bundle makes ResourceBundle.getString throw
     * MissingResourceException, so any new key a screen asks for must be added to this table.
     */
    public Object[][] getContents() {
        return contents;
    }


}
