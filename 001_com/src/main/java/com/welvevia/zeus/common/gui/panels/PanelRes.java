/*
 * Supplies, by key, the display strings used by the panels, as a ListResourceBundle whose
 * getContents hands back one static table. Many values start with "<html>", so Swing labels and
 * buttons render them as HTML, which is how they centre text, set the Dialog font, shrink it with
 * size=-1 or break it over two lines. Some values carry deliberate leading or trailing spaces so
 * they can be joined to numbers or names, for example " dB" and " uS" as suffixes or "Aux " as a
 * prefix.
 */
package com.welvevia.zeus.common.gui.panels;

import java.util.ListResourceBundle;

public class PanelRes extends ListResourceBundle {
	/**
	 * Created as a String array though typed Object[][], so storing any non-String value into it
	 * fails with an ArrayStoreException. Keys are case-sensitive and some differ only in case or
	 * suffix, such as "OFF" and "Off", or "dB" and "dB1", whose values differ by a leading space.
	 */
	static final Object[][] contents = new String[][] {
		// LOCALIZE THIS
		{"track_routing", "TRACK ROUTING"},
		{"main_routing", "MAIN ROUTING"},
		{"group_routing", "GROUP ROUTING"},
        {"routing", "ROUTING"},
        {"dyn", "<html><p align=center><font face=dialog>Dyn</html>"},
        {"EqChan", "<html><p align=center><font face=dialog>Eq<br>Chan</html>"},
        {"EqDyn", "<html><p align=center><font face=dialog>Eq<br>Dyn</html>"},
        {"Aux", "Aux "},
        {"Panel_background", "Panel.background"},
        {"dB", "dB"},
        {"OFF", "OFF"},
        {"DIR", "DIR"},
        {"Dir_ip", "<html><center><font face=dialog size=-1>DIR IP</html>"},
        {"auxOutputDirCard", "auxOutputDirCard"},
        {"AUXILIARY_DIRECT", "AUXILIARY DIRECT INPUT"},
        {"Dialog", "Dialog"},
        {"error_nudging_with", "error nudging with aux output models component details"},
        {"error_nudging_with1", "error nudging with aux output models snapshot details"},
        {"OP", "O/P"},
        {"Afl_txt", "<html><p align=center><font face=dialog size=-1>AFL</html>"},
        {"Cut_txt", "<html><p align=center><font face=dialog size=-1>CUT</html>"},
        {"On_txt", "<html><p align=center><font face=dialog size=-1>ON</html>"},
        {"auxOutputOPCard", "auxOutputOPCard"},
        {"AUXILIARY_OUTPUT", "AUXILIARY OUTPUT"},
        {"auxLcdLblVal", "auxLcdLblVal"},
        {"CUT", "CUT"},
        {"_html_center_font1", "<html><center><font face=dialog size=-1>PRE</html>"},
        {"_html_center_font2", "<html><center><font face=dialog size=-1>ON</html>"},
        {"PAN", " PAN"},
        {"on_surround_master", "on surround master"},
        {"Pan_unavailable", "Pan unavailable"},
        {"_html_p_align_center2", "<html><p align=center><font face=dialog size=-1>C</html>"},
        {"_html_p_align_center3", "<html><p align=center><font face=dialog size=-1>0 dB</html>"},
        {"error_nudging_with2", "error nudging with aux send models component details"},
        {"error_nudging_with3", "error nudging with aux send models snapshot details"},
        {"auxNumber", "auxNumber"},
        {"auxSendCard", "auxSendCard"},
        {"L", "L"},
        {"R", "R"},
        {"rightPanVal", "rightPanVal"},
        {"leftPanVal", "leftPanVal"},
        {"uS", " uS"},
        {"mS", " mS"},
        {"dB1", " dB"},
        {"Using_Master_Settings", "Using Master Settings"},
        {"Threshold", "Threshold"},
        {"IN", "IN"},
        {"Auto", "Auto"},
        {"Compressor", "Compressor"},
        {"Depth", "Depth"},
        {"Gate", "Gate"},
        {"Fast", "Fast"},
        {"21", "2/1"},
        {"Var", "Var"},
        {"Expander", "Expander"},
        {"Attack", "Attack"},
        {"Ratio", "Ratio"},
        {"Gain", "Gain"},
        {"Comp", "Comp"},
        {"Exp", "Exp"},
        {"Gate_Delay", "Gate Delay"},
        {"S", " S"},
        {"dBfs", "dBfs"},
        {"dBu", "dBu"},
        {"Link", "Link"},
        {"Off", "Off"},
        {"Pre_Eq", "Pre Eq"},
        {"Pre_Fdr", "Pre Fdr"},
        {"Recovery", "Recovery"},
        {"Overall_Response", "Overall Response"},
        {"Filter", "Filter"},
        {"Assignment", " Assignment"},
        {"chanBtn", "<html><center>Chan</html>"},
        {"dynBtn", "<html><center>Dyn</html>"},
        {"Level", "Level"},
        {"Editable_Response", "Editable Response - "},
        {"EQ", "EQ"},
        {"filters_in","<html><font face=\"Dialog\"><center>Filters<p>In</html>"},
        {"eq_in", "<html><font face=\"Dialog\"><center>EQ<p>In</html>"},
        {"eq_flat", "<html><font face=\"Dialog\"><center>EQ<p>Flat</html>"},
        {"filter_alt","<html><center><font face=\"Dialog\">EQ Filter<p>ALT</html>"},
        {"EQ_Flat", "EQ Flat"},
        {"flatten_eq", "Are you sure you want to flatten the EQ?"},
        {"kHz", "kHz"},
        {"Hz", "Hz"},
        {"Frequency", "Frequency"},
        {"trackCard", "trackCard"},

	};
	/**
	 * Returns the shared array itself, not a copy; ListResourceBundle reads it to build its key
	 * lookup.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
